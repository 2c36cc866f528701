/*
 * Shows a two-wheel province and city picker in an AlertDialog and hands the chosen pair to the
 * subclass through getValue. readAssetsTxt must load the data into provincesVO before show is
 * called. show builds the dialog, fills both wheels through reloadAllRows and installs the shared
 * contentView. onChanged keeps the right wheel and both selected titles in step with the left
 * wheel. A tap on the top blank area, cancel or affirm closes the dialog, and only affirm calls
 * getValue.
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
import com.dramelor.boxing.common.vo.ProvincesVO;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Subclasses implement only getValue; the class is its own click listener and wheel listener.
 */
public abstract class WheelProvinceCityPickerDialog implements View.OnClickListener, OnWheelChangedListener {
    private Context mContext;

    private WheelView           leftPicker;
    private WheelView           rightPicker;
    /**
     * Names currently selected on each wheel. reloadAllRows sets both to the first entries,
     * onChanged updates them, and affirm passes them to getValue.
     */
    private String              leftTitle;
    private String              rightTitle;

    private ProvincesVO         provincesVO;

    private AlertDialog         alertDlg;
    private View                contentView;
    private View                empty;
    private TextView            tvAffirm;
    private TextView            tvCancel;

    /**
     * City names of the province on the left wheel, in the same order as the right wheel's items,
     * so a right-wheel index is looked up here directly.
     */
    private ArrayList<String>   rightTitles;

    private JSONObject          objectInfo;
    private JSONObject          sortCityDic = null;

    private String sortCityString   = "{\"北京\":\"1\",\"上海\":\"2\",\"天津\":\"3\",\"重庆\":\"4\",\"河北\":\"5\",\"山西\":\"6\",\"内蒙古\":\"7\",\"辽宁\":\"8\",\"吉林\":\"9\",\"黑龙江\":\"10\",\"江苏\":\"11\",\"浙江\":\"12\",\"安徽\":\"13\",\"福建\":\"14\",\"江西\":\"15\",\"山东\":\"16\",\"河南\":\"17\",\"湖北\":\"18\",\"湖南\":\"19\",\"广东\":\"20\",\"广西\":\"21\",\"海南\":\"22\",\"四川\":\"23\",\"贵州\":\"24\",\"云南\":\"25\",\"西藏\":\"26\",\"陕西\":\"27\",\"甘肃\":\"28\",\"青海\":\"29\",\"宁夏\":\"30\",\"新疆\":\"31\"}";

    /**
     * Views are inflated and listeners attached once here, and every later show reuses the same
     * contentView and wheels.
     */
    public WheelProvinceCityPickerDialog(Context context) {
        super();
        mContext    = context;

        try{
            sortCityDic = new JSONObject();
        } catch (Exception e){
            e.printStackTrace();
        }


        setupViews();
        setupListener();
    }

    //城市数据
    public boolean readAssetsTxt(String fileName) {
        try {
            // The asset name gets .txt appended, so readAssetsTxt("city") opens city.txt. Returns
            // false only on IOException, and then provincesVO keeps its previous value.
            InputStream is = mContext.getAssets().open(fileName + ".txt");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String text = new String(buffer, "utf-8");

            //解析省市区
            Gson gson = new Gson();
            // Gson maps the keys provinces, provinceName, citys and citysName onto the VO fields,
            // as in {"provinces":[{"provinceName":"A","citys":[{"citysName":"B"}]}]}. A JSON parse
            // error is not an IOException, so it is not caught here and reaches the caller.
            provincesVO = gson.fromJson(text, ProvincesVO.class);
            return true;
        } catch (IOException e) {
            e.printStackTrace();

            return false;
        }
    }

    private void setupViews() {

        // Inflated without a parent; it is attached to a window only later, in show.
        contentView     = LayoutInflater.from(mContext).inflate(R.layout.wheel_province_city_picker_layout, null);
        empty           = contentView.findViewById(R.id.whell_top_empty);

        tvAffirm        = (TextView) contentView.findViewById(R.id.dialog_button_affirm);
        tvCancel        = (TextView) contentView.findViewById(R.id.dialog_button_cancel);
        leftPicker      = (WheelView) contentView.findViewById(R.id.left_picker_wheel);
        rightPicker     = (WheelView) contentView.findViewById(R.id.right_picker_wheel);
    }

    private void setupListener() {
        // The top blank area, cancel and affirm all go to onClick, which closes the dialog for
        // each of them.
        empty.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvAffirm.setOnClickListener(this);
        leftPicker.addChangingListener(this);
        rightPicker.addChangingListener(this);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Moving the left wheel rebuilds the right wheel from the province at newValue and puts it
        // back on its first city, so rightTitle never refers to the previous province's list.
        // Example: scrolling left to index 2 loads the cities of provinces.get(2) and sets
        // rightTitle to the first of them.
        if (wheel == leftPicker){
            leftTitle = leftTitles().get(newValue);
            rightTitles = rightTitles(leftTitle,newValue);
            ArrayWheelAdapter dayAdapter = new ArrayWheelAdapter<String>(mContext, rightTitles.toArray(new String[rightTitles.size()]));
            rightPicker.setViewAdapter(dayAdapter);
            rightTitle = rightTitles.get(0);
            rightPicker.setCurrentItem(0, true);
        }else if (wheel == rightPicker){
            // rightTitles always belongs to the province now on the left wheel, so newValue
            // indexes it directly.
            rightTitle = rightTitles.get(newValue);
        }
    }

    /**
     * 返回省份名称
     */
    private  ArrayList<String> leftTitles(){
        return provincesVO.getProvinceName();
    }

    /**
     * 返回指定省份的城市名称
     */
    private  ArrayList<String> rightTitles(String key, int index){
        // The province is chosen by index, which lines up with leftTitles because both read
        // provinces in the same order.
        return provincesVO.provinces.get(index).getCityName();
    }

    /**
     * 初始化省市UI显示
     */
    public void reloadAllRows() {
        // Puts both wheels on item 0 without animation. It needs provincesVO loaded, with at least
        // one province that has at least one city, or get(0) throws.
        ArrayWheelAdapter yearAdapter  = new ArrayWheelAdapter<String>(mContext, leftTitles().toArray(new String[leftTitles().size()]));
        leftPicker.setViewAdapter(yearAdapter);
        leftPicker.setCurrentItem(0, false);
        // Concatenating with "" turns a null provinceName into the text "null" instead of null.
        leftTitle = leftTitles().get(0) +"";
        rightTitles  = rightTitles(leftTitle,0);
        ArrayWheelAdapter monthAdapter = new ArrayWheelAdapter<String>(mContext, rightTitles.toArray(new String[rightTitles.size()]));
        rightPicker.setViewAdapter(monthAdapter);
        rightPicker.setCurrentItem(0, false);
        rightTitle = rightTitles.get(0) +"";
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The dialog is closed for every clicked view before getValue runs, so the subclass
        // callback sees alertDlg as null.
        alertDlg.dismiss();
        alertDlg = null;
        // Any exception thrown by the subclass's getValue is caught here and not rethrown.
        try{
            if (view == tvAffirm){
                getValue(leftTitle,rightTitle);
            }
        }catch (Exception e){

        }
    }

    public void show() {
        // Closing a dialog that is still showing keeps at most one dialog per picker.
        dismiss();
        alertDlg = new AlertDialog.Builder(mContext).create();
        alertDlg.setCancelable(true);
        alertDlg.setCanceledOnTouchOutside(true);
        alertDlg.show();
        // The tracked flag lets at most one of the following VdsAgent calls run for this show.
        boolean tracked = false;
        if (VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) alertDlg);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) alertDlg);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) alertDlg);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) alertDlg);
        }
        // The wheels are refilled on every show, so each opening starts at the first province and
        // its first city, not at the last choice.
        reloadAllRows();

        Window window = alertDlg.getWindow();
        window.setBackgroundDrawableResource(R.color.ColorTransparent);
        // contentView is created only once and may still hang off the previous dialog's window. A
        // view that has a parent cannot be added again, so it is detached first.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        window.setContentView(contentView);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is set to the full screen width from PhoneHelper after the content view is
        // installed.
        lp.width = PhoneHelper.getScreenWidth(mContext);
        window.setAttributes(lp);
    }

    public void dismiss() {
        // Does nothing when there is no dialog or it is not showing; alertDlg is cleared only when
        // a showing dialog is closed.
        if (alertDlg != null && alertDlg.isShowing()) {
            alertDlg.dismiss();
            alertDlg = null;
        }
    }

    /**
     * Receives the selected province and city names when affirm is tapped.
     */
    public abstract void getValue(String leftTitle,String rightTitle);

    public void setObjectInfo(JSONObject objectInfo){
        this.objectInfo = objectInfo;
    }
}
