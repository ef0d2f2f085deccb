// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview is not served).
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** One dot per page of the attached ViewPager; the current page's dot in the selected colour. */
public class PageIndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mSpacing;
    private int mSelectedColor = Color.WHITE;
    private int mUnselectedColor = Color.argb(0x66, 0xFF, 0xFF, 0xFF);
    private ViewPager mViewPager;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * No piv_* attribute is read from attrs, so radius 3dp, spacing 8dp and both colours stay
     * fixed, unlike the library, where XML sets them.
     */
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mSpacing = 8 * density;
    }

    /** Follows the pager's pages and adapter, including an adapter set later. */
    public void setViewPager(ViewPager pager) {
        mViewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Redraws only when a page is selected, so the dot jumps without the library's
                // animation while swiping.
                invalidate();
            }
        });
        pager.addOnAdapterChangeListener((viewPager, oldAdapter, newAdapter) -> requestLayout());
        requestLayout();
    }

    public int getCount() {
        PagerAdapter adapter = mViewPager != null ? mViewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    public int getSelection() {
        return mViewPager != null ? mViewPager.getCurrentItem() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        int width = (int) Math.ceil(count * 2 * mRadius + Math.max(0, count - 1) * mSpacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        int count = getCount();
        float total = count * 2 * mRadius + Math.max(0, count - 1) * mSpacing;
        float x = (getWidth() - total) / 2 + mRadius;
        float y = getHeight() / 2f;
        int selected = getSelection();
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == selected ? mSelectedColor : mUnselectedColor);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mSpacing;
        }
    }
}
