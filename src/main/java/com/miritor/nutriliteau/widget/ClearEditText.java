/*
 * Shows a drawn × icon as the right compound drawable while the field has text. A TextWatcher
 * shows or hides it on each edit, and onTouchEvent clears the text when a tap lands in the right
 * padding strip that holds it.
 */
package com.miritor.nutriliteau.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框: 有文字时右边显示一个 ×, 点它清空文字
 */
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) getTextSize();
        ShapeDrawable clear = new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                // getWidth here is the Shape's width, taken from the drawable bounds, so the
                // circle fills the icon.
                float r = getWidth() / 2;
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFBBBBBB);
                canvas.drawCircle(r, r, r, paint);
                paint.setColor(0xFFFFFFFF);
                paint.setStrokeWidth(r / 4);
                float d = r / 2;
                canvas.drawLine(r - d, r - d, r + d, r + d, paint);
                canvas.drawLine(r + d, r - d, r - d, r + d, paint);
            }
        });
        clear.setIntrinsicWidth(size);
        clear.setIntrinsicHeight(size);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set before it is
        // attached.
        clear.setBounds(0, 0, size, size);
        mClearDrawable = clear;
        // Covers text that came from XML, set before this watcher existed.
        setClearIconVisible(getText().length() > 0);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps any left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight spans the icon plus its padding, so a tap in that strip clears the
        // text, and the watcher then hides the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        // The event still goes to EditText, so focus and cursor handling continue after a clear.
        return super.onTouchEvent(event);
    }
}
