/*
 * Android implementation of IFacebookResolver that forwards event logging to a PluginFacebook
 * created for the given activity.
 */
package com.jalnoza.tictactoe2;

import android.app.Activity;

import com.jalnoza.pl_facebook.PluginFacebook;
import com.jalnoza.tictactoe2.interfaces.IFacebookResolver;

public class FacebookResolver implements IFacebookResolver {

    private PluginFacebook mPluginFacebook;

    public FacebookResolver(Activity activity) {
        mPluginFacebook = new PluginFacebook(activity, false);
    }

    @Override
    public void logEvent(String nameEvent, String... params) {
        // The event name and params are passed through unchanged.
        mPluginFacebook.logEvent(nameEvent, params);
    }


}
