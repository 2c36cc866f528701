/*
 * Shows one blocked user in a list row, with the avatar and nickname from a BlackListVO, and
 * reports that user's id to a callback when the row's button is tapped.
 */
package com.dramelor.boxing.mine.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.mine.vo.BlackListVO;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class BlackListCell extends BaseFrameLayout {

    Context context;
    @InjectView(id = R.id.black_list_cell_img)
    ImageView head;
    @InjectView(id = R.id.black_list_cell_name)
    TextView name;
    @InjectView(id = R.id.black_list_cell_btn)
    TextView btn;

    private BlackBtnClick btnClick;
    /**
     * Stays -1 until setData receives a non-null record, so a tap before that reports -1.
     */
    private int   userId                           = -1;
    /**
     * Private, so every outside instance comes from the constructor that inflates the layout and
     * takes the callback.
     */
    private BlackListCell(Context context) {
        super(context);
    }

    public BlackListCell(Context context, BlackBtnClick blackInterface) {
        super(context);
        this.context = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.black_list_cell_layout, this, true);
        autoInjectAllFields(mContentView);
        btnClick = blackInterface;
        // initView needs btn, so it runs after autoInjectAllFields has assigned the views.
        initView();
    }

    public void setData(BlackListVO vo){
        // A null record leaves the id, avatar and name from the previous bind in place.
        if(vo != null){
            userId = vo.id;
            ImageLoader.getInstance().displayCircleImage(StringUtils.imageThumbUrl(vo.avatar),head, R.mipmap.icon_default_avatar_3x);
            name.setText(vo.nick_name);
        }

    }

    private void initView(){
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With a null callback, taps do nothing.
                if(btnClick != null){
                    btnClick.blackBtnClick(userId);
                }
            }
        });
    }

    public interface BlackBtnClick{
        void blackBtnClick(int userId);
    }
}
