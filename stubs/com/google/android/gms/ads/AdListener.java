// Stand-in for the ad SDK's AdListener, which no registry here serves: the ad service calls these
// when an ad loads or is closed. There is no ad service here, so nothing calls them by itself.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
