/*
 * Fills a feed post's image grid with square thumbnails. Each cell is one third of the screen
 * width minus a dp_40 margin, and each bind loads the image's small URL with Glide.
 */
package com.renvovik.student.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import cn.brimetec.chat.kit.GlideApp;

import com.hjq.base.BaseAdapter;
import com.renvovik.student.R;
import com.renvovik.student.common.MyAdapter;
import com.renvovik.student.ui.bean.ImagesBean;

public final class FriendItem1PicAdapter extends MyAdapter<ImagesBean> {

    //根据屏幕宽度计算图片宽高
    private final int mWith = (int) ((float) (getContext().getResources().getDisplayMetrics().widthPixels -
            (getContext().getResources().getDimensionPixelOffset(R.dimen.dp_40))));


    /**
     * mWith is computed once per adapter, during construction after super(context), so
     * getContext() is available. For example, a 1080 px wide screen with a dp_40 of 120 px gives
     * 960.
     */
    public FriendItem1PicAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public FriendItem1PicAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FriendItem1PicAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private AppCompatImageView appCompatImageView = findViewById(R.id.iv_item1_chi_icon);

        private ViewHolder() {
            super(R.layout.friend_item1_pic_item_view);
            ViewGroup.LayoutParams layoutParams = appCompatImageView.getLayoutParams();
            // Width and height are both a third of mWith, giving square cells: 960 gives 320 px
            // each, with integer division dropping any remainder. Set once per holder, since the
            // size does not depend on the row.
            layoutParams.width = mWith / 3;
            layoutParams.height = mWith / 3;
        }

        @Override
        public void onBindView(int position) {
            ImagesBean item = getItem(position);
            GlideApp.with(getContext()).load(item.getSmall()).into(appCompatImageView);

        }
    }
}
