/*
 * IBillingResolver with no billing behaviour. Price requests, buy and restorePurchases are empty,
 * and the manager is not stored, so no purchase or price result is ever reported back.
 */
package com.jalnoza.tictactoe2.stoppers;

import com.jalnoza.tictactoe2.interfaces.IBillingManager;
import com.jalnoza.tictactoe2.interfaces.IBillingResolver;

public class BillingResolverSt implements IBillingResolver {
    @Override
    public void setBillingManager(IBillingManager billingManager) {

    }

    @Override
    public boolean handleActivityResult(Object... args) {
        // Returns false, so callers treat every activity result as not handled here.
        return false;
    }

    @Override
    public void getConsumablePrice() {

    }

    @Override
    public void getPremiumPrice() {

    }

    @Override
    public void buy(String productId) {

    }

    @Override
    public void restorePurchases() {

    }

    @Override
    public void onDestroy() {

    }
}
