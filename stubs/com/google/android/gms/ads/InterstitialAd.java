// Stand-in for the ad SDK's full-screen ad, which no registry here serves. There is no ad server
// here, so a request never loads an ad: isLoaded() stays false and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false here, unlike the SDK once an ad loads.
        return false;
    }

    public void show() {
    }
}
