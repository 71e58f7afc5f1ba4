/*
 * Holds one row of an account statement: a label, a display value and a numeric amount fixed by
 * the constructor, plus a currency that can be set later.
 */
package com.bralenia.adda.pojo;

public class AccountStatementData {
    private String data;
    private String value;
    private double amount_value;

    /**
     * The currency is not part of the constructor and stays null until `setCurrency` is called.
     */
    private String currency;

    public AccountStatementData(String data, String value, double amount_value){
        this.data = data;
        this.value = value;
        this.amount_value = amount_value;
    }

    public String getData() {
        return data;
    }

    public String getValue() {
        return value;
    }

    public double getAmount_value() {
        return amount_value;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
