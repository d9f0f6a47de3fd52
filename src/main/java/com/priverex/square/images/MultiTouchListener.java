/*
 * Turns touch events on the view it is attached to into changes of that view's transform. One
 * finger drags it using raw screen deltas. A second finger records a baseline of span, angle,
 * scale and rotation, and each later move sets scale and rotation relative to that baseline rather
 * than adding up small steps. The dragging flag lets a finger that remains after a pinch take over
 * without a jump.
 */
package com.priverex.square.images;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user move a view with one finger (its translation) and scale and rotate it with two
 * (its scale and rotation follow the change in the fingers' distance and angle).
 */
public class MultiTouchListener implements View.OnTouchListener {

    /**
     * Last screen position of the dragging finger; dragging is false until a move records one.
     */
    private float lastX, lastY;
    private boolean dragging;
    /**
     * Finger distance and angle, and the view's scale and rotation, when the second finger landed.
     */
    private float startSpan, startAngle, startScale, startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger stops the drag, so two-finger moves only scale and rotate.
                dragging = false;
                startSpan = span(view, event);
                startAngle = angle(view, event);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    // Two fingers landing on the same spot give a start span of 0; this check
                    // skips scaling rather than dividing by it.
                    if (startSpan > 0) {
                        // For example, a start scale of 1 with a span of 200 px that grows to 300
                        // px gives a scale of 1.5.
                        float scale = startScale * span(view, event) / startSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    // Starting at 10° with the fingers at 30°, fingers now at 45° set the rotation
                    // to 25°.
                    view.setRotation(startRotation + angle(view, event) - startAngle);
                } else if (dragging) {
                    // Raw screen coordinates are used because they do not shift as the view itself
                    // moves, so each delta is exactly the finger's travel.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                } else {
                    // The finger left after a pinch carries on dragging from where it is now.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                dragging = false;
                break;
        }
        // Consuming every event keeps the view receiving the rest of each gesture.
        return true;
    }

    /**
     * The distance between the first two fingers on screen. Event coordinates are in the view's
     * own (scaled) frame, so the view's scale is put back.
     */
    private static float span(View view, MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return view.getScaleX() * (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * The angle in degrees of the line between the first two fingers on screen. Event coordinates
     * are in the view's own (rotated) frame, so the view's rotation is put back.
     */
    private static float angle(View view, MotionEvent event) {
        double radians = Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
        return view.getRotation() + (float) Math.toDegrees(radians);
    }
}
