/*
 * Builds a bottom popup for picking 20-minute time slots for today and tomorrow. getDateList
 * computes two day entries. Today runs from the current time, rounded up to the next 20-minute
 * mark, until the next midnight. Tomorrow runs from that midnight to the one after, and
 * getDatesBetweenTwoDate cuts both ranges into slots. The Builder lists the days in one
 * RecyclerView and the chosen day's slots in another. Tapping a day swaps the slot list; tapping a
 * slot toggles its check flag and its presence in listSelect.
 */
package com.renvovik.student.ui.popup;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BasePopupWindow;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyAdapter;
import com.renvovik.student.ui.util.TimeUtils;
import com.renvovik.student.widget.DividerItemPaddingDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 *    desc   : 可选时间弹窗
 */
public class HelpSelectTimePopup {
    public interface OnListener<T> {

        /**
         * 选择条目时回调
         *
         * @param popupWindow       窗口对象
         * @param position          当前位置
         * @param oldData           之前选中的条目
         * @param data              新选中的条目
         */
        void onSelected(BasePopupWindow popupWindow, int position, T oldData, T data);
    }


    /**
     * Returns today's entry first, already checked, and then tomorrow's. The Builder relies on
     * index 0 being today when it fills the first slot list.
     */
    private static List<HelpSelectDateBean> getDateList() {
        List<HelpSelectDateBean> dateList = new Vector<>();
        //把当前时间向后取到下一个整 20 分钟
        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();
        int minute = calendar.get(Calendar.MINUTE);
        // At 10:07 the minute is 7, so 13 minutes are added, giving 10:20. At 10:45, adding 15
        // minutes gives 11:00, with Calendar carrying the hour. A minute of 0 adds 20, and a
        // minute of exactly 20 or 40 adds nothing. Seconds and milliseconds are kept, so only the
        // minute field is rounded.
        if (minute <= 20) {
            calendar.add(Calendar.MINUTE, (int) (20 - minute));
        } else if (minute <= 40) {
            calendar.add(Calendar.MINUTE, (int) (40 - minute));
        } else {
            calendar.add(Calendar.MINUTE, (int) (60 - minute));
        }
        Date startTime = calendar.getTime();

        // Formatting to "yyyy-MM-dd" and parsing back cuts the time off. One day ahead of the
        // current time, that gives the next midnight in the default time zone.
        calendar.setTime(now);
        calendar.add(Calendar.DATE, 1);//增加一天
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String newStr = sdf.format(calendar.getTime());
        // If parsing fails, endTime keeps the current time that new Date() gave it.
        Date endTime = new Date();
        try {
            endTime.setTime(sdf.parse(newStr).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Near midnight, for example at 23:50, the start rounds to 00:00 of the next day, which is
        // not before endTime. Today then gets a single slot from start to endTime.
        List<HelpSelectTimeBean> dateBeans = getDatesBetweenTwoDate(startTime, endTime);

        HelpSelectDateBean dateItemBean = new HelpSelectDateBean();
        dateItemBean.setDateName("今日");
        dateItemBean.setCheck(true);
        dateItemBean.setListTime(dateBeans);
        dateList.add(dateItemBean);

        // The calendar still holds now plus one day, so adding another day reaches the day after
        // tomorrow, whose midnight ends tomorrow's range.
        calendar.add(Calendar.DATE, 1);//增加一天
        String newEndStr = sdf.format(calendar.getTime());
        Date twoEndTime = new Date();
        try {
            twoEndTime.setTime(sdf.parse(newEndStr).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Tomorrow starts exactly at midnight, so its slots begin at :00, :20 and :40, which gives
        // 72 slots on a 24-hour day.
        List<HelpSelectTimeBean> tomorrowDateBeans = getDatesBetweenTwoDate(endTime, twoEndTime);

        HelpSelectDateBean tomorrowDateItemBean = new HelpSelectDateBean();
        tomorrowDateItemBean.setDateName("明日");
        tomorrowDateItemBean.setListTime(tomorrowDateBeans);
        dateList.add(tomorrowDateItemBean);
        return dateList;
    }

    /**
     * Splits the range from beginDate to endDate into consecutive 20-minute slots. The boundary
     * points are beginDate, each later 20-minute step strictly before endDate, and endDate itself,
     * and each pair of neighbouring points becomes one bean. For example, 10:20 to 11:10 gives
     * slots 10:20-10:40, 10:40-11:00 and 11:00-11:10, so the last slot can be shorter.
     */
    public static List<HelpSelectTimeBean> getDatesBetweenTwoDate(Date beginDate, Date endDate) {
        List<HelpSelectTimeBean> dateObject = new ArrayList<>();
        List<Date> lDate = new ArrayList<>();
        lDate.add(beginDate);//把开始时间加入集合
        Calendar cal = Calendar.getInstance();
        //使用给定的 Date 设置此 Calendar 的时间
        cal.setTime(beginDate);
        boolean bContinue = true;
        // bContinue never changes, so the loop ends only through the break.
        while (bContinue) {
            //根据日历的规则，为给定的日历字段添加或减去指定的时间量
            cal.add(Calendar.MINUTE, 20);
            // 测试此日期是否在指定日期之后
            if (endDate.after(cal.getTime())) {
                lDate.add(cal.getTime());
                Log.e("time--", "" + cal.getTime());
            } else {
                break;
            }
        }
        // endDate is always appended, so the result holds at least one slot even when beginDate is
        // not before endDate.
        lDate.add(endDate);//把结束时间加入集合
        for (int i = 0; i < lDate.size() - 1; i++) {
            HelpSelectTimeBean helpSelectTimeBean = new HelpSelectTimeBean();
            helpSelectTimeBean.setStartTime(lDate.get(i));
            // The timestamp fields hold the same instants as the Date fields, in epoch
            // milliseconds.
            helpSelectTimeBean.setStartTimestamp(lDate.get(i).getTime());
            helpSelectTimeBean.setEndTime(lDate.get(i + 1));
            helpSelectTimeBean.setEndTimestamp(lDate.get(i + 1).getTime());
            dateObject.add(helpSelectTimeBean);
        }
        return dateObject;
    }

    /**
     * One day entry: its label, a check flag, and the slot list shown when it is tapped.
     */
    private static class HelpSelectDateBean {
        private boolean check;
        private String dateName;
        private List<HelpSelectTimeBean> listTime;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getDateName() {
            return dateName;
        }

        public void setDateName(String dateName) {
            this.dateName = dateName;
        }

        public List<HelpSelectTimeBean> getListTime() {
            return listTime;
        }

        public void setListTime(List<HelpSelectTimeBean> listTime) {
            this.listTime = listTime;
        }
    }

    /**
     * One time slot; its check flag drives the selected look of its row. It does not override
     * equals, so the contains and remove calls on listSelect compare by identity.
     */
    private static class HelpSelectTimeBean {
        private boolean check;
        private Date startTime;
        private Date endTime;
        private long startTimestamp;
        private long endTimestamp;

        public long getStartTimestamp() {
            return startTimestamp;
        }

        public void setStartTimestamp(long startTimestamp) {
            this.startTimestamp = startTimestamp;
        }

        public long getEndTimestamp() {
            return endTimestamp;
        }

        public void setEndTimestamp(long endTimestamp) {
            this.endTimestamp = endTimestamp;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public Date getStartTime() {
            return startTime;
        }

        public void setStartTime(Date startTime) {
            this.startTime = startTime;
        }

        public Date getEndTime() {
            return endTime;
        }

        public void setEndTime(Date endTime) {
            this.endTime = endTime;
        }
    }

    /**
     * Builds the popup and acts as the item-click listener for both lists, telling them apart by
     * their RecyclerView reference.
     */
    public static final class Builder
            extends BasePopupWindow.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {
        private RecyclerView recyclerViewDate;
        private RecyclerView recyclerViewTime;
        private HelpSelectDateAdapter dateAdapter;
        private HelpSelectTimeAdapter timeAdapter;
        private List<HelpSelectDateBean> listData;
        private List<HelpSelectTimeBean> listTime;
        /**
         * Slots the user has toggled on, across both days; the list is kept when the shown day
         * changes.
         */
        private List<HelpSelectTimeBean> listSelect;
        private Date startDate;
        private Date endDate;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.help_select_time_popup);
            setGravity(Gravity.BOTTOM);
            setXOffset(0);
            // 314 dp converted to pixels for the vertical offset, for example 942 px at density
            // 3.0.
            int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 314, getResources().getDisplayMetrics());
            setYOffset(offset);

            setBackgroundDimAmount(0.3F);
            // Routes taps on the close and submit buttons to onClick below.
            setOnClickListener(R.id.image_help_select_time_close, R.id.button_help_select_time_submit);
            listSelect = new Vector<>();
            recyclerViewDate = findViewById(R.id.recyclerView_help_select_time_date);
            recyclerViewDate.setLayoutManager(new LinearLayoutManager(context));
            DividerItemPaddingDecoration decoration = new DividerItemPaddingDecoration(context, DividerItemDecoration.VERTICAL);
            decoration.setVerticalPaddingOrColor(0, 0, ContextCompat.getColor(context, R.color.color_F9FAF9));
            recyclerViewDate.addItemDecoration(decoration);
            dateAdapter = new HelpSelectDateAdapter(context);
            // getDateList runs only here, so the slots reflect the time the Builder was created.
            listData = getDateList();
            dateAdapter.setData(listData);
            dateAdapter.setOnItemClickListener(this);
            recyclerViewDate.setAdapter(dateAdapter);

            recyclerViewTime = findViewById(R.id.recyclerView_help_select_time);
            recyclerViewTime.setLayoutManager(new LinearLayoutManager(context));
            recyclerViewTime.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            timeAdapter = new HelpSelectTimeAdapter(context);
            // Starts with today's slots, matching the day entry created with check set to true.
            listTime = listData.get(0).getListTime();
            timeAdapter.setData(listTime);
            timeAdapter.setOnItemClickListener(this);
            recyclerViewTime.setAdapter(timeAdapter);


        }


        @SingleClick
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // Both buttons dismiss the popup.
            if (viewId == R.id.image_help_select_time_close) {
                dismiss();
            } else if (viewId == R.id.button_help_select_time_submit) {
                dismiss();
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // A day tap swaps in that day's slot list and scrolls back to its first row.
            if (recyclerView == recyclerViewDate) {
                HelpSelectDateBean helpSelectDateBean = listData.get(position);
                listTime = helpSelectDateBean.getListTime();
                timeAdapter.setData(listTime);
                recyclerViewTime.scrollToPosition(0);
            } else if (recyclerView == recyclerViewTime) {
                // The beans live on inside listData, so a slot checked under one day still shows
                // as checked when that day is shown again.
                HelpSelectTimeBean helpSelectTimeBean = listTime.get(position);
                if (listSelect.contains(helpSelectTimeBean)) {
                    listSelect.remove(helpSelectTimeBean);
                    listTime.get(position).setCheck(false);
                } else {
                    listSelect.add(helpSelectTimeBean);
                    listTime.get(position).setCheck(true);
                }
                // Only the tapped row is rebound, which refreshes its text state and image.
                timeAdapter.notifyItemChanged(position);
            }
        }
    }


    /**
     * Each row is a plain TextView built in code that shows the day label.
     */
    private final static class HelpSelectDateAdapter extends MyAdapter<HelpSelectDateBean> {

        private HelpSelectDateAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public HelpSelectDateAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HelpSelectDateAdapter.ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder {
            private final TextView mTextView;

            ViewHolder() {
                super(new TextView(getContext()));

                mTextView = (TextView) getItemView();
                mTextView.setTextColor(getColor(R.color.color_474747));
                // setTextSize without a unit treats the value as sp.
                mTextView.setTextSize(14);
            }

            @Override
            public void onBindView(int position) {

                mTextView.setText(getItem(position).getDateName());

                // 18 dp of start and end padding and 9 dp of top and bottom padding, converted to
                // pixels for the screen density.
                mTextView.setPaddingRelative((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics())
                );
            }
        }
    }

    /**
     * Each row shows a slot's start and end times, with an image that marks a checked slot.
     */
    private final static class HelpSelectTimeAdapter extends MyAdapter<HelpSelectTimeBean> {

        private HelpSelectTimeAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public HelpSelectTimeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HelpSelectTimeAdapter.ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder {
            private final AppCompatTextView mTextView;
            private final AppCompatImageView mImageView;

            ViewHolder() {
                // The row is inflated with a null parent, so layout_ attributes on the item
                // layout's root are not applied.
                super(LayoutInflater.from(getContext()).inflate(R.layout.help_select_time_popup_item, null));
                mTextView = findViewById(R.id.text_help_select_time_popup_item);
                mImageView = findViewById(R.id.image_help_select_time_popup_item);
            }

            @Override
            public void onBindView(int position) {

                // The row label is the start and end times, each formatted by
                // TimeUtils.getDateTimeHHmm and joined by a hyphen.
                mTextView.setText(String.format("%s-%s", TimeUtils.getDateTimeHHmm(getItem(position).getStartTime()), TimeUtils.getDateTimeHHmm(getItem(position).getEndTime())));

                // A checked slot gets the selected text state and a visible image; an unchecked
                // one hides the image with GONE so it takes no space.
                boolean check = getItem(position).isCheck();
                mTextView.setSelected(check);
                mImageView.setVisibility(check ? View.VISIBLE : View.GONE);

            }
        }
    }
}
