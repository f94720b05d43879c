/*
 * Three payment-outcome callbacks: onPaySuccess, onPayCanel and onPayFail.
 */
package com.lorrolio.until;

public interface HGPayCallback {
    void onPaySuccess();

    void onPayCanel();

    void onPayFail();
}
