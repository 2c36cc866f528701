/*
 * Lets a boxer review and edit their open lessons: the validity date, the club, up to three lesson
 * entries, the accept-orders switch, profile text, a match video and certificate images. On
 * create, the profile parts are filled from the cached personal info and the open-lesson data is
 * requested. The response seeds the shared change param and picks preview or edit mode, and each
 * mode rebuilds its own panel from the cached result. The date picker, the club selection event
 * and the edit item views all feed that one param, which saveChangeInfo validates, submits and
 * then reloads. Accept-order changes use their own request, update the cached personal info and
 * post an event.
 */
package com.dramelor.boxing.appointment.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.result.BoxerOpenLessonResult;
import com.dramelor.boxing.appointment.service.BoxerLessonService;
import com.dramelor.boxing.appointment.view.LessonItemView;
import com.dramelor.boxing.appointment.view.MyLessonEditeItemView;
import com.dramelor.boxing.appointment.view.MyLessonSelectArrowView;
import com.dramelor.boxing.appointment.vo.ChangeLessonVO;
import com.dramelor.boxing.appointment.vo.OpenLessonVO;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.boxerauth.vc.BoxerAuthEditVC;
import com.dramelor.boxing.boxerauth.vc.BoxerAuthPreviewVC;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.wheelpicker.WheelDatePickerIIDialog;
import com.dramelor.boxing.eventbus.AcceptOrderEvent;
import com.dramelor.boxing.eventbus.BoxerAuthSuccessEvent;
import com.dramelor.boxing.eventbus.BoxingSelectEvent;
import com.dramelor.boxing.login.service.PersonalInfoService;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.matchs.view.LoadImageView;
import com.dramelor.boxing.videoplayer.vc.VideoPlayerVC;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyLessonEditVC extends AppBaseActivity {


    /**
     * Starts the screen with no extras. All data comes from the server and the cached account
     * after creation.
     */
    public static void startVC(Context context) {
        Intent intent = new Intent(context, MyLessonEditVC.class);
        context.startActivity(intent);
    }

    /**
     * Shares its view id with showBoxingLocation, so both fields refer to the same text view.
     * Tapping it opens the detail page of the loaded club, and does nothing before the data
     * arrives.
     */
    @InjectView(id = R.id.my_lesson_location)
    TextView boxingBtn;

    /**
     * Arrow rows in the edit panel. Their labels are set in setupListeners, and their values come
     * from setEditData, the date picker or the club selection event.
     */
    @InjectView(id = R.id.lesson_deadline_btn)
    MyLessonSelectArrowView deadLine;

    @InjectView(id = R.id.lesson_location_btn)
    MyLessonSelectArrowView location;

    /**
     * Accept-orders switch. Its initial state comes from the cached boxer info, and every change
     * goes through a confirmation dialog and a request.
     */
    @InjectView(id = R.id.edite_item_is_check_status)
    CheckBox checkBox;

    @InjectView(id = R.id.lesson_details_introduction_change)
    TextView introductChangeBtn;

    @InjectView(id = R.id.lesson_details_introduction)
    TextView introduction;

    @InjectView(id = R.id.lesson_details_edu)
    TextView edu;

    @InjectView(id = R.id.lesson_details_ps)
    TextView ps;

    @InjectView(id = R.id.lesson_details_flexbox)
    FlexboxLayout flexboxLayout;

    @InjectView(id = R.id.my_lesson_more_pl)
    TextView commentMoreBtn;

    // 预览模式
    @InjectView(id = R.id.my_lesson_show_group)
    View showGroup;

    @InjectView(id = R.id.my_lesson_edit_group)
    View editGroup;

    /**
     * Three fixed slots for lesson entries. setEditData shows one slot per returned lesson, and
     * saveChangeInfo reads back only the slots that are visible.
     */
    @InjectView(id = R.id.lesson_lessons_item1)
    MyLessonEditeItemView editeItemView1;

    @InjectView(id = R.id.lesson_lessons_item2)
    MyLessonEditeItemView editeItemView2;

    @InjectView(id = R.id.lesson_lessons_item3)
    MyLessonEditeItemView editeItemView3;

    /**
     * Visible only in preview mode. setMode hides it in edit mode.
     */
    @InjectView(id = R.id.my_lesson_open_lesson)
    LinearLayout bottomGroup;

    // 评论
    @InjectView(id = R.id.lesson_total_score_group)
    LinearLayout scoreGroup;

    /**
     * The average score and comment total are shown only when the comment count parses above zero;
     * otherwise noScoreGroup is shown instead.
     */
    @InjectView(id = R.id.my_lesson_pl_score)
    TextView scoreTV;

    @InjectView(id = R.id.my_lesson_pl_total)
    TextView scoreTotals;

    @InjectView(id = R.id.lesson_no_score_no_group)
    LinearLayout noScoreGroup;


    // 预览模式
    @InjectView(id = R.id.my_lesson_dead_line)
    TextView showDeadLine;

    @InjectView(id = R.id.my_lesson_location)
    TextView showBoxingLocation;

    @InjectView(id = R.id.lesson_lesson_details_group)
    LinearLayout showGroupCell;


    @InjectView(id = R.id.lesson_video_img)
    ImageView videoBtn;

    @InjectView(id = R.id.lesson_video_group)
    LinearLayout videoGroup;

    /**
     * Last open-lesson response. It stays null until the first load succeeds, and the club,
     * location and comment handlers do nothing while it is null.
     */
    private BoxerOpenLessonResult openLessonResult;

    /**
     * Position of the last club picked in the club selection screen, handed back to that screen
     * when it reopens. -1 means no pick yet.
     */
    private int selecetedClubPosition = -1;

    /**
     * Mode constants. mode starts as edit, but setMode replaces it once the lesson data arrives.
     */
    private int EditMode = 0;
    private int PreviewMode = 1;
    private int mode = EditMode;

    /* ----------编辑数据------------*/
    private BoxerLessonService.BoxerLessonChangeParam param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_lesson_editable_layout);
        // setupViews must run before setupListeners, because field injection fills the view fields
        // that the listener setup reads and writes.
        setupViews();
        setupListeners();

        // The right nav button serves as both save and edit. Its label and click behaviour follow
        // the current mode.
        customNavBar.btnRight.setVisibility(View.VISIBLE);
        customNavBar.btnRight.setText("保存");

        // The load is asynchronous, so the panels stay unfilled until its success callback calls
        // setMode.
        getOpenLesson();
        selecetedClubPosition = -1;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
    }


    @Override
    protected void onBackAction() {
        // Preview mode has nothing unsaved, so it leaves directly.
        if (mode == PreviewMode) {
            super.onBackAction();

        } else {
            // In edit mode, leaving asks for confirmation. The onDismiss callback is the path that
            // closes the screen and hides the keyboard, while onCancel keeps the user here with
            // their edits intact.
            CustomAlertDialog dialog = new CustomAlertDialog(MyLessonEditVC.this, "温馨提示", "您填写的信息还未保存，是否确定退出?", "再想想", "退出", new DialogDismissListener() {
                @Override
                public void onDismiss() {
                    MyLessonEditVC.this.finish();
                    hideKeyBoard(getWindow().getDecorView());
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();

        }
    }

    /**
     * Switches between the two panels and relabels the nav button. Each call rebuilds the target
     * panel from openLessonResult, so re-entering edit mode refills the item views from the last
     * loaded data.
     */
    private void setMode(int mode) {
        this.mode = mode;
        if (mode == PreviewMode) {
            setShowData();
            bottomGroup.setVisibility(View.VISIBLE);
            customNavBar.btnRight.setText("编辑");
            showGroup.setVisibility(View.VISIBLE);
            editGroup.setVisibility(View.GONE);
        } else {

            setEditData();
            bottomGroup.setVisibility(View.GONE);
            customNavBar.btnRight.setText("保存");
            showGroup.setVisibility(View.GONE);
            editGroup.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the button submits the changes; in preview mode it only switches to
                // editing.
                if (mode == EditMode) {
                    // 这里获取页面中的数据
                    saveChangeInfo();
                } else {
                    setMode(EditMode);
                }
            }
        });

        boxingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openLessonResult != null) {
                    BoxingClubDetailVC.startVC(MyLessonEditVC.this, openLessonResult.club_id);
                }
            }
        });

        deadLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new picker. The picked parts are joined with hyphens in year,
                // month, day order and written to both the row and param.validity. param is
                // created here if the data has not loaded yet.
                WheelDatePickerIIDialog datePickerIIDialog = new WheelDatePickerIIDialog(MyLessonEditVC.this) {
                    @Override
                    public void getDate(String year, String month, String day) {
                        if (param == null) {
                            param = new BoxerLessonService.BoxerLessonChangeParam();
                        }

                        String time = year + "-" + month + "-" + day;
                        deadLine.setValue(time);
                        param.validity = time;
                    }
                };
                datePickerIIDialog.show();
            }
        });

        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection screen reports its result back through onBoxingSelectEvent, not
                // through an activity result.
                if (openLessonResult != null) {
                    BoxingSelectVC.startVC(MyLessonEditVC.this, selecetedClubPosition);
                }
            }
        });

        introductChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A boxer status of WAITING, compared without case, means verification is pending.
                // In that case the dialog's confirm path opens the verification preview. Any other
                // status goes straight to the verification edit screen.
                if ("WAITING".equalsIgnoreCase(UserAccountVO.sharedInstance().getPersonalInfo().boxer_status)) {
                    CustomAlertDialog dialog = new CustomAlertDialog(MyLessonEditVC.this, "温馨提示", "您的拳手认证正在审核中，申请通过后即可发布接单信息。", "取消", "查看详情", new DialogDismissListener() {
                        @Override
                        public void onDismiss() {
                            BoxerAuthPreviewVC.startActivity(MyLessonEditVC.this);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                } else {
                    BoxerAuthEditVC.startActivity(MyLessonEditVC.this, null);
                }
            }
        });

        // 得到个人信息
        PersonalInfoService.PersonalInfoResult result = UserAccountVO.sharedInstance().getPersonalInfo();
        // The cached personal info is read once here. The switch, texts, video and images
        // therefore show the account as it was when the screen was created.
        checkBox.setChecked(result.boxer_info.is_accept_order);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the CheckBox has already toggled, so isCheck is the
                // requested new state. The title asks to start taking orders when it is true and
                // to stop otherwise.
                final boolean isCheck = ((CheckBox) v).isChecked();
                String title = "确认结束接单?";
                if (isCheck) {
                    title = "确定开始接单？";

                }

                CustomAlertDialog dialog = new CustomAlertDialog(MyLessonEditVC.this, "温馨提示", title, "再想想", "我确认", new DialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        accept_order(isCheck);

                    }

                    @Override
                    public void onCancel() {
                        // Cancelling undoes the toggle that the tap already applied, so the switch
                        // matches the unchanged server state.
                        checkBox.setChecked(!isCheck);
                    }
                });
                dialog.show();

            }
        });

        introduction.setText(result.boxer_info.introduction);
        edu.setText(result.boxer_info.experience);

        // Hidden by default and shown only when a video URL exists. The thumbnail and the playable
        // address are both derived from that URL through StringUtils.
        videoGroup.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(result.boxer_info.competition_video)) {
            videoGroup.setVisibility(View.VISIBLE);

            final String videoUrl = result.boxer_info.competition_video;

            ImageLoader.getInstance().displayImage(StringUtils.videoThumbUrl(videoUrl), videoBtn, R.mipmap.no_img_defalut_2x, 0);
            videoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoPlayerVC.startActivity(MyLessonEditVC.this, StringUtils.fullApiUrl(videoUrl));
                }
            });
        }


        // Labels are set with a null value so the rows show only their titles until setEditData or
        // a pick fills them in.
        deadLine.setInit("约单有效期至", null);
        location.setInit("约单拳馆", null);

        initImg(result.boxer_info.honor_certificate_images);

        commentMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openLessonResult != null) {

                    // Passes the average score and comment count from the loaded result on to the
                    // comment list screen.
                    MyLessonCommentVC.startVC(MyLessonEditVC.this, openLessonResult.avg_score, openLessonResult.comments_count);
                }
            }
        });
    }

    /**
     * Fills the edit panel only when there is at least one lesson. Otherwise it shows a toast and
     * leaves the panel unchanged.
     */
    private void setEditData() {
        if (openLessonResult != null
                && openLessonResult.results != null
                && openLessonResult.results.size() > 0) {

            deadLine.setInit("约单有效期至:", openLessonResult.validity);
            // The club row is filled only when a club name exists, in the form name(address).
            // Otherwise it keeps the bare label.
            if (!TextUtils.isEmpty(openLessonResult.club_name)) {
                location.setInit("约单拳馆", openLessonResult.club_name + "(" + openLessonResult.club_address + ")");
            }

            // Shows one slot per lesson and hides the rest. With more than three lessons no case
            // matches, and slot visibility and data stay as they were.
            switch (openLessonResult.results.size()) {
                case 3:
                    editeItemView1.setVisibility(View.VISIBLE);
                    editeItemView2.setVisibility(View.VISIBLE);
                    editeItemView3.setVisibility(View.VISIBLE);

                    editeItemView1.setData(openLessonResult.results.get(0));
                    editeItemView2.setData(openLessonResult.results.get(1));
                    editeItemView3.setData(openLessonResult.results.get(2));
                    break;

                case 2:
                    editeItemView1.setVisibility(View.VISIBLE);
                    editeItemView2.setVisibility(View.VISIBLE);
                    editeItemView1.setData(openLessonResult.results.get(0));
                    editeItemView2.setData(openLessonResult.results.get(1));

                    editeItemView3.setVisibility(View.GONE);
                    break;

                case 1:
                    editeItemView1.setVisibility(View.VISIBLE);
                    editeItemView1.setData(openLessonResult.results.get(0));

                    editeItemView2.setVisibility(View.GONE);
                    editeItemView3.setVisibility(View.GONE);
                    break;
            }

        } else {
            showToast("没有可开课程");
        }


    }

    /**
     * Unlike edit mode, the preview lists only lessons flagged is_open. It clears the old rows
     * first, so repeated mode switches do not duplicate them.
     */
    private void setShowData() {
        if (openLessonResult != null
                && openLessonResult.results != null
                && openLessonResult.results.size() > 0) {

            showDeadLine.setText("约单有效期至:" + openLessonResult.validity);
            if (!TextUtils.isEmpty(openLessonResult.club_name)) {
                showBoxingLocation.setText("约单拳馆:" + openLessonResult.club_name + "(" + openLessonResult.club_address + ")");
            }

            showGroupCell.removeAllViews();

            for (OpenLessonVO vo : openLessonResult.results) {
                if (vo.is_open) {
                    LessonItemView itemView = new LessonItemView(this);
                    itemView.setData(vo);
                    showGroupCell.addView(itemView);
                }
            }

        } else {
            showToast("没有可开课程");
        }
    }

    /**
     * Lays out certificate thumbnails three per row at a fixed size. A null or empty list leaves
     * any existing children in place.
     */
    private void initImg(ArrayList<String> list) {

        if (list != null && list.size() > 0) {
            int count = list.size();

            FlexBoxLayoutClick flexBoxLayoutClick = new FlexBoxLayoutClick();

            flexboxLayout.removeAllViews();

            // 整个FlexBoxLayout的宽度
            int width = PhoneHelper.getScreenWidth(this) - PhoneHelper.dip2px(48);
            // 分隔距离
            int space = PhoneHelper.dip2px(12);
            // Three images share a row with two gaps between them. If the width works out to 936
            // and space to 36, min is (936 - 72) / 3 = 288 and height is (int)(0.66 * 288) = 190.
            int min = (width - (space * 2)) / 3;
            int height = (int) (0.66 * min);

            for (int i = 0; i < count; i++) {

                LoadImageView customImgView = new LoadImageView(this);
                String imgUrl = list.get(i);
                customImgView.setImgUrl(StringUtils.imageThumbUrl(imgUrl));
                // The tag holds the list index, which FlexBoxLayoutClick parses back to open the
                // right image.
                customImgView.setTag(i);
                customImgView.setOnClickListener(flexBoxLayoutClick);
                customImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // Every third image (j = 3, 6, ...) gets no right margin so the row fits exactly;
                // for example, index 2 gives j = 3 and right = 0. Every image keeps space as its
                // bottom margin, which separates the rows.
                int j = i + 1;

                int right;
                if (j % 3 == 0) {
                    right = 0;
                } else {
                    right = space;
                }

                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(min, height);
                params.setMargins(0, 0, right, space);
                customImgView.setLayoutParams(params);
                flexboxLayout.addView(customImgView);
            }
        }
    }

    /**
     * One shared listener for all thumbnails. It reads the tapped index from the tag and opens the
     * large-image viewer over the certificate list taken from the cached account.
     */
    private class FlexBoxLayoutClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int index = StringUtils.valueOfInt(v.getTag().toString());
            ArrayList<String> imgs = UserAccountVO.sharedInstance().getPersonalInfo().boxer_info.honor_certificate_images;
            lookBigImg(imgs, index);
        }
    }

    private void getOpenLesson() {
        // Each request gets this activity's hash code as its group tag and no parameters.
        BoxerLessonService service = new BoxerLessonService();
        service.groupTag = hashCode();
        service.param = new NoParamsParam();

        service.getList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);

                openLessonResult = (BoxerOpenLessonResult) result;

                if (MyLessonEditVC.this.openLessonResult != null) {

                    // Rebuilds param from the response: the club, the validity and one
                    // ChangeLessonVO per lesson, copied field by field. The course list is
                    // replaced each time, so a reload after saving resets pending changes to the
                    // server state.
                    if (param == null) {
                        param = new BoxerLessonService.BoxerLessonChangeParam();
                    }
                    param.club = openLessonResult.club_id;
                    param.validity = openLessonResult.validity;

                    param.course_list = new ArrayList<>();
                    // 将返回的数据和提交的数据封装起来
                    for (OpenLessonVO vo : openLessonResult.results) {
                        ChangeLessonVO changeLessonVO = new ChangeLessonVO();
                        changeLessonVO.is_open = vo.is_open;
                        changeLessonVO.course_id = vo.id;
                        changeLessonVO.duration = vo.duration;
                        changeLessonVO.price = vo.price;
                        param.course_list.add(changeLessonVO);
                    }

                    // A boxer_id of zero or less is treated as no saved lesson setup, so the page
                    // opens in edit mode. Otherwise it opens in preview.
                    if (openLessonResult.boxer_id <= 0) {
                        setMode(EditMode);
                    } else {
                        setMode(PreviewMode);
                    }
                }


                if (openLessonResult != null) {
                    // comments_count is a string parsed with valueOfInt. An empty average score is
                    // shown as zero with the score suffix.
                    if (StringUtils.valueOfInt(openLessonResult.comments_count) > 0) {
                        scoreGroup.setVisibility(View.VISIBLE);
                        noScoreGroup.setVisibility(View.GONE);

                        if (TextUtils.isEmpty(openLessonResult.avg_score)) {
                            scoreTV.setText("0分");
                        } else {
                            scoreTV.setText(openLessonResult.avg_score + "分");
                        }

                        scoreTotals.setText("共" + openLessonResult.comments_count + "条");
                    } else {
                        scoreGroup.setVisibility(View.GONE);
                        noScoreGroup.setVisibility(View.VISIBLE);
                    }
                }

                // Posted after every successful load, whether or not the result was usable.
                AcceptOrderEvent acceptOrderEvent = new AcceptOrderEvent();
                EventBus.getDefault().post(acceptOrderEvent);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse errorResponse) {
                serviceFailed(service, errorResponse);
            }
        });

    }

    /**
     * 接单
     */
    private void accept_order(final boolean isOpen) {
        // The requested on/off state is passed as the extra argument to accept_order, and the
        // request carries no other params.
        BoxerLessonService service = new BoxerLessonService();
        service.groupTag = hashCode();
        service.param = new NoParamsParam();

        service.accept_order(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);

                if (isOpen) {
                    showToast("接单开启");
                } else {
                    showToast("接单关闭");
                }

                // Writes the new state back into the cached personal info, so later reads,
                // including this screen's setupListeners on recreation, see it.
                PersonalInfoService.PersonalInfoResult personalInfoResult = UserAccountVO.sharedInstance().getPersonalInfo();
                personalInfoResult.boxer_info.is_accept_order = isOpen;
                UserAccountVO.sharedInstance().setPersonalInfo(personalInfoResult);

                AcceptOrderEvent acceptOrderEvent = new AcceptOrderEvent();
                EventBus.getDefault().post(acceptOrderEvent);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse errorResponse) {
                serviceFailed(service, errorResponse);

                // On failure the switch is reverted to the state it had before the tap.
                checkBox.setChecked(!isOpen);
            }
        }, isOpen);
    }

    /**
     * Returns silently until param exists, which happens after the first load, a date pick or a
     * club selection. Validation stops at the first problem and shows a toast.
     */
    private void saveChangeInfo() {
        if (param == null)
            return;

        if (TextUtils.isEmpty(param.validity)) {
            showToast("请选择有效期");
            return;
        }

        if (param.club <= 0) {
            showToast("请选择拳馆");
            return;
        }

        // The course list is rebuilt from the visible item views in slot order, replacing the list
        // seeded by getOpenLesson.
        param.course_list.clear();

        if (editeItemView1.getVisibility() == View.VISIBLE) {
            ChangeLessonVO changeLessonVO = editeItemView1.getVO();
            param.course_list.add(changeLessonVO);
            // Closed lessons are sent as they are, but an open lesson needs a duration and a price
            // of at least 1. If validation fails, entries already added stay in the list until the
            // next save clears them.
            if (changeLessonVO.is_open) {
                if (changeLessonVO.duration < 1 || changeLessonVO.price < 1) {
                    showToast("请填写完整的课程信息");
                    return;
                }
            }
        }

        if (editeItemView2.getVisibility() == View.VISIBLE) {
            ChangeLessonVO changeLessonVO = editeItemView2.getVO();
            param.course_list.add(changeLessonVO);
            if (changeLessonVO.is_open) {
                if (changeLessonVO.duration < 1 || changeLessonVO.price < 1) {
                    showToast("请填写完整的课程信息");
                    return;
                }
            }
        }

        if (editeItemView3.getVisibility() == View.VISIBLE) {
            ChangeLessonVO changeLessonVO = editeItemView3.getVO();
            param.course_list.add(changeLessonVO);
            if (changeLessonVO.is_open) {
                if (changeLessonVO.duration < 1 || changeLessonVO.price < 1) {
                    showToast("请填写完整的课程信息");
                    return;
                }
            }
        }


        // The loading indicator appears only after validation passes, so early returns never leave
        // it showing.
        showCommitLoading();
        BoxerLessonService service = new BoxerLessonService();
        service.groupTag = hashCode();
        service.param = param;

        service.saveChangeInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                // On success the data is reloaded, which rebuilds param and picks the mode again
                // from the new response.
                serviceSuccess(service, result);

                // 保存成功后，重新加载
                getOpenLesson();

                showToast("保存成功");

                // Unchecks the accept-orders switch on screen only. No accept_order request or
                // cache update is made here.
                checkBox.setChecked(false);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse errorResponse) {
                serviceFailed(service, errorResponse);
            }
        });

    }

    /**
     * Receives the club picked in the selection screen. It shows name(address), stores the club id
     * in param, creating param if needed, and remembers the position for the next time the
     * selection screen opens.
     */
    @Subscribe
    public void onBoxingSelectEvent(BoxingSelectEvent event) {
        if (event != null) {
            location.setValue(event.clubName + "(" + event.clubAddress + ")");

            if (param == null) {
                param = new BoxerLessonService.BoxerLessonChangeParam();
            }
            param.club = event.club_id;

            selecetedClubPosition = event.clubPosition;
        }
    }

    /**
     * Closes this screen as soon as a verification success event arrives.
     */
    @Subscribe
    public void onBoxerAuthSuccessEvent(BoxerAuthSuccessEvent event) {
        finish();
    }
}
