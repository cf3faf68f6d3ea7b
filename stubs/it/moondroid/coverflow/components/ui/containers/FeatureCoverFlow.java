// Stand-in for moondroid's FeatureCoverFlow (not served): a horizontal flow of the adapter's views,
// the current cover in the middle at the cover size with its neighbours beside it; a swipe or
// scrollToPosition changes the current cover. The reflection settings are kept but not drawn.
package it.moondroid.coverflow.components.ui.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

public class FeatureCoverFlow extends AdapterView<Adapter> {
    public interface OnScrollPositionListener {
        void onScrolledToPosition(int position);

        void onScrolling();
    }

    private Adapter adapter;
    private int position;
    private int coverWidth = 200, coverHeight = 200;
    private float downX;
    private OnScrollPositionListener scrollListener;

    public FeatureCoverFlow(Context context) {
        this(context, null);
    }

    public FeatureCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCoverWidth(int width) {
        coverWidth = width;
    }

    public void setCoverHeight(int height) {
        coverHeight = height;
    }

    /**
     * The height is dropped in this stub, as are the opacity and gap below, so covers get no
     * reflection; FeatureCoverFlow draws a reflection under each cover from these three settings.
     */
    public void setReflectionHeight(float height) {
    }

    public void setReflectionOpacity(int opacity) {
    }

    public void setReflectionGap(int gap) {
    }

    public void setOnScrollPositionListener(OnScrollPositionListener listener) {
        scrollListener = listener;
    }

    public void scrollToPosition(int position) {
        if (adapter == null || adapter.getCount() == 0) throw new IllegalStateException("no adapter or no items");
        this.position = ((position % adapter.getCount()) + adapter.getCount()) % adapter.getCount();
        fill();
        if (scrollListener != null) scrollListener.onScrolledToPosition(this.position);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        position = 0;
        fill();
    }

    @Override
    public View getSelectedView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    public void setSelection(int position) {
        scrollToPosition(position);
    }

    /** the covers before, at and after the current position (endless) */
    private void fill() {
        removeAllViewsInLayout();
        if (adapter == null || adapter.getCount() == 0) return;
        for (int offset = -1; offset <= 1; offset++) {
            int item = ((position + offset) % adapter.getCount() + adapter.getCount()) % adapter.getCount();
            View cover = adapter.getView(item, null, this);
            addViewInLayout(cover, -1, new LayoutParams(coverWidth, coverHeight), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int centre = (right - left) / 2, middle = (bottom - top) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View cover = getChildAt(i);
            cover.measure(MeasureSpec.makeMeasureSpec(coverWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(coverHeight, MeasureSpec.EXACTLY));
            int x = centre - coverWidth / 2 + (i - 1) * coverWidth;
            cover.layout(x, middle - coverHeight / 2, x + coverWidth, middle + coverHeight / 2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrollListener != null) scrollListener.onScrolling();
                return true;
            case MotionEvent.ACTION_UP:
                float moved = event.getX() - downX;
                if (Math.abs(moved) > coverWidth / 4f) scrollToPosition(position + (moved < 0 ? 1 : -1));
                else if (getOnItemClickListener() != null && getSelectedView() != null)
                    performItemClick(getSelectedView(), position, adapter.getItemId(position));
                return true;
        }
        return super.onTouchEvent(event);
    }
}
