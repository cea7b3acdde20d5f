package com.ralrobex.domain.payment.l0;

/**
 * A bank offered for net banking: the gateway's issuer code and the bank's name.
 */
public class BankData {

    private String issuerCode;

    private String bankName;

    public String getIssuerCode() {
        return issuerCode;
    }

    public void setIssuerCode(String issuerCode) {
        this.issuerCode = issuerCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
