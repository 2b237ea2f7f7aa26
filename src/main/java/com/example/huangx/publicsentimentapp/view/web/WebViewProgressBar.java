/*
 * Draws a horizontal bar 5 pixels high whose width is the current progress as a percentage of the
 * view's width. The bar is drawn in the gray_line color. setProgress stores the value and requests
 * a redraw.
 */
package com.example.huangx.publicsentimentapp.view.web;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.huangx.publicsentimentapp.R;

public class WebViewProgressBar extends View {

    private Paint paint;

    private static final int HEIGHT = 5;

    private static final int[] colors = new int[] {};

    /**
     * Read as a percentage, where 100 means the full width.
     */
    private int progress = 1;

    public WebViewProgressBar(Context context) {

        super(context);
        paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(HEIGHT);
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.gray_line));
    }

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The multiplication happens before the division, so width 1080 at progress 40 gives 43200
        // / 100 = 432 instead of losing precision to integer division.
        canvas.drawRect(0, 0, (getWidth() * progress / 100), HEIGHT, paint);
    }

}
