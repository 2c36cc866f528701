/*
 * Binds a ContactVO to one contact list row, showing the avatar thumbnail, handing the user type
 * to the avatar view and setting the nickname.
 */
package com.dramelor.boxing.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.message.vo.ContactVO;

public class ContactListCell extends BaseFrameLayout {

    @InjectView(id = R.id.img_avatar)
    private RoundImageView imgAvatar;

    @InjectView(id = R.id.tv_nickname)
    private TextView tvNickname;

    public ContactListCell(Context context) {
        this(context, null);
    }

    public ContactListCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        // autoInjectAllFields fills imgAvatar and tvNickname from this inflated view, so it must
        // run before setContactVO.
        mContentView = LayoutInflater.from(context).inflate(R.layout.contacts_list_cell_layout, this, true);

        autoInjectAllFields(mContentView);
    }

    /**
     * vo must not be null; every call overwrites all three values, so a row bound again shows
     * nothing of its previous contact.
     */
    public void setContactVO(ContactVO vo) {
        imgAvatar.setAvatarImgUrl(StringUtils.imageThumbUrl(vo.avatar));
        imgAvatar.setUserType(vo.user_type);
        tvNickname.setText(vo.nick_name);
    }
}
