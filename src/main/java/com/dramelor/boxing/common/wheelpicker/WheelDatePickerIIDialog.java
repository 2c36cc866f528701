/*
 * Shows the same three-wheel year, month and day picker as a dialog, but by default offers only
 * dates from tomorrow onward, up to 15 years ahead. setYearRangeLower switches it to dates from a
 * chosen number of years back up to today. The yearBefore flag, the year, month and day strings,
 * and the todayYear, todayMonth and todayDay boundary are shared by months(), days() and
 * onChanged, which trim the boundary year and month from below in forward mode and from above in
 * backward mode. The wheels are filled in show() through initAdapter rather than in the
 * constructor, so a setYearRangeLower call made before show() takes effect.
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
public abstract class WheelDatePickerIIDialog implements View.OnClickListener,OnWheelChangedListener{

    private View contentView;
    private TextView tvCancel,tvAffirm;
    private View empty;
    private AlertDialog alertDlg;
    private WheelView yearPicker,monthPicker,dayPicker;
    private Context mContext;
    private String year,month,day;
    private int todayYear,todayMonth,todayDay;
    /**
     * The default of 15 gives years todayYear..todayYear+15 in forward mode; setYearRangeLower
     * replaces it with the backward span.
     */
    private int yearRange = 15;
    private List<String> arrYears;
    private boolean yearBefore = false;//true-早于当前时间,false 相反
    public WheelDatePickerIIDialog(Context context){
        super();
        this.mContext = context;

        this.setupViews();
        this.setupListener();

        // The constructor always starts in forward mode; only setYearRangeLower turns backward
        // mode on, and nothing in this class turns it off again.
        yearBefore = false;
        arrYears = this.years();
    }

    /**
     * Fills the wheels in year, month, day order because months() reads year and days() reads year
     * and month. For example, setYearRangeLower(40) yields 41 years and starts at index 32, which
     * is todayYear - 8. In forward mode index 0 is tomorrow's year, so months and days start at
     * the boundary.
     */
    private void initAdapter(){
        ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(mContext,arrYears.toArray(new String[arrYears.size()]));
        arrayWheelAdapter.setTextSuffix("年");
        yearPicker.setViewAdapter(arrayWheelAdapter);
        // Index 32 is used only when the list has more than 32 entries; otherwise, as with the
        // default range of 15 (16 entries), the wheel and year start at index 0.
        if(arrYears.size() > 32) {
            year = arrYears.get(32);
            yearPicker.setCurrentItem(32);
        } else {
            year = arrYears.get(0);
            yearPicker.setCurrentItem(0);
        }

        arrayWheelAdapter = new ArrayWheelAdapter<String>(mContext,months().toArray(new String[months().size()]));
        arrayWheelAdapter.setTextSuffix("月");
        monthPicker.setViewAdapter(arrayWheelAdapter);
        month = String.valueOf(months().get(0));
        // Each wheel is put at index 0 to match the field just stored from the first entry of its
        // list.
        monthPicker.setCurrentItem(0);

        arrayWheelAdapter = new ArrayWheelAdapter<String>(mContext,days().toArray(new String[days().size()]));
        arrayWheelAdapter.setTextSuffix("日");
        dayPicker.setViewAdapter(arrayWheelAdapter);
        day = String.valueOf(days().get(0));
        dayPicker.setCurrentItem(0);
    }

    private void setupViews(){
        contentView = LayoutInflater.from(mContext).inflate(R.layout.whell_date_picker_layout,null);
        empty = contentView.findViewById(R.id.well_top_empty);
        tvAffirm = (TextView)contentView.findViewById(R.id.dialog_button_affirm);
        tvCancel = (TextView)contentView.findViewById(R.id.dialog_button_cancel);
        yearPicker = (WheelView)contentView.findViewById(R.id.year_picker_wheel);
        monthPicker = (WheelView)contentView.findViewById(R.id.month_picker_wheel);
        dayPicker = (WheelView)contentView.findViewById(R.id.day_picker_wheel);
    }

    private void setupListener(){
        tvCancel.setOnClickListener(this);
        empty.setOnClickListener(this);
        tvAffirm.setOnClickListener(this);
        yearPicker.addChangingListener(this);
        monthPicker.addChangingListener(this);
        dayPicker.addChangingListener(this);
    }

    /**
     * 当前时间到给定时间的范围
     * @param maxLimitYear
     */
    public void setYearRangeLower(int maxLimitYear){
        // Values below 1 are ignored and leave the current mode unchanged. Otherwise backward mode
        // is switched on and the year list is rebuilt as todayYear - maxLimitYear..todayYear, e.g.
        // 5 gives six years; the wheels pick it up on the next show(), which calls initAdapter.
        if(maxLimitYear >=1){
            yearBefore = true;
            yearRange = maxLimitYear;
            arrYears = yearsBefore();
        }
    }



    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Works the same way as the backward-only picker: a year change rebuilds months and then
        // days, and a month change rebuilds days, with each field stored before the next list is
        // built. In forward mode, picking the boundary year makes months() start at todayMonth, so
        // index 0 and month become that month rather than 01.
        if(wheel == yearPicker){
            year = arrYears.get(newValue);
            ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(mContext,months().toArray(new String[months().size()]));
            arrayWheelAdapter.setTextSuffix("月");
            monthPicker.setViewAdapter(arrayWheelAdapter);
            month = String.valueOf(months().get(0));

            // Moves the month wheel back to 0 so it matches the month just stored.
            monthPicker.setCurrentItem(0,true);

            arrayWheelAdapter = new ArrayWheelAdapter<String>(mContext,days().toArray(new String[days().size()]));
            arrayWheelAdapter.setTextSuffix("日");
            dayPicker.setViewAdapter(arrayWheelAdapter);
            day = String.valueOf(days().get(0));

            dayPicker.setCurrentItem(0,true);
        }else if(wheel == monthPicker){
            month = String.valueOf(months().get(newValue));
            ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(mContext,days().toArray(new String[days().size()]));
            arrayWheelAdapter.setTextSuffix("日");
            dayPicker.setViewAdapter(arrayWheelAdapter);
            day = String.valueOf(days().get(0));

            dayPicker.setCurrentItem(0,true);
        } else if(wheel == dayPicker){
            day = String.valueOf(days().get(newValue));
        }
    }

    private List<String> years(){
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        // Adds one day in milliseconds before reading the fields, so todayYear, todayMonth and
        // todayDay describe tomorrow; on the last day of a year the whole list starts at the next
        // year. As a result, forward mode never offers today.
        calendar.setTimeInMillis(now.getTime()+24*60*60*1000);
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH)+1;
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        year = String.valueOf(todayYear);
        arrYears = new ArrayList<>();
        // The loop is inclusive: yearRange 15 gives 16 years, tomorrow's year plus 15 more.
        for (int i = todayYear; i <= todayYear+yearRange; i++) {
            arrYears.add(""+i);
        }
        return arrYears;
    }

    private List<String> yearsBefore(){
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        // Unlike years(), no one-day shift applies here, so the boundary day is today.
        calendar.setTimeInMillis(now.getTime());
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH)+1;
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        year = String.valueOf(todayYear);
        arrYears = new ArrayList<>();
        // E.g. a range of 5 gives six entries, todayYear - 5 through todayYear.
        int beforeYear = todayYear-yearRange;
        for (int i = beforeYear; i <=todayYear; i++) {
            arrYears.add(""+i);
        }
        return arrYears;
    }

    /**
     * Builds zero-padded 01..12, then in the boundary year keeps 01..todayMonth in backward mode
     * or todayMonth..12 in forward mode; with todayMonth 7 these are seven and six entries.
     */
    private List<String> months() {
        List<String> arrMonths = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            arrMonths.add(String.format("%02d", i));
        }

        if(Integer.valueOf(year) == todayYear) {
            if (yearBefore) {
                arrMonths = arrMonths.subList(0, todayMonth);
            } else {
                arrMonths = arrMonths.subList(todayMonth - 1, 12);
            }
        }

        return arrMonths;
    }

    /**
     * In the boundary month the backward mode lists 01 to todayDay and the forward mode lists
     * todayDay to month end, e.g. with todayDay 9 in a 30-day month the lists are 01 to 09 and 09
     * to 30.
     */
    private List<String> days() {
        int count = this.getMonthDays(Integer.valueOf(year),Integer.valueOf(month));
        int start = 1;
        if(todayYear == Integer.valueOf(year) && todayMonth == Integer.valueOf(month)){
            if(yearBefore) {
                // todayDay is today's unshifted date here, so the list always has an entry.
                count = todayDay;
            }else{
                start = todayDay;
            }
        }
        List<String> arrDays = new ArrayList<>();
        // The loop runs count - start + 1 times and writes start..count; with start 9 and count 30
        // that is 22 days.
        for(int i = 0;i <= count - start; i++){
            arrDays.add(String.format("%02d",i+start));
        }
        return arrDays;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Any of cancel, affirm or the empty top area closes the dialog; only affirm then passes
        // on the stored year, month and day.
        VdsAgent.onClick(this, view);
        alertDlg.dismiss();
        alertDlg = null;
        try {
            if (view == tvAffirm)
                getDate(year,month,day);
        }catch (Exception ex){
            // 忽略回调中的异常
        }
    }

    /**
     * 显示控件.
     */
    public void show() {
        // initAdapter runs before the dialog is built, so each show() reflects the current year
        // list and resets all three wheels to their first valid entries.
        initAdapter();
        // Closes a dialog still showing so repeated calls leave a single dialog.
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

        // Window setup follows show(), since AlertDialog installs its own layout when shown and
        // setting the content afterwards replaces it.
        Window window = this.alertDlg.getWindow();
        window.setBackgroundDrawableResource(R.color.ColorTransparent);
        // contentView is inflated once and reused; a view can have only one parent, so it is
        // detached from any previous dialog window first.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        window.setContentView(contentView);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Stretches the dialog to the full screen width reported by PhoneHelper.
        layoutParams.width = PhoneHelper.getScreenWidth(mContext);
        window.setAttributes(layoutParams);
    }

    /**
     * 结束显示
     */
    public void dismiss(){
        // Only a dialog that is showing is dismissed and forgotten; one that exists but is hidden
        // keeps its reference.
        if(null != alertDlg && alertDlg.isShowing()){
            alertDlg.dismiss();
            alertDlg= null;
        }
    }

    /**
     * 返回改年月日年的天数
     * @param iYear
     * @param iMonth
     * @return
     */
    private int getMonthDays(int iYear, int iMonth) {
        // February follows the Gregorian leap rule: divisible by 4 but not by 100, or divisible by
        // 400, gives 29 days. A month outside 1..12 keeps the initial 30.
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
     * @param year
     * @param month
     * @param day
     */
    public abstract void getDate(String year,String month,String day);
}
