/*
 * ButterKnife binder for LastTimeNoCollectActivity. bind() finds three views by id and casts them
 * into the activity's fields. findRequiredView fails when an id is absent, and castView fails when
 * the view is of another type; each names the field in its message.
 */
package com.lantario.fine.module.home.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lantario.fine.R;
import com.lantario.fine.ui.pulltorefresh.PullToRefreshListView;

/**
 * The activity's fields must not be private, because this class writes them directly.
 */
public class LastTimeNoCollectActivity$$ViewBinder<T extends LastTimeNoCollectActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.listViewLast = (PullToRefreshListView) finder.castView(
                        (View) finder.findRequiredView(source, R.id.listViewLast, "field 'listViewLast'"), R.id.listViewLast, "field 'listViewLast'");
        target.textHeadTitle2 = (TextView) finder.castView(
                        (View) finder.findRequiredView(source, R.id.textHeadTitle2, "field 'textHeadTitle2'"), R.id.textHeadTitle2, "field 'textHeadTitle2'");
        target.btnBack2 = (Button) finder.castView(
                        (View) finder.findRequiredView(source, R.id.btnBack2, "field 'btnBack2'"), R.id.btnBack2, "field 'btnBack2'");
    }

    /**
     * Nulling the fields drops the activity's references to its views.
     */
    @Override
    public void unbind(T target) {
        target.listViewLast = null;
        target.textHeadTitle2 = null;
        target.btnBack2 = null;
    }
}
