/*
 * TextView that always reports itself as focused, so a marquee set in the layout keeps scrolling
 * even though the view never actually holds focus.
 */
package com.example.huangx.publicsentimentapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 一直滚动的TextView：不需要获得焦点就跑马灯显示过长的文字
 */
public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
