package com.melneria.trollphotomaker.multitouch.sticker;

import android.view.MotionEvent;

/**
 * Turns a view's touch events into moves of the object under the fingers: one finger drags it;
 * two fingers carry it with their midpoint, scale it with their distance or their spread on each
 * axis, and turn it with their angle, as far as the flags that the target's renderObject sets.
 */
public class TouchDispatcher<T> {
    /** Smallest distance or spread taken, so that fingers in line on an axis scale nothing to infinity. */
    private static final float MIN_SPAN = 20f;

    private final TouchTarget target;
    private final TouchPoints points = new TouchPoints();
    private final Renderer start = new Renderer();
    private final Renderer current = new Renderer();
    private T selected;
    // The fingers' midpoint, distance, spread on each axis and angle when the gesture was anchored.
    private float startX;
    private float startY;
    private float startDistance;
    private float startSpanX;
    private float startSpanY;
    private float startAngle;

    public TouchDispatcher(TouchTarget target) {
        this.target = target;
    }

    @SuppressWarnings("unchecked")
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        points.set(event, action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1,
                action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        if (action == MotionEvent.ACTION_DOWN) {
            selected = (T) target.findObjectAt(points);
            target.selectObject(selected, points);
            anchor();
        } else if (!points.isTouching()) {
            // The points keep where the last finger lifted.
            selected = null;
            target.selectObject(null, points);
        } else if (action == MotionEvent.ACTION_MOVE) {
            move();
        } else {
            // A finger was added or lifted: start again from here, so that nothing jumps.
            anchor();
        }
        return true;
    }

    private void anchor() {
        if (selected == null) {
            return;
        }
        target.renderObject(selected, start);
        startX = points.getX();
        startY = points.getY();
        startDistance = points.distance();
        startSpanX = points.span(points.xs);
        startSpanY = points.span(points.ys);
        startAngle = points.angle();
    }

    private void move() {
        if (selected == null) {
            return;
        }
        float scale = start.getScale();
        float scaleX = start.getScaleX();
        float scaleY = start.getScaleY();
        float angle = start.getAngle();
        if (points.getPointCount() >= 2) {
            scale *= points.distance() / startDistance;
            scaleX *= points.span(points.xs) / startSpanX;
            scaleY *= points.span(points.ys) / startSpanY;
            angle += points.angle() - startAngle;
        }
        current.set(start.getX() + points.getX() - startX, start.getY() + points.getY() - startY,
                start.isUpdateScale(), scale, start.isUpdateScaleXY(), scaleX, scaleY,
                start.isUpdateAngle(), angle);
        target.transformObject(selected, current, points);
    }

    public interface TouchTarget {
        Object findObjectAt(TouchPoints points);

        void selectObject(Object obj, TouchPoints points);

        void renderObject(Object obj, Renderer renderer);

        boolean transformObject(Object obj, Renderer renderer, TouchPoints points);
    }

    /**
     * The fingers of one event. After the last finger lifts, they stop touching but keep their
     * place.
     */
    public static class TouchPoints {
        private static final int MAX_POINTS = 10;
        private final float[] xs = new float[MAX_POINTS];
        private final float[] ys = new float[MAX_POINTS];
        private final float[] pressures = new float[MAX_POINTS];
        private int count;
        private boolean touching;

        /** Takes the event's pointers but the one at index skip. */
        void set(MotionEvent event, int skip, boolean touching) {
            count = 0;
            for (int i = 0; i < event.getPointerCount() && count < MAX_POINTS; i++) {
                if (i != skip) {
                    xs[count] = event.getX(i);
                    ys[count] = event.getY(i);
                    pressures[count] = event.getPressure(i);
                    count++;
                }
            }
            this.touching = touching;
        }

        public void set(TouchPoints other) {
            System.arraycopy(other.xs, 0, xs, 0, MAX_POINTS);
            System.arraycopy(other.ys, 0, ys, 0, MAX_POINTS);
            System.arraycopy(other.pressures, 0, pressures, 0, MAX_POINTS);
            count = other.count;
            touching = other.touching;
        }

        /** The one finger, or the midpoint of the first two. */
        public float getX() {
            return count >= 2 ? (xs[0] + xs[1]) / 2 : xs[0];
        }

        public float getY() {
            return count >= 2 ? (ys[0] + ys[1]) / 2 : ys[0];
        }

        private float span(float[] values) {
            return Math.max(Math.abs(values[1] - values[0]), MIN_SPAN);
        }

        private float distance() {
            return Math.max((float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]), MIN_SPAN);
        }

        private float angle() {
            return (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]);
        }

        public float[] getXs() {
            return xs;
        }

        public float[] getYs() {
            return ys;
        }

        public float[] getPressures() {
            return pressures;
        }

        public int getPointCount() {
            return count;
        }

        public boolean isTouching() {
            return touching;
        }
    }

    /**
     * An object's place, scale and angle, with flags for the ones that a gesture may change.
     */
    public static class Renderer {
        private float x;
        private float y;
        private boolean updateScale;
        private float scale;
        private boolean updateScaleXY;
        private float scaleX;
        private float scaleY;
        private boolean updateAngle;
        private float angle;

        public void set(float x, float y, boolean updateScale, float scale, boolean updateScaleXY,
                        float scaleX, float scaleY, boolean updateAngle, float angle) {
            this.x = x;
            this.y = y;
            this.updateScale = updateScale;
            this.scale = scale;
            this.updateScaleXY = updateScaleXY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public boolean isUpdateScale() {
            return updateScale;
        }

        public float getScale() {
            return scale;
        }

        public boolean isUpdateScaleXY() {
            return updateScaleXY;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public boolean isUpdateAngle() {
            return updateAngle;
        }

        public float getAngle() {
            return angle;
        }
    }
}
