// Stand-in for the crash-reporting SDK's Crashlytics kit, which no registry here serves. There is
// no crash-reporting service here, so it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
