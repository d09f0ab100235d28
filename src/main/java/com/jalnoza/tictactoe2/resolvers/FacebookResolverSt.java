/*
 * Accepts Facebook event-logging calls and discards them, because logEvent has an empty body.
 */
package com.jalnoza.tictactoe2.resolvers;

import com.jalnoza.tictactoe2.interfaces.IFacebookResolver;

public class FacebookResolverSt implements IFacebookResolver {
    @Override
    public void logEvent(String event, String... keyAndValue) {
    }
}
