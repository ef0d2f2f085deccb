/*
 * Shows the same picker grid as a plain list adapter. The string "key_img_add" draws the add icon,
 * any other string is loaded with Glide as a center-cropped image, and cells from position 9
 * onward are hidden. No click handling is set up in this adapter.
 */
package com.renvovik.student.ui.adapter.friend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseAdapter;
import com.renvovik.student.R;
import com.renvovik.student.common.MyAdapter;

public class GridImagePickerAdapter extends MyAdapter<String> {

    /**
     * Holds the constructor's context so onBindView can hand it to Glide.
     */
    private final Context mContext;

    public GridImagePickerAdapter(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private final AppCompatImageView mImageView;

        private ViewHolder() {
            super(R.layout.view_image_picker_item);
            mImageView = findViewById(R.id.image_view);
        }

        @Override
        public void onBindView(int position) {
            // Visibility is set in both branches because holders are reused: a cell hidden at
            // position 9 must show again when it is rebound at a lower position.
            if (position >= 9) {
                mImageView.setVisibility(View.GONE);
            } else {
                mImageView.setVisibility(View.VISIBLE);
            }

            // TextUtils.equals accepts null, so a null item does not throw here and goes to the
            // Glide branch.
            if (TextUtils.equals(getData().get(position), "key_img_add")) {
                mImageView.setImageResource(R.drawable.ic_img_picker_add);
            } else {
                Glide.with(mContext).load(getItem(position)).centerCrop().into(mImageView);
            }
        }
    }
}
