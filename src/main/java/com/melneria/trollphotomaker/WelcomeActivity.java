/*
 * Shows the welcome layout. Its start button opens MasterActivity, the sticker canvas, and this
 * screen stays in the back stack because nothing calls finish.
 */
package com.melneria.trollphotomaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class WelcomeActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.startBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, MasterActivity.class));
    }
}
