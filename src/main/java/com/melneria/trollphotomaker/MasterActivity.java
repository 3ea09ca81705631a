/*
 * Hosts the sticker canvas. Its text button opens TextActivity, and addSticker appends a bitmap
 * sticker and redraws the canvas. onCreate publishes the activity through a static field, so
 * addSticker can be called from elsewhere.
 */
package com.melneria.trollphotomaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.melneria.trollphotomaker.multitouch.photosortr.PhotoSortrView;
import com.melneria.trollphotomaker.multitouch.sticker.BitmapSticker;
import com.melneria.trollphotomaker.text.TextActivity;

/**
 * The sticker canvas. TextActivity reaches the running instance through getInstance().
 */
public class MasterActivity extends Activity implements View.OnClickListener {
    /**
     * Set in each onCreate and never cleared here, so it holds the last created instance and is
     * null before the first one.
     */
    private static MasterActivity instance;
    private PhotoSortrView photoSortrView;

    public static MasterActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master);
        instance = this;
        photoSortrView = findViewById(R.id.photoSortrView);
        findViewById(R.id.textBtn).setOnClickListener(this);
    }

    /**
     * The new sticker goes last in the list, so it is drawn on top.
     */
    public void addSticker(Bitmap bitmap) {
        photoSortrView.photos.add(new BitmapSticker(bitmap));
        // Passes the whole list; Photo.load ignores photos already loaded, so earlier stickers
        // keep their place, size and angle.
        photoSortrView.loadPhotos(this, photoSortrView.photos);
        photoSortrView.invalidate();
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, TextActivity.class));
    }
}
