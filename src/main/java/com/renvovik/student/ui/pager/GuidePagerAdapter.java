/*
 * Supplies a fixed set of three guide images to a ViewPager. Each page is a new image view built
 * on demand, added to the container and returned as its own page key. The pager later hands that
 * key back to destroyItem for removal.
 */
package com.renvovik.student.ui.pager;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.renvovik.student.R;

public final class GuidePagerAdapter extends PagerAdapter {

    /**
     * Page order follows this array, and getCount returns its length, so adding an entry adds a
     * page.
     */
    private static final int DRAWABLES[] = new int[]{
            R.drawable.guide_1_bg,
            R.drawable.guide_2_bg,
            R.drawable.guide_3_bg,

    };

    @Override
    public int getCount() {
        return DRAWABLES.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the view itself, so an identity check is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        AppCompatImageView imageView = new AppCompatImageView(container.getContext());

        // 底部留出 50dp 的内边距
        int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, container.getContext().getResources().getDisplayMetrics());
        // applyDimension turns 50 dp into pixels for the screen density, for example 150 px at
        // density 3.0.
        imageView.setPaddingRelative(0, 0, 0, offset);

        imageView.setImageResource(DRAWABLES[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
