/*
 * Feeds a lesson detail screen built as one list. Position 0 is a header view showing the lesson,
 * comment state and boxer info, and each later position shows one comment. The backing list keeps
 * an empty placeholder LessonCommentVO at index 0, so list positions line up with row positions.
 * The two view types let the list recycle header and comment views separately. setOpenLessonResult
 * and setBoxerAuthInfo supply the header data and refresh right away, while setList changes only
 * the comments and leaves the refresh to the caller.
 */
package com.dramelor.boxing.appointment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramelor.boxing.appointment.impl.JumpToUserInterface;
import com.dramelor.boxing.appointment.impl.LookBigImgInterface;
import com.dramelor.boxing.appointment.result.BoxerOpenLessonResult;
import com.dramelor.boxing.appointment.view.LessonItemCommentView;
import com.dramelor.boxing.appointment.view.LessonItemTopView;
import com.dramelor.boxing.appointment.vo.LessonCommentVO;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;

import java.util.ArrayList;

public class LessonDetailAdapter extends BaseAdapter {

    private Context context;
    private LookBigImgInterface bigImgInterface;
    private ArrayList<LessonCommentVO> list;
    private JumpToUserInterface jumpToUserInterface;
    private BoxerOpenLessonResult openLessonResult;
    /**
     * Starts true. setList sets it to false on null or empty input and to true otherwise, and the
     * header view receives it on each bind.
     */
    private boolean hasComments = true;
    private SpecialUerInfoResult boxerAuthInfo;

    public void setBoxerAuthInfo(SpecialUerInfoResult boxerAuthInfo) {
        this.boxerAuthInfo = boxerAuthInfo;
        notifyDataSetChanged();

    }

    public void setOpenLessonResult(BoxerOpenLessonResult openLessonResult) {
        this.openLessonResult = openLessonResult;
        notifyDataSetChanged();
    }

    /**
     * This constructor leaves jumpToUserInterface null, and that null is passed on to every row
     * view it creates.
     */
    public LessonDetailAdapter(Context cont, LookBigImgInterface callback) {
        this.context = cont;
        this.bigImgInterface = callback;
        list = new ArrayList<>();
        list.add(new LessonCommentVO()); //先创建头部
    }

    public LessonDetailAdapter(Context cont, LookBigImgInterface callback, JumpToUserInterface jumpToUserInterface) {
        this.context = cont;
        this.bigImgInterface = callback;
        this.jumpToUserInterface = jumpToUserInterface;
        list = new ArrayList<>();
        list.add(new LessonCommentVO()); //先创建头部
    }

    /**
     * Non-empty input rebuilds the list as the placeholder plus the comments, so 3 comments give a
     * count of 4, with the comments at rows 1 to 3. Null or empty input keeps the existing rows
     * and only changes the flag. Neither branch calls notifyDataSetChanged.
     */
    public void setList(ArrayList<LessonCommentVO> list) {
        if (list != null && list.size() > 0) {
            hasComments = true;
            this.list.clear();
            this.list.add(new LessonCommentVO()); //先创建头部
            this.list.addAll(list);
        } else {
            hasComments = false;
        }
    }

    /**
     * Type 0 is the header at position 0, and type 1 is every comment row. Both values must stay
     * below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Returns the position itself, not the comment record.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        // The list recycles views per view type, so a recycled convertView matches this position's
        // type and the casts below hold.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = new LessonItemTopView(context, bigImgInterface, jumpToUserInterface);
                    break;
                default:
                    convertView = new LessonItemCommentView(context, jumpToUserInterface, bigImgInterface);
                    break;
            }
        }

        switch (type) {
            case 0:
                LessonItemTopView topView = (LessonItemTopView) convertView;
                topView.setData(openLessonResult);
                topView.noComments(hasComments);
                topView.setBoxerAuthInfo(boxerAuthInfo);
                break;
            default:
                LessonItemCommentView commentView = (LessonItemCommentView) convertView;
                // position indexes the backing list directly. Because of the placeholder at index
                // 0, row 1 shows the first supplied comment.
                commentView.setData(list.get(position));
                break;
        }

        return convertView;
    }
}
