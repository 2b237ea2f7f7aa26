/*
 * Stand-in for the Tencent push SDK (see XGPushManager): its internal logger.
 */
package com.tencent.android.tpush.a;

import android.util.Log;

public class a {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
