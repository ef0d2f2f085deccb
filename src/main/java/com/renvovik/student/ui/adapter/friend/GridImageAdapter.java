/*
 * Fills a grid of image cells from a list of strings. An item equal to "key_img_add" draws an add
 * button, and every other item is loaded as a center-cropped image with Glide. Taps on the image
 * view reach the adapter's child-click listener.
 */
package com.renvovik.student.ui.adapter.friend;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvovik.student.R;

import java.util.List;

public class GridImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public GridImageAdapter(List<String> list) {
        super(R.layout.view_image_picker_item, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        int position = holder.getAdapterPosition();
        ImageView imageView = holder.getView(R.id.image_view);
        holder.addOnClickListener(R.id.image_view);
        // Positions 9 and above are hidden, so at most nine cells (0 to 8) appear; a tenth item is
        // still bound but stays GONE.
        if (position >= 9) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.equals(getData().get(position), "key_img_add")) {
            imageView.setImageResource(R.drawable.ic_img_picker_add);
        } else {
            Glide.with(mContext).load(getItem(position)).centerCrop().into(imageView);
        }
    }
}
