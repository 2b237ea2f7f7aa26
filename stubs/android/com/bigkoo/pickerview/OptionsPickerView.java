/*
 * Stand-in for the Android-PickerView library (not served by any registry): a small working
 * two-level options picker. It shows the caller's custom layout above two linked wheels
 * (android.widget.NumberPicker) at the bottom of the screen; returnData() reports the chosen
 * positions to the OnOptionsSelectListener.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.List;

public class OptionsPickerView {
    private final Builder builder;
    private final Dialog dialog;
    private final View customView;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<? extends List<String>> options2Items;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        customView = LayoutInflater.from(context).inflate(builder.layoutRes, root, false);
        root.addView(customView);
        LinearLayout wheels = new LinearLayout(context);
        wheel1 = new NumberPicker(context);
        wheel2 = new NumberPicker(context);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showSecond(newVal, 0);
            }
        });
        dialog = new Dialog(context);
        dialog.setContentView(root);
        // This stub always opens a Dialog, and isDialog only moves it between the center and the
        // bottom. The library instead shows a non-dialog picker inside the activity's own view.
        dialog.getWindow().setGravity(builder.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        if (builder.customListener != null) {
            builder.customListener.customLayout(customView);
        }
    }

    private static void setValues(NumberPicker wheel, List<String> values, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(values.size() - 1, 0));
        wheel.setDisplayedValues(values.isEmpty() ? null : values.toArray(new String[0]));
        wheel.setValue(Math.max(0, Math.min(selected, values.size() - 1)));
    }

    private void showSecond(int first, int selected) {
        if (options2Items != null && first < options2Items.size()) {
            setValues(wheel2, options2Items.get(first), selected);
        }
    }

    public void setPicker(List<String> options1Items, List<? extends List<String>> options2Items) {
        this.options2Items = options2Items;
        setValues(wheel1, options1Items, builder.option1);
        showSecond(wheel1.getValue(), builder.option2);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Reports the positions the wheels show now.
     */
    public void returnData() {
        builder.listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0, customView);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private boolean isDialog;
        private int option1;
        private int option2;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            this.layoutRes = res;
            this.customListener = listener;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
