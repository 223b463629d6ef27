// Stand-in for the crash-reporting SDK's Kit, which no registry here serves: one service that
// Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
