/*
 * Dims an activity's whole window with an overlay that can leave a padded, rounded hole around one
 * target view, and can carry a part view near the bottom. Every setting is read from the
 * GuideBuilder passed in. show() builds the Overlay, adds it to the decor view and calls the
 * listener's onShown(). dismiss() removes it and calls onDismiss(). The hole is recomputed from
 * the target's current position on each draw and each touch.
 */
package com.hgy.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

/**
 * The first-run guide that GuideBuilder builds: an overlay added to the activity's window.
 */
public class Guide {

    private final GuideBuilder builder;
    private boolean dismissOnTouch;
    private Overlay overlay;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    /** Whether touching the overlay dismisses it. */
    public void setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
    }

    /** Shows the guide over the activity's window. */
    public void show(Activity activity) {
        // From here until dismiss() this field holds the attached overlay, which dismiss() needs
        // in order to remove it.
        overlay = new Overlay(activity);
        if (builder.part != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // The part sits at bottom centre, raised by the anchor's height. If the id finds no
            // view, or the anchor has not been laid out yet and has height 0, the part sits at the
            // very bottom.
            View anchor = activity.findViewById(builder.anchorViewId);
            if (anchor != null) {
                lp.bottomMargin = anchor.getHeight();
            }
            overlay.addView(builder.part.getView(activity.getLayoutInflater()), lp);
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay);
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    /** Dismisses the guide. */
    public void dismiss() {
        if (overlay == null) {
            return;
        }
        if (builder.exitAnimationId != 0) {
            // A view removed while it animates is drawn until its animation ends.
            overlay.startAnimation(AnimationUtils.loadAnimation(overlay.getContext(), builder.exitAnimationId));
        }
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        // Cleared so that a second dismiss() returns at once.
        overlay = null;
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }

    private class Overlay extends FrameLayout {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mark = new RectF();

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            // Puts alpha in the top byte over black, so 0xB0 gives 0xB0000000; alpha must stay
            // within 0 to 255.
            paint.setColor(builder.alpha << 24);
        }

        /**
         * Takes the target's window position and grows it by padding on each side: a target at
         * (100, 200), 50 by 30, with padding 10 gives a mark from 90,190 to 160,240. A target must
         * be set before any touch arrives, because every touch calls this.
         */
        private void findMark() {
            int[] location = new int[2];
            builder.targetView.getLocationInWindow(location);
            mark.set(location[0] - builder.padding, location[1] - builder.padding,
                    location[0] + builder.targetView.getWidth() + builder.padding,
                    location[1] + builder.targetView.getHeight() + builder.padding);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!builder.dimTarget) {
                findMark();
                path.addRoundRect(mark, builder.corner, builder.corner, Path.Direction.CCW);
                // The rounded rectangle is wound the opposite way to the outer one, and EVEN_ODD
                // leaves their overlap unfilled, which makes the hole.
                path.setFillType(Path.FillType.EVEN_ODD);
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            findMark();
            // Returning false for a touch inside the mark lets the window offer that touch to the
            // views beneath the overlay.
            if (builder.touchThroughTarget && mark.contains(event.getX(), event.getY())) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && dismissOnTouch) {
                dismiss();
            }
            // Every other touch is consumed, so the screen below cannot be used while the guide
            // shows.
            return true;
        }
    }
}
