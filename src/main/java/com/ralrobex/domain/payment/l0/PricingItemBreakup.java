package com.ralrobex.domain.payment.l0;

/**
 * One line of a fare's breakup: a named surcharge, discount or tax and how it applies.
 */
public class PricingItemBreakup {

    private String name;
    private double applyValue;
    private String applyType;
    private String applyLevel;
    private double amount;
    private String code;
    private String appliedBy;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getApplyValue() {
        return applyValue;
    }

    public void setApplyValue(double applyValue) {
        this.applyValue = applyValue;
    }

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getApplyLevel() {
        return applyLevel;
    }

    public void setApplyLevel(String applyLevel) {
        this.applyLevel = applyLevel;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAppliedBy() {
        return appliedBy;
    }

    public void setAppliedBy(String appliedBy) {
        this.appliedBy = appliedBy;
    }
}
