/*
 * Supplies the ListView for the pull-to-refresh base. The list gets an unselectable header whose
 * text shows the refresh state and, on request, an unselectable footer whose text the caller sets
 * for each loading outcome. A scroll listener raises OnLastItemVisibleListener when the end of the
 * list comes into view, and uses lastTotal to fire only once per list length. A pull counts as
 * ready only when the header sits fully at the top. withLoadMoreView must run before any
 * setLoadMoreViewText method, because those methods write into the footer it creates.
 */
package com.lantario.fine.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with one refresh header (so a row's position is its index + 1) and, after
 * withLoadMoreView(), a footer telling how loading goes. Neither is clickable.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private TextView headerView;
    private TextView loadMoreView;
    /**
     * Total item count, header and footer included, at the last notification; 0 after the list
     * held no rows.
     */
    private int lastTotal;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView listView = new ListView(context);
        // This runs inside the base constructor, before this class's constructor body, which is
        // why the header field has no initializer.
        headerView = textRow(context, "下拉刷新");
        listView.addHeaderView(headerView, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Told once for each length the list reaches while its end shows, and only when
                // it holds rows besides the header and footer; emptied, it starts over.
                ListView list = (ListView) view;
                // For example, with one header, one footer and ten rows, the total is 12 and the
                // end shows once first + visible reaches 12. That fires once and lastTotal becomes
                // 12. Loading the next page makes the total 22, which fires again.
                boolean hasRows = totalItemCount > list.getHeaderViewsCount() + list.getFooterViewsCount();
                if (!hasRows) {
                    lastTotal = 0;
                } else if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != lastTotal) {
                    // Recorded before the listener is called, so a scroll callback caused by the
                    // listener at the same length does not notify again.
                    lastTotal = totalItemCount;
                    if (mOnLastItemVisibleListener != null) {
                        mOnLastItemVisibleListener.onLastItemVisible();
                    }
                }
            }
        });
        return listView;
    }

    private TextView textRow(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // Converts 12 dp of top and bottom padding to pixels; for example, density 3 gives 36 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    @Override
    protected boolean isReadyForPull() {
        // Position 0 is the header; a top of 0 or more means the list is not scrolled partway into
        // it.
        return mRefreshableView.getFirstVisiblePosition() == 0 && headerView.getTop() >= 0;
    }

    @Override
    protected void showRefreshing(boolean refreshing) {
        headerView.setText(refreshing ? "正在刷新..." : "下拉刷新");
    }

    public void withLoadMoreView() {
        loadMoreView = textRow(getContext(), "");
        // The footer shows empty text until a setLoadMoreViewText method runs. Calling this again
        // adds another footer, and only the newest one is updated.
        mRefreshableView.addFooterView(loadMoreView, null, false);
    }

    public void setLoadMoreViewTextLoading() {
        loadMoreView.setText("正在加载...");
    }

    public void setLoadMoreViewTextNoMoreData() {
        loadMoreView.setText("没有更多数据了");
    }

    public void setLoadMoreViewTextNoData() {
        loadMoreView.setText("暂无数据");
    }

    public void setLoadMoreViewTextError() {
        loadMoreView.setText("加载失败");
    }

    public void setAdapter(ListAdapter adapter) {
        // The inner ListView puts the header and footer around the adapter, so the first data row
        // is at position 1.
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }
}
