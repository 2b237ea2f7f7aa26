/*
 * Stand-in for the Tencent push SDK (see XGPushManager): a text (pass-through) message.
 */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushTextMessage {
    final String title;
    final String content;
    final String customContent;

    XGPushTextMessage(Intent intent) {
        title = intent.getStringExtra(XGPushBaseReceiver.EXTRA_TITLE);
        content = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CONTENT);
        customContent = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
