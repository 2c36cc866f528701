/*
 * Row view for the user's order list: the constructor inflates the row layout and binds each child
 * view by id, and setData copies one OrderVO into those views. Which controls the row shows
 * depends on the order status: it shows either the pay and delete actions or the validity date.
 * The delete view is public, so code outside the row can reach it.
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

/**
 * 我的订单列表item
 */
public class OrderListItem extends BaseFrameLayout {

    RoundImageView header;
    ImageView garden;
    TextView name;
    TextView matches;
    TextView price;
    TextView times;
    public TextView delete;
    TextView status;
    TextView btn;//只有status==1的时候能删除，只有等于1的时候才显示该按钮

    public OrderListItem(Context context) {
        super(context);
        mContentView = LayoutInflater.from(context).inflate(R.layout.order_list_item_layout, this, true);
        // Binding must follow inflation, since every lookup searches the content view that was
        // just inflated.
        setView(mContentView);
    }

    private void setView(View convertView) {
        header = (RoundImageView) convertView.findViewById(R.id.order_list_item_header);
        garden = (ImageView) convertView.findViewById(R.id.order_list_item_garden);
        name = (TextView) convertView.findViewById(R.id.order_list_item_name);
        matches = (TextView) convertView.findViewById(R.id.order_list_item_matchs);
        status = (TextView) convertView.findViewById(R.id.order_list_item_status);
        times = (TextView) convertView.findViewById(R.id.order_list_item_validity_time);
        delete = (TextView) convertView.findViewById(R.id.order_list_item_delete);
        price = (TextView) convertView.findViewById(R.id.order_list_item_prices);
        btn = (TextView) convertView.findViewById(R.id.order_list_item_pay_btn);
    }

    /**
     * A null order leaves the row showing whatever it held before.
     */
    public void setData(OrderVO vo) {
        if (vo != null) {
            // The round avatar uses user_avatar together with boxer_user_type.
            header.setAvatarImgUrl(vo.user_avatar);

            header.setUserType(vo.boxer_user_type);

            // boxer_gender true picks the male icon and false the female one.
            int imgId = vo.boxer_gender ?
                    R.mipmap.male_name_icon_3x : R.mipmap.female_name_icon_;
            garden.setImageResource(imgId);
            name.setText(vo.boxer_name);
            matches.setText(vo.getCourse_name());
            // getStatusText must come before getStatusTextColor, because it is the call that sets
            // the colour the second one returns.
            status.setText(vo.getStatusText());
            status.setTextColor(vo.getStatusTextColor());
            // course_price is an integer amount in fen, handed to the money helper before the
            // per-session suffix is added.
            price.setText(String.format("%s元/次", StringUtils.fenIntFormatMoney2Point(vo.course_price)));
            if (vo.status == 1) {//待付款 需要显示删除按钮
                btn.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                // Times is hidden here and shown with the validity date otherwise, so only one of
                // the two states is ever visible.
                times.setVisibility(View.GONE);
            } else {//其余都不需要显示按钮，显示有效期
                btn.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                times.setVisibility(View.VISIBLE);
                times.setText(String.format("有效期至：%s", vo.course_validity));
            }
        }
    }
}
