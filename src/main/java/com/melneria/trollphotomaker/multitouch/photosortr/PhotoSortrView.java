/*
 * Shows a list of Photo stickers and lets the user move, scale and rotate them with multi-touch.
 * Each touch event goes first to a gesture detector, where a double tap opens a confirm dialog
 * that deletes the photo under the last stored touch. The event then goes to a TouchDispatcher,
 * which calls back through the TouchTarget methods to hit-test, select, read and update a photo.
 * Selecting a photo moves it to the end of the shared photos list. The list is drawn in order, so
 * that photo is drawn on top and is the first one hit-tested.
 */
package com.melneria.trollphotomaker.multitouch.photosortr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.melneria.trollphotomaker.multitouch.sticker.BitmapSticker;
import com.melneria.trollphotomaker.multitouch.sticker.Photo;
import com.melneria.trollphotomaker.multitouch.sticker.TouchDispatcher;

import java.util.ArrayList;

/**
 * This view can contain a list of Photo objects and use multi-touch gestures to rearrange those
 * photos.
 */
public class PhotoSortrView extends View implements TouchDispatcher.TouchTarget {
    /**
     * Yellow 5 px anti-aliased stroke, set up in initView, used only for the touch-point overlay.
     */
    private Paint paint;
    private boolean showTouchPoints;
    private TouchDispatcher.TouchPoints touchPoints = new TouchDispatcher.TouchPoints();
    /**
     * Takes the values 0, 1 and 2 through cycleMode and starts at 1; renderPhoto reads bit 1 and
     * bit 2 of it.
     */
    private int mode = 1;
    /**
     * Passes this view as the target, so the dispatcher's lookups and updates come back through
     * the TouchTarget overrides below.
     */
    private TouchDispatcher<Photo> dispatcher = new TouchDispatcher<Photo>(this);
    /**
     * Filled once in initView from the display metrics, not from the view's laid-out size.
     */
    private int screenHeight;
    private int screenWidth;

    public PhotoSortrView(Context context) {
        this(context, null);
    }

    /**
     * The gesture detector is built only here; the one-argument constructor reaches it by chaining
     * through this one.
     */
    public PhotoSortrView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        gestureDetector = new GestureDetector(context, new DoubleTapFilter());
    }

    public PhotoSortrView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.showTouchPoints = false;
        this.paint = new Paint();
        this.initView(context);
    }

    /**
     * Draws circles only for the first two pointers, with a radius of 50 + pressure × 80; a
     * pressure of 0.5 gives 90 px. A line joins them when exactly two are drawn.
     */
    private void drawTouchPoints(Canvas canvas) {
        if (touchPoints.isTouching()) {
            float[] xs = touchPoints.getXs();
            float[] ys = touchPoints.getYs();
            float[] pressures = touchPoints.getPressures();
            int numPoints = touchPoints.getPointCount();
            int len = Math.min(numPoints, 2);

            for (int i = 0; i < len; i++) {
                canvas.drawCircle(xs[i], ys[i], 50 + pressures[i] * 80, this.paint);
            }

            if (len == 2) {
                canvas.drawLine(xs[0], ys[0], xs[1], ys[1], this.paint);
            }
        }
    }

    /**
     * The Yes handler looks up the photo under touchPoints when the button is clicked, so it uses
     * whatever touch was stored last.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this.getContext());

        dlgAlert.setTitle("Delete");
        dlgAlert.setMessage("Are you sure you want to delete")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        photos.remove(findPhotoAt(touchPoints));
                        invalidate();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = dlgAlert.create();
        dialog.show();
    }



    @Override
    public Object findObjectAt(TouchDispatcher.TouchPoints points) {
        return this.findPhotoAt(points);
    }

    public void cycleMode() {
        // Steps 1 → 2 → 0 → 1, then redraws so the change in mode shows.
        this.mode = (this.mode + 1) % 3;
        this.invalidate();
    }

    public void initView(Context context) {
        Resources resources = context.getResources();
        this.paint.setColor(Color.YELLOW);
        this.paint.setStrokeWidth(5.0F);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);

        DisplayMetrics metrics = resources.getDisplayMetrics();

        // Width takes the longer side in landscape and the shorter side otherwise; metrics of
        // 1920×1080 in portrait give a width of 1080 and a height of 1920.
        screenWidth = (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? Math.max(metrics.widthPixels, metrics.heightPixels) : Math.min(metrics.widthPixels, metrics.heightPixels);
        screenHeight = (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? Math.min(metrics.widthPixels, metrics.heightPixels) : Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public void loadPhotos(Context context, ArrayList<Photo> loadedphotos) {

        // Keeps the caller's list itself, so later changes here, such as reordering or deletes,
        // show up in that list.
        photos = loadedphotos;
        Log.d("PhotoSortrView", "Width: " + this.getWidth());
        Log.d("PhotoSortrView", "Height: " + this.getHeight());

        int photos_len = photos.size();
        if (photos_len == 1) {
            // Each photo is loaded with screenWidth / 2 for both size arguments; a 1080 px width
            // gives 540 and 540.
            photos.get(0).load(context, screenWidth / 2, screenWidth / 2);
        } else {
            for (int i = 0; i < photos_len; i++) {
                photos.get(i).load(context, screenWidth / 2, screenWidth / 2);
            }
        }
    }

    /**
     * Removing the photo and adding it back moves it to the end of the list, which puts it on top
     * when drawn and first in findPhotoAt's search.
     */
    public void selectPhoto(Photo photo, TouchDispatcher.TouchPoints touchpoints) {
        this.touchPoints.set(touchpoints);
        if (photo != null) {
            this.photos.remove(photo);
            this.photos.add(photo);
        }

        this.invalidate();
    }

    @Override
    public void selectObject(Object obj, TouchDispatcher.TouchPoints touchpoints) {
        this.selectPhoto((Photo) obj, touchpoints);
    }

    @Override
    public void renderObject(Object obj, TouchDispatcher.Renderer renderer) {
        this.renderPhoto((Photo) obj, renderer);
    }

    @Override
    public boolean transformObject(Object obj, TouchDispatcher.Renderer renderer, TouchDispatcher.TouchPoints touchPoints) {
        return this.transformPhoto((Photo) obj, renderer, touchPoints);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int p = this.photos.size();

        for (int i = 0; i < p; i++) {
            this.photos.get(i).draw(canvas);
        }

        if (this.showTouchPoints) {
            this.drawTouchPoints(canvas);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // True only for a double tap, because DoubleTapFilter handles nothing else; an empty list
        // opens no dialog.
        if( gestureDetector.onTouchEvent(event) ) {
            if (photos.size() > 0) {
                showDeleteDialog();
            }
        }



        // Every event, a double tap included, still reaches the dispatcher.
        return dispatcher.onTouchEvent(event);
    }

    public void renderPhoto(Photo photo, TouchDispatcher.Renderer renderer) {
        float scale = (photo.getScaleX() + photo.getScaleY()) / 2.0F;
        // The first flag is set when bit 2 of mode is clear and goes with the averaged scale. The
        // second is its opposite and goes with the separate x and y scales. The third follows bit
        // 1 and goes with the angle. Mode 1 gives the averaged scale plus angle, mode 2 gives x
        // and y scale only, and mode 0 gives the averaged scale only.
        renderer.set(photo.getCenterX(), photo.getCenterY(), (this.mode & 2) == 0, scale, (this.mode & 2) != 0, photo.getScaleX(), photo.getScaleY(), (this.mode & 1) != 0, photo.getAngle());
    }

    public Photo findPhotoAt(TouchDispatcher.TouchPoints touchPoints) {
        float x = touchPoints.getX();
        float y = touchPoints.getY();

        // Searching from the end checks the topmost drawn photo first, so where photos overlap the
        // top one is picked.
        for (int p = this.photos.size() - 1; p >= 0; --p) {
            // Every element must be a BitmapSticker, or this cast throws ClassCastException.
            BitmapSticker sticker = (BitmapSticker) this.photos.get(p);
            if (sticker.contains(x, y)) {
                return sticker;
            }
        }

        return null;
    }

    public boolean transformPhoto(Photo photo, TouchDispatcher.Renderer renderer, TouchDispatcher.TouchPoints touchPoints) {
        // Stores the touch points for the overlay and the delete dialog, and redraws only if the
        // sticker reports that it moved.
        this.touchPoints.set(touchPoints);
        boolean did_move = ((BitmapSticker)photo).setPosition(renderer);
        if(did_move) this.invalidate();
        return did_move;
    }

    public ArrayList<Photo> photos = new ArrayList<Photo>();
    GestureDetector gestureDetector;

    private class DoubleTapFilter extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Reports double taps as handled, which opens the delete dialog
            return true;
        }
    }
}
