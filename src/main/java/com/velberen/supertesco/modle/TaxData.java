/*
 * Holds one invoice record under the field names the save call uses, and the second constructor
 * fills it from a TaxationBean. Instances are plain mutable beans: setters store values as given,
 * with no checks, and nothing ties the object back to the bean it was copied from.
 */
package com.velberen.supertesco.modle;

/**
 * The invoice part of savebuyerdata. Compared with TaxationBean, address is sent as
 * openAddress and the receive fields as contactName, phone and address.
 */
public class TaxData {
    private String id;
    private String companyName;
    private String taxNo;
    private String cardNo;
    private String openName;
    /**
     * Filled from the bean's getAddress, so it is a different address from the address field
     * below.
     */
    private String openAddress;
    private String contactName;
    private String phone;
    /**
     * Filled from getReceiveAddress, the receiver's address; do not confuse it with openAddress.
     */
    private String address;

    public TaxData() {
    }

    /**
     * Copies each value once, so later changes to taxation do not reach this object; a null
     * taxation throws NullPointerException at the first getter call.
     */
    public TaxData(OrderBillInfo.ListBean.DataBean.TaxationBean taxation) {
        this.id = taxation.getId();
        this.companyName = taxation.getCompanyName();
        this.taxNo = taxation.getTaxNo();
        this.cardNo = taxation.getCardNo();
        this.openName = taxation.getOpenName();
        this.openAddress = taxation.getAddress();
        this.contactName = taxation.getReceiveName();
        this.phone = taxation.getReceivePhone();
        this.address = taxation.getReceiveAddress();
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

    public String getTaxNo() {
        return taxNo;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getOpenName() {
        return openName;
    }

    public void setOpenName(String openName) {
        this.openName = openName;
    }

    public String getOpenAddress() {
        return openAddress;
    }

    public void setOpenAddress(String openAddress) {
        this.openAddress = openAddress;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
