/*
 * A tab page that inflates fragment_page, whose root must be a TextView because of the cast, and
 * sets the finance tab's title as its text.
 */
package com.lantario.fine.module.finace.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantario.fine.R;

/**
 * 财务
 */
public class FinanceFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.fragment_page, container, false);
        view.setText("财务");
        return view;
    }
}
