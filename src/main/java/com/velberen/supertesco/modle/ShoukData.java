/*
 * Holds six payee strings: name, bank, phone, card number, supplier name and id number. The
 * constructor sets them all at once, and setters can replace them one by one.
 */
package com.velberen.supertesco.modle;

/**
 * The payee details sent when the seller ships (deliveryorder).
 */
public class ShoukData {
    private String name;
    private String bankName;
    private String phone;
    /**
     * The card number is text, so leading zeros and long digit runs survive that an int or long
     * could lose.
     */
    private String cardNo;
    private String supplierName;
    /**
     * The id number is also text, so a non-digit final character is kept.
     */
    private String idNumber;

    /**
     * Arguments map in order onto the six fields; since all are String, swapping two still
     * compiles.
     */
    public ShoukData(String name, String bankName, String phone, String cardNo, String supplierName,
            String idNumber) {
        this.name = name;
        this.bankName = bankName;
        this.phone = phone;
        this.cardNo = cardNo;
        this.supplierName = supplierName;
        this.idNumber = idNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }
}
