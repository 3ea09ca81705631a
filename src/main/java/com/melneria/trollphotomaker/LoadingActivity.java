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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        adManager = new AdManager(this);

        //loading animation
        final ImageView img = (ImageView) findViewById(R.id.load);
        // The cast requires the load image in the layout to be an animation-list drawable.
        final AnimationDrawable animation = (AnimationDrawable) img.getDrawable();
        // Starting the animation directly in onCreate may not run because the view is not attached
        // yet, so the start is posted to run after layout.
        img.post(new Runnable() {
            @Override
            public void run() {
                animation.start();
            }
        });
        // Splash delay in milliseconds.
        long waitLoad=3600L;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(LoadingActivity.this, WelcomeActivity.class);
                startActivity(intent);
                adManager.showAd();
                // Finishing keeps Back from returning to the loading screen.
                finish();
            }
        }, waitLoad);

    }
}
