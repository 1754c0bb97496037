// Stand-in for the StartApp ad SDK's StartAppSDK: ads are not rebuilt, so init does nothing.
package com.startapp.android.publish;

import android.content.Context;

public final class StartAppSDK {
    private StartAppSDK() {
    }

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
