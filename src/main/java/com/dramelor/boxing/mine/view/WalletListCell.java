/*
 * Shows one FlowVO as a wallet history row, with its change type, time and change amount in three
 * text views.
 */
package com.dramelor.boxing.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.mine.vo.FlowVO;

public class WalletListCell extends BaseFrameLayout {

    @InjectView(id = R.id.wallet_list_cell_title)
    TextView title;
    @InjectView(id = R.id.wallet_list_cell_time)
    TextView time;
    @InjectView(id = R.id.wallet_list_cell_money)
    TextView money;

    public WalletListCell(Context context) {
        // Delegates with null attributes, so both constructors inflate the layout and inject the
        // views.
        this(context,null);
    }

    public WalletListCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(R.layout.wallet_list_cell_layout, this, true);
        autoInjectAllFields(mContentView);
    }

    /**
     * The record must not be null, since its fields are read without a check; the amount is shown
     * as the text it holds, with no fen formatting.
     */
    public void setData(FlowVO vo ) {
        title.setText(vo.change_type);
        time.setText(vo.created_time);
        money.setText(vo.change_amount);
    }
}
