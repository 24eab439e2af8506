/*
 * ButterKnife binder for MainActivity. bind() finds five views by id and casts them into the
 * activity's fields, and unbind() nulls them again. A missing id or a view of the wrong type makes
 * bind() fail with the field named in the message.
 */
package com.lantario.fine.module.home.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lantario.fine.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The field names do not always match the ids: fragmentContainer comes from
        // fragment_container, and gp from group.
        target.fragmentContainer = (FrameLayout) finder.castView(
                        (View) finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'"), R.id.fragment_container, "field 'fragmentContainer'");
        target.gp = (RadioGroup) finder.castView(
                        (View) finder.findRequiredView(source, R.id.group, "field 'gp'"), R.id.group, "field 'gp'");
        target.footBarIm = (RadioButton) finder.castView(
                        (View) finder.findRequiredView(source, R.id.foot_bar_im, "field 'footBarIm'"), R.id.foot_bar_im, "field 'footBarIm'");
        target.layoutFooter = (RelativeLayout) finder.castView(
                        (View) finder.findRequiredView(source, R.id.layoutFooter, "field 'layoutFooter'"), R.id.layoutFooter, "field 'layoutFooter'");
        target.main = (LinearLayout) finder.castView(
                        (View) finder.findRequiredView(source, R.id.main, "field 'main'"), R.id.main, "field 'main'");
    }

    /**
     * Nulls the fields in the same order they were bound, dropping the activity's references to
     * its views.
     */
    @Override
    public void unbind(T target) {
        target.fragmentContainer = null;
        target.gp = null;
        target.footBarIm = null;
        target.layoutFooter = null;
        target.main = null;
    }
}
