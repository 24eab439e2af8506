/*
 * Wraps one child view, made by the subclass, and turns a downward finger stroke into a refresh
 * request. The constructor calls createRefreshableView before the subclass's field initializers
 * run, so any field that call assigns must have no initializer in the subclass, or the initializer
 * would overwrite it. dispatchTouchEvent records where a touch began. On release it checks the
 * distance, the refreshing flag and isReadyForPull. When all of them pass, it sets the flag, calls
 * showRefreshing(true) and then the listener. The flag blocks further pulls until
 * onRefreshComplete clears it.
 */
package com.lantario.fine.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds a scrolling view; pulling it down while it is at its top asks the OnRefreshListener for
 * fresh content until onRefreshComplete() is called.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    protected T mRefreshableView;
    protected OnLastItemVisibleListener mOnLastItemVisibleListener;
    private OnRefreshListener<T> mOnRefreshListener;
    /**
     * Set by a pull that passes the checks and cleared only by onRefreshComplete; while it is
     * true, releases are ignored.
     */
    private boolean refreshing;
    /**
     * Y of the last ACTION_DOWN in this view's coordinates, compared against the Y of the release.
     */
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshableView = createRefreshableView(context);
        // Added as the only child, filling the vertical layout.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    /**
     * Whether the view is scrolled to its top, so that a pull down means refresh.
     */
    protected abstract boolean isReadyForPull();

    protected abstract void showRefreshing(boolean refreshing);

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        // Clears the flag and resets the indicator whether or not a refresh was running.
        showRefreshing(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only DOWN and UP are examined and MOVE is ignored, so only the net distance from
        // touch-down to release counts. For example, at density 2.0 the release must be more than
        // 120 px below the touch-down point; a finger that goes down and comes back up does not
        // trigger.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing && isReadyForPull()
                && ev.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
            refreshing = true;
            showRefreshing(true);
            if (mOnRefreshListener != null) {
                // Called synchronously inside touch dispatch, before the event reaches the list.
                mOnRefreshListener.onRefresh(this);
            }
        }
        // Every event still goes to the normal dispatch, so a pull also reaches the list as an
        // ordinary gesture.
        return super.dispatchTouchEvent(ev);
    }
}
