/*
 * Builds a year, month and day picker inside the common dialog frame. The constructor fills the
 * three NumberPickers from today's date. The year and month pickers both report to onValueChange,
 * so the day column's maximum follows the chosen month. A confirm or cancel click closes the
 * dialog, when auto-dismiss is on, before the listener is told.
 */
package com.renvovik.student.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.hjq.base.BaseDialog;
import com.renvovik.student.R;

import java.util.Calendar;

/**
 * 日期选择对话框：年、月、日三列，确定时回调所选的年、月（1-12）和日
 */
public final class DateDialog {

    private DateDialog() {
    }

    public static final class Builder extends UIDialog.Builder<Builder> implements NumberPicker.OnValueChangeListener {

        private final NumberPicker mYearView;
        private final NumberPicker mMonthView;
        private final NumberPicker mDayView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.date_dialog);
            mYearView = findViewById(R.id.np_date_year);
            mMonthView = findViewById(R.id.np_date_month);
            mDayView = findViewById(R.id.np_date_day);
            Calendar today = Calendar.getInstance();
            // The years run from 100 years back up to the current year, so no future year can be
            // picked.
            mYearView.setMinValue(today.get(Calendar.YEAR) - 100);
            mYearView.setMaxValue(today.get(Calendar.YEAR));
            mYearView.setValue(today.get(Calendar.YEAR));
            mMonthView.setMinValue(1);
            mMonthView.setMaxValue(12);
            // Calendar months start at 0, so adding 1 shows them as 1 to 12.
            mMonthView.setValue(today.get(Calendar.MONTH) + 1);
            mDayView.setMinValue(1);
            mYearView.setOnValueChangedListener(this);
            mMonthView.setOnValueChangedListener(this);
            // This sets the day maximum for the starting year and month before today's day is set,
            // so the day is checked against the right range. The picker arguments are not read, so
            // null and zeros are passed.
            onValueChange(null, 0, 0);
            mDayView.setValue(today.get(Calendar.DAY_OF_MONTH));
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /** The days follow the chosen year and month. */
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            Calendar month = Calendar.getInstance();
            month.clear();
            // This takes day 1 of the chosen month and asks for its actual length, so a leap
            // year's February gives 29 and other Februaries give 28.
            month.set(mYearView.getValue(), mMonthView.getValue() - 1, 1);
            mDayView.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        @Override
        public void onClick(View view) {
            // The dialog closes before the null check, so a click with no listener still dismisses
            // it.
            autoDismiss();
            if (mListener == null) {
                return;
            }
            if (view.getId() == R.id.tv_ui_confirm) {
                mListener.onSelected(getDialog(), mYearView.getValue(), mMonthView.getValue(), mDayView.getValue());
            } else if (view.getId() == R.id.tv_ui_cancel) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        /** 选择完日期后回调，month 为 1-12 */
        void onSelected(BaseDialog dialog, int year, int month, int day);

        /** 点击取消时回调 */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
