/*
 * Shows a two-wheel selection dialog whose choices come from a JSONObject: its keys fill the left
 * wheel, and the string array stored under the selected key fills the right wheel. The caller sets
 * data with setObjectInfo before show(). show() builds a fresh AlertDialog, has reloadAllRows fill
 * both wheels at their first rows, and puts the reused content view into the window at screen
 * width. Turning the left wheel rebuilds the right wheel in onChanged, and leftTitle and
 * rightTitle track the current pair. A click on any of the three listened views dismisses the
 * dialog; only the confirm view passes the pair to getValue.
 */
package com.dramelor.boxing.common.wheelpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class WheelDoublePickerDialog implements View.OnClickListener, OnWheelChangedListener {
    private Context mContext;

    private View contentView, empty;

    private TextView tvAffirm;

    private TextView tvCancel;

    private WheelView leftPicker;

    private WheelView rightPicker;

    private JSONObject objectInfo;

    private String leftTitle;

    private String rightTitle;

    private AlertDialog alertDlg;

    /**
     * Key-to-number table that sets the order of left-wheel keys; it is parsed into sortCityDic
     * once, in the constructor.
     */
    private String sortCityString = "{\"北京\":\"1\",\"上海\":\"2\",\"天津\":\"3\",\"重庆\":\"4\",\"河北\":\"5\",\"山西\":\"6\",\"内蒙古\":\"7\",\"辽宁\":\"8\",\"吉林\":\"9\",\"黑龙江\":\"10\",\"江苏\":\"11\",\"浙江\":\"12\",\"安徽\":\"13\",\"福建\":\"14\",\"江西\":\"15\",\"山东\":\"16\",\"河南\":\"17\",\"湖北\":\"18\",\"湖南\":\"19\",\"广东\":\"20\",\"广西\":\"21\",\"海南\":\"22\",\"四川\":\"23\",\"贵州\":\"24\",\"云南\":\"25\",\"西藏\":\"26\",\"陕西\":\"27\",\"甘肃\":\"28\",\"青海\":\"29\",\"宁夏\":\"30\",\"新疆\":\"31\"}";

    /**
     * Stays null if parsing fails; the comparator then catches the exception from optString and
     * falls back to plain string order.
     */
    private JSONObject sortCityDic;

    public WheelDoublePickerDialog(Context context) {
        mContext = context;
        //排序字典
        try {
            sortCityDic = new JSONObject(sortCityString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setupListener uses the views that setupViews looks up, so this order is required.
        setupViews();
        setupListener();
    }

    private void setupViews() {
        // Inflated once per instance and reused by every show(); see the detach step in show().
        contentView = LayoutInflater.from(mContext).inflate(R.layout.whell_double_picker_layout, null);
        empty = contentView.findViewById(R.id.whell_top_empty);
        tvAffirm = (TextView) contentView.findViewById(R.id.dialog_button_affirm);
        tvCancel = (TextView) contentView.findViewById(R.id.dialog_button_cancel);
        leftPicker = (WheelView) contentView.findViewById(R.id.left_picker_wheel);
        rightPicker = (WheelView) contentView.findViewById(R.id.right_picker_wheel);
    }

    private void setupListener() {
        // Clicking the top empty area behaves like cancel: onClick dismisses without calling
        // getValue.
        empty.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvAffirm.setOnClickListener(this);
        leftPicker.addChangingListener(this);
        rightPicker.addChangingListener(this);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Example: if the sorted keys are ["A","B"] and newValue is 1, leftTitle becomes "B", the
        // right wheel is rebuilt from B's array and returns to row 0.
        if (wheel == leftPicker) {
            leftTitle = leftTitles().get(newValue);

            //联动左边
            ArrayList<String> rightTitles = rightTitles(leftTitle);

            ArrayWheelAdapter dayAdapter = new ArrayWheelAdapter<String>(mContext, rightTitles.toArray(new String[rightTitles.size()]));
            rightPicker.setViewAdapter(dayAdapter);
            // rightTitles swallows errors and returns an empty list when the selected key has no
            // string array, so the title is left empty in that case.
            rightTitle = rightTitles.isEmpty() ? "" : rightTitles.get(0) + "";
            rightPicker.setCurrentItem(0, true);
        } else if (wheel == rightPicker) {
            // newValue indexes the same array the right adapter was built from, since both come
            // from rightTitles(leftTitle).
            rightTitle = rightTitles(leftTitle).get(newValue) + "";
        }
    }

    /**
     * JSONObject key iteration order is not fixed, so the sort gives the wheel a repeatable order;
     * every call builds and sorts a new list.
     */
    private ArrayList<String> leftTitles() {
        ArrayList<String> arrTitles = new ArrayList<String>();
        if (objectInfo != null) {
            Iterator<String> keys = objectInfo.keys();
            while (keys.hasNext()) {
                try {
                    String keyName = keys.next() + "";
                    arrTitles.add(keyName);
                } catch (Exception e) {

                }
            }
        }
        // Keys found in sortCityDic sort by their number and come before keys missing from it.
        // Missing keys, and keys with equal numbers, are ordered by String.compareTo.
        Collections.sort(arrTitles, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                String leftNameIndex = null;
                String rightNameIndex = null;
                try {
                    leftNameIndex = sortCityDic.optString(lhs, null);
                    rightNameIndex = sortCityDic.optString(rhs, null);
                } catch (Exception e) {

                }
                //取数值转化为整型
                if (!TextUtils.isEmpty(leftNameIndex) && !TextUtils.isEmpty(rightNameIndex)) {
                    int a = Integer.valueOf(leftNameIndex);
                    int b = Integer.valueOf(rightNameIndex);
                    return a != b ? (a > b ? 1 : -1) : lhs.compareTo(rhs);
                } else if (!TextUtils.isEmpty(leftNameIndex) || !TextUtils.isEmpty(rightNameIndex)) {
                    // Only one key is in the table; that key sorts first.
                    return !TextUtils.isEmpty(leftNameIndex) ? -1 : 1;
                } else {
                    // 返回字符串前后 0,1,-1
                    return lhs.compareTo(rhs);
                }
            }
        });
        return arrTitles;
    }

    /**
     * Returns an empty list if objectInfo is null or the key has no array, because the exception
     * is caught; a non-String element ends the loop, keeping the elements added before it.
     */
    private ArrayList<String> rightTitles(String key) {
        ArrayList<String> arrTitles = new ArrayList<String>();
        try {
            JSONArray array = objectInfo.getJSONArray(key);
            for (int idx = 0; idx < array.length(); idx++) {
                arrTitles.add((String) array.get(idx));
            }
        } catch (Exception e) {
        }
        return arrTitles;
    }

    /**
     * Requires at least one key in objectInfo, since get(0) is read from the sorted list;
     * leftTitles is rebuilt on each of its three calls here.
     */
    public void reloadAllRows() {
        ArrayWheelAdapter yearAdapter = new ArrayWheelAdapter<String>(mContext, leftTitles().toArray(new String[leftTitles().size()]));
        leftPicker.setViewAdapter(yearAdapter);
        leftPicker.setCurrentItem(0, false);
        leftTitle = leftTitles().get(0) + "";

        ArrayList<String> rightTitles = rightTitles(leftTitle);
        ArrayWheelAdapter monthAdapter = new ArrayWheelAdapter<String>(mContext, rightTitles.toArray(new String[rightTitles.size()]));
        rightPicker.setViewAdapter(monthAdapter);
        // Like onChanged, this resets the right wheel's current item to 0.
        rightPicker.setCurrentItem(0, false);
        rightTitle = rightTitles.isEmpty() ? "" : rightTitles.get(0) + "";
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The dialog is closed and released before the callback, so getValue may call show()
        // again; exceptions thrown by getValue are swallowed.
        alertDlg.dismiss();
        alertDlg = null;
        try {
            if (v == tvAffirm) {
                getValue(leftTitle, rightTitle);
            }
        } catch (Exception e) {

        }
    }

    public void show() {
        // Closes any dialog still showing from an earlier call, so only one is open per instance.
        dismiss();
        alertDlg = new AlertDialog.Builder(mContext).create();
        alertDlg.setCancelable(true);
        alertDlg.setCanceledOnTouchOutside(true);
        alertDlg.show();
        // At most one VdsAgent show hook runs: the first whose isRightClass check returns true.
        boolean handled = false;
        if (VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) alertDlg);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) alertDlg);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) alertDlg);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) alertDlg);
        }
        // Refilling on every show picks up data set since the last show and resets both wheels to
        // their first rows.
        reloadAllRows();
        Window window = alertDlg.getWindow();
        window.setBackgroundDrawableResource(R.color.ColorTransparent);
        // The reused content view may still belong to an earlier dialog's window; Android throws
        // when a view that already has a parent is added again.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        window.setContentView(contentView);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Stretches the dialog to the full screen width given by PhoneHelper.
        lp.width = PhoneHelper.getScreenWidth(mContext);
        window.setAttributes(lp);
    }

    public void dismiss() {
        // Does nothing unless a dialog is currently showing.
        if (alertDlg != null && alertDlg.isShowing()) {
            alertDlg.dismiss();
            alertDlg = null;
        }
    }

    /**
     * Does not refresh the wheels; the new data appears at the next show() or reloadAllRows().
     */
    public void setObjectInfo(JSONObject info) {
        objectInfo = info;
    }

    /**
     * Package-private, so only subclasses in this package can implement it; it receives the key
     * and array string chosen at confirm time.
     */
    abstract void getValue(String leftValue, String rightValue);
}
