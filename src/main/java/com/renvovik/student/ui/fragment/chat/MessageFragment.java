/*
 * Shows the messages tab as a three-column grid of six cells built from the paired NAMES and ICONS
 * arrays. A cell click opens ChatClickInfoActivity with the cell's position plus one. Nothing is
 * loaded from the network, so initData is empty.
 */
package com.renvovik.student.ui.fragment.chat;

import android.graphics.BitmapFactory;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.renvovik.student.R;
import com.renvovik.student.common.MyFragment;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.activity.chat.ChatClickInfoActivity;
import com.renvovik.student.ui.adapter.AChatTopAdapter;
import com.renvovik.student.ui.bean.StudentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages tab of the home screen: a grid of the notification lists (点赞, @我, 评论, 礼物,
 * 关注, 粉丝); a cell opens its list, ChatClickInfoActivity types 1 to 6 in this order.
 */
public final class MessageFragment extends MyFragment<HomeActivity> implements BaseAdapter.OnItemClickListener {

    /**
     * NAMES and ICONS are parallel arrays: index i gives one cell's label and icon, so both need
     * the same length and order. That order also sets the type number each cell opens.
     */
    private static final String[] NAMES = {"点赞", "@我", "评论", "礼物", "关注", "粉丝"};
    private static final int[] ICONS = {R.mipmap.chat_approve, R.mipmap.chat_at, R.mipmap.chat_comment,
            R.mipmap.chat_gift, R.mipmap.chat_follow, R.mipmap.chat_fans};

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_fragment;
    }

    @Override
    protected void initView() {
        RecyclerView grid = findViewById(R.id.rv_message_top);
        grid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        AChatTopAdapter adapter = new AChatTopAdapter(getContext());
        adapter.setOnItemClickListener(this);
        grid.setAdapter(adapter);
        List<StudentBean> cells = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            StudentBean cell = new StudentBean();
            cell.setName(NAMES[i]);
            // Each icon is decoded into a Bitmap from its mipmap resource while the grid is built.
            cell.setIcon(BitmapFactory.decodeResource(getResources(), ICONS[i]));
            cells.add(cell);
        }
        adapter.setData(cells);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Positions 0 to 5 map to types 1 to 6; for example, the 评论 cell at position 2 opens type
        // 3.
        ChatClickInfoActivity.start(getContext(), position + 1);
    }
}
