/*
 * Feeds a list showing one video and its comments. The backing list keeps a blank CommentsVO
 * placeholder at index 0, so list indexes equal row positions. Row 0 shows the video cell bound to
 * listHeadVO, and each later row shows the comment at that same index. The constructor adds the
 * placeholder only when a video is given, and setList keeps or restores it before appending
 * comments.
 */
package com.dramelor.boxing.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramelor.boxing.common.utils.DebugLog;
import com.dramelor.boxing.find.interfaceImp.VideoToPayInterface;
import com.dramelor.boxing.find.view.DynamicCommentItem;
import com.dramelor.boxing.find.view.HotVideoItemCell;
import com.dramelor.boxing.find.vo.CommentsVO;
import com.dramelor.boxing.find.vo.HotVideoListVO;

import java.util.ArrayList;

public class HotVideoDetailAdapter extends BaseAdapter {

    private Context mContext;
    private HotVideoListVO listHeadVO;
    private ArrayList<CommentsVO> list;
    private VideoToPayInterface videoToPayCallback;

    public HotVideoDetailAdapter(Context context, HotVideoListVO vo){
        this.mContext = context;
        this.listHeadVO = null;
        list = new ArrayList<>();
        // With a null video the list stays empty, so the count is 0 until setList runs.
        if (vo != null){
            this.listHeadVO = vo;
            list.add(new CommentsVO());
        }
    }

    /**
     * The callback reaches the video cell only when that cell is first built, so it must be set
     * before the list is first drawn.
     */
    public void setInterface(VideoToPayInterface callback){
        videoToPayCallback = callback;
    }

    public void setListHeadVO(HotVideoListVO vo){
        if (vo != null)
            this.listHeadVO = vo;
    }

    public void setList(ArrayList<CommentsVO> list){

        // Size 1 means only the placeholder is present, so the comments are appended after it. Any
        // other size, empty or holding an earlier batch, is rebuilt as the placeholder plus the
        // new comments. For example, holding the placeholder and 5 comments, a call with 3
        // comments leaves 4 entries.
        if (this.list.size() == 1){
            this.list.addAll(list);
        }else {
            this.list.clear();
            this.list.add(new CommentsVO());
            this.list.addAll(list);
        }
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
        return list != null ? list.size() : 0;
    }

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

        if(convertView == null){
            switch (type){
                case 0:
                    DebugLog.e("HOtVideoDetailAdapter", "new HotVideoItem");
                    convertView = new HotVideoItemCell(mContext, videoToPayCallback);
                    break;
                default:
                    convertView = new DynamicCommentItem(mContext);
                    break;
            }
        }

        switch (type){
            case 0:
                DebugLog.e("HOtVideoDetailAdapter", "HotVideoItem setData");
                HotVideoItemCell topView = (HotVideoItemCell)convertView;
                topView.setData(listHeadVO);
                break;
            default:
                DynamicCommentItem articleItem = (DynamicCommentItem)convertView;
                articleItem.setType("hot_videos", listHeadVO.id);
                // Because of the placeholder at index 0, row 1 shows the first real comment.
                articleItem.setData(list.get(position));
                break;
        }

        return convertView;
    }
}
