package com.melneria.trollphotomaker.multitouch.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A photo showing one bitmap.
 */
public class BitmapSticker extends Photo {
    private final Bitmap bitmap;

    public BitmapSticker(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate((float) Math.toDegrees(angle));
        canvas.scale(scaleX, scaleY);
        canvas.drawBitmap(bitmap, -width / 2f, -height / 2f, null);
        canvas.restore();
    }

    /**
     * Turns the point back about the centre by the angle, then tests it against the scaled
     * rectangle.
     */
    public boolean contains(float x, float y) {
        double dx = x - centerX;
        double dy = y - centerY;
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        return Math.abs(dx * cos + dy * sin) <= width * scaleX / 2
                && Math.abs(dy * cos - dx * sin) <= height * scaleY / 2;
    }

    /**
     * Takes the renderer's place, and its scale and angle where their flags are set. A uniform
     * scale keeps the ratio of the two axes. Returns whether anything changed.
     */
    public boolean setPosition(TouchDispatcher.Renderer renderer) {
        float newScaleX = scaleX;
        float newScaleY = scaleY;
        if (renderer.isUpdateScaleXY()) {
            newScaleX = renderer.getScaleX();
            newScaleY = renderer.getScaleY();
        } else if (renderer.isUpdateScale()) {
            float factor = renderer.getScale() / ((scaleX + scaleY) / 2);
            newScaleX *= factor;
            newScaleY *= factor;
        }
        float newAngle = renderer.isUpdateAngle() ? renderer.getAngle() : angle;
        boolean changed = renderer.getX() != centerX || renderer.getY() != centerY
                || newScaleX != scaleX || newScaleY != scaleY || newAngle != angle;
        centerX = renderer.getX();
        centerY = renderer.getY();
        scaleX = newScaleX;
        scaleY = newScaleY;
        angle = newAngle;
        return changed;
    }
}
