/*
 * A static screen that only sets its layout; through its base class it joins the shared activity
 * list.
 */
package com.lantario.fine.module.my.activity;

import android.os.Bundle;

import com.lantario.fine.R;
import com.lantario.fine.common.BaseFragmentActivity;

/**
 * 提现规则
 */
public class GetCashExplainActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_cash_explain);
    }
}
