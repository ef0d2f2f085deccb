/*
 * Shows one page of a four-page guide, chosen by the integer type that newInstance stores in the
 * fragment arguments. initView reads that type and fills a main image and a bottom image from two
 * parallel resource arrays. The top image is shown only on the first page, and any type outside 1
 * to 4 calls finish(). getBitmap turns each resource id into a Bitmap before it is set on an
 * ImageView. The cached user record is also parsed so the school name is kept in a field.
 */
package com.renvovik.student.ui.fragment.student;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hjq.base.BaseFragment;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.common.MyFragment;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.ui.bean.UserInfoBean;

public class GuideFragment extends MyFragment<MyActivity> {

    /**
     * The type must be 1 to 4 to show a page, because initView uses index type minus one and
     * finishes on any other value.
     */
    public static BaseFragment newInstance(int type) {
        GuideFragment fragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String schoolName;

    @Override
    protected int getLayoutId() {
        return R.layout.guide_fragment_view;
    }

    private TextView mTextViewTitle;
    private TextView mTextViewTxt;
    private ImageView mImageViewIcon;
    private ImageView mImageViewIconBto;
    private ImageView mImageViewIconTop;

    private int type = 0;
    /**
     * Main images indexed by page number minus one. iconsBto below must keep the same length and
     * order, because both arrays are read with the same index.
     */
    private Integer[] icons = {R.mipmap.we_guide_1, R.mipmap.we_guide_2, R.mipmap.we_guide_3, R.mipmap.we_guide_4};
    private Integer[] iconsBto = {R.mipmap.we_guide_bto1, R.mipmap.we_guide_bto2, R.mipmap.we_guide_bto3, R.mipmap.we_guide_bto4};

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        UserInfoBean userInfoBean = null;
        // Parsing is skipped when the cache has no user_info string, and schoolName then stays
        // null.
        String user_info = CacheDateEngine.getInstance().get("user_info");
        if (!TextUtils.isEmpty(user_info)) {
            userInfoBean = JSON.parseObject(user_info, UserInfoBean.class);
            if (userInfoBean != null) {
                schoolName = userInfoBean.getSchoolName();
            }
        }

        // Only newInstance fills the arguments, so the fragment has to be created through it.
        type = getArguments().getInt("type");
        mTextViewTitle = findViewById(R.id.tv_private_title);
        mTextViewTxt = findViewById(R.id.tv_private_txt);
        mImageViewIcon = findViewById(R.id.iv_guide_icon);
        mImageViewIconBto = findViewById(R.id.we_guide_bto1_icon);
        mImageViewIconTop = findViewById(R.id.iv_guide_top);
        // Example: type 3 hides the top image and loads icons[2] and iconsBto[2].
        switch (type) {
            case 1:
                mImageViewIconTop.setVisibility(View.VISIBLE);
                mImageViewIcon.setImageBitmap(getBitmap(icons[0]));
                mImageViewIconBto.setImageBitmap(getBitmap(iconsBto[0]));
                break;
            case 2:
                mImageViewIconTop.setVisibility(View.GONE);
                mImageViewIcon.setImageBitmap(getBitmap(icons[1]));
                mImageViewIconBto.setImageBitmap(getBitmap(iconsBto[1]));
                break;
            case 3:
                mImageViewIconTop.setVisibility(View.GONE);
                mImageViewIcon.setImageBitmap(getBitmap(icons[2]));
                mImageViewIconBto.setImageBitmap(getBitmap(iconsBto[2]));
                break;
            case 4:
                mImageViewIconTop.setVisibility(View.GONE);
                mImageViewIcon.setImageBitmap(getBitmap(icons[3]));
                mImageViewIconBto.setImageBitmap(getBitmap(iconsBto[3]));
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Above API 21 the drawable is drawn onto an ARGB_8888 bitmap sized to its intrinsic width and
     * height, which also works for vector resources. Otherwise BitmapFactory decodes the resource
     * directly.
     */
    private Bitmap getBitmap(int id) {
        Bitmap bitmap = null;
        if (Build.VERSION.SDK_INT > 21) {
            Drawable vectorDrawable = getAttachActivity().getDrawable(id);
            bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            vectorDrawable.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(getAttachActivity().getResources(), id);
        }
        return bitmap;
    }
}
