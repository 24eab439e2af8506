/*
 * Lists rows returned by the historyNotClosing finance endpoint (amount, count, tenant, building
 * and room) in a pull-to-refresh list, ten rows per request, appending each page to one list that
 * the adapter renders. onCreate binds views, resets paging state with initData, wires listeners in
 * initView, then requests the first page. Later pages are requested when the last row becomes
 * visible, and a pull-to-refresh clears the list and starts again from page 1. The fields p,
 * isLoadAll and loading decide whether loadData sends anything. Tapping a row opens
 * LastMonthAdminMoneyActivity with that row's tenant, address, period id and order id.
 */
package com.lantario.fine.module.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lantario.fine.R;
import com.lantario.fine.common.BaseFragmentActivity;
import com.lantario.fine.config.ConfigUtils;
import com.lantario.fine.http.HttpClient;
import com.lantario.fine.http.HttpResponseHandler;
import com.lantario.fine.http.NetUrlUtils;
import com.lantario.fine.module.home.adapter.LastMonthNoCollectAdapter;
import com.lantario.fine.module.home.entity.PastNotCollect;
import com.lantario.fine.ui.pulltorefresh.PullToRefreshBase;
import com.lantario.fine.ui.pulltorefresh.PullToRefreshListView;
import com.lantario.fine.utils.MLogUtils;
import com.lantario.fine.utils.TokenUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class LastTimeNoCollectActivity extends BaseFragmentActivity {

    private static final String Tag = LastTimeNoCollectActivity.class.getSimpleName();
    private Activity context;
    /**
     * Rows shown by the adapter; the same instance is handed to the adapter in initView, so it is
     * changed in place (cleared on refresh, appended per page) and each change is followed by
     * notifyDataSetChanged.
     */
    private List<PastNotCollect.ServiceExtraBean.DataBean> list = new ArrayList<>();
    @Bind(R.id.listViewLast)
    PullToRefreshListView listViewLast;
    private LastMonthNoCollectAdapter adapter;
    /**
     * One-based page number sent with the next request; it advances only after a page has been
     * received and more rows remain.
     */
    private int p = 1;
    /**
     * Total row count reported by the server in page.count, compared with p * 10 to decide whether
     * another page exists.
     */
    private int sum = 0;
    /**
     * Set once the last page or an empty page has arrived; loadData does nothing while it is true,
     * until initData clears it.
     */
    private boolean isLoadAll;
    /**
     * The handler of the page request still on its way, or null. A reply to any other request is
     * dropped, so a page is asked for once and a refresh drops the page it no longer wants.
     */
    private HttpResponseHandler loading;
    @Bind(R.id.textHeadTitle2)
    TextView textHeadTitle2;
    @Bind(R.id.btnBack2)
    Button btnBack2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_time_no_collect);
        ButterKnife.bind(this);

        context = this;
        TokenUtils.getInstance().judgeIfAccesstokenIsAvailable();

        textHeadTitle2.setText("往期未收");
        initData();
        initView();

        loadData();
    }

    /**
     * Resets paging to the first page and opens both guards, but leaves the list alone, so the
     * refresh handler clears it itself. Nulling loading here is what lets a refresh send a new
     * request while an older one is still pending.
     */
    private void initData() {
        p = 1;
        isLoadAll = false;
        loading = null;
    }

    private void initView() {
        adapter = new LastMonthNoCollectAdapter(LastTimeNoCollectActivity.this, list);
        // Enables the load-more view whose text the request callbacks later set to loading, no
        // more data, no data or error.
        listViewLast.withLoadMoreView();
        listViewLast.setAdapter(adapter);
        listViewLast.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing and notifying before initData and loadData empties the screen at once;
                // the new first page is then appended to the empty list.
                list.clear();
                adapter.notifyDataSetChanged();
                initData();
                loadData();
            }
        });

        listViewLast.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // This can fire repeatedly while scrolling; the guards in loadData make extra
                // calls do nothing while a page is pending or all pages are loaded.
                loadData();
            }
        });

        btnBack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listViewLast.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), LastMonthAdminMoneyActivity.class);
                Bundle bundle = new Bundle();
                // The clicked position runs one ahead of the list index, so position maps to
                // list.get(position - 1).
                String periodId = list.get(position - 1).getPeriod_id();
                String orderId = list.get(position - 1).getOrder_id();
                String name = list.get(position - 1).getOrder_tenant_name();
                // The address passed on is the building name and the room number joined by a
                // single space.
                String address = list.get(position - 1).getOrder_storied_name() + " " + list.get(position - 1).getOrder_room_sn();
                bundle.putString("name", name);
                bundle.putString("address", address);
                bundle.putString("periodId", periodId);
                bundle.putString("orderId", orderId);
                // The four strings are wrapped in a Bundle stored under the extra key bundle, not
                // put directly on the Intent.
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            }
        });
    }

    private void loadData() {
        if (isLoadAll || loading != null) {
            return;
        }
        String access_token = ConfigUtils.getAccess_token();
        FormBody formBody = new FormBody.Builder()
                .add("access_token", access_token)
                .add("p", p + "")
                .add("size", "10")
                .build();

        // The handler is stored in loading in the same expression that passes it to post; argument
        // evaluation puts it there before post is called.
        HttpClient.post(this, NetUrlUtils.setUrl("/finance/historyNotClosing.html"), formBody, loading = new HttpResponseHandler() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (loading != this) {
                    return;
                }
                // Clearing loading reopens loadData, and because p was not advanced, the next
                // last-item event retries the same page.
                loading = null;
                super.onFailure(request, e);
                MLogUtils.e(Tag, "HISTORYNOTGETLIST error:" + e.toString());
                listViewLast.onRefreshComplete();
                listViewLast.setLoadMoreViewTextError();
            }

            @Override
            public void onSuccess(String response) {
                if (loading != this) {
                    return;
                }
                loading = null;
                super.onSuccess(response);
                MLogUtils.e(LastTimeNoCollectActivity.this.TAG, "HISTORYNOTGETLIST success:" + response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String service_code = jsonObject.getString("service_code");
                    JSONObject extra = jsonObject.getJSONObject("service_extra");
                    JSONArray array_data = extra.getJSONArray("data");
                    JSONObject object = extra.getJSONObject("page");
                    // sum is read before service_code is checked, so a reply without a page object
                    // throws into the catch and shows the error text even when data is present.
                    sum = object.getInt("count");
                    MLogUtils.e(Tag, "array_data.length success:" + array_data.length());
                    if ("2000".equals(service_code)) {
                        listViewLast.onRefreshComplete();
                        if (array_data.length() > 0) {
                            for (int i = 0; i < array_data.length(); i++) {
                                JSONObject obj = array_data.getJSONObject(i);
                                PastNotCollect.ServiceExtraBean.DataBean bean = new PastNotCollect.ServiceExtraBean.DataBean();
                                // Each field is copied only when its key is present, so a missing
                                // key leaves that bean property unset instead of throwing.
                                if (obj.has("amount")) {
                                    bean.setAmount(obj.getString("amount"));
                                }
                                if (obj.has("num")) {
                                    bean.setNum(obj.getString("num"));
                                }
                                if (obj.has("period_id")) {
                                    bean.setPeriod_id(obj.getString("period_id"));
                                }
                                if (obj.has("order_storied_name")) {
                                    bean.setOrder_storied_name(obj.getString("order_storied_name"));
                                }
                                if (obj.has("order_tenant_name")) {
                                    bean.setOrder_tenant_name(obj.getString("order_tenant_name"));
                                }
                                if (obj.has("order_room_sn")) {
                                    bean.setOrder_room_sn(obj.getString("order_room_sn"));
                                }
                                if (obj.has("order_id")) {
                                    bean.setOrder_id(obj.getString("order_id"));
                                }
                                list.add(bean);
                            }
                            adapter.notifyDataSetChanged();
                            // Example with sum = 23: page 1 gives 10 < 23, so p becomes 2; page 2
                            // gives 20 < 23, so p becomes 3; page 3 gives 30 >= 23, so isLoadAll
                            // is set and the no-more-data text is shown.
                            if (p * 10 < sum) {
                                p++;
                                isLoadAll = false;
                                listViewLast.setLoadMoreViewTextLoading();
                            } else {
                                isLoadAll = true;
                                listViewLast.onRefreshComplete();
                                listViewLast.setLoadMoreViewTextNoMoreData();
                            }
                        } else {
                            // An empty data array ends paging on any page; the no-data text is
                            // shown here instead of the no-more-data text.
                            isLoadAll = true;
                            listViewLast.onRefreshComplete();
                            listViewLast.setLoadMoreViewTextNoData();
                        }

                    } else {
                        // A service_code other than 2000 shows the error text but leaves p and
                        // isLoadAll unchanged, so reaching the last row asks for the same page
                        // again.
                        listViewLast.onRefreshComplete();
                        listViewLast.setLoadMoreViewTextError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listViewLast.onRefreshComplete();
                    listViewLast.setLoadMoreViewTextError();
                }

            }
        });


    }

}
