package com.lantario.fine.module.home.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lantario.fine.R;
import com.lantario.fine.common.BaseFragmentActivity;

/**
 * One past unpaid entry, opened from LastTimeNoCollectActivity with its values in the nested
 * Bundle "bundle".
 */
public class LastMonthAdminMoneyActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_month_admin_money);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        ((TextView) findViewById(R.id.tv_name)).setText(bundle.getString("name"));
        ((TextView) findViewById(R.id.tv_address)).setText(bundle.getString("address"));
    }
}
