/*
 * Renders rows for the recharge and withdrawal history lists: setData binds a ReChargeVO and
 * setWithdrawData binds a WithdrawVO into the same four text views. Amounts are in fen and are
 * formatted by fenIntFormatMoney2Point.
 */
package com.dramelor.boxing.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.mine.vo.ReChargeVO;
import com.dramelor.boxing.mine.vo.WithdrawVO;

public class ReChargeListCell extends BaseFrameLayout {

    Context context;

    @InjectView(id = R.id.recharge_list_cell_title)
    TextView tradeNo;
    @InjectView(id = R.id.recharge_list_cell_time)
    TextView time;
    @InjectView(id = R.id.recharge_list_cell_money)
    TextView money;
    @InjectView(id = R.id.recharge_list_cell_status)
    TextView status;

    /**
     * Delegates with a null attribute set, so both constructors inflate the layout and inject the
     * views.
     */
    public ReChargeListCell(Context context) {
        this(context,null);
    }

    public ReChargeListCell(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);
        this.context = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.recharge_list_cell_layout,this,true);
        autoInjectAllFields(mContentView);

    }

    public void setData(ReChargeVO vo){
        // A null record leaves the texts from the previous bind unchanged; setWithdrawData behaves
        // the same way.
        if(vo != null){
            tradeNo.setText(vo.out_trade_no);
            time.setText(vo.order_time);
            money.setText(StringUtils.fenIntFormatMoney2Point(vo.amount));
            status.setText(vo.status);
        }
    }

    public void setWithdrawData(WithdrawVO vo){
        if(vo != null){
            // A withdrawal's order_number and created_time go into the same views that show a
            // recharge's trade number and order time.
            tradeNo.setText(vo.order_number);
            time.setText(vo.created_time);
            money.setText(StringUtils.fenIntFormatMoney2Point(vo.amount));
            status.setText(vo.status);
        }
    }
}
