/*
 * Shows one user's header row in appointment screens: avatar, gender icon, name, allowed courses,
 * order count, and city with distance. The constructor inflates the layout into this frame and
 * caches its child views in fields, and the setters then fill those views. setData fills every
 * view from an AppointVO. setUerInfoResultData fills only avatar, gender, name and courses from a
 * SpecialUerInfoResult, so the caller sets the count and location through setOrder_count and
 * setLocation. The getters hand out the cached views to callers that style or fill them directly.
 */
package com.dramelor.boxing.appointment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.vo.AppointVO;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.utility.BaiDuMapManager;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AppointmentHeadView extends BaseFrameLayout {

    public AppointmentHeadView(Context context) {
        this(context, null);
    }

    public AppointmentHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true adds the layout as a child of this view; setView must
        // run afterwards because it looks the children up in that inflated tree.
        mContentView = LayoutInflater.from(context).inflate(R.layout.common_appointment_header_item, this, true);
        setView(mContentView);
    }

    private void setView(View view) {
        header = (RoundImageView) view.findViewById(R.id.appointment_list_item_header);
        garden = (ImageView) view.findViewById(R.id.appointment_list_item_garden);
        name = (TextView) view.findViewById(R.id.appointment_list_item_name);
        matches = (TextView) view.findViewById(R.id.appointment_list_item_matchs);
        location = (TextView) view.findViewById(R.id.appointment_list_item_city_location);
        times = (TextView) view.findViewById(R.id.appointment_list_item_times);
        // The avatar gets a listener that only reports the tap to the VdsAgent tracker, so it
        // takes clicks but does nothing else here.
        header.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
            }
        });
    }

    public ImageView getHeader() {
        return header;
    }

    public ImageView getGarden() {
        return garden;
    }

    public TextView getMatches() {
        return matches;
    }

    public TextView getName() {
        return name;
    }

    public TextView getLocation() {
        return location;
    }

    public TextView getTimes() {
        return times;
    }

    RoundImageView header;
    ImageView garden;
    TextView name;
    TextView matches;
    TextView location;
    TextView times;

    public void setData(AppointVO appointVO) {
        // A null value object is ignored, and the views keep what they showed before.
        if (appointVO != null) {
            header.setAvatarImgUrl(StringUtils.imageThumbUrl(appointVO.avatar));
            header.setUserType(appointVO.user_type);
            // A gender of true selects the male icon; false selects the female icon.
            int drawableId = appointVO.gender ? R.mipmap.male_name_icon_3x : R.mipmap.female_name_icon_;
            garden.setBackgroundResource(drawableId);
            name.setText(appointVO.real_name);
            matches.setText(appointVO.getAllowed_course());
            times.setText("约单:" + appointVO.order_count + "次");
            // The text is the city, one space, then whatever BaiDuMapManager.getDistanceString
            // returns for the stored longitude and latitude.
            location.setText(appointVO.city + " " + BaiDuMapManager.getDistanceString(appointVO.longitude, appointVO.latitude));
        }
    }

    public void setUerInfoResultData(SpecialUerInfoResult appointVO) {
        if (appointVO != null) {
            header.setAvatarImgUrl(StringUtils.imageThumbUrl(appointVO.avatar));
            header.setUserType(appointVO.user_type);
            int drawableId = appointVO.gender ? R.mipmap.male_name_icon_3x : R.mipmap.female_name_icon_;
            garden.setBackgroundResource(drawableId);
            name.setText(appointVO.name);
            // Courses come from the nested boxer_info object, unlike setData, which reads them
            // from the value object itself.
            matches.setText(appointVO.boxer_info.getAllowed_course());
        }
    }

    public void setOrder_count(int order_count) {
        times.setText("约单:" + order_count + "次");
    }

    public void setLocation(String location) {
        AppointmentHeadView.this.location.setText(location);
    }
}
