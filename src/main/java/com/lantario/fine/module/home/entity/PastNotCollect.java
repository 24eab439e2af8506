/*
 * Nested holders for the history-not-closing answer. DataBean carries one unpaid entry as seven
 * string fields with plain getters and setters. Neither PastNotCollect nor ServiceExtraBean
 * declares any fields of its own here.
 */
package com.lantario.fine.module.home.entity;

/**
 * The answer of /finance/historyNotClosing.html: past periods whose rent is not yet collected.
 */
public class PastNotCollect {

    public static class ServiceExtraBean {

        public static class DataBean {
            /**
             * The amount and the number of periods are strings, so the adapter appends "元" and "期"
             * as text without parsing any number.
             */
            private String amount;
            private String num;
            /**
             * period_id and order_id are not shown by the adapter; they travel with the entry.
             */
            private String period_id;
            private String order_storied_name;
            private String order_tenant_name;
            private String order_room_sn;
            private String order_id;

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getPeriod_id() {
                return period_id;
            }

            public void setPeriod_id(String period_id) {
                this.period_id = period_id;
            }

            public String getOrder_storied_name() {
                return order_storied_name;
            }

            public void setOrder_storied_name(String order_storied_name) {
                this.order_storied_name = order_storied_name;
            }

            public String getOrder_tenant_name() {
                return order_tenant_name;
            }

            public void setOrder_tenant_name(String order_tenant_name) {
                this.order_tenant_name = order_tenant_name;
            }

            public String getOrder_room_sn() {
                return order_room_sn;
            }

            public void setOrder_room_sn(String order_room_sn) {
                this.order_room_sn = order_room_sn;
            }

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }
        }
    }
}
