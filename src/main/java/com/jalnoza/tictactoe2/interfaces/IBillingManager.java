/*
 * Price callbacks receive string arrays, while purchase callbacks each receive one status string.
 */
package com.jalnoza.tictactoe2.interfaces;

public interface IBillingManager {

    void premiumPrice(String[] price);
    void consumablePrice(String[] price);
    void premiumPurchase(String status);
    void consumablePurchase(String status);
}
