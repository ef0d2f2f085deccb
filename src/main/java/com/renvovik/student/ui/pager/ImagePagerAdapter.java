/*
 * Shows a list of image URLs as zoomable pages in a ViewPager, loading each one with Glide. When
 * the parallel list of small-image URLs is non-empty, the small image at the same index is used as
 * a thumbnail. A tap on any page goes back from the hosting activity. A long press downloads the
 * image for the page last reported through onPageSelected, passes the cached file to
 * FileUtils.saveImage and shows a toast for success or failure. mPosition is the only mutable
 * state, and only onPageSelected changes it, so the host must forward page changes for long-press
 * saving to target the visible page.
 */
package com.renvovik.student.ui.pager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import cn.brimetec.chat.kit.GlideApp;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.download.FileUtils;

import java.io.File;
import java.util.List;

public final class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener, View.OnLongClickListener {

    private final Activity mActivity;
    private final List<String> mData;
    /**
     * Read at the same index as mData. When it is null or empty, no thumbnails are loaded; when it
     * is non-empty, it needs at least as many entries as mData.
     */
    private final List<String> mSmallImage;
    /**
     * Starts at 0, so a long press before any onPageSelected call saves the first image.
     */
    private int mPosition = 0;

    public ImagePagerAdapter(Activity activity, List<String> data, List<String> smallImage) {
        mActivity = activity;
        mData = data;
        mSmallImage = smallImage;
    }

    @Override
    public int getCount() {
        // The page count comes from mData alone.
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container,  int position) {
        // 这里使用 PhotoView 实现双击放大、双指缩放
        PhotoView photoView = new PhotoView(mActivity);
        photoView.setTransitionName("testImg");
        photoView.setOnClickListener(this);
        // 有小图时先以小图作为缩略图加载
        if (mSmallImage != null && mSmallImage.size() > 0) {
            GlideApp.with(container.getContext()).load(mData.get(position))
                    .thumbnail(GlideApp.with(container.getContext()).load(mSmallImage.get(position)))
                    .into(photoView);
        } else {
            GlideApp.with(container.getContext()).load(mData.get(position)).into(photoView);
        }
        container.addView(photoView);
        Logger.getInstance().i("mPosition-lalala---->"+mPosition);
        // The adapter handles long presses for every page and ignores which view was pressed,
        // using mPosition instead.
        photoView.setOnLongClickListener(this);
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Going back is skipped once the activity is already finishing.
        if (!mActivity.isFinishing()) {
            // 点击之后返回
            mActivity.onBackPressed();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        Logger.getInstance().i("mPosition----->"+ mPosition);
        saveImgToLocal(mActivity, mData.get(mPosition));

        // Returning true consumes the long press, so the same gesture does not also fire onClick.
        return true;
    }

    private void saveImgToLocal(Context context, String url) {
        // downloadOnly fetches the source into Glide's cache as a File instead of decoding it for
        // display. preload starts the request without a view target, and the listener reports the
        // outcome.
        GlideApp.with(context).downloadOnly().load(url).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                Toast.makeText(context, "保存图片失败", Toast.LENGTH_SHORT).show();
                // Returning false leaves Glide's normal handling of the failure in place.
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                FileUtils.saveImage(mActivity, new File(resource.getAbsolutePath()));
                Toast.makeText(context, "保存图片成功", Toast.LENGTH_SHORT).show();
                // Returning false leaves Glide's normal handling of the result in place.
                return false;
            }
        }).preload();
    }

    /**
     * The adapter registers no page listener itself, so the host must call this on every page
     * change for a long press to save the right image.
     */
    public void onPageSelected(int position) {
        mPosition = position;
    }

}
