/*
 * Shows one share target, a single chat user or a group, in a compact cell built on LinearLayout.
 * The constructor chain ends in the three-argument form, which inflates the layout into this view
 * and binds each child with findViewById. setVO then takes the chat path, which loads the avatar
 * thumbnail as a circle image, or the group path, which lays out up to four member heads with
 * resetHead and count-based rules, the same arrangement as the contact list cell.
 */
package com.dramelor.boxing.share.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ChatUserVO;
import com.dramelor.boxing.share.common.Common;
import com.dramelor.boxing.share.vo.ShareSelectionItemVO;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.List;

public class ShareDetailDialogTargetCell extends LinearLayout {

    protected RoundImageView avatar;

    protected TextView nickName;

    protected RoundImageView head1;

    protected RoundImageView head2;

    protected RoundImageView head3;

    protected RoundImageView head4;

    protected RelativeLayout groupIcon;

    protected LayoutInflater inflater;

    /**
     * Heads in corner order, index 0 top-left through index 3 bottom-right, matching resetHead.
     */
    protected RoundImageView[] imageViews;

    public ShareDetailDialogTargetCell(Context context) {
        this(context, null);
    }

    public ShareDetailDialogTargetCell(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareDetailDialogTargetCell(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflater = LayoutInflater.from(context);

        // Passing this as root attaches the inflated children to this cell, so the findViewById
        // calls below can find them.
        inflater.inflate(R.layout.share_detail_dialog_target_cell_layout, this);

        avatar = (RoundImageView) findViewById(R.id.iv_avatar);
        nickName = (TextView) findViewById(R.id.tv_nickname);

        head1 = (RoundImageView) findViewById(R.id.iv_head1);
        head2 = (RoundImageView) findViewById(R.id.iv_head2);
        head3 = (RoundImageView) findViewById(R.id.iv_head3);
        head4 = (RoundImageView) findViewById(R.id.iv_head4);

        groupIcon = (RelativeLayout) findViewById(R.id.rl_group_icon);

        // Built after the lookups so it holds the found views rather than nulls.
        imageViews = new RoundImageView[]{head1, head2, head3, head4};
    }

    public void setVO(ShareSelectionItemVO vo) {
        // Types other than Chat and GroupChat leave the cell unchanged.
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

    private void setupGroupView(String id) {
        avatar.setVisibility(GONE);
        groupIcon.setVisibility(VISIBLE);

        EMGroup group = EMClient.getInstance().groupManager().getGroup(id);

        nickName.setText(Common.getName(group));

        List<String> members = group.getMembers();
        // The owner is inserted first so it takes the top-left head; the size checks below count
        // the owner too.
        members.add(0, group.getOwner());

        // At most four heads are filled, whatever the group size.
        for (int i = 0; i < members.size() && i < imageViews.length; i++) {

            imageViews[i].setUserId(members.get(i));
            imageViews[i].setVisibility(VISIBLE);

            resetHead(imageViews[i], i);
        }

        // With owner plus one member, the bottom heads hide and the two top heads center
        // vertically into one middle row.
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

        // With three entries, head3 moves from the left edge to the horizontal center below the
        // top pair.
        if (members.size() == 3) {
            head4.setVisibility(GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) head3.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
    }

    public void resetHead(ImageView v, int id) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // The index picks a corner: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right; other
        // values change nothing.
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

    private void setupChatView(String id) {
        avatar.setVisibility(VISIBLE);
        groupIcon.setVisibility(GONE);

        ChatUserVO vo = ChatInfoVO.sharedInstance().getUser(id);

        // The thumbnail URL is derived from the user's stored avatar, and a default avatar
        // resource is passed along with it.
        ImageLoader.getInstance().displayCircleImage(StringUtils.imageThumbUrl(vo.avatar), avatar, R.mipmap.icon_default_avatar_3x);

        nickName.setText(vo.nick_name);
    }
}
