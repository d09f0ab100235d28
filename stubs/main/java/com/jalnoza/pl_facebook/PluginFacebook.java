// Stands in for the Facebook analytics plugin: each event is written to standard output instead of being sent.
package com.jalnoza.pl_facebook;

import android.app.Activity;

import java.util.Arrays;

public class PluginFacebook {

    public PluginFacebook(Activity activity, boolean flag) {
    }

    public void logEvent(String name, String... params) {
        System.out.println("facebook " + name + " " + Arrays.toString(params));
    }
}
