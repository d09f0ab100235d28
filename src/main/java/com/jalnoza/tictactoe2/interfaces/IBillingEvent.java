/*
 * Abstract listener whose four price and purchase callbacks default to doing nothing; subclasses
 * override only the ones they handle.
 */
package com.jalnoza.tictactoe2.interfaces;

public abstract class IBillingEvent {

    public void premiumPrice(String[] prices) {}
    public void consumablePrice(String[] prices) {}
    public void premiumPurchase(String productId) {}
    public void consumablePurchase(String productId) {}
}
