/*
 * Stand-in for the Tencent push SDK (not served by any registry): it lets the app's code run.
 * Registration, account binding and tags are answered on this device alone; their results reach the
 * app's receiver as the broadcasts that XGPushBaseReceiver turns into its callbacks. No push server.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class XGPushManager {
    private static String token;

    public static synchronized void registerPush(Context context) {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        context.sendBroadcast(XGPushBaseReceiver.feedback(context, XGPushBaseReceiver.TYPE_REGISTER, XGPushBaseReceiver.SUCCESS)
                .putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token));
    }

    public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
        if (token == null) {
            callback.onFail(account, -1, "not registered");
        } else {
            callback.onSuccess(token, 0);
        }
    }

    public static void setTag(Context context, String tagName) {
        context.sendBroadcast(XGPushBaseReceiver.feedback(context, XGPushBaseReceiver.TYPE_SET_TAG, XGPushBaseReceiver.SUCCESS)
                .putExtra(XGPushBaseReceiver.EXTRA_TAG, tagName));
    }

    /**
     * The click that started this activity from a notification, or null.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.hasExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE)) {
            return null;
        }
        return new XGPushClickedResult(intent);
    }
}
