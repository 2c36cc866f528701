/*
 * Renders one exchange record as a list row: image, a "name: description" title, formatted point
 * total, quantity, exchange time and a shipping-status label. The constructor inflates its layout
 * into itself and lets autoInjectAllFields fill the annotated view fields. After that, setData can
 * be called repeatedly to rebind the row.
 */
package com.dramelor.boxing.ui.component.shoppingmall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.shoppingmall.vo.ExchangeRecordVO;

/**
 * Description: 兑换记录的列表item
 */

public class ExchangeRecordCell extends BaseFrameLayout{

    /**
     * Each annotated field is looked up by its id in the inflated view when autoInjectAllFields
     * runs in the constructor.
     */
    @InjectView(id = R.id.exchange_record_img)
    ImageView img;

    @InjectView(id = R.id.exchange_record_title)
    TextView title;

    @InjectView(id = R.id.exchange_record_money)
    TextView money;

    @InjectView(id = R.id.exchange_record_number)
    TextView number;

    @InjectView(id = R.id.exchange_record_time)
    TextView time;

    @InjectView(id = R.id.exchange_record_status)
    TextView status;



    public ExchangeRecordCell(Context context) {
        this(context,null);
    }

    public ExchangeRecordCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        View _internalView= LayoutInflater.from(context).inflate(R.layout.exchange_record_list_cell_layout, this, true);
        autoInjectAllFields(_internalView);
    }

    public void setData (ExchangeRecordVO vo){
        // A null record leaves the row showing whatever it held before.
        if(vo == null) return;
        ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(vo.thumbImageUrl), img, 0, 0);
        title.setText(vo.name + ": " + vo.description);
        money.setText(StringUtils.currencyFormatUniform(vo.totalPoint));
        // num is a String, so it is shown as text rather than read as a resource id.
        number.setText(vo.num);
        time.setText("兑换时间：" + vo.createdTime);
        // The status text comes from getStatus, which maps the raw status to one of two labels.
        status.setText(vo.getStatus());
    }
}
