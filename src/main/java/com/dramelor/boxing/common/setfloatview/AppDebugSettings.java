/*
 * Shows a draggable debug button in a system-alert window and, when it is tapped, a full-screen
 * settings window for changing the API server address. The touch listener and click listener share
 * `lastX`, `lastY`, `offsetX` and `wmParams`. Touch events move the window and count horizontal
 * travel. The click listener then opens settings only when that travel stayed within
 * `dragDistance`. In the settings window, preset buttons only fill the text field. OK removes the
 * window, stores the text through `AppDef`, and resets the `OkHttpUtils` service.
 * `createFloatingView` must run first; `destroyFloatingView` removes both windows so a later
 * create rebuilds them.
 */
package com.dramelor.boxing.common.setfloatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.TTEditText;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.utility.PhoneHelper;

/**
 * 创建悬浮控件
 */

public class AppDebugSettings implements View.OnClickListener {

    private WindowManager mWindowManager;//窗口管理者
    /**
     * Reused for the button window's whole life: the drag code changes its x and y in place and
     * passes it back to updateViewLayout.
     */
    private WindowManager.LayoutParams wmParams;//创建WindowManager.LayoutParams.
    private LinearLayout mFloatLayout;//浮动布局view
    private Button mFloatButton;
    private LinearLayout settingsLayout;

    /**
     * 记录按钮坐标值
     */
    private int lastX, lastY;

    /**
     * Counts only horizontal movement since the last ACTION_DOWN, so a purely vertical drag does
     * not stop the release from opening the settings.
     */
    private int offsetX; //按下时和抬起时的位移
    /**
     * Compared against raw screen coordinates, so the unit is pixels, not dp.
     */
    private int dragDistance = 10; //识别为drag的最小距离
    private TTEditText editText;

    /**
     * Builds no views; nothing is shown until createFloatingView is called.
     */
    public AppDebugSettings() {
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) MyApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 创建悬浮view
     */
    public void createFloatingView() {
        // The window is built and added only on the first call; later calls just make the existing
        // view visible again.
        if (mFloatLayout == null) {
            //设置window type
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            //设置图片格式，效果为背景透明
            wmParams.format = PixelFormat.RGBA_8888;
            // The window never takes key focus, so keyboard and back events keep going to the app
            // window beneath it.
            wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;

            // With LEFT|TOP gravity, x and y are offsets from the screen's top-left corner, which
            // the drag arithmetic relies on.
            wmParams.gravity = Gravity.LEFT | Gravity.TOP;

            //设置悬浮窗口位置和长宽数据
            lastX = PhoneHelper.getScreenWidth(MyApplication.getAppContext()) - PhoneHelper.dip2px(MyApplication.getAppContext(), 44.0F) * 2;
            lastY = 0;
            wmParams.x = lastX;
            wmParams.y = lastY;
            wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            LayoutInflater inflater = LayoutInflater.from(MyApplication.getAppContext());
            //获取浮动窗口视图所在布局
            mFloatLayout = (LinearLayout) inflater.inflate(R.layout.float_layout, null);
            //添加mFloatLayout
            mWindowManager.addView(mFloatLayout, wmParams);
            mFloatButton = (Button) mFloatLayout.findViewById(R.id.float_id);

            mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            mFloatButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Each new press resets the reference point and the travel count, so distance
                    // from an earlier gesture never carries over.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        offsetX = 0;
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
                        //手指移动的时候更新小悬浮窗的位置
                        offsetX += (int) event.getRawX() - lastX;
                        // Moves by the change since the last event rather than to the absolute
                        // finger position, so the button keeps the offset where it was grabbed.
                        // For example, raw x going 300→320 adds 20 to wmParams.x and makes offsetX
                        // 20.
                        wmParams.x += (int) event.getRawX() - lastX;
                        wmParams.y += (int) event.getRawY() - lastY;
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                        // The reference point advances after every move, so the next event adds
                        // only its own increment.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                    }
                    // Returning false lets the button's own touch handling continue, and that
                    // handling is what fires the click listener on release.
                    return false;
                }
            });

            mFloatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A press whose horizontal travel stayed within 10 pixels counts as a tap. In
                    // the example above, offsetX is 20, so the settings window does not open.
                    if (Math.abs(offsetX) <= dragDistance) {
                        showSetting();
                    }
                    offsetX = 0;
                }
            });
        } else {
            // Only visibility changes here; the window stays attached with its last dragged
            // position.
            mFloatLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding leaves the window attached to the WindowManager; only destroyFloatingView removes it.
     */
    public void hideFloatingView() {
        if (mFloatLayout != null) {
            mFloatLayout.setVisibility(View.GONE);
        }
    }

    public void destroyFloatingView() {
        // The settings window is removed before the button window. Both references are nulled, so
        // a second call does nothing.
        if (settingsLayout != null) {
            mWindowManager.removeView(settingsLayout);
            settingsLayout = null;
        }

        if (mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
            mFloatLayout = null;
        }
    }

    private void showSetting() {

        // Flags stay at the default, so unlike the button window this one can take focus and the
        // edit text can get the keyboard.
        LayoutParams settingsParams = new LayoutParams();
        settingsParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        //设置图片格式，效果为背景透明
        settingsParams.format = PixelFormat.RGBA_8888;
        settingsParams.gravity = Gravity.LEFT | Gravity.TOP;
        //设置悬浮窗口长宽数据
        settingsParams.x = 0;
        settingsParams.y = 0;
        // The window fills the screen, so a tap that misses every control lands on settingsLayout
        // itself, which onClick handles.
        settingsParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        settingsParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        LayoutInflater inflater = LayoutInflater.from(MyApplication.getAppContext());
        //获取浮动窗口视图所在布局
        settingsLayout = (LinearLayout) inflater.inflate(R.layout.float_layout_settings, null);
        //添加settingsLayout
        mWindowManager.addView(settingsLayout, settingsParams);

        editText = (TTEditText) settingsLayout.findViewById(R.id.settings_edit_text);
        // The field starts with the address currently in use, so pressing OK unchanged stores the
        // same value again.
        editText.setText(AppDef.getAPIServerAddress());
        settingsLayout.setOnClickListener(this);
        Button btn1 = (Button) settingsLayout.findViewById(R.id.settings_server1);
        btn1.setOnClickListener(this);
        Button btn2 = (Button) settingsLayout.findViewById(R.id.settings_server2);
        btn2.setOnClickListener(this);
        Button btn3 = (Button) settingsLayout.findViewById(R.id.settings_server3);
        btn3.setOnClickListener(this);
        Button btn4 = (Button) settingsLayout.findViewById(R.id.settings_server4);
        btn4.setOnClickListener(this);
        Button btn5 = (Button) settingsLayout.findViewById(R.id.settings_server5);
        btn5.setOnClickListener(this);
        Button btn6 = (Button) settingsLayout.findViewById(R.id.settings_server6);
        btn6.setOnClickListener(this);
        Button releaseServer = (Button) settingsLayout.findViewById(R.id.settings_release_server);
        releaseServer.setOnClickListener(this);
        Button btnOk = (Button) settingsLayout.findViewById(R.id.settings_ok);
        btnOk.setOnClickListener(this);
        Button btnCancel = (Button) settingsLayout.findViewById(R.id.settings_cancel);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on the background only dismisses the keyboard; the window stays open.
        if (v == settingsLayout) {
            if (editText.hasFocus()) {
                hideKeyBoard(editText);
            }

        } else if (v.getId() == R.id.settings_server1) {
            // The preset buttons only replace the text; nothing is stored until OK is pressed.
            editText.setText(Integer.valueOf(R.string.test_server1));
        } else if (v.getId() == R.id.settings_server2) {
            editText.setText(Integer.valueOf(R.string.test_server2));
        } else if (v.getId() == R.id.settings_server3) {
            editText.setText(Integer.valueOf(R.string.test_server3));
        } else if (v.getId() == R.id.settings_server4) {
            editText.setText(Integer.valueOf(R.string.test_server4));
        } else if (v.getId() == R.id.settings_server5) {
            editText.setText(Integer.valueOf(R.string.test_server5));
        } else if (v.getId() == R.id.settings_server6) {
            editText.setText(Integer.valueOf(R.string.test_server6));
        } else if (v.getId() == R.id.settings_release_server) {
            editText.setText(Integer.valueOf(R.string.release_server));
        } else if (v.getId() == R.id.settings_ok) {
            // The steps run in order: remove the window, store the address, then reset the network
            // service. If one step throws, the later ones are skipped and the exception is
            // discarded.
            try {
                mWindowManager.removeView(settingsLayout);
                settingsLayout = null;
                AppDef.setAPIServerAddress(editText.getText().toString());
                //重置网络服务
                OkHttpUtils.getInstance().resetSERVICE();
            } catch (Exception e) {

            }
        } else if (v.getId() == R.id.settings_cancel) {
            // Cancel drops the edited text; the stored address is left unchanged.
            if (settingsLayout != null) {
                mWindowManager.removeView(settingsLayout);
                settingsLayout = null;
            }
        }
    }


    protected void hideKeyBoard(View view) {
        try {
            // The keyboard is hidden through the window token of the view passed in. Any exception
            // is only printed.
            InputMethodManager m = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(view.getWindowToken(), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
