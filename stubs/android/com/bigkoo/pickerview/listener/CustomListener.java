/*
 * Stand-in for the Android-PickerView library (not served by any registry): see OptionsPickerView.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    /**
     * Called once with the inflated custom layout, to wire its buttons.
     */
    void customLayout(View v);
}
