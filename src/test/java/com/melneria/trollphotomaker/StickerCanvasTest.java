/*
 * Drives the sticker canvas with built touch events and checks where the stickers end up. Each
 * test starts a fresh MasterActivity, and addSticker goes through MasterActivity.addSticker just
 * as the app does. touch builds one MotionEvent per call, with pointer ids equal to their index
 * and event times 100 ms apart. The gesture tests trace finger midpoints, distances, spreads and
 * angles to exact centres, scales and angles.
 */
package com.melneria.trollphotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.melneria.trollphotomaker.multitouch.photosortr.PhotoSortrView;
import com.melneria.trollphotomaker.multitouch.sticker.Photo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerCanvasTest {
    private MasterActivity master;
    private PhotoSortrView view;
    /**
     * Advanced by 100 ms for each event, so every event is later than the one before; each event
     * reports a down time of 0.
     */
    private long time;

    @Before
    public void setUp() {
        master = Robolectric.buildActivity(MasterActivity.class).setup().get();
        view = master.findViewById(R.id.photoSortrView);
    }

    /** A 100 x 50 sticker: the 320-wide screen loads it 160 x 80 at (160, 160). */
    private Photo addSticker(int color) {
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        master.addSticker(bitmap);
        // The new sticker is last in the list, the one drawn on top.
        return view.photos.get(view.photos.size() - 1);
    }

    /** Sends one event whose pointers stand at the given x, y pairs. */
    private void touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        time += 100;
        // After the coordinates come no meta or button state, a precision of 1 on both axes, and
        // zero device id, edge flags, source and flags.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    private AlertDialog doubleTap(float x, float y) {
        // A drag whose two ends are equal is a tap with no movement, and two of them in a row make
        // the double tap.
        drag(x, y, x, y);
        drag(x, y, x, y);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void welcomeStartOpensTheCanvas() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.startBtn).performClick();
        assertEquals(MasterActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addedStickerShowsOnTheCanvas() {
        addSticker(Color.RED);
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        // The sticker spans x 80 to 240 and y 120 to 200. So (85, 125) lies inside it, (75, 160)
        // lies left of it and (160, 205) lies below it, where 0 is a transparent pixel.
        assertEquals(Color.RED, screen.getPixel(85, 125));
        assertEquals(0, screen.getPixel(75, 160));
        assertEquals(0, screen.getPixel(160, 205));
    }

    @Test
    public void oneFingerDragsTheSticker() {
        Photo sticker = addSticker(Color.RED);
        // The finger moves by (40, 30), so the centre goes from (160, 160) to (200, 190).
        drag(100, 150, 140, 180);
        assertEquals(200, sticker.getCenterX(), 0.01);
        assertEquals(190, sticker.getCenterY(), 0.01);
    }

    @Test
    public void fingerAddedOrLiftedMidGestureMovesNothing() {
        Photo sticker = addSticker(Color.RED);
        touch(MotionEvent.ACTION_DOWN, 160, 160);
        // The second finger starts a new anchor, so the sticker stays put even though the midpoint
        // jumps to (210, 180).
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160, 160, 260, 200);
        assertEquals(160, sticker.getCenterX(), 0.01);
        // Both fingers move 10 to the right. The midpoint goes to (220, 180) and the centre to
        // 170, while the distance stays the same, so the scale does not change.
        touch(MotionEvent.ACTION_MOVE, 170, 160, 270, 200);
        // With no index bits, pointer 0 is the one lifted; the remaining finger at (270, 200)
        // becomes the new anchor.
        touch(MotionEvent.ACTION_POINTER_UP, 170, 160, 270, 200);
        assertEquals(170, sticker.getCenterX(), 0.01);
        // That finger moves 10 more, so the centre goes to 180 and the scale stays at the 1.6 set
        // when the sticker was loaded.
        touch(MotionEvent.ACTION_MOVE, 280, 200);
        assertEquals(180, sticker.getCenterX(), 0.01);
        assertEquals(1, sticker.getScaleX() / 1.6, 0.001);
    }

    /** Two fingers from (120, 140) and (200, 180) to (100, 100) and (220, 220). */
    private void pinch(Photo sticker, float scaleX, float scaleY, float angle) {
        float oldScaleX = sticker.getScaleX();
        float oldScaleY = sticker.getScaleY();
        float oldAngle = sticker.getAngle();
        touch(MotionEvent.ACTION_DOWN, 120, 140);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 120, 140, 200, 180);
        // The midpoint stays at (160, 160). The distance grows from hypot(80, 40) to hypot(120,
        // 120), the x spread from 80 to 120 (1.5) and the y spread from 40 to 120 (3). The angle
        // turns from atan2(40, 80) to pi/4.
        touch(MotionEvent.ACTION_MOVE, 100, 100, 220, 220);
        // Index 1 is lifted first, then the last finger. The checks are ratios and differences
        // against the values before the gesture, since earlier pinches have already changed them.
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 220, 220);
        touch(MotionEvent.ACTION_UP, 100, 100);
        assertEquals(160, sticker.getCenterX(), 0.01);
        assertEquals(160, sticker.getCenterY(), 0.01);
        assertEquals(scaleX, sticker.getScaleX() / oldScaleX, 0.001);
        assertEquals(scaleY, sticker.getScaleY() / oldScaleY, 0.001);
        assertEquals(angle, sticker.getAngle() - oldAngle, 0.001);
    }

    @Test
    public void twoFingersScaleAndTurnAsTheModeAllows() {
        Photo sticker = addSticker(Color.RED);
        float spread = (float) (Math.hypot(120, 120) / Math.hypot(80, 40));
        // In the starting mode, a pinch scales both axes by the distance ratio and turns the
        // sticker.
        pinch(sticker, spread, spread, (float) (Math.PI / 4 - Math.atan2(40, 80)));
        view.cycleMode();
        // The next mode scales each axis by its own spread and does not turn the sticker.
        pinch(sticker, 1.5f, 3, 0);
        view.cycleMode();
        // The third mode scales both axes by the distance ratio again but does not turn the
        // sticker.
        pinch(sticker, spread, spread, 0);
    }

    @Test
    public void doubleTapAsksBeforeDeleting() {
        Photo sticker = addSticker(Color.RED);
        AlertDialog dialog = doubleTap(160, 160);
        assertEquals("Delete", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs whatever the button click posted to the main looper before the list is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(view.photos.contains(sticker));

        doubleTap(160, 160).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(view.photos.contains(sticker));
    }

    @Test
    public void touchingTheLowerStickerBringsItOnTop() {
        Photo lower = addSticker(Color.RED);
        Photo upper = addSticker(Color.BLUE);
        // Both stickers cover x 80 to 240, so the touch at 160 takes the upper one, which moves to
        // centre x 200 and then covers 120 to 280.
        drag(160, 160, 200, 160);
        assertSame(upper, view.photos.get(1));
        // Only the lower sticker covers x 100 now; touching it moves it to index 1, the top of the
        // list.
        drag(100, 160, 100, 160);
        assertSame(lower, view.photos.get(1));
    }
}
