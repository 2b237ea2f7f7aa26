/*
 * A Runnable that, when run, calls one of three static methods on the held manager according to
 * reportType. Types 1 and 4 pass null, type 2 passes -1. Any other type, including 3, only logs
 * "unknown report type".
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;

class j implements Runnable
{
    final a manager;
    Context context;
    int reportType;

    public j(a manager, Context context, int reportType)
    {
        this.manager = manager;
        this.context = context;
        this.reportType = reportType;
    }

    public void run()
    {
        switch (this.reportType)
        {
        case 1:
            a.access$4600(this.manager, this.context, null);
            break;
        case 2:
            a.access$4700(this.manager, this.context, -1L);
            break;
        case 4:
            a.access$5000(this.manager, this.context, null);
            break;
        default:
            com.tencent.android.tpush.a.a.i("SrvMessageManager", "unknown report type");
            break;
        }
    }
}
