/*
 * Steps a payment screen can call to move on the flow held by PaymentActivity, from flat and bills
 * to amount, method and initiation; the Stripe variants skip the method step, and getPaymentType
 * reports which flow is running.
 */
package com.bralenia.adda.payment;

import com.bralenia.adda.payment.bills.BillDetails;
import com.bralenia.adda.payment.methods.BankingOption;

import java.util.ArrayList;

public interface PaymentInterface {

    void setPaymentFlat(long mFlatId);

    void setPaymentBills(ArrayList<BillDetails> billDetails);

    void setStripePaymentBills(ArrayList<BillDetails> billDetails);

    void setPaymentAmount(double amount, String description);

    void setStripePaymentAmount(double amount, String description);

    void setPaymentMethod(BankingOption option, double amount, String description);

    void initPayment(double amount, BankingOption option, String description);

    PaymentActivity.PaymentType getPaymentType();
}
