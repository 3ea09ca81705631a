/*
 * Acts as a splash screen: it runs a frame animation, then after a fixed delay opens the welcome
 * screen, shows an ad and closes itself. A single delayed task is posted in onCreate, removed in
 * onStop and posted again in onRestart, so each return starts the full delay over.
 */
package com.melneria.trollphotomaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.melneria.trollphotomaker.ads.AdManager;

public class LoadingActivity extends Activity{

    private AdManager adManager;
    private final Handler handler = new Handler();
    private Runnable goOn;
    /**
     * Delay in milliseconds, so 3600 means 3.6 seconds.
     */
    private long waitLoad=3600L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        adManager = new AdManager(this);

        //loading animation
        final ImageView img = findViewById(R.id.load);
        final AnimationDrawable animation = (AnimationDrawable) img.getDrawable();
        // Starting is posted to the view's queue so it runs after the view is attached, not during
        // onCreate.
        img.post(new Runnable() {
            @Override
            public void run() {
                animation.start();
            }
        });
        goOn = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(LoadingActivity.this, WelcomeActivity.class);
                startActivity(intent);
                adManager.showAd();
                // Finishing drops the splash so Back from the welcome screen does not return here.
                finish();
            }
        };
        handler.postDelayed(goOn, waitLoad);

    }

    // Leaving the splash holds the welcome screen and ad until the user comes back.
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(goOn);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        handler.postDelayed(goOn, waitLoad);
    }
}
