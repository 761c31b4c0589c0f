package com.quararo.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms its image with a two-finger scale gesture, between its fitted size and four
 * times that. Until the first gesture the image keeps the layout's scale type.
 */
public class TouchImageView extends ImageView {

    static final float MAX_SCALE = 4f;

    Matrix matrix = new Matrix();
    float saveScale = 1f;
    ScaleGestureDetector mScaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (getScaleType() != ScaleType.MATRIX) {
                // Start from the fitted image as it is drawn now.
                matrix.set(getImageMatrix());
                setScaleType(ScaleType.MATRIX);
            }
            float newScale = Math.max(1f, Math.min(MAX_SCALE, saveScale * detector.getScaleFactor()));
            float factor = newScale / saveScale;
            saveScale = newScale;
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            setImageMatrix(matrix);
            return true;
        }
    }
}
