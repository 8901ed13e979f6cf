/*
 * Immutable buyer record: every field is set once by a constructor and only getters follow. The
 * second constructor copies all six values from an order's buyer bean through the main
 * constructor.
 */
package com.velberen.supertesco.modle;

/**
 * The buyer part of savebuyerdata.
 */
public class BuyData {
    private String id;
    private String companyName;
    private String companyUserName;
    private String companyPhone;
    private String companyAddress;
    private String remark;

    public BuyData(String id, String companyName, String companyUserName, String companyPhone,
            String companyAddress, String remark) {
        this.id = id;
        this.companyName = companyName;
        this.companyUserName = companyUserName;
        this.companyPhone = companyPhone;
        this.companyAddress = companyAddress;
        this.remark = remark;
    }

    /**
     * Passes the buyer's six getters in the main constructor's parameter order; a null buyer
     * throws NullPointerException on the first getter call.
     */
    public BuyData(OrderBillInfo.ListBean.DataBean.BuyerBean buyer) {
        this(buyer.getId(), buyer.getCompanyName(), buyer.getCompanyUserName(), buyer.getCompanyPhone(),
                buyer.getCompanyAddress(), buyer.getRemark());
    }

    public String getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyUserName() {
        return companyUserName;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getRemark() {
        return remark;
    }
}
