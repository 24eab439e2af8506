/*
 * The items sit in a vertical LinearLayout inside the ScrollView, one fixed-height TextView per
 * row. setItems() builds the rows and sizes the view. setSeletion() and onLayout() scroll to
 * selectedIndex. onScrollChanged() recomputes selectedIndex from each new scroll position, which
 * keeps the selection in step with the user's scrolling.
 */
package com.lantario.fine.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * A scrolling picker: the item in the middle row is the selected one. `offset` blank rows above
 * and below let the first and last items reach the middle.
 */
public class WheelViewTwo extends ScrollView {

    private LinearLayout views;
    private int offset;
    private int itemCount;
    private int selectedIndex;
    private int itemHeight;

    public WheelViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // Rows are 40 dp converted to pixels, so a screen with density 2.0 gets 80 px rows.
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    /**
     * Must be called before setItems(), which reads offset to add the blank rows and to size the
     * view.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> items) {
        itemCount = items.size();
        views.removeAllViews();
        for (int i = 0; i < offset; i++) {
            addItem("");
        }
        for (String item : items) {
            addItem(item);
        }
        for (int i = 0; i < offset; i++) {
            addItem("");
        }
        // Needs layout params already set, for example from inflation. With offset 2 the view is 5
        // rows tall, which is 200 dp.
        getLayoutParams().height = itemHeight * (offset * 2 + 1);
    }

    private void addItem(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        views.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
    }

    public void setSeletion(int position) {
        selectedIndex = position;
        // Scrolls by position rows: with offset 2 and 80 px rows, position 3 scrolls to 240 px.
        // That places item 3 in the middle of the five visible rows.
        scrollTo(0, position * itemHeight);
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Re-applies the scroll after every layout, because ScrollView clamps scrollTo to the
        // child's size and the rows have no size before layout.
        scrollTo(0, selectedIndex * itemHeight);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Rounds to the nearest row and clamps to 0..itemCount-1: with 80 px rows, t = 130 gives
        // round(1.625) = 2. With no items the upper bound is -1, and the max makes the result 0.
        selectedIndex = Math.max(0, Math.min(itemCount - 1, Math.round((float) t / itemHeight)));
    }
}
