package com.velberen.supertesco.modle;

/**
 * The supplier part of savesupplierdata: the same six fields as the buyer part.
 */
public class Customer extends BuyData {

    public Customer(String id, String companyName, String companyUserName, String companyPhone,
            String companyAddress, String remark) {
        super(id, companyName, companyUserName, companyPhone, companyAddress, remark);
    }
}
