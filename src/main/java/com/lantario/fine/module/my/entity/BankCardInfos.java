/*
 * Holder for one bound bank card: seven string fields, each with a setter that stores the value
 * exactly as given.
 */
package com.lantario.fine.module.my.entity;

/**
 * A bank card bound to the account, as /User/getBankCardList.html lists it.
 */
public class BankCardInfos {

    /**
     * There is no validation or trimming, and null is accepted.
     */
    private String cardId;
    private String bankcardLastNum;
    private String bankcardOwner;
    private String bankcardType;
    private String cardName;
    private String bank_color;
    private String card_short;

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setBankcardLastNum(String bankcardLastNum) {
        this.bankcardLastNum = bankcardLastNum;
    }

    public void setBankcardOwner(String bankcardOwner) {
        this.bankcardOwner = bankcardOwner;
    }

    public void setBankcardType(String bankcardType) {
        this.bankcardType = bankcardType;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setBank_color(String bank_color) {
        this.bank_color = bank_color;
    }

    public void setCard_short(String card_short) {
        this.card_short = card_short;
    }
}
