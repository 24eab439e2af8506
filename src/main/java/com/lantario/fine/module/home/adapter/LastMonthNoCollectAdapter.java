/*
 * List adapter with one row per past unpaid DataBean, built from item_last_month_no_collect. Each
 * row shows the tenant, the building and room, the amount in yuan and the number of periods.
 */
package com.lantario.fine.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantario.fine.R;
import com.lantario.fine.module.home.entity.PastNotCollect;

import java.util.List;

/**
 * A row per past unpaid entry: tenant, building and room, amount and number of periods.
 */
public class LastMonthNoCollectAdapter extends BaseAdapter {

    private Context context;
    private List<PastNotCollect.ServiceExtraBean.DataBean> list;

    public LastMonthNoCollectAdapter(Context context, List<PastNotCollect.ServiceExtraBean.DataBean> list) {
        this.context = context;
        // The list is kept by reference, so later changes to it appear after
        // notifyDataSetChanged().
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new one is inflated only when there is none to reuse. Every field
        // is then set again below, so no old values linger.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_last_month_no_collect, parent, false);
        }
        PastNotCollect.ServiceExtraBean.DataBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_tenant)).setText(bean.getOrder_tenant_name());
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(bean.getOrder_storied_name() + " " + bean.getOrder_room_sn());
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText(bean.getAmount() + "元");
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(bean.getNum() + "期");
        return convertView;
    }
}
