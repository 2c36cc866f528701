/*
 * One inner row of a boxer's order list shows the customer's avatar, gender icon, nickname,
 * course, status, validity date and price. The constructor inflates the layout into this frame and
 * caches the children, and setData then fills them from an OrderVO.
 */
package com.dramelor.boxing.appointment.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.vo.OrderVO;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.utility.StringUtils;

public class BoxerOrderAppointMeInnerListItem extends BaseFrameLayout {

    public BoxerOrderAppointMeInnerListItem(Context context) {
        super(context);
        mContentView = LayoutInflater.from(context).inflate(R.layout.boxer_order_list_inner_item_layout, this, true);
        setView(mContentView);
    }

    private void setView(View view) {
        header = (RoundImageView) view.findViewById(R.id.order_list_item_header);
        garden = (ImageView) view.findViewById(R.id.order_list_item_garden);
        name = (TextView) view.findViewById(R.id.order_list_item_name);
        matches = (TextView) view.findViewById(R.id.order_list_item_matchs);
        status = (TextView) view.findViewById(R.id.order_list_item_status);
        times = (TextView) view.findViewById(R.id.order_list_item_validity_time);
        price = (TextView) view.findViewById(R.id.order_list_item_prices);
    }

    RoundImageView header;
    ImageView garden;
    TextView name;
    TextView matches;
    TextView status;
    TextView times;
    TextView price;

    /**
     * A null order is ignored, and the previous contents stay in place.
     */
    public void setData(OrderVO orderVO) {
        if (orderVO != null) {
            // The avatar is given the user id and user type rather than an image URL.
            header.setUserId(orderVO.user_id);
            header.setUserType(orderVO.user_type);
            int drawableId = orderVO.user_gender ? R.mipmap.male_name_icon_3x : R.mipmap.female_name_icon_;
            garden.setBackgroundResource(drawableId);
            name.setText(orderVO.user_nickname);
            matches.setText(orderVO.getCourse_name());
            status.setText(orderVO.getStatusText());
            // Both the status text and its colour come from the order, so each status can carry
            // its own colour.
            status.setTextColor(orderVO.getStatusTextColor());
            times.setText("有效期至：" + orderVO.course_validity);
            // course_price is turned into a string before StringUtils.formatFenMoney2 formats it,
            // and the suffix 元起/次 is appended to the result.
            price.setText(StringUtils.formatFenMoney2(orderVO.course_price + "") + "元起/次");
        }
    }
}
