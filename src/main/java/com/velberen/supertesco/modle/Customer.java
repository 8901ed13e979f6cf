package com.velberen.supertesco.modle;

/**
 * The supplier part of savesupplierdata.
 */
public class Customer {
    private String id;
    private String companyName;
    private String companyUserName;
    private String companyPhone;
    private String companyAddress;
    private String remark;

    public Customer(String id, String companyName, String companyUserName, String companyPhone,
            String companyAddress, String remark) {
        this.id = id;
        this.companyName = companyName;
        this.companyUserName = companyUserName;
        this.companyPhone = companyPhone;
        this.companyAddress = companyAddress;
        this.remark = remark;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyUserName() {
        return companyUserName;
    }

    public void setCompanyUserName(String companyUserName) {
        this.companyUserName = companyUserName;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
