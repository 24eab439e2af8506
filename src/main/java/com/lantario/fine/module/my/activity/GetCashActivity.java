/*
 * Runs the withdrawal screen. It loads the balance and withdrawal limits, lists the user's bank
 * cards, checks the typed amount against those limits as it changes, and submits the withdrawal.
 * onCreate binds the views, then initData sends the balance request and initEvent sends the
 * card-list request and wires the listeners. Both replies arrive asynchronously and write shared
 * fields that the text watcher, the card picker and the submit button read later:
 * member_valid_amount, mostGetMoney, minimum_amount, poundageGetMoney and the parallel card lists.
 * Until the balance reply arrives the limits stay 0, so any positive amount typed then takes the
 * over-maximum branch. A successful withdrawal refreshes the balance and clears the input through
 * mHandler.
 */
package com.lantario.fine.module.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.lantario.fine.R;
import com.lantario.fine.common.BaseFragmentActivity;
import com.lantario.fine.config.ConfigUtils;
import com.lantario.fine.http.HttpClient;
import com.lantario.fine.http.HttpResponseHandler;
import com.lantario.fine.http.NetUrlUtils;
import com.lantario.fine.module.my.entity.BankCardInfos;
import com.lantario.fine.ui.customview.dialog.ActionWaitDialog;
import com.lantario.fine.ui.dialog.PopuMessShow;
import com.lantario.fine.ui.dialog.SetPopuBgAlpha;
import com.lantario.fine.ui.dialog.WheelViewTwo;
import com.lantario.fine.utils.DoubleSumUtils;
import com.lantario.fine.utils.EditUtils;
import com.lantario.fine.utils.MLogUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 提现界面
 */
public class GetCashActivity extends BaseFragmentActivity {
    /**
     * Log tag used when the card-list reply is logged.
     */
    private final static String Tag = GetCashActivity.class.getSimpleName();

    /**
     * Set to this in onCreate. The analytics call in onResume and the card picker's background
     * dimming use it.
     */
    Activity context;

    /**
     * These views are filled by ButterKnife.bind in onCreate through the generated binder, so they
     * are null until setContentView and bind have run.
     */
    @Bind(R.id.btnBack)
    LinearLayout btnBack;
    @Bind(R.id.textHeadTitle)
    TextView textHeadTitle;
    @Bind(R.id.nextStepToAddHouse)
    TextView nextStepToAddHouse;
    @Bind(R.id.tv_bank_name)
    TextView tvBankName;
    @Bind(R.id.tv_bank_id)
    TextView tvBankId;
    @Bind(R.id.view_select_bank)
    LinearLayout viewSelectBank;
    @Bind(R.id.bt_withdrawals_all)
    Button btWithdrawalsAll;
    @Bind(R.id.input_money)
    EditText inputMoney;
    @Bind(R.id.account_balance)
    TextView accountBalance;
    @Bind(R.id.withdrawals_rate)
    TextView withdrawalsRate;
    @Bind(R.id.show_withdrawals_fate)
    RelativeLayout showWithdrawalsFate;
    @Bind(R.id.fact_account)
    TextView factAccount;
    @Bind(R.id.show_fact_in_account)
    RelativeLayout showFactInAccount;
    @Bind(R.id.most_free_money)
    TextView mostFreeMoney;
    @Bind(R.id.show_free_MostMoney)
    LinearLayout showFreeMostMoney;
    @Bind(R.id.errNote)
    TextView errNote;
    @Bind(R.id.do_Withdrawals)
    Button doWithdrawals;

    /**
     * Wait dialog shown while a withdrawal request is pending. The failure callback and each
     * status branch of the success callback dismiss it.
     */
    private ActionWaitDialog dialog;
    /**
     * Inflated on the first showUpdatePopu call and reused by later calls.
     */
    private View showWithdrawalsPopu;
    /**
     * Balance text exactly as the server sent it. It is null until the balance reply arrives.
     */
    private String member_valid_amount;
    /**
     * Flat fee per withdrawal, read from the wallet object. getPoundage takes it off the amount to
     * show what arrives.
     */
    private double poundageGetMoney;
    /**
     * Largest amount allowed in one withdrawal. Any amount above it disables submit.
     */
    private double mostGetMoney;
    /**
     * Amount after the fee, as last shown in factAccount.
     */
    private double shouldPayMoney;
    /**
     * Balance as a number. It is re-parsed from member_valid_amount on every text change, and
     * getPoundage compares against it. It is 0 while no balance has arrived.
     */
    private double allMoney;
    /**
     * Smallest amount allowed in one withdrawal. Amounts below it disable submit.
     */
    private double minimum_amount;
    /**
     * Amount parsed at submit time. It is formatted with fnum into the request's cash field.
     */
    private double getMoney;
    /**
     * Raw trimmed input text captured at submit time.
     */
    private String money;
    /**
     * 银行名称集合
     */
    private List<String> bankNames = new ArrayList<String>();
    /**
     * 银行尾号
     */
    private List<String> bankShortNums = new ArrayList<String>();
    /**
     * 银行名称+银行尾号
     */
    private List<String> bankitems = new ArrayList<String>();
    /**
     * card id集合
     */
    private List<String> cardIds = new ArrayList<String>();
    /**
     * 选中cardid
     */
    private String selectCardId = "";

    /**
     * Built in the same order as the four string lists, so index i in each list refers to the same
     * card.
     */
    private List<BankCardInfos> data;
    /**
     * Two decimals with at least one integer digit. For example, 12.5 becomes 12.50 and 0.456
     * becomes 0.46. It formats the received amount and the cash sent to the server.
     */
    DecimalFormat fnum = new DecimalFormat("##0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_cash);
        ButterKnife.bind(this);
        // The field is empty right after binding, so submit starts disabled until an amount is
        // typed.
        if (inputMoney.getText().toString().trim().length() == 0) {
            doWithdrawals.setEnabled(false);
        }
        // Assigned before onResume's analytics call and before any popup can read it.
        context = this;
        // Created before initEvent wires the submit button that shows it.
        dialog = new ActionWaitDialog(this);
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Records an analytics event with a page key and an action. It runs each time the screen comes
     * to the foreground, not only on first creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("key", "提现页面");
        map.put("do", "查看");
        MobclickAgent.onEvent(context, "withdrawVIEW", map);
    }

    private void initData() {
        //限制金额输入位数
        EditUtils.setPricePoint(inputMoney);
        // Sends the balance request asynchronously, so the limits are still 0 while the rest of
        // setup runs.
        researchBalance();
        // Must exist before initEvent sends the card-list request, whose reply appends to it.
        data = new ArrayList<>();
        textHeadTitle.setText("提现");
        // The header's right-hand text is reused as the link to the withdrawal rules screen.
        nextStepToAddHouse.setVisibility(View.VISIBLE);
        nextStepToAddHouse.setText("提现规则");
    }

    private void initEvent() {
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The reply fills the parallel card lists and preselects the first card.
        getUserBankListInfos();
        viewSelectBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });

        inputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This reads the text as it was before the edit. The reset therefore happens only
                // when the field was empty beforehand, for example when the first digit is typed.
                if (inputMoney.getText().toString().trim().length() == 0) {
                    doWithdrawals.setEnabled(false);
                    errNote.setVisibility(View.GONE);
                    showFreeMostMoney.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputMoneys = inputMoney.getText().toString().trim();
                // Re-parsed on each change because the balance reply may arrive after the watcher
                // is attached. Until then the balance counts as 0.
                allMoney = member_valid_amount == null ? 0 : Double.parseDouble(member_valid_amount);
                if (inputMoneys.length() > 0) {
                    double inputMoneyDouble = Double.parseDouble(inputMoneys);
                    // There are three cases. Above the maximum shows an error. An amount of at
                    // least the minimum and at most the maximum enables the button, then checks it
                    // against the balance. Below the minimum shows an error and sets the received
                    // amount to 0.00.
                    if (inputMoneyDouble > mostGetMoney) {
                        showFreeMostMoney.setVisibility(View.GONE);
                        errNote.setVisibility(View.VISIBLE);
                        errNote.setText("输入金额已大于单笔最高提现金额");
                        doWithdrawals.setEnabled(false);
                    } else if (inputMoneyDouble <= mostGetMoney && inputMoneyDouble > minimum_amount || inputMoneyDouble <= mostGetMoney && inputMoneyDouble == minimum_amount) {
                        doWithdrawals.setEnabled(true);
                        errNote.setVisibility(View.GONE);
                        showFreeMostMoney.setVisibility(View.VISIBLE);
                        getPoundage(inputMoneys);
                    } else if (inputMoneyDouble < mostGetMoney && inputMoneyDouble < minimum_amount) {
                        errNote.setVisibility(View.VISIBLE);
                        errNote.setText("输入金额小于最低提现余额!");
                        doWithdrawals.setEnabled(false);
                        showFreeMostMoney.setVisibility(View.GONE);
                        factAccount.setText("0.00元");
                    }
                } else {
                    // Empty input disables submit, hides the error and resets the received amount
                    // to 0.00.
                    doWithdrawals.setEnabled(false);
                    errNote.setVisibility(View.GONE);
                    showFreeMostMoney.setVisibility(View.VISIBLE);
                    factAccount.setText("0.00元");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs the same checks as onTextChanged on the settled text, so both callbacks
                // apply them on every edit.
                String inputMoneys = inputMoney.getText().toString().trim();
                allMoney = member_valid_amount == null ? 0 : Double.parseDouble(member_valid_amount);
                if (inputMoneys.length() > 0) {
                    double inputMoneyDouble = Double.parseDouble(inputMoneys);
                    if (inputMoneyDouble > mostGetMoney) {
                        showFreeMostMoney.setVisibility(View.GONE);
                        errNote.setVisibility(View.VISIBLE);
                        errNote.setText("输入金额已大于单笔最高提现金额");
                        doWithdrawals.setEnabled(false);
                    } else if (inputMoneyDouble <= mostGetMoney && inputMoneyDouble > minimum_amount || inputMoneyDouble <= mostGetMoney && inputMoneyDouble == minimum_amount) {
                        doWithdrawals.setEnabled(true);
                        errNote.setVisibility(View.GONE);
                        showFreeMostMoney.setVisibility(View.VISIBLE);
                        getPoundage(inputMoneys);
                    } else if (inputMoneyDouble < mostGetMoney && inputMoneyDouble < minimum_amount) {
                        errNote.setVisibility(View.VISIBLE);
                        errNote.setText("输入金额小于最低提现余额!");
                        doWithdrawals.setEnabled(false);
                        showFreeMostMoney.setVisibility(View.GONE);
                        factAccount.setText("0.00元");
                    }
                } else {
                    doWithdrawals.setEnabled(false);
                    errNote.setVisibility(View.GONE);
                    showFreeMostMoney.setVisibility(View.VISIBLE);
                    factAccount.setText("0.00元");
                }
            }
        });
        btWithdrawalsAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the balance text into the field unchanged. The watcher then validates it
                // like typed input.
                inputMoney.setText(member_valid_amount);
            }
        });
        nextStepToAddHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the withdrawal rules screen.
                Intent intent = new Intent(context, GetCashExplainActivity.class);
                startActivity(intent);
            }
        });
        doWithdrawals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = inputMoney.getText().toString().trim();
                if (money.length() > 0) {
                    getMoney = Double.parseDouble(money);
                    // Amounts above the maximum do nothing here; the watcher has already disabled
                    // the button for them.
                    if (!(getMoney > mostGetMoney)) {
                        // Amounts of zero or less get only a message. The minimum and the balance
                        // are not checked again at this point.
                        if (TextUtils.isEmpty(money) || !(getMoney > 0)) {
                            new PopuMessShow(GetCashActivity.this).showInfo("您输入提现金额为0");
                        } else {
                            // The dialog is shown before the request so it covers the whole wait.
                            dialog.setDiaLogMessage("请稍等...");
                            dialog.show();
                            doWithdrawalsAPi();
                        }
                    }
                }
            }
        });
    }

    /**
     * Checks an amount against the balance and the minimum, with no fee involved, and parses the
     * balance text itself instead of reading allMoney. For example, with a balance of 100 and a
     * minimum of 10: 150 gives the over-balance error, 5 gives the below-minimum error, and 50
     * hides the error and enables submit.
     */
    private void noPoundageShow(String mostGetMoneyDouble) {
        double moneyGetShow = Double.parseDouble(mostGetMoneyDouble);
        double totalMoney = Double.parseDouble(member_valid_amount);
        double withMoneyShows = minimum_amount;
        if (moneyGetShow > totalMoney) {
            errNote.setVisibility(View.VISIBLE);
            errNote.setText("输入金额大于余额!");
            doWithdrawals.setEnabled(false);
        } else if (moneyGetShow < withMoneyShows && !TextUtils.isEmpty(mostGetMoneyDouble)) {
            if (moneyGetShow > totalMoney) {
                errNote.setVisibility(View.VISIBLE);
                errNote.setText("输入金额大于余额!");
                doWithdrawals.setEnabled(false);
            } else {
                errNote.setVisibility(View.VISIBLE);
                errNote.setText("输入金额小于最低提现金额!");
                doWithdrawals.setEnabled(false);
            }
        } else {
            errNote.setVisibility(View.GONE);
            doWithdrawals.setEnabled(true);
        }
    }

    /**
     * Compares the amount with allMoney, which the caller refreshes just before. An amount over
     * the balance disables submit. Otherwise it shows DoubleSumUtils.sub of the amount and the
     * fee, formatted by fnum with a currency suffix; for example, an amount of 100 with a fee of 2
     * passes sub(100, 2).
     */
    private void getPoundage(String mostGetMoneys) {
        double moneyGetShows = Double.parseDouble(mostGetMoneys);
        if (moneyGetShows > allMoney) {
            errNote.setVisibility(View.VISIBLE);
            errNote.setText("输入金额大于余额!");
            doWithdrawals.setEnabled(false);
        } else {
            errNote.setVisibility(View.GONE);
            showFreeMostMoney.setVisibility(View.VISIBLE);
            doWithdrawals.setEnabled(true);
            shouldPayMoney = DoubleSumUtils.sub(moneyGetShows, poundageGetMoney);
            factAccount.setText(fnum.format(shouldPayMoney) + "元");
        }
    }

    /**
     * The message payload in msg.obj is a string that replaces the input text.
     */
    public static final int ALLTIXIAN = 0x01;
    /**
     * Clears the input.
     */
    public static final int CWANCHENG = 0x02;
    /**
     * Built while the activity is constructed, so it binds to the main thread's looper, and
     * messages from the withdrawal callback change the input there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALLTIXIAN:
                    String tixiantext = (String) msg.obj;
                    inputMoney.setText(tixiantext);
                    break;
                case CWANCHENG:
                    // Clearing the field triggers the watcher, which disables submit and resets
                    // the received amount to 0.00.
                    inputMoney.setText("");
                    break;
                default:
                    break;
            }
        }
    };

    //弹出选择提现银行卡面板
    private void showPopupWindow() {
        // Builds a new bottom popup on each tap, with a wheel listing bankitems. Confirm copies
        // the chosen index from the parallel lists into the card labels and selectCardId.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pocket_bank_selector, null, false);
        final PopupWindow pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final WheelViewTwo ww = view.findViewById(R.id.wheelview);

        ww.setOffset(2);
        ww.setItems(bankitems);
        // With fewer than three items the starting selection is 0 instead of 2, so it stays inside
        // the list; two cards, for example, only have indices 0 and 1.
        if (bankitems.size() < 3) {
            ww.setSeletion(0);
        } else {
            ww.setSeletion(2);
        }
        pw.setFocusable(true);
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        // A background drawable, together with outside touch, lets a tap outside the popup dismiss
        // it.
        pw.setBackgroundDrawable(new ColorDrawable());
        // Dims the window to half; the dismiss listener and the confirm button restore full
        // brightness.
        SetPopuBgAlpha.set(0.5f, context);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                SetPopuBgAlpha.set(1f, context);
                pw.dismiss();
            }
        });
        TextView confirm = view.findViewById(R.id.tv_get_cash_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLogUtils.e(TAG, "ww.getSeletedIndex():" + ww.getSeletedIndex());
                // With no cards the labels and selectCardId keep their previous values, and the
                // popup just closes.
                if (!cardIds.isEmpty()) {
                    tvBankName.setText(bankNames.get(ww.getSeletedIndex()));
                    tvBankId.setText(bankShortNums.get(ww.getSeletedIndex()));
                    selectCardId = cardIds.get(ww.getSeletedIndex());
                }
                MLogUtils.e(TAG, "selectCardId:" + selectCardId);
                SetPopuBgAlpha.set(1f, context);
                pw.dismiss();
            }
        });
        pw.showAtLocation(viewSelectBank, Gravity.BOTTOM, 0, 0);
    }

    //提交提现申请
    private void doWithdrawalsAPi() {
        // Posts the selected card id, the amount formatted to two decimals (12.5 is sent as 12.50)
        // and the token. A 2000 service code refreshes the balance and clears the input. Any other
        // code shows the server's message, and a non-200 status shows a connection toast.
        String token = ConfigUtils.getAccess_token();
        FormBody formBody = new FormBody.Builder().add("cardId", selectCardId).add("cash", fnum.format(getMoney)).add("access_token", token).build();
        HttpClient.post(this, NetUrlUtils.setUrl("/finance/withdraw.html"), formBody, new HttpResponseHandler() {
            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                MLogUtils.e(GetCashActivity.this.TAG, "DOWITHDRAWALS success" + response.toString());
                if (statusCode == 200) {
                    JSONObject responJson = JSONObject.parseObject(response);
                    String service_code = responJson.getString("service_code");
                    String service_msg = responJson.getString("service_msg");
                    // 2000 is the success code checked by all three requests in this class.
                    if ("2000".equals(service_code)) {
                        dialog.dismiss();
                        MobclickAgent.onEvent(GetCashActivity.this, "withDrawResult");
                        new PopuMessShow(GetCashActivity.this).showInfo(service_msg);
                        //重新查询余额
                        researchBalance();
                        // The input is cleared through a handler message, which runs after this
                        // callback returns.
                        Message message = mHandler.obtainMessage();
                        message.what = CWANCHENG;
                        mHandler.sendMessage(message);
                    } else {
                        dialog.dismiss();
                        new PopuMessShow(GetCashActivity.this).showInfo(service_msg);
                    }
                } else {
                    dialog.dismiss();
                    Toast.makeText(GetCashActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the shared popup centred over the title and dims the window until the button or an
     * outside tap dismisses it.
     */
    private void showUpdatePopu() {
        // The view is inflated once and reused, so listeners set on its button replace the earlier
        // ones.
        if (showWithdrawalsPopu == null) {
            showWithdrawalsPopu = LayoutInflater.from(this).inflate(R.layout.popu_withdrawals_show, null);
        }
        final PopupWindow pw = new PopupWindow(showWithdrawalsPopu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Button sureBtn = showWithdrawalsPopu.findViewById(R.id.sureBtn);
        pw.setFocusable(true);
        pw.setTouchable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        SetPopuBgAlpha.set(0.5f, GetCashActivity.this);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                SetPopuBgAlpha.set(1f, GetCashActivity.this);
                pw.dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetPopuBgAlpha.set(1f, GetCashActivity.this);
                pw.dismiss();
            }
        });
        pw.showAtLocation(textHeadTitle, Gravity.CENTER, 0, 0);
    }

    //返回提现账户信息
    public void getUserBankListInfos() {
        // Requests the card list using the stored phone number and token. The reply is handled
        // only when the service code is 2000 and the total is not 0.
        String user_phone = ConfigUtils.getUser_phonenum();
        String token = ConfigUtils.getAccess_token();
        FormBody formBody = new FormBody.Builder().add("access_token", token).add("phone", user_phone).build();
        HttpClient.post(this, NetUrlUtils.setUrl("/User/getBankCardList.html"), formBody, new HttpResponseHandler() {
            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.e(Tag, "USERBANKLIST success:" + response.toString());
                JSONObject responJson = JSON.parseObject(response);
                String service_code = responJson.getString("service_code");
                if ("2000".equals(service_code)) {
                    Integer service_total = responJson.getInteger("service_total");
                    //service_total为0表示没有绑卡
                    if (service_total != 0) {
                        JSONArray jsonObjects = responJson.getJSONArray("service_list");
                        // Each card is appended to all four string lists and to data at the same
                        // index, so index i means the same card everywhere. The lists are appended
                        // to and never cleared here.
                        for (int i = 0; i < jsonObjects.size(); i++) {
                            JSONObject jsonObject = jsonObjects.getJSONObject(i);
                            String card_id = jsonObject.getString("card_id");
                            String card_type = jsonObject.getString("card_type");
                            String member_id = jsonObject.getString("member_id");
                            String ban_num = jsonObject.getString("card_num");
                            String card_name = jsonObject.getString("card_name");
                            String bank_color = jsonObject.getString("bank_color");
                            String card_short = jsonObject.getString("card_short");
                            BankCardInfos bankCardInfos = new BankCardInfos();
                            bankCardInfos.setCardId(card_id);
                            bankCardInfos.setBankcardLastNum(ban_num);
                            bankCardInfos.setBankcardOwner(member_id);
                            bankCardInfos.setBankcardType(card_type);
                            bankCardInfos.setCardName(card_name);
                            bankCardInfos.setBank_color(bank_color);
                            bankCardInfos.setCard_short(card_short);
                            bankNames.add(card_name);
                            bankShortNums.add(ban_num);
                            // Each picker item combines the card name and the number in brackets;
                            // a card named X with number 1234 gives "X (1234)".
                            bankitems.add(card_name + " (" + ban_num + ")");
                            cardIds.add(card_id);
                            data.add(bankCardInfos);
                        }
                        // The first card becomes the default selection, so a withdrawal can be
                        // submitted without opening the picker.
                        tvBankName.setText(bankNames.get(0));//设置银行名字
                        tvBankId.setText(bankShortNums.get(0));//设置银行尾号
                        selectCardId = cardIds.get(0);
                    }
                }
            }
        });
    }

    /**
     * 重新查询账户余额
     */
    public void researchBalance() {
        // Fetches the balance and, when a wallet object is present, the per-withdrawal maximum,
        // fee and minimum. It stores them in the fields the watcher reads and updates the labels
        // and the input hint. Without a wallet only the hint changes, so the limits keep their
        // earlier values, which are 0 before any reply.
        String token = ConfigUtils.getAccess_token();
        FormBody formBody = new FormBody.Builder().add("access_token", token).build();
        HttpClient.post(this, NetUrlUtils.setUrl("/Finance/amount.html"), formBody, new HttpResponseHandler() {
            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                MLogUtils.e("账户余额", "账户余额 success" + response.toString());
                if (statusCode == 200) {
                    // Exceptions while parsing the reply are caught and printed, so a malformed
                    // reply does not end the callback with an error.
                    try {
                        JSONObject json = JSONObject.parseObject(response);
                        if (json.getString("service_code").equals("2000")) {
                            JSONObject jsonObjects = json.getJSONObject("service_extra");
                            // Kept as text because the withdraw-all button puts it back into the
                            // input unchanged.
                            member_valid_amount = jsonObjects.getString("member_valid_amount");
                            accountBalance.setText(member_valid_amount);
                            if (jsonObjects.containsKey("wallet")) {
                                JSONObject walletObj = jsonObjects.getJSONObject("wallet");
                                mostGetMoney = walletObj.getDouble("largest_amount");//单笔最高提现金额
                                poundageGetMoney = walletObj.getDouble("withdraw_poundage");//提现一笔手续费
                                // Shown with Java's default double formatting, so a fee of 2
                                // appears as 2.0 rather than 2.00.
                                withdrawalsRate.setText("" + poundageGetMoney);
                                minimum_amount = walletObj.getDouble("mimimum_amount");//单笔最低提现
                                // The hint shows the minimum with default double formatting, for
                                // example 10.0.
                                inputMoney.setHint("最低提现金额" + minimum_amount + "元");
                                mostFreeMoney.setText("" + mostGetMoney);
                                showFactInAccount.setVisibility(View.VISIBLE);
                                showFreeMostMoney.setVisibility(View.VISIBLE);
                                showWithdrawalsFate.setVisibility(View.VISIBLE);
                                errNote.setVisibility(View.GONE);
                            } else {
                                inputMoney.setHint("最低提现金额0元");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any non-200 status shows a failure toast and leaves the balance and limits
                    // unchanged.
                    Toast.makeText(GetCashActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
