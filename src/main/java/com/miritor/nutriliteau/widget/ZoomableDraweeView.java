/*
 * Draws a Fresco drawee through one zoom matrix. Pinches zoom it between 1x and 3x, a double tap
 * toggles between 1x and 2x, and drags pan it while zoomed. Each gesture callback changes the
 * matrix and mScale, then calls limitMatrix, which clamps the translation and invalidates. onDraw
 * applies the matrix to the canvas before the drawee draws.
 */
package com.miritor.nutriliteau.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

/**
 * 可缩放的图片: 双指缩放, 双击放大/还原, 放大后可拖动
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {

    private static final float MAX_SCALE = 3f;

    private final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];
    /**
     * Current zoom, kept in step with the matrix scale; 1 means unzoomed.
     */
    private float mScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: at scale 2.5 a pinch factor of 1.4 gives 3.5, which is clamped to 3, so
                // the matrix is scaled by 3 / 2.5 = 1.2.
                float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                float factor = scale / mScale;
                mScale = scale;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                limitMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mScale > 1f) {
                    mScale = 1f;
                    mMatrix.reset();
                } else {
                    mScale = 2f;
                    // setScale replaces the whole matrix, so any earlier pan is dropped.
                    mMatrix.setScale(2f, 2f, e.getX(), e.getY());
                }
                limitMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Returning false when unzoomed means a drag does not pan the image.
                if (mScale <= 1f) {
                    return false;
                }
                mMatrix.postTranslate(-distanceX, -distanceY);
                limitMatrix();
                return true;
            }
        });
    }

    /**
     * 放大后的图不离开视图的边
     */
    private void limitMatrix() {
        mMatrix.getValues(mValues);
        // At scale s the content is s times the view size, so the translation must lie between
        // size * (1 - s) and 0. Example: a 500 px wide view at 2x allows -500 to 0.
        float minX = getWidth() * (1 - mScale);
        float minY = getHeight() * (1 - mScale);
        mValues[Matrix.MTRANS_X] = Math.min(0, Math.max(minX, mValues[Matrix.MTRANS_X]));
        mValues[Matrix.MTRANS_Y] = Math.min(0, Math.max(minY, mValues[Matrix.MTRANS_Y]));
        mMatrix.setValues(mValues);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Taps and drags are skipped during a pinch, so a two-finger move does not also pan.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        if (getParent() != null) {
            // 放大时不让外层(如ViewPager)抢走拖动
            getParent().requestDisallowInterceptTouchEvent(mScale > 1f || event.getPointerCount() > 1);
        }
        super.onTouchEvent(event);
        // Always true, so the view keeps getting the rest of every gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore keep the zoom from applying to anything drawn on this canvas afterward.
        int save = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
