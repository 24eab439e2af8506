package com.hgy.guideview;

import android.view.View;

/**
 * Builds the first-run guide (c): an overlay that dims the window, marks one view and shows a
 * part beside it.
 */
public class d {

    /**
     * Hears the guide being shown and dismissed.
     */
    public interface a_2 {
        void onShown();

        void onDismiss();
    }

    View targetView;
    int anchorViewId;
    int alpha;
    int corner;
    int padding;
    boolean dimTarget;
    int exitAnimationId;
    boolean touchThroughTarget;
    a_2 listener;
    com.lantario.fine.a.a_2 part;

    /** The view to mark. */
    public d a(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /** The id of the view that the part stands just above. */
    public d b(int anchorViewId) {
        this.anchorViewId = anchorViewId;
        return this;
    }

    /** The dim's alpha, 0 to 255. */
    public d a(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** The corner radius of the mark, in pixels. */
    public d e(int corner) {
        this.corner = corner;
        return this;
    }

    /** How far the mark reaches beyond the view, in pixels. */
    public d c(int padding) {
        this.padding = padding;
        return this;
    }

    /** Whether the marked view is dimmed too. */
    public d a(boolean dimTarget) {
        this.dimTarget = dimTarget;
        return this;
    }

    /** The animation the overlay leaves with. */
    public d d(int exitAnimationId) {
        this.exitAnimationId = exitAnimationId;
        return this;
    }

    /** Whether a touch on the mark reaches the marked view. */
    public d b(boolean touchThroughTarget) {
        this.touchThroughTarget = touchThroughTarget;
        return this;
    }

    public d a(a_2 listener) {
        this.listener = listener;
        return this;
    }

    public d a(com.lantario.fine.a.a_2 part) {
        this.part = part;
        return this;
    }

    public c a() {
        return new c(this);
    }
}
