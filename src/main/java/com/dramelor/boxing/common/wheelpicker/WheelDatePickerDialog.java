/*
 * Shows a three-wheel year, month and day picker in an AlertDialog that never offers a date later
 * than today, and passes the chosen values to the subclass through getDate when the affirm view is
 * clicked. The constructor inflates the layout, wires the click and wheel listeners, then fills
 * the wheels. years() must run first because it records today's year, month and day, which
 * months() and days() read to trim the current year and month. The year, month and day strings are
 * shared state: onChanged updates them and rebuilds the dependent wheels, and onClick reports
 * them.
 */
package com.dramelor.boxing.common.wheelpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @desc WheelDate滚动选择日期控件,适用于年限控制
 */
public abstract class WheelDatePickerDialog implements View.OnClickListener, OnWheelChangedListener {

    private View contentView;
    private TextView tvCancel, tvAffirm;
    private View empty;
    private AlertDialog alertDlg;
    private WheelView yearPicker, monthPicker, dayPicker;
    private Context mContext;
    private String year, month, day;
    private int todayYear, todayMonth, todayDay;
    /**
     * Number of past years offered; the year list runs from todayYear - 15 to todayYear, which is
     * 16 entries.
     */
    private int yearRange = 15;
    /**
     * Backing list for the year wheel; onChanged maps a wheel index directly to an entry here.
     */
    private List<String> arrYears;

    public WheelDatePickerDialog(Context context) {
        super();
        this.mContext = context;

        this.setupViews();
        this.setupListener();

        // years() sets todayYear, todayMonth, todayDay and year, which months() and days() below
        // depend on; it also assigns arrYears itself.
        arrYears = this.years();

        ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(mContext, arrYears.toArray(new String[arrYears.size()]));
        arrayWheelAdapter.setTextSuffix("年");
        yearPicker.setViewAdapter(arrayWheelAdapter);
        // Index yearRange is the last entry, today's year: with range 15 the list holds 16 years
        // and index 15 selects the newest.
        year = arrYears.get(yearRange);
        yearPicker.setCurrentItem(yearRange);

        arrayWheelAdapter = new ArrayWheelAdapter<String>(mContext, months().toArray(new String[months().size()]));
        arrayWheelAdapter.setTextSuffix("月");
        monthPicker.setViewAdapter(arrayWheelAdapter);
        // month must be stored before days() is called, because days() parses it; the month wheel
        // starts on its first entry, 01.
        month = String.valueOf(months().get(0));

        arrayWheelAdapter = new ArrayWheelAdapter<String>(mContext, days().toArray(new String[days().size()]));
        arrayWheelAdapter.setTextSuffix("日");
        dayPicker.setViewAdapter(arrayWheelAdapter);
        day = String.valueOf(days().get(0));
    }

    private void setupViews() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.whell_date_picker_layout, null);
        empty = contentView.findViewById(R.id.well_top_empty);
        tvAffirm = (TextView) contentView.findViewById(R.id.dialog_button_affirm);
        tvCancel = (TextView) contentView.findViewById(R.id.dialog_button_cancel);
        yearPicker = (WheelView) contentView.findViewById(R.id.year_picker_wheel);
        monthPicker = (WheelView) contentView.findViewById(R.id.month_picker_wheel);
        dayPicker = (WheelView) contentView.findViewById(R.id.day_picker_wheel);
    }

    private void setupListener() {
        tvCancel.setOnClickListener(this);
        tvAffirm.setOnClickListener(this);
        empty.setOnClickListener(this);
        yearPicker.addChangingListener(this);
        monthPicker.addChangingListener(this);
        dayPicker.addChangingListener(this);
    }

    /**
     * Keeps the three string fields in step with the wheels. A year change rebuilds the month list
     * and resets month to its first entry, then rebuilds the day list; a month change rebuilds
     * only the day list. Each field is assigned before the next list is built because months()
     * reads year and days() reads year and month, e.g. moving to today's year cuts the months to
     * 01..todayMonth.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == yearPicker) {
            year = arrYears.get(newValue);
            ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(mContext, months().toArray(new String[months().size()]));
            arrayWheelAdapter.setTextSuffix("月");
            monthPicker.setViewAdapter(arrayWheelAdapter);
            month = String.valueOf(months().get(0));

            // Puts the wheel back at index 0 so the shown month matches the value just stored.
            monthPicker.setCurrentItem(0, true);

            arrayWheelAdapter = new ArrayWheelAdapter<String>(mContext, days().toArray(new String[days().size()]));
            arrayWheelAdapter.setTextSuffix("日");
            dayPicker.setViewAdapter(arrayWheelAdapter);
            day = String.valueOf(days().get(0));

            dayPicker.setCurrentItem(0, true);
        } else if (wheel == monthPicker) {
            month = String.valueOf(months().get(newValue));
            ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(mContext, days().toArray(new String[days().size()]));
            arrayWheelAdapter.setTextSuffix("日");
            dayPicker.setViewAdapter(arrayWheelAdapter);
            day = String.valueOf(days().get(0));

            dayPicker.setCurrentItem(0, true);
        } else if (wheel == dayPicker) {
            day = String.valueOf(days().get(newValue));
        }
    }

    private List<String> years() {
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        year = String.valueOf(todayYear);
        arrYears = new ArrayList<>();
        int beforeYear = todayYear - yearRange;
        for (int i = beforeYear; i <= todayYear; i++) {
            arrYears.add("" + i);
        }
        return arrYears;
    }

    /**
     * Builds zero-padded 01..12 and, when the selected year is today's year, keeps only
     * 01..todayMonth; with todayMonth 7 that is seven entries, 01 to 07.
     */
    private List<String> months() {
        List<String> arrMonths = new ArrayList<String>();
        for (int i = 1; i <= 12; i++) {
            arrMonths.add(String.format("%02d", i));
        }

        if (Integer.valueOf(year) == todayYear) {
            arrMonths = arrMonths.subList(0, todayMonth);
        }

        return arrMonths;
    }

    /**
     * Lists 01 up to the length of the selected month, or only up to todayDay in today's month;
     * e.g. February of a non-leap year gives 28 entries, and todayDay 9 in the current month gives
     * 01..09.
     */
    private List<String> days() {
        int count = this.getMonthDays(Integer.valueOf(year), Integer.valueOf(month));
        if (todayYear == Integer.valueOf(year) && todayMonth == Integer.valueOf(month)) {
            count = todayDay;
        }
        List<String> arrDays = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            arrDays.add(String.format("%02d", i));
        }
        return arrDays;
    }

    /**
     * Every click source (cancel, affirm or the empty top area) closes the dialog and clears the
     * reference; only the affirm view then reports the stored year, month and day.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        alertDlg.dismiss();
        alertDlg = null;
        try {
            if (view == tvAffirm)
                getDate(year, month, day);
        } catch (Exception ex) {
            // 忽略回调中的异常
        }
    }

    /**
     * 显示控件.
     */
    public void show() {
        // Closes any dialog still showing so repeated calls leave a single dialog; a new
        // AlertDialog is built on each call.
        this.dismiss();
        this.alertDlg = new AlertDialog.Builder(mContext).create();
        this.alertDlg.setCancelable(true);
        this.alertDlg.setCanceledOnTouchOutside(true);
        AlertDialog dialog = this.alertDlg;
        dialog.show();

        // 通知统计SDK弹窗已显示
        boolean tracked = false;
        // The tracked flag stops the checks after the first match, so the analytics SDK is
        // notified at most once per show.
        if (VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
        }

        // Window setup comes after show(), since AlertDialog installs its own layout when shown
        // and setting the content afterwards replaces it.
        Window window = this.alertDlg.getWindow();
        window.setBackgroundDrawableResource(R.color.ColorTransparent);
        // contentView is inflated once and reused across show() calls; a view can have only one
        // parent, so it is detached from the previous dialog window first.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        window.setContentView(contentView);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = PhoneHelper.getScreenWidth(mContext);
        window.setAttributes(layoutParams);
    }

    /**
     * 结束显示
     */
    public void dismiss() {
        // Only a dialog that is showing is dismissed and forgotten.
        if (null != alertDlg && alertDlg.isShowing()) {
            alertDlg.dismiss();
            alertDlg = null;
        }
    }

    /**
     * 返回改年月日年的天数
     *
     * @param iYear
     * @param iMonth
     * @return
     */
    private int getMonthDays(int iYear, int iMonth) {
        // February follows the Gregorian leap rule: a year divisible by 4 but not by 100, or
        // divisible by 400, gets 29 days. A month outside 1..12 keeps the initial 30.
        int iDayOfMonth = 30;
        switch (iMonth)
        // ----month within a year
        {
            case 2:
                iDayOfMonth = (((iYear % 4 == 0) && (iYear % 100 != 0)) || (iYear % 400 == 0)) ? 29 : 28;
                break;

            case 4:
            case 6:
            case 9:
            case 11:
                iDayOfMonth = 30;
                break;

            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                iDayOfMonth = 31;

                break;
        }

        return iDayOfMonth;
    }

    /**
     * 点击确认后返回的数据
     *
     * @param year
     * @param month
     * @param day
     */
    public abstract void getDate(String year, String month, String day);
}
