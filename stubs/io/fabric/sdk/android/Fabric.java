/*
 * Stand-in for Fabric's SDK (crash reporting), which no registry serves: a plain stand-in that
 * takes the kits it is given and sends nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
