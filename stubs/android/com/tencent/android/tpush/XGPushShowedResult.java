/*
 * Stand-in for the Tencent push SDK (see XGPushManager): a notification that was shown.
 */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushShowedResult extends XGPushTextMessage {
    private final long msgId;

    XGPushShowedResult(Intent intent) {
        super(intent);
        msgId = intent.getLongExtra(XGPushBaseReceiver.EXTRA_MSG_ID, 0);
    }

    public long getMsgId() {
        return msgId;
    }
}
