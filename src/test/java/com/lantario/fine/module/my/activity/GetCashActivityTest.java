package com.lantario.fine.module.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantario.fine.R;
import com.lantario.fine.ScreenTestBase;
import com.lantario.fine.ui.dialog.WheelViewTwo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GetCashActivityTest extends ScreenTestBase {

    private static final String WALLET = ",\"wallet\":{\"largest_amount\":5000,\"withdraw_poundage\":2,\"mimimum_amount\":%s}";
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private GetCashActivity activity;

    @Before
    public void setUp() {
        balance(String.format(WALLET, 10));
        answer("/User/getBankCardList.html", "{\"service_code\":\"2000\",\"service_total\":2,\"service_list\":["
                + "{\"card_id\":\"c1\",\"card_type\":\"1\",\"member_id\":\"m1\",\"card_num\":\"6222 **** 0001\",\"card_name\":\"工商银行\",\"bank_color\":\"red\",\"card_short\":\"ICBC\"},"
                + "{\"card_id\":\"c2\",\"card_type\":\"1\",\"member_id\":\"m1\",\"card_num\":\"6227 **** 0002\",\"card_name\":\"建设银行\",\"bank_color\":\"blue\",\"card_short\":\"CCB\"}]}");
        answer("/finance/withdraw.html", "{\"service_code\":\"2000\",\"service_msg\":\"提现申请已提交\"}");
    }

    @After
    public void tearDown() {
        controllers.forEach(ActivityController::destroy);
    }

    private void balance(String wallet) {
        answer("/Finance/amount.html", "{\"service_code\":\"2000\",\"service_extra\":{\"member_valid_amount\":\"1000.00\"" + wallet + "}}");
    }

    private void open() throws Exception {
        open(() -> text(R.id.account_balance).length() > 0 && text(R.id.tv_bank_name).length() > 0);
    }

    private void open(BooleanSupplier ready) throws Exception {
        signIn();
        ActivityController<GetCashActivity> c = Robolectric.buildActivity(GetCashActivity.class).setup();
        controllers.add(c);
        activity = c.get();
        waitUntil(ready);
    }

    private String text(int id) { return ((TextView) activity.findViewById(id)).getText().toString(); }
    private String hint() { return String.valueOf(((EditText) activity.findViewById(R.id.input_money)).getHint()); }
    private void type(String s) { ((EditText) activity.findViewById(R.id.input_money)).setText(s); }
    private void click(int id) { activity.findViewById(id).performClick(); }
    private boolean canSubmit() { return activity.findViewById(R.id.do_Withdrawals).isEnabled(); }

    private void refused(String amount, String note) {
        type(amount);
        assertEquals(note, text(R.id.errNote));
        assertFalse(canSubmit());
    }

    private RecordedRequest take(String path) throws Exception {
        RecordedRequest r;
        do r = next(); while (!r.getPath().equals(path));
        return r;
    }

    private String popupText() {
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((TextView) pw.getContentView()).getText().toString();
    }

    @Test
    public void opensWithBalanceLimitsAndFirstCard() throws Exception {
        open();
        assertEquals("1000.00", text(R.id.account_balance));
        assertEquals("2.0", text(R.id.withdrawals_rate));
        assertEquals("5000.0", text(R.id.most_free_money));
        assertEquals("最低提现金额10.0元", hint());
        for (int id : new int[]{R.id.show_withdrawals_fate, R.id.show_fact_in_account, R.id.show_free_MostMoney})
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        Map<String, String> sent = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            RecordedRequest r = next();
            sent.put(r.getPath(), r.getBody().readUtf8());
        }
        assertEquals("access_token=at1", sent.get("/Finance/amount.html"));
        assertEquals("access_token=at1&phone=13800000000", sent.get("/User/getBankCardList.html"));
        assertEquals("工商银行", text(R.id.tv_bank_name));
        assertEquals("6222 **** 0001", text(R.id.tv_bank_id));
    }

    @Test
    public void amountRulesAsTyped() throws Exception {
        open();
        refused("6000", "输入金额已大于单笔最高提现金额");
        refused("5", "输入金额小于最低提现余额!");
        assertEquals("0.00元", text(R.id.fact_account));
        refused("1500", "输入金额大于余额!");
        type("100");
        assertEquals("98.00元", text(R.id.fact_account));
        assertEquals(View.GONE, activity.findViewById(R.id.errNote).getVisibility());
        assertTrue(canSubmit());
        refused("5000", "输入金额大于余额!");
        type("");
        assertFalse(canSubmit());
        type("1.234");
        assertEquals("1.23", text(R.id.input_money));
        type(".5");
        assertEquals("0.5", text(R.id.input_money));
        balance("");
        open();
        assertEquals("最低提现金额0元", hint());
        refused("5", "输入金额已大于单笔最高提现金额");
        answers.remove("/Finance/amount.html");
        open(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        refused("5", "输入金额已大于单笔最高提现金额");
    }

    @Test
    public void withdrawAllFillsTheBalance() throws Exception {
        open();
        click(R.id.bt_withdrawals_all);
        assertEquals("1000.00", text(R.id.input_money));
        assertEquals("998.00元", text(R.id.fact_account));
        assertTrue(canSubmit());
    }

    @Test
    public void cardPickerSelectsTheSecondCard() throws Exception {
        open();
        click(R.id.view_select_bank);
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pw.isShowing());
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
        ((WheelViewTwo) pw.getContentView().findViewById(R.id.wheelview)).setSeletion(1);
        pw.getContentView().findViewById(R.id.tv_get_cash_confirm).performClick();
        assertFalse(pw.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
        assertEquals("建设银行", text(R.id.tv_bank_name));
        assertEquals("6227 **** 0002", text(R.id.tv_bank_id));
        type("100");
        click(R.id.do_Withdrawals);
        assertTrue(take("/finance/withdraw.html").getBody().readUtf8().startsWith("cardId=c2&"));
    }

    @Test // with no card bound, confirming the picker selects nothing
    public void cardPickerWithoutCards() throws Exception {
        answer("/User/getBankCardList.html", "{\"service_code\":\"2000\",\"service_total\":0}");
        open(() -> text(R.id.account_balance).length() > 0);
        settle();
        click(R.id.view_select_bank);
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pw.getContentView().findViewById(R.id.tv_get_cash_confirm).performClick();
        assertFalse(pw.isShowing());
        assertEquals("", text(R.id.tv_bank_name));
    }

    @Test
    public void submitAndItsAnswers() throws Exception {
        open();
        type("100.5");
        click(R.id.do_Withdrawals);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertEquals("请稍等...", ((TextView) wait.findViewById(R.id.wait_message)).getText().toString());
        assertEquals("cardId=c1&cash=100.50&access_token=at1", take("/finance/withdraw.html").getBody().readUtf8());
        waitUntil(() -> !wait.isShowing());
        assertEquals("提现申请已提交", popupText());
        take("/Finance/amount.html");
        assertEquals("", text(R.id.input_money));
        assertFalse(canSubmit());
        answer("/finance/withdraw.html", "{\"service_code\":\"4002\",\"service_msg\":\"余额不足\"}");
        type("100");
        click(R.id.do_Withdrawals);
        waitUntil(() -> !wait.isShowing());
        assertEquals("余额不足", popupText());
        answers.put("/finance/withdraw.html", new MockResponse().setResponseCode(500).setBody("{}"));
        click(R.id.do_Withdrawals);
        assertTrue(wait.isShowing());
        waitUntil(() -> !wait.isShowing());
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
    }

    @Test // an amount of 0 (minimum 0 lets the button on) shows a note and sends nothing
    public void zeroAmountSendsNothing() throws Exception {
        balance(String.format(WALLET, 0));
        open();
        type("0");
        assertTrue(canSubmit());
        int sent = server.getRequestCount();
        click(R.id.do_Withdrawals);
        assertEquals("您输入提现金额为0", popupText());
        settle();
        assertEquals(sent, server.getRequestCount());
    }

    @Test
    public void rulesOpenTheExplainScreen() throws Exception {
        open();
        click(R.id.nextStepToAddHouse);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GetCashExplainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<GetCashExplainActivity> c = Robolectric.buildActivity(GetCashExplainActivity.class, intent).setup();
        controllers.add(c);
        ViewGroup content = c.get().findViewById(android.R.id.content);
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("提现规则"));
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        open();
        click(R.id.btnBack);
        assertTrue(activity.isFinishing());
    }
}
