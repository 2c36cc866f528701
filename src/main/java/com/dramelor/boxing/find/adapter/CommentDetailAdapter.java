/*
 * Feeds a ListView from one CommentsVO. getCount derives the rows from its reply list,
 * getItemViewType separates the head row from reply rows, and getView builds or reuses the
 * matching item view and binds it. The two view types stop the ListView from handing a reply view
 * to the head row, or the other way round.
 */
package com.dramelor.boxing.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramelor.boxing.find.interfaceImp.CommentClickToReply;
import com.dramelor.boxing.find.view.CommentHeadItem;
import com.dramelor.boxing.find.view.CommentItem;
import com.dramelor.boxing.find.vo.CommentsVO;
import com.dramelor.boxing.find.vo.ReplyInnerResult;

/**
 * One comment thread: row 0 is the comment itself, every later row one of its replies, so reply
 * index is position minus 1. Taps on either row kind go to the same CommentClickToReply.
 */
public class CommentDetailAdapter extends BaseAdapter {

    private Context mContext;
    private CommentsVO commentsVO;
    private CommentClickToReply<ReplyInnerResult> listener;

    public CommentDetailAdapter(Context context, CommentsVO vo, CommentClickToReply<ReplyInnerResult> listener) {
        this.mContext = context;
        this.commentsVO = vo;
        this.listener = listener;
    }

    /**
     * The caller must call notifyDataSetChanged afterwards.
     */
    public void setCommentsVO(CommentsVO vo) {
        this.commentsVO = vo;
    }

    private int replyCount() {
        // Any missing level of the reply chain counts as no replies, so a comment loaded without
        // replies still shows its head row.
        if (commentsVO == null || commentsVO.replies == null || commentsVO.replies.results == null) {
            return 0;
        }
        return commentsVO.replies.results.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // No comment, no rows; otherwise the head row plus one row per loaded reply.
        return commentsVO == null ? 0 : replyCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Positions above 0 exist only when getCount found a reply list, so the reply lookup is
        // reached only when one is present; position 3 returns reply 2.
        return position == 0 ? commentsVO : commentsVO.replies.results.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        // A recycled convertView always matches this row's type because the ListView recycles by
        // the two view types, so the casts below hold.
        if (convertView == null) {
            if (type == 0) {
                convertView = new CommentHeadItem(mContext);
            } else {
                convertView = new CommentItem(mContext);
            }
        }

        if (type == 0) {
            CommentHeadItem headItem = (CommentHeadItem) convertView;
            headItem.setClickListener(listener);
            headItem.setData(commentsVO);
        } else {
            CommentItem item = (CommentItem) convertView;
            item.setClickListener(listener);
            // Passes the reply's own index (position - 1), so the click listener can tell which
            // reply was tapped.
            item.setData(commentsVO.replies.results.get(position - 1), position - 1);
        }

        return convertView;
    }
}
