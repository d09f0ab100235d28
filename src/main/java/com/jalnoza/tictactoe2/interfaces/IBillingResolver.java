/*
 * Billing entry point: price queries, buy and restorePurchases return void, and IBillingManager
 * declares the callbacks that carry their results.
 */
package com.jalnoza.tictactoe2.interfaces;

public interface IBillingResolver {

    void setBillingManager(IBillingManager form);

    void getPremiumPrice();
    void getConsumablePrice();
    void buy(String productID);
    void restorePurchases();

    boolean handleActivityResult(Object... params);
    void onDestroy();
}
