package com.hgy.guideview;

import android.view.View;

import com.lantario.fine.guide.GuidePart;

/**
 * Builds the first-run guide (Guide): an overlay that dims the window, marks one view and shows a
 * part beside it.
 */
public class GuideBuilder {

    /**
     * Hears the guide being shown and dismissed.
     */
    public interface OnVisibilityChangedListener {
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
    OnVisibilityChangedListener listener;
    GuidePart part;

    /** The view to mark. */
    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /** The id of the view that the part stands just above. */
    public GuideBuilder setAnchorViewId(int anchorViewId) {
        this.anchorViewId = anchorViewId;
        return this;
    }

    /** The dim's alpha, 0 to 255. */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** The corner radius of the mark, in pixels. */
    public GuideBuilder setCorner(int corner) {
        this.corner = corner;
        return this;
    }

    /** How far the mark reaches beyond the view, in pixels. */
    public GuideBuilder setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    /** Whether the marked view is dimmed too. */
    public GuideBuilder setDimTarget(boolean dimTarget) {
        this.dimTarget = dimTarget;
        return this;
    }

    /** The animation the overlay leaves with. */
    public GuideBuilder setExitAnimationId(int exitAnimationId) {
        this.exitAnimationId = exitAnimationId;
        return this;
    }

    /** Whether a touch on the mark reaches the marked view. */
    public GuideBuilder setTouchThroughTarget(boolean touchThroughTarget) {
        this.touchThroughTarget = touchThroughTarget;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder setPart(GuidePart part) {
        this.part = part;
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
