/*
 * Renders one selectable row in a share-target list. setVO looks up either a single chat user or a
 * group and fills in the name plus either the avatar or a composite group icon, whose up to four
 * heads resetHead pins to corners before the member count adjusts them. Selection lives in the
 * public checked field: setCbSelected updates it, notifies the listener with the check ImageView
 * and swaps the icon, and setCBTag stores the row position on that ImageView.
 */
package com.dramelor.boxing.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ChatUserVO;
import com.dramelor.boxing.share.common.Common;
import com.dramelor.boxing.share.vo.ShareSelectionItemVO;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.List;

public class ShareContactListCell extends BaseFrameLayout {

    @InjectView(id = R.id.iv_selected)
    private ImageView selected;

    @InjectView(id = R.id.img_avatar)
    private RoundImageView imgAvatar;

    @InjectView(id = R.id.tv_nickname)
    private TextView tvNickname;

    @InjectView(id = R.id.iv_head1)
    private RoundImageView head1;

    @InjectView(id = R.id.iv_head2)
    private RoundImageView head2;

    @InjectView(id = R.id.iv_head3)
    private RoundImageView head3;

    @InjectView(id = R.id.iv_head4)
    private RoundImageView head4;

    @InjectView(id = R.id.rl_group_icon)
    private RelativeLayout groupIcon;

    /**
     * Holds head1 to head4 in corner order so setupGroupView can index them by member position.
     */
    private RoundImageView[] imageViews;

    public ShareContactListCell(Context context) {
        this(context, null);
    }

    public ShareContactListCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContentView = LayoutInflater.from(context)
                .inflate(R.layout.share_contacts_list_cell_layout, this, true);

        // Fills every @InjectView field from the inflated layout; it must run before imageViews is
        // built, because the array copies the field references at that moment and would otherwise
        // hold nulls.
        autoInjectAllFields(mContentView);

        imageViews = new RoundImageView[]{head1, head2, head3, head4};
    }

    public void setVO(ShareSelectionItemVO vo) {
        // Only Chat and GroupChat change the row; any other type leaves the views as they were.
        switch (vo.type) {
            case Chat:
                setupChatView(vo.id);
                break;
            case GroupChat:
                setupGroupView(vo.id);
                break;
            default:
                break;
        }
    }

    public boolean checked = false;

    public void setCbSelected(boolean b) {
        checked = b;

        // The listener runs before the icon is swapped, so during the callback the boolean is
        // already new while the icon still shows the old state.
        if (listener != null) {
            listener.onCheckedChanged(selected, checked);
        }

        selected.setImageResource(b ? R.mipmap.fans_select : R.mipmap.fans_unselect);
    }

    public void setMultiple(boolean b) {
        selected.setVisibility(b ? VISIBLE : GONE);
    }

    public void setOnCheckChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The position tag lets one listener shared across rows tell which row's check view it
     * received.
     */
    public void setCBTag(int position) {
        selected.setTag(position);
    }


    private void setupChatView(String id) {
        imgAvatar.setVisibility(VISIBLE);
        groupIcon.setVisibility(GONE);

        ChatUserVO vo = ChatInfoVO.sharedInstance().getUser(id);

        imgAvatar.setUserId(vo.user_id);

        tvNickname.setText(vo.nick_name);
    }

    private void setupGroupView(String id) {
        imgAvatar.setVisibility(GONE);
        groupIcon.setVisibility(VISIBLE);

        EMGroup group = EMClient.getInstance().groupManager().getGroup(id);

        tvNickname.setText(Common.getName(group));

        List<String> members = group.getMembers();
        // Putting the owner at index 0 places it in head1, the top-left corner; the size checks
        // below count the owner, so owner plus two members gives 3.
        members.add(0, group.getOwner());

        // Fills at most four heads; with fewer entries only the first members.size() heads are set
        // up here.
        for (int i = 0; i < members.size() && i < imageViews.length; i++) {

            imageViews[i].setUserId(members.get(i));
            imageViews[i].setVisibility(VISIBLE);

            resetHead(imageViews[i], i);
        }

        // Two entries: the bottom heads hide and both top heads drop top alignment for vertical
        // centering, giving one middle row of two.
        if (members.size() == 2) {
            head3.setVisibility(GONE);
            head4.setVisibility(GONE);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) head1.getLayoutParams();
            params1.addRule(RelativeLayout.CENTER_VERTICAL);
            params1.removeRule(RelativeLayout.ALIGN_PARENT_TOP);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) head2.getLayoutParams();
            params2.addRule(RelativeLayout.CENTER_VERTICAL);
            params2.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        }

        // Three entries: head3 leaves the left edge and is centered horizontally, giving two on
        // top and one centered below.
        if (members.size() == 3) {
            head4.setVisibility(GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) head3.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
    }

    public interface OnCheckedChangeListener {
        public void onCheckedChanged(ImageView selected, boolean isSelected);
    }

    private OnCheckedChangeListener listener;

    public boolean getCBSelected() {
        return checked;
    }

    /**
     * Index 0 to 3 maps to top-left, top-right, bottom-left, bottom-right; other indexes add no
     * rule.
     */
    public void resetHead(ImageView v, int id) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        switch (id) {
            case 0:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 1:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 2:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 3:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            default:
                break;
        }
    }
}
