/*
 * An ImageView that reports its layout bounds to an optional listener after every layout pass,
 * including passes where changed is false. The listener can be set at any time, and null removes
 * it.
 */
package com.cyvotia.app808750.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that tells a listener its bounds whenever it is laid out.
 */
public class CustomImageView extends ImageView {

    public interface OnLayoutListener {
        public void onLayout(Rect bounds);
    }

    private OnLayoutListener onLayoutListener;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setOnLayoutListener(OnLayoutListener onLayoutListener) {
        this.onLayoutListener = onLayoutListener;
    }

    /**
     * The bounds are relative to the parent, as layout gives them.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The superclass layout runs first, so the view has finished its own layout before the
        // listener sees the bounds.
        super.onLayout(changed, left, top, right, bottom);
        if (onLayoutListener != null) {
            // A new Rect is made on each call, so the listener may keep it; its width is right
            // minus left, for example 40 - 10 = 30.
            onLayoutListener.onLayout(new Rect(left, top, right, bottom));
        }
    }
}
