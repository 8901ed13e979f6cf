/*
 * Holds one list of recharge records plus a separate total count. Each record carries a receiver,
 * start and end strings for its validity, an order number, an amount string and two int codes.
 */
package com.velberen.supertesco.modle;

import java.io.Serializable;
import java.util.List;

/**
 * A page of membership recharges.
 */
public class MyPayInfo {
    private List<ListBean> list;
    /**
     * Set independently of list and not derived from its size.
     */
    private int totalCount;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Only the record type is Serializable, so a single record can go into a Bundle or Intent
     * extra with putSerializable while the wrapper cannot. Its fields are all Strings and ints,
     * which serialize without extra work.
     */
    public static class ListBean implements Serializable {
        private String receiver;
        /**
         * Both ends of the validity period are strings, so comparing them as dates needs parsing
         * by the caller.
         */
        private String validDate;
        private String invalidDate;
        private String orderNo;
        /**
         * The amount is kept as a string, so sums need parsing first.
         */
        private String payMoney;
        /** 0 failed, 1 succeeded. */
        private int status;
        /** 1, 2 or 3 years. */
        private int type;

        public String getReceiver() {
            return receiver;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public String getValidDate() {
            return validDate;
        }

        public void setValidDate(String validDate) {
            this.validDate = validDate;
        }

        public String getInvalidDate() {
            return invalidDate;
        }

        public void setInvalidDate(String invalidDate) {
            this.invalidDate = invalidDate;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
