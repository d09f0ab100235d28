// Stands in for Firebase Dynamic Links' built short link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();

    @interface Suffix {
        int SHORT = 2;
    }
}
