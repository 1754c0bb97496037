// Stand-in for the StartApp ad SDK's StartAppAd: ads are not rebuilt, so every call does nothing.
// The constructor touches no Context, so it is safe as an Activity field initialiser.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
    public enum AdMode { REWARDED_VIDEO }

    public StartAppAd(Context context) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onBackPressed() {
    }

    public void showAd() {
    }

    public void loadAd(AdMode mode) {
    }
}
