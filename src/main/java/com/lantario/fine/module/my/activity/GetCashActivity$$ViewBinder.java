/*
 * Copies view references from the inflated withdrawal layout into the annotated fields of
 * GetCashActivity, and clears them again. bind looks up each required view by its resource id,
 * casts it to the field's declared widget type and assigns it. unbind sets the same seventeen
 * fields back to null. The description string passed with each lookup names the target field, so
 * an error raised for a missing id or a wrong widget type can say which field it was meant for.
 */
package com.lantario.fine.module.my.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lantario.fine.R;

/**
 * The bound T extends GetCashActivity, so the same binder also serves subclasses. It writes their
 * inherited package-visible fields directly, which works because it lives in the same package.
 */
public class GetCashActivity$$ViewBinder<T extends GetCashActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * The finder searches source, for example the activity itself, for each id. findRequiredView
     * throws when the id is not in the layout, so once bind returns, every field listed here holds
     * a view.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each assignment passes the id and description twice, once to the lookup and once to the
        // cast, so a failure in either step names the same field.
        target.doWithdrawals = (Button) finder.castView(
                        (View) finder.findRequiredView(source, R.id.do_Withdrawals, "field 'doWithdrawals'"), R.id.do_Withdrawals, "field 'doWithdrawals'");
        target.errNote = (TextView) finder.castView(
                        (View) finder.findRequiredView(source, R.id.errNote, "field 'errNote'"), R.id.errNote, "field 'errNote'");
        target.showFreeMostMoney = (LinearLayout) finder.castView(
                        (View) finder.findRequiredView(source, R.id.show_free_MostMoney, "field 'showFreeMostMoney'"), R.id.show_free_MostMoney, "field 'showFreeMostMoney'");
        target.mostFreeMoney = (TextView) finder.castView(
                        (View) finder.findRequiredView(source, R.id.most_free_money, "field 'mostFreeMoney'"), R.id.most_free_money, "field 'mostFreeMoney'");
        target.showFactInAccount = (RelativeLayout) finder.castView(
                        (View) finder.findRequiredView(source, R.id.show_fact_in_account, "field 'showFactInAccount'"), R.id.show_fact_in_account, "field 'showFactInAccount'");
        target.factAccount = (TextView) finder.castView(
                        (View) finder.findRequiredView(source, R.id.fact_account, "field 'factAccount'"), R.id.fact_account, "field 'factAccount'");
        target.showWithdrawalsFate = (RelativeLayout) finder.castView(
                        (View) finder.findRequiredView(source, R.id.show_withdrawals_fate, "field 'showWithdrawalsFate'"), R.id.show_withdrawals_fate, "field 'showWithdrawalsFate'");
        target.withdrawalsRate = (TextView) finder.castView(
                        (View) finder.findRequiredView(source, R.id.withdrawals_rate, "field 'withdrawalsRate'"), R.id.withdrawals_rate, "field 'withdrawalsRate'");
        target.accountBalance = (TextView) finder.castView(
                        (View) finder.findRequiredView(source, R.id.account_balance, "field 'accountBalance'"), R.id.account_balance, "field 'accountBalance'");
        target.inputMoney = (EditText) finder.castView(
                        (View) finder.findRequiredView(source, R.id.input_money, "field 'inputMoney'"), R.id.input_money, "field 'inputMoney'");
        target.btWithdrawalsAll = (Button) finder.castView(
                        (View) finder.findRequiredView(source, R.id.bt_withdrawals_all, "field 'btWithdrawalsAll'"), R.id.bt_withdrawals_all, "field 'btWithdrawalsAll'");
        target.viewSelectBank = (LinearLayout) finder.castView(
                        (View) finder.findRequiredView(source, R.id.view_select_bank, "field 'viewSelectBank'"), R.id.view_select_bank, "field 'viewSelectBank'");
        target.tvBankId = (TextView) finder.castView(
                        (View) finder.findRequiredView(source, R.id.tv_bank_id, "field 'tvBankId'"), R.id.tv_bank_id, "field 'tvBankId'");
        target.tvBankName = (TextView) finder.castView(
                        (View) finder.findRequiredView(source, R.id.tv_bank_name, "field 'tvBankName'"), R.id.tv_bank_name, "field 'tvBankName'");
        target.nextStepToAddHouse = (TextView) finder.castView(
                        (View) finder.findRequiredView(source, R.id.nextStepToAddHouse, "field 'nextStepToAddHouse'"), R.id.nextStepToAddHouse, "field 'nextStepToAddHouse'");
        target.textHeadTitle = (TextView) finder.castView(
                        (View) finder.findRequiredView(source, R.id.textHeadTitle, "field 'textHeadTitle'"), R.id.textHeadTitle, "field 'textHeadTitle'");
        target.btnBack = (LinearLayout) finder.castView(
                        (View) finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'"), R.id.btnBack, "field 'btnBack'");
    }

    /**
     * After this runs, any later use of these fields meets null. Clearing the references lets the
     * views be collected once the activity lets go of its layout.
     */
    @Override
    public void unbind(T target) {
        target.doWithdrawals = null;
        target.errNote = null;
        target.showFreeMostMoney = null;
        target.mostFreeMoney = null;
        target.showFactInAccount = null;
        target.factAccount = null;
        target.showWithdrawalsFate = null;
        target.withdrawalsRate = null;
        target.accountBalance = null;
        target.inputMoney = null;
        target.btWithdrawalsAll = null;
        target.viewSelectBank = null;
        target.tvBankId = null;
        target.tvBankName = null;
        target.nextStepToAddHouse = null;
        target.textHeadTitle = null;
        target.btnBack = null;
    }
}
