/*
 * Shows one row of the user's contact list with an avatar thumbnail, a nickname, an optional
 * index-letter header and a selection mark, all taken from the ContactVO passed to setContactVO.
 */
package com.dramelor.boxing.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.message.vo.ContactVO;

/**
 * 我的联系人列表下Item Cell
 */

public class MyContactListCell extends BaseFrameLayout {


    @InjectView(id = R.id.img_select)
    private ImageView imgSelect;
    @InjectView(id = R.id.tv_letter)
    private TextView tvLetter;
    @InjectView(id = R.id.img_avatar)
    private RoundImageView imgAvatar;
    @InjectView(id = R.id.tv_nickname)
    private TextView tvNickname;

    public MyContactListCell(Context context) {
        this(context, null);
    }

    public MyContactListCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(R.layout.contacts_mine_cell_layout, this, true);
        autoInjectAllFields(mContentView);
    }

    public void setContactVO(ContactVO contactVO){
        imgAvatar.setAvatarImgUrl(StringUtils.imageThumbUrl(contactVO.avatar));
        tvNickname.setText(contactVO.nick_name);
        tvLetter.setText(contactVO.index_letter);
        // The letter text is always set but shown only when isShowLetter is true, so the header
        // appears only on the rows the list marks for it.
        if (contactVO.isShowLetter) {
            tvLetter.setVisibility(View.VISIBLE);
        } else {
            tvLetter.setVisibility(View.GONE);
        }

        // Both branches set an image, so binding a new contact to this cell never keeps the
        // previous row's selection mark.
        if (contactVO.isSelected)
            imgSelect.setImageResource(R.mipmap.fans_select);
        else
            imgSelect.setImageResource(R.mipmap.fans_unselect);
    }

}
