/*
 * Linear layout that keeps its own integer alpha, read from the alpha XML attribute (default 255)
 * or set in code, and applies it to its background each time its children are drawn.
 */
package com.cyvotia.app808750.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app808750.R;

public class TransparentLinearLayout extends LinearLayout {

    private int alpha = 255;

    public TransparentLinearLayout(Context context) {
        super(context);
    }

    public TransparentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TransparentLinearLayout);
        alpha = a.getInteger(R.styleable.TransparentLinearLayout_alpha, 255);
        a.recycle();
    }

    @Override
    public final float getAlpha() {
        // Returns the stored integer alpha rather than the view's own float alpha, so values run
        // up to 255, not 1.
        return this.alpha;
    }

    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The background's alpha is reset from the field on every draw, so a setAlpha call shows
        // at the next redraw.
        this.getBackground().setAlpha(alpha);
        super.dispatchDraw(canvas);
    }
}
