/*
 * Hosts four bottom tabs (MainPagerFragment, HouseResource_MainFragment, FinanceFragment,
 * MemberFragment) by showing and hiding fragments in one container, and checks the server for a
 * newer app version each time the activity resumes. Each tab fragment is created on its first
 * selection and then kept, so later switches only hide the others and show the chosen one. The msg
 * string and showHouseResourcePageType carry requests between event-bus messages, onPause and
 * onResume: they decide which tab onResume switches to and whether a shown fragment gets a manual
 * onResume call. onResume also runs either the code-then-token request chain (when not signed in)
 * or the version request, and may show a one-time guide over the second tab's button.
 */
package com.lantario.fine.module.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hgy.guideview.Guide;
import com.hgy.guideview.GuideBuilder;
import com.umeng.analytics.MobclickAgent;
import com.lantario.fine.R;
import com.lantario.fine.common.BaseFragmentActivity;
import com.lantario.fine.config.ConfigUtils;
import com.lantario.fine.eventbus.EventBusUtil;
import com.lantario.fine.eventbus.Message;
import com.lantario.fine.eventbus.event.ApplySuccessMessage;
import com.lantario.fine.guide.GuidePart;
import com.lantario.fine.http.HttpClient;
import com.lantario.fine.http.HttpResponseHandler;
import com.lantario.fine.http.NetUrlUtils;
import com.lantario.fine.module.finace.fragment.FinanceFragment;
import com.lantario.fine.module.home.fragment.MainPagerFragment;
import com.lantario.fine.module.my.fragment.MemberFragment;
import com.lantario.fine.module.resources.houseresource.fragment.HouseResource_MainFragment;
import com.lantario.fine.ui.dialog.PopuMessShow;
import com.lantario.fine.utils.MLogUtils;
import com.lantario.fine.utils.SharedPreferences;
import com.lantario.fine.utils.UpdateManager;

import de.greenrobot.event.Subscribe;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity {

    private Activity context;
    @Bind(R.id.fragment_container)
    FrameLayout fragmentContainer;
    private PopuMessShow popu;
    //底部按钮组
    @Bind(R.id.group)
    RadioGroup gp;

    @Bind(R.id.foot_bar_im)
    RadioButton footBarIm;

    @Bind(R.id.layoutFooter)
    RelativeLayout layoutFooter;

    @Bind(R.id.main)
    LinearLayout main;

    Guide guide;

    private Fragment tab0, tab1, tab2, tab3;

    /**
     * Values in use: "1" makes onResume switch to tab 0 and "2" to tab 1; "0" is written on every
     * pause, and "" is written when a message asks for neither. While it is "1" or "2",
     * showFragment skips its manual onResume call.
     */
    private String msg = "-1";

    private Timer closeTimer = null;

    /**
     * Back presses counted within the current 1.5 second window; it is reset to 1 when a press
     * opens a new window.
     */
    private int pressTime = 0;
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * -1 means no request; 0 or 1 names the inner page of the house resource tab to open. Event
     * types 10086 and 10087 set it, and it is reset to -1 once it has been applied to an existing
     * tab1.
     */
    private int showHouseResourcePageType = -1;
    String version_hrf = "";
    /**
     * These three are static, so they are shared by all instances of the activity in the process.
     * getCode fills code, getToken fills both tokens, and requestVersion sends access_token.
     */
    static String code = "";
    static String refresh_token = "";
    static String access_token = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MLogUtils.e(TAG, "---------------------------------" + mContext.getPackageName());
        MLogUtils.e(TAG, "onCreate");
        ButterKnife.bind(this);
        EventBusUtil.register(this);

        context = this;
        popu = new PopuMessShow(this);
        //默认选择首页界面
        setSelect(0);
        MLogUtils.e(TAG, "onCreateView1111");
        // The listener is installed by initEvent only after this call, so checking the home button
        // here triggers no second setSelect(0).
        gp.check(R.id.foot_bar_home);

        initEvent();
        MLogUtils.e(TAG, "onCreatewwww222");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popu != null)
            popu.dissPopu();
        msg = "";
        EventBusUtil.unregister(this);
    }


    //判断触点是否在视图内
    private boolean inRangeOfView(View view, MotionEvent ev) {

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y || ev.getY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }

    /**
     * 初始化按钮事件
     */
    private void initEvent() {
        gp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.foot_bar_home://首页

                        setSelect(0);

                        break;
                    case R.id.foot_bar_im: //房源

                        setSelect(1);

                        break;
                    case R.id.foot_bar_interest: //财务

                        setSelect(2);
                        break;
                    case R.id.main_footbar_user: //账户

                        setSelect(3);

                        break;

                    default:
                        break;
                }
            }
        });

    }

    //用来控制底部页面的切换功能
    private void setSelect(int i) {
        // 开始一个Fragment事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 想要显示一个fragment,先隐藏所有fragment,防止重叠
        hideFragment(transaction);
        // Each case adds its fragment with a tag the first time and only shows it afterwards; the
        // add or show is applied when the transaction is committed at the end.
        switch (i) {
            case 0:
                if (tab0 == null) {
                    //如果界面为空，重新创建
                    tab0 = new MainPagerFragment();
                    transaction.add(R.id.fragment_container, tab0, "main");
                } else {
                    //如果界面不为空，重新显示
                    showFragment(transaction, tab0);
                }
                break;
            case 1:
                if (tab1 == null) {
                    tab1 = new HouseResource_MainFragment();
                    transaction.add(R.id.fragment_container, tab1, "source");
                    // On first creation the inner page is chosen right after add, and
                    // showHouseResourcePageType is not reset here; it is cleared later by the
                    // existing-tab branch or by onResume.
                    if (showHouseResourcePageType == 0) {
                        ((HouseResource_MainFragment) tab1).showFragmentPage(0);
                    } else if (showHouseResourcePageType == 1) {
                        ((HouseResource_MainFragment) tab1).showFragmentPage(1);
                    }
                } else {
                    //如果界面不为空，重新显示
                    showFragment(transaction, tab1);
                    // The request is applied once and then reset to -1, so later returns to this
                    // tab keep whatever inner page was last shown.
                    if (showHouseResourcePageType == 0) {
                        ((HouseResource_MainFragment) tab1).showFragmentPage(0);
                        showHouseResourcePageType = -1;
                    } else if (showHouseResourcePageType == 1) {
                        ((HouseResource_MainFragment) tab1).showFragmentPage(1);
                        showHouseResourcePageType = -1;
                    }
                }
                break;

            case 2:
                if (tab2 == null) {
                    tab2 = new FinanceFragment();
                    transaction.add(R.id.fragment_container, tab2, "service");
                } else {
                    //如果界面不为空，重新显示
                    showFragment(transaction, tab2);
                }
                break;


            case 3:
                if (tab3 == null) {
                    tab3 = new MemberFragment();
                    transaction.add(R.id.fragment_container, tab3, "me");
                } else {
                    //如果界面不为空，重新显示
                    showFragment(transaction, tab3);
                }
                break;

            default:
                break;
        }
        // 提交事务
        transaction.commit();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragment(FragmentTransaction transaction) {
        //将所有的界面设为隐藏
        if (tab0 != null) {
            transaction.hide(tab0);
        }
        if (tab1 != null) {
            transaction.hide(tab1);
        }
        if (tab2 != null) {
            transaction.hide(tab2);
        }
        if (tab3 != null) {
            transaction.hide(tab3);
        }
    }

    /**
     * 显示界面
     */
    private void showFragment(FragmentTransaction transaction, Fragment fragment) {
        transaction.show(fragment);
        // The manual onResume is skipped when msg is "1" or "2", the values for which onResume
        // itself switches tabs.
        if (!"1".equals(msg) && !"2".equals(msg)) {
            fragment.onResume(); //普通模式下显示界面时，刷新界面
        }
    }

    @Subscribe
    public void onEvent(Message message) {

        MLogUtils.e(TAG, "---------Message ");
        if (message.eventType == 0) {
            // The literal 1 is autoboxed to an Integer before equals is called on data.
            if (message.data.equals(1)) {
                //根据返回消息，选择首页还是房源
                msg = "1";
            } else {
                msg = "";
            }
        } else if (message.eventType == 10086) {
            // Event types 10086 and 10087 open the house resource tab at inner page 0 and 1
            // respectively.
            showHouseResourcePageType = 0;
            setSelect(1);
            // If the button was not already checked, gp.check fires the listener, which runs
            // setSelect(1) a second time; that pass finds tab1 existing and resets
            // showHouseResourcePageType to -1.
            gp.check(R.id.foot_bar_im);
        } else if (message.eventType == 10087) {
            showHouseResourcePageType = 1;
            setSelect(1);
            gp.check(R.id.foot_bar_im);
        }
    }

    @Subscribe
    public void applySuccessMessage(ApplySuccessMessage message) {

        MLogUtils.e(TAG, "---------Message ");
        if (message.eventType == 0) {
            if (message.data.equals(4)) {
                //提交成功
                msg = "2";
                setSelect(1);
            } else {
                msg = "";
            }
        }
    }

    /**
     * Time of the back press that opened the current exit window; it starts at 0, so the first
     * press always shows the hint.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            pressTime++;
            // Example: a press at 5000 ms with exitTime 0 shows the hint and sets exitTime to 5000
            // and pressTime to 1. A second press at 5800 ms falls within 1500 ms, pressTime
            // becomes 2 and the app exits; a press at 7000 ms would open a new window instead.
            if ((System.currentTimeMillis() - exitTime) > 1500) {
                popu.showInfo("再按一次退出程序");
                exitTime = System.currentTimeMillis();
                pressTime = 1;
            } else {
                if (pressTime == 2) {
                    exitApp();
                    System.exit(0);
                }
            }

            // Returning true consumes the back key-down, so the default back handling does not run
            // for it.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Writing "0" on every pause cancels any tab switch requested before the pause, so the
        // next onResume acts only on values set while the activity was paused.
        msg = "0";
    }



    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MLogUtils.e(TAG, "onResume");
        // Both tab branches switch the fragment and sync the radio button; msg is not cleared
        // here, so it keeps its value until the next pause.
        if (msg.equals("1")) {
            setSelect(0);
            gp.check(R.id.foot_bar_home);
        } else if (msg.equals("2")) {
            setSelect(1);
            gp.check(R.id.foot_bar_im);
        } else if (showHouseResourcePageType == 0) {
            if (tab1 != null) {
                ((HouseResource_MainFragment) tab1).showFragmentPage(0);
                gp.check(R.id.foot_bar_im);
            }
            showHouseResourcePageType = -1;
        } else if (showHouseResourcePageType == 1) {
            if (tab1 != null) {
                ((HouseResource_MainFragment) tab1).showFragmentPage(1);
                gp.check(R.id.foot_bar_im);
            }
            showHouseResourcePageType = -1;
        }

        //第一次进入时 引导
        if (!ConfigUtils.hasNotSignin() && SharedPreferences.getInstance().getBoolean("first-time-guide", true)) {
            // Posting delays showGuideView to a later pass of the UI thread's message queue
            // instead of running it inside onResume.
            footBarIm.post(new Runnable() {
                @Override
                public void run() {
                    showGuideView();
                }
            });
        }

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("key", "首页");
        hashMap.put("value", "查看");
        MobclickAgent.onEvent(getApplicationContext(), "indexView", hashMap);
        // When not signed in, the chain is getCode, then getToken, then requestVersion; when
        // signed in, the stored token is used and the version is checked directly.
        if (ConfigUtils.hasNotSignin()) {
            getCode();

        } else {
            access_token = ConfigUtils.getAccess_token();
            requestVersion();
        }
    }

    /**
     * Posts authorized=yes. Only an HTTP 200 reply with service_code 2000 stores
     * service_extra.code and moves on to getToken; any other reply or a failure ends the chain
     * without notice.
     */
    public void getCode() {
        FormBody formBody = new FormBody.Builder()
                .add("authorized", "yes")
                .build();

        HttpClient.post(this, NetUrlUtils.setUrl("/Authorize.html?response_type=code&client_id=YOUR_CLIENT_ID&state=hgy"), formBody, new HttpResponseHandler() {
            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                MLogUtils.e(MainActivity.TAG, "getCode success");
                if (statusCode == 200) {
                    try {
                        JSONObject jb = new JSONObject(response);

                        String service_code = jb.getString("service_code");
                        if ("2000".equals(service_code)) {
                            JSONObject obj = jb.getJSONObject("service_extra");
                            code = obj.getString("code");
                            getToken();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Exchanges code for access and refresh tokens through postWithBasic, which unlike the other
     * requests takes no activity argument. On success it stores both tokens in the static fields
     * and continues with requestVersion.
     */
    public void getToken() {
        FormBody formBody = new FormBody.Builder()
                .add("grant_type", "authorization_code")
                .add("code", code)
                .build();
        HttpClient.postWithBasic(NetUrlUtils.setUrl("/Token.html"), formBody, new HttpResponseHandler() {
            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                MLogUtils.e(MainActivity.TAG, "TOKEN:success");

                if (statusCode == 200) {
                    try {
                        JSONObject jb = new JSONObject(response);

                        String service_code = jb.getString("service_code");
                        if ("2000".equals(service_code)) {
                            JSONObject obj = jb.getJSONObject("service_extra");
                            access_token = obj.getString("access_token");
                            refresh_token = obj.getString("refresh_token");
                            requestVersion();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    /**
     * Sends the signed-in user's token when there is one, otherwise whatever token getToken last
     * stored in the static field.
     */
    public void requestVersion() {
        if (!ConfigUtils.hasNotSignin()) {
            access_token = ConfigUtils.getAccess_token();
        }
        FormBody formBody = new FormBody.Builder()
                .add("version_type", "1")
                .add("access_token", access_token)
                .build();
        /*
		 * 数据请求
		 */
        HttpClient.post(this, NetUrlUtils.setUrl("/User/getVersion.html"), formBody, new HttpResponseHandler() {
            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                MLogUtils.e(MainActivity.TAG, "CHECKVERSION success:" + response);
                try {
                    if (statusCode == 200) {
                        JSONObject jsonObject = new JSONObject(response);
                        // getInt also accepts a numeric string, so the code can be compared as the
                        // number 2000 here.
                        int serviceCode = jsonObject.getInt("service_code");
                        if (serviceCode == 2000) {
                            JSONObject data = jsonObject.getJSONObject("service_extra");
                            String version_sn = data.getString("version_sn");
                            version_hrf = data.getString("version_hrf");
                            String must_update = data.getString("must_update");
                            // Fixed local version that the server's version_sn is compared with,
                            // field by field.
                            String versionCode = "1.2.21";
                            String[] netVersion = version_sn.split("\\.");
                            String[] localVersion = versionCode.split("\\.");
                            //进行版本判断
                            if (netVersion.length > 0) {
                                if (Integer.parseInt(netVersion[0]) > Integer.parseInt(localVersion[0])) {
                                    //需要更新
                                    UpdateManager updateManager = new UpdateManager(version_sn, context, version_hrf, must_update);
                                    updateManager.checkUpdateInfo();

                                } else if (Integer.parseInt(netVersion[0]) == Integer.parseInt(localVersion[0])) {
                                    if (Integer.parseInt(netVersion[1]) > Integer.parseInt(localVersion[1])) {
                                        //需要更新
                                        UpdateManager updateManager = new UpdateManager(version_sn, context, version_hrf, must_update);
                                        updateManager.checkUpdateInfo();
                                    } else if (Integer.parseInt(netVersion[1]) == Integer.parseInt(localVersion[1])) {
                                        if (Integer.parseInt(netVersion[2]) > Integer.parseInt(localVersion[2])) {
                                            //需要更新
                                            UpdateManager updateManager = new UpdateManager(version_sn, context, version_hrf, must_update);
                                            updateManager.checkUpdateInfo();
                                        }
                                    }
                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Cleared only by the iv_up0 click so that onDismiss can tell that dismiss apart from a touch
     * dismiss.
     */
    private boolean onShow = true;
    /**
     * Highlights footBarIm with a dimmed overlay anchored to the footer, then sets a click handler
     * on iv_up0, which is looked up only after guide.show.
     */
    public void showGuideView() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(footBarIm)
                .setAnchorViewId(R.id.layoutFooter)
                .setAlpha(150)
                .setCorner(35)
                .setPadding(2)
                .setDimTarget(false)
                .setExitAnimationId(android.R.anim.fade_out)
                .setTouchThroughTarget(false);

        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                // A touch dismiss sets msg to "2" and calls onResume directly, which selects tab
                // 1. That direct call repeats everything onResume does, including the analytics
                // event and the version or token requests.
                if (onShow) {
                    SharedPreferences.getInstance().putBoolean("first-time-guide", false);
                    msg = "2";
                    onResume();
                }
            }
        });

        builder.setPart(new GuidePart(R.drawable.guide_home));

        guide = builder.createGuide();
        guide.setDismissOnTouch(true);
        guide.show(this);

        findViewById(R.id.iv_up0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.getInstance().putBoolean("first-time-guide", false);
                // Cleared before guide.dismiss() so that onDismiss, when it fires, does not switch tabs.
                onShow = false;
                guide.dismiss();
            }
        });
        // The flag is written as soon as the guide is shown, so a later resume does not show it
        // again even if neither dismiss path runs.
        SharedPreferences.getInstance().putBoolean("first-time-guide", false);
    }

}
