/*
 * Start screen with two modes. Normally it shows a static splash and moves on after a short delay.
 * On the first launch of a new app version, it instead shows a three-page guide with indicator
 * dots, a skip button, and an enter button on the last page. In parallel it tries a silent login
 * with the credentials saved in UserInfo, running the request on an IO thread and storing the
 * result on the main thread. Leaving through nextActivity records the current version code, so the
 * guide appears once per version, then opens MenuActivity and finishes without waiting for the
 * login.
 */
package com.dramelor.boxing.ui.component.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.e.E_Login_Source;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.LoginReqDto;
import com.dramelor.boxing.common.network.model.response.LoginResponseDto;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.eventbus.XXEvent;
import com.dramelor.boxing.ui.component.menu.MenuActivity;
import com.dramelor.boxing.ui.component.menu.fragment.nearby.DataController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Package: com.dramelor.boxing.ui.component.start
 * @Description: 启动页
 */

public class StartActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.splash_img)
    ImageView bg;

    @BindView(R.id.splash_img_btn)
    ImageView btn;

    @BindView(R.id.btn_splash_skip)
    TextView jump;

    @BindView(R.id.animation_tv)
    TextView tv;

    @BindView(R.id.start_view_pager)
    ViewPager pager;

    @BindView(R.id.start_view_dot)
    DotLinearLayout dotLinearLayout;

    /**
     * How long the static splash stays before nextActivity runs.
     */
    private static final long SPLASH_DELAY_MILLIS = 1500;


    //viewpager引导页
    private List<View> views;
    private ViewPagerAdapter vpAdapter;

    /**
     * Set on the main thread when the silent login succeeds.
     */
    private boolean loginSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar for this window.
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window window = getWindow();
        window.setFlags(flag, flag);
        setContentView(R.layout.activity_start_page);

        unbind = ButterKnife.bind(this);

        // Both start from onCreate: showSplash picks the screen mode, and login runs independently
        // of it.
        showSplash();
        login();
    }

    /**
     * 根据版本来判断是否显示引导页
     */
    private void showSplash() {
        int currentVersion = PhoneHelper.getAppVersionCode();//当前版本号
        int lastVersion;
        lastVersion = DataController.getSplash(); //上次保存版本号
        // Equal codes mean this version's guide was already passed, since nextActivity saves the
        // code. Any difference, such as after an upgrade, shows the guide.
        if (currentVersion == lastVersion) {
            // Static splash mode: only the background image shows, and the timer moves on by
            // itself.
            init();
            pager.setVisibility(View.GONE);
            dotLinearLayout.setVisibility(View.GONE);
            btn.setVisibility(View.GONE);
            bg.setVisibility(View.VISIBLE);
            jump.setVisibility(View.GONE);

        } else {
            bg.setVisibility(View.GONE);
            jump.setVisibility(View.VISIBLE);
            btn.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
            dotLinearLayout.setVisibility(View.VISIBLE);

            views = new ArrayList<>();


            // If building the guide throws, the catch falls back to the same static splash as the
            // matching-version branch.
            try {

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // 初始化引导页视图列表
                View view1 = new View(this);
                view1.setBackgroundResource(R.mipmap.splash_1);
                view1.setLayoutParams(layoutParams);

                View view2 = new View(this);
                view2.setBackgroundResource(R.mipmap.splash_2);
                view2.setLayoutParams(layoutParams);

                View view3 = new View(this);
                view3.setBackgroundResource(R.mipmap.splash_3);
                view3.setLayoutParams(layoutParams);

                views.add(view1);
                views.add(view2);
                views.add(view3);


                // 构建适配器
                vpAdapter = new ViewPagerAdapter(views);
                // 设置适配器
                pager.setAdapter(vpAdapter);
                pager.setOnPageChangeListener(this);

                // One dot per page, each 8dp square with 4dp side margins, converted to pixels.
                dotLinearLayout.initViews(views.size(), PhoneHelper.dip2px(8), PhoneHelper.dip2px(4));

            } catch (Exception ex) {
                init();
                pager.setVisibility(View.GONE);
                dotLinearLayout.setVisibility(View.GONE);
                btn.setVisibility(View.GONE);
                bg.setVisibility(View.VISIBLE);
                jump.setVisibility(View.GONE);
            }

        }

    }

    /**
     * The Handler is created on the main thread during onCreate, so nextActivity runs there after
     * SPLASH_DELAY_MILLIS.
     */
    private void init() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nextActivity();
            }
        }, SPLASH_DELAY_MILLIS);
    }

    @OnClick({R.id.btn_splash_skip, R.id.splash_img_btn})
    public void onClick(View paramView) {
        // Skip and the last-page button both leave the same way.
        switch (paramView.getId()) {
            case R.id.btn_splash_skip:
            case R.id.splash_img_btn:
                nextActivity();
                break;
        }
    }


    private void login() {

        // reqDto is final because the success callback reads its source and credential.
        final LoginReqDto reqDto = new LoginReqDto();
        int source = UserInfo.getInstance().getSource();

        // Phone logins need both a saved phone and a saved password; if either is missing, the
        // method ends with no request.
        if (source == E_Login_Source.PHONE.getCode()) {
            String accountNum = UserInfo.getInstance().getPhone();
            String psw = UserInfo.getInstance().getPsw();

            if (StringUtils.isEmpty(accountNum)) {
                return;
            }

            if (StringUtils.isEmpty(psw)) {
                return;
            }

            reqDto.setUser(accountNum);
            reqDto.setPass(psw);

        } else if (source == E_Login_Source.WEIXIN.getCode() || source == E_Login_Source.SINA.getCode()) {
            String avartar = UserInfo.getInstance().getAvatar();
            String nickName = UserInfo.getInstance().getName();
            reqDto.setUicon(avartar);
            reqDto.setNickName(nickName);

            if (TextUtils.isEmpty(UserInfo.getInstance().getAvatar()) ||
                    TextUtils.isEmpty(UserInfo.getInstance().getName())) {
                return;
            }
            String token = UserInfo.getInstance().getUuid();
            if (StringUtils.isEmpty(token)) {
                return;
            }

            reqDto.setUuid(token);

        } else {
            return;
        }

        reqDto.setSource(source);

        // The request runs on an IO thread and its callbacks come back on the main thread, where
        // views and toasts may be touched.
        OkHttpUtils
                .getInstance()
                .getSERVICE()
                .login2(reqDto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<LoginResponseDto>() {
            @Override
            public void onSuccess(LoginResponseDto loginResponseDto) throws Exception {
                super.onSuccess(loginResponseDto);
                // The response gets the credential from the request (the password for phone, the
                // uuid otherwise) plus the source, before it is handed to UserInfo.
                if (reqDto.getSource() == E_Login_Source.PHONE.getCode()) {
                    loginResponseDto.setPassWord(reqDto.getPass());
                } else {
                    loginResponseDto.setUuid(reqDto.getUuid());
                }
                loginResponseDto.setSource(reqDto.getSource());
                UserInfo.getInstance().setLoginUserInfo(loginResponseDto);

                loginSuccess = true;

            }

            @Override
            public void onFailure(int code, String message) throws Exception {
                super.onFailure(code, message);
                // A failed login only shows the server message; the screen still moves on as
                // usual.
                showToast(message);
            }
        });
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

        // Keeps the dots in step with the page. The enter button shows only on the last page,
        // which is index 2 for three pages.
        dotLinearLayout.changePosition(position);

        if ((views.size() - 1) == position) {
            btn.setVisibility(View.VISIBLE);
        } else {
            btn.setVisibility(View.GONE);
        }
    }


    private void nextActivity() {
        int currentVersion = PhoneHelper.getAppVersionCode();
        // Saving the version here is what makes the next launch of the same version skip the
        // guide.
        DataController.saveSplash(currentVersion);
        Intent intent = new Intent(StartActivity.this, MenuActivity.class);
        startActivity(intent);
        finish();
    }

    @Subscribe
    public void onEveread(XXEvent event) {

    }
}
