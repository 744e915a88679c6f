/*
 * Builds a dialog of three NumberPicker wheels for year, month and day and keeps their limits
 * inside the range given at construction. Changing the year or month wheel runs updateRanges,
 * which narrows the month and day limits to the range and to the month's length. show sets the
 * wheels in year, month, day order and runs updateRanges between the steps. OK turns the three
 * values into a timestamp for the callback, and onDestroy dismisses and drops the dialog.
 */
package com.example.myzce.library.datapicker;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

import com.example.myzce.R;

import java.util.Calendar;

/**
 * Dialog with year, month and day wheels limited to [begin, end]. OK hands the chosen day (at
 * midnight) to the callback.
 */
public class CustomDatePicker {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Callback mCallback;
    private final Calendar mBegin = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();
    private Dialog mDialog;
    private NumberPicker mYear, mMonth, mDay;
    private boolean mCanShowAnim = true;

    public CustomDatePicker(Activity activity, Callback callback, long beginTimestamp, long endTimestamp) {
        mCallback = callback;
        mBegin.setTimeInMillis(beginTimestamp);
        mEnd.setTimeInMillis(endTimestamp);

        mDialog = new Dialog(activity);
        mDialog.setContentView(R.layout.dialog_date_picker);
        mYear = mDialog.findViewById(R.id.date_picker_year);
        mMonth = mDialog.findViewById(R.id.date_picker_month);
        mDay = mDialog.findViewById(R.id.date_picker_day);
        mYear.setMinValue(mBegin.get(Calendar.YEAR));
        mYear.setMaxValue(mEnd.get(Calendar.YEAR));
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        mYear.setOnValueChangedListener(listener);
        // The day wheel gets no listener, since its value never changes another wheel's limits.
        mMonth.setOnValueChangedListener(listener);
        mDialog.findViewById(R.id.date_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Calendar selected = Calendar.getInstance();
                // clear drops the current time that getInstance filled in, so only the wheel
                // values count. The month wheel is 1-based, hence the minus one.
                selected.clear();
                selected.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue());
                mCallback.onTimeSelected(selected.getTimeInMillis());
            }
        });
        mDialog.findViewById(R.id.date_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setScrollLoop(boolean canLoop) {
        mYear.setWrapSelectorWheel(canLoop);
        mMonth.setWrapSelectorWheel(canLoop);
        mDay.setWrapSelectorWheel(canLoop);
    }

    public void setCanShowAnim(boolean canShowAnim) {
        mCanShowAnim = canShowAnim;
    }

    /**
     * Opens on the given "yyyy-MM-dd" day, clipped to the range; text that does not parse opens
     * on the end of the range.
     */
    public void show(String dateStr) {
        long time = DateFormatUtils.str2Long(dateStr, false);
        if (time == 0 || time > mEnd.getTimeInMillis()) {
            time = mEnd.getTimeInMillis();
        } else if (time < mBegin.getTimeInMillis()) {
            time = mBegin.getTimeInMillis();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        mYear.setValue(calendar.get(Calendar.YEAR));
        // updateRanges runs after each set, so the limits of the month and day wheels already fit
        // the year and month above them when their value is set.
        updateRanges();
        mMonth.setValue(calendar.get(Calendar.MONTH) + 1);
        updateRanges();
        mDay.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        // Setting window animations to 0 removes the dialog's open animation; this happens only
        // when setCanShowAnim(false) was called before show.
        if (!mCanShowAnim && mDialog.getWindow() != null) {
            mDialog.getWindow().setWindowAnimations(0);
        }
        mDialog.show();
    }

    public void onDestroy() {
        // The null check lets onDestroy be called more than once.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Months and days are limited by the range in its first and last month.
     */
    private void updateRanges() {
        int year = mYear.getValue();
        // In the range's first year, months start at the begin month, and in its last year they
        // stop at the end month. Calendar months are 0-based, hence the plus one.
        mMonth.setMinValue(year == mBegin.get(Calendar.YEAR) ? mBegin.get(Calendar.MONTH) + 1 : 1);
        mMonth.setMaxValue(year == mEnd.get(Calendar.YEAR) ? mEnd.get(Calendar.MONTH) + 1 : 12);
        // Read after the new month limits are set, since changing the limits can move the month
        // value.
        int month = mMonth.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        boolean firstMonth = year == mBegin.get(Calendar.YEAR) && month == mBegin.get(Calendar.MONTH) + 1;
        boolean lastMonth = year == mEnd.get(Calendar.YEAR) && month == mEnd.get(Calendar.MONTH) + 1;
        mDay.setMinValue(firstMonth ? mBegin.get(Calendar.DAY_OF_MONTH) : 1);
        // getActualMaximum gives the month's length, so February of a leap year allows 29 days.
        // When the range starts and ends in the same month, both limits apply.
        mDay.setMaxValue(lastMonth ? mEnd.get(Calendar.DAY_OF_MONTH) : calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
