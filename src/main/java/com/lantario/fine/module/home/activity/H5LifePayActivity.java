/*
 * Reads four string extras from the launching intent and shows them as labelled lines in one
 * TextView. A missing extra comes back null and is shown as the text "null".
 */
package com.lantario.fine.module.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lantario.fine.R;
import com.lantario.fine.common.BaseFragmentActivity;

/**
 * Shows the order that a web page asked to pay (JsOperator.pay).
 */
public class H5LifePayActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_life_pay);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_order)).setText("订单号：" + intent.getStringExtra("order_sn")
                + "\n金额：" + intent.getStringExtra("total_money") + "元"
                + "\n平台：" + intent.getStringExtra("plat_id")
                + "\n使用地点：" + intent.getStringExtra("card_use_on"));
    }
}
