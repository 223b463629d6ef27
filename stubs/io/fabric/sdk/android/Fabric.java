// Stand-in for the crash-reporting SDK's entry point, which no registry here serves. There is no
// crash-reporting service here: with() starts nothing and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    /**
     * Starts no kit, unlike the SDK.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
