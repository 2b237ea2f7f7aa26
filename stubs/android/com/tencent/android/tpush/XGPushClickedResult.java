/*
 * Stand-in for the Tencent push SDK (see XGPushManager): a notification that was clicked or cleared.
 */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult extends XGPushTextMessage {
    public static final int NOTIFACTION_CLICKED_TYPE = 0;
    public static final int NOTIFACTION_DELETED_TYPE = 2;

    private final long actionType;

    XGPushClickedResult(Intent intent) {
        super(intent);
        actionType = intent.getIntExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, NOTIFACTION_CLICKED_TYPE);
    }

    public long getActionType() {
        return actionType;
    }
}
