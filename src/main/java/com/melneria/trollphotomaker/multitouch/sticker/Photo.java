package com.melneria.trollphotomaker.multitouch.sticker;

import android.content.Context;
import android.graphics.Canvas;

/**
 * An object on the canvas: its size, its centre, its scale on each axis and its angle in radians.
 */
public abstract class Photo {
    protected final int width;
    protected final int height;
    protected float centerX;
    protected float centerY;
    protected float scaleX = 1;
    protected float scaleY = 1;
    protected float angle;
    private boolean loaded;

    protected Photo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The first load centres the photo at (x, y) and fits it into an x by y box. Later loads keep
     * its place, size and angle, since every photo is loaded again when one is added.
     */
    public void load(Context context, int x, int y) {
        if (loaded) {
            return;
        }
        loaded = true;
        centerX = x;
        centerY = y;
        scaleX = scaleY = Math.min((float) x / width, (float) y / height);
    }

    public abstract void draw(Canvas canvas);

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getAngle() {
        return angle;
    }
}
