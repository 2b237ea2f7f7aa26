/*
 * Stand-in for the Tencent push SDK (see XGPushManager): the service's message manager, whose report
 * hooks the SDK's own service/c/j.java calls. The stand-in has no report server: each hook logs.
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;

public class a {
    static void access$4600(a manager, Context context, Object data) {
        com.tencent.android.tpush.a.a.i("SrvMessageManager", "report type 1");
    }

    static void access$4700(a manager, Context context, long msgId) {
        com.tencent.android.tpush.a.a.i("SrvMessageManager", "report type 2: " + msgId);
    }

    static void access$5000(a manager, Context context, Object data) {
        com.tencent.android.tpush.a.a.i("SrvMessageManager", "report type 4");
    }
}
