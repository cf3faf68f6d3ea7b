// Stand-in for AigeStudio's WheelPicker (not served): a vertical picker over a list. The selected
// item sits in the middle between indicator lines; dragging moves the selection by whole rows and
// reports the new position to the OnWheelChangeListener.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        /**
         * This stub never calls this method, whereas the library reports idle, dragging and
         * scrolling states through it.
         */
        void onWheelScrollStateChanged(int state);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> data = new ArrayList<>();
    private int selected;
    private int itemTextColor = 0xFF888888, selectedItemTextColor = 0xFF000000, indicatorColor = 0xFF888888;
    private boolean indicator;
    private int itemAlign = 0;
    private OnWheelChangeListener listener;
    private float downY;
    private int downSelected;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(40);
    }

    public void setData(List data) {
        this.data = data;
        if (selected > data.size() - 1) selected = Math.max(0, data.size() - 1);
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selected;
    }

    public void setSelectedItemPosition(int position) {
        selected = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
        if (listener != null) listener.onWheelSelected(selected);
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
    }

    public void setItemTextSize(int size) {
        paint.setTextSize(size);
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    /** 0 centre, 1 left, 2 right */
    public void setItemAlign(int align) {
        itemAlign = align;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    private float itemHeight() {
        return paint.getTextSize() * 1.8f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * 5), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getHeight() / 2f, h = itemHeight();
        paint.setTextAlign(itemAlign == 1 ? Paint.Align.LEFT : itemAlign == 2 ? Paint.Align.RIGHT : Paint.Align.CENTER);
        float x = itemAlign == 1 ? getPaddingLeft() : itemAlign == 2 ? getWidth() - getPaddingRight() : getWidth() / 2f;
        // This stub always draws at most two rows on either side of the selection and never wraps,
        // unlike the library, which has a settable visible-item count and cyclic mode.
        for (int i = Math.max(0, selected - 2); i <= Math.min(data.size() - 1, selected + 2); i++) {
            paint.setColor(i == selected ? selectedItemTextColor : itemTextColor);
            canvas.drawText(String.valueOf(data.get(i)), x, centre + (i - selected) * h + paint.getTextSize() / 3, paint);
        }
        if (indicator) {
            paint.setColor(indicatorColor);
            canvas.drawLine(0, centre - h / 2, getWidth(), centre - h / 2, paint);
            canvas.drawLine(0, centre + h / 2, getWidth(), centre + h / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downSelected = selected;
                return true;
            case MotionEvent.ACTION_MOVE:
                int moved = Math.round((downY - event.getY()) / itemHeight());
                selected = Math.max(0, Math.min(downSelected + moved, data.size() - 1));
                if (listener != null) listener.onWheelScrolled((int) (downY - event.getY()));
                invalidate();
                return true;
            // On release the selection stays where the drag left it, with no fling or settling
            // scroll as in the library.
            case MotionEvent.ACTION_UP:
                if (selected != downSelected && listener != null) listener.onWheelSelected(selected);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
