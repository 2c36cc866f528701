/*
 * Shows one user who liked a post: the constructor inflates a small layout holding an avatar and a
 * name, and setData fills them from a ZanVO.
 */
package com.dramelor.boxing.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.find.vo.ZanVO;

public class DynamicPraiseItem extends BaseFrameLayout {

    @InjectView(id = R.id.dynamic_praise_img)
    ImageView headImg;
    @InjectView(id = R.id.dynamic_title_name)
    TextView name;

    public DynamicPraiseItem(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end up here, and the fields are injected right after inflation so that
     * setData can use them.
     */
    public DynamicPraiseItem(Context context, AttributeSet attr) {
        super(context, attr);

        mContentView = LayoutInflater.from(context).inflate(R.layout.dynamic_praise_imgtitle_layout, this, true);
        autoInjectAllFields(mContentView);
    }

    /**
     * A null ZanVO, or one without a user, leaves both views unchanged; otherwise the avatar is
     * loaded as a circle from its thumbnail URL, with the default avatar as placeholder.
     */
    public void setData(ZanVO zanVO){
        if (zanVO != null && zanVO.user != null){
            name.setText(zanVO.user.nick_name);
            ImageLoader.getInstance().displayCircleImage(StringUtils.imageThumbUrl(zanVO.user.avatar), headImg, R.mipmap.icon_default_avatar_3x);
        }

    }
}
