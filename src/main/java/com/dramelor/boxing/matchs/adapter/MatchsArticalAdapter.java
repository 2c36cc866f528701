/*
 * Lists a match article followed by its comments: row 0 is an ArticalWebViewItem that loads
 * articleUrl and shows the comment count, and the other rows are DynamicCommentItem views bound to
 * list entries. Row 0 is backed by a blank CommentsVO placeholder, so list positions line up with
 * comment rows. Comment rows are bound only after the web view reports it has loaded, and load
 * callbacks go to an outer listener or trigger a redraw. The host must pass pause, resume and
 * destroy through to the kept web view.
 */
package com.dramelor.boxing.matchs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramelor.boxing.find.view.DynamicCommentItem;
import com.dramelor.boxing.find.vo.CommentsVO;
import com.dramelor.boxing.matchs.view.ArticalWebViewItem;

import java.util.ArrayList;

/**
 * 赛事文章及评论列表适配器
 */

public class MatchsArticalAdapter extends BaseAdapter implements ArticalWebViewItem.LoadedListener{
    private Context mContext;
    private ArrayList<CommentsVO> list;
    private int articalId;
    private String commentType;
    private String articleUrl;
    private int commentCounts; // 评论个数
    private ArticalWebViewItem webViewItem; // 赛事文章
    private ArticalWebViewItem.LoadedListener listener;

    private boolean isWebViewLoaded = false;

    public MatchsArticalAdapter(Context context, String type, int id){
        this.mContext = context;
        this.articalId = id;
        this.commentType = type;
        list = new ArrayList<CommentsVO>();
    }

    /**
     * Appends the blank CommentsVO that stands in for the article row, then redraws.
     */
    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
        list.add(new CommentsVO());
        notifyDataSetChanged();
    }

    public void setCommentCounts(int commentsCount){
        this.commentCounts = commentsCount;
    }

    /**
     * Rebuilds the list as a fresh placeholder plus the given comments and drops any earlier
     * entries. A null or empty list leaves the current content, and no redraw is triggered here.
     */
    public void setList(ArrayList<CommentsVO> list){
        if(list != null && list.size() != 0){
            if(this.list.size()  > 0){
                this.list.clear();
            }
            this.list.add(new CommentsVO());
            this.list.addAll(list);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types let the list recycle article rows and comment rows separately, so a
        // convertView always matches its row's type.
        return position == 0?0:1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return list!=null?list.size():1;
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
                    // The last created article view is kept so that onPause, onResume and
                    // onDestroy can reach its web view.
                    webViewItem = new ArticalWebViewItem(mContext);
                    convertView = webViewItem;
                    break;
                default:
                    convertView = new DynamicCommentItem(mContext);
                    break;
            }
        }

        switch (type){
            case 0:
                ArticalWebViewItem topView = (ArticalWebViewItem)convertView;
                if(!TextUtils.isEmpty(articleUrl)){
                    topView.setUrl(articleUrl);
                    topView.setListener(this);
                }
                topView.setCountsComment(commentCounts);
                break;
            default:
                // Until onLoaded sets the flag, comment rows are left unbound and show a blank or
                // recycled view.
                if(isWebViewLoaded){
                    DynamicCommentItem articleItem = (DynamicCommentItem) convertView;
                    articleItem.setType(commentType,articalId);
                    articleItem.setFromArticle(true);
                    articleItem.setData(list.get(position));
                }
                break;
        }

        return convertView;
    }

    @Override
    public void onLoaded() {
        isWebViewLoaded = true;
        if(listener != null){
            listener.onLoaded();
        }else{
            // With no outer listener, redrawing here binds the comment rows that were skipped
            // before loading.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onStartLoad() {
        if(listener != null){
            listener.onStartLoad();
        }
    }

    public void setListener(ArticalWebViewItem.LoadedListener listener) {
        this.listener = listener;
    }

    public void onPause() {
        if(webViewItem != null){
            webViewItem.webView.onPause();
            webViewItem.webView.pauseTimers();
        }
    }

    public void onResume() {
        if(webViewItem != null){
            webViewItem.webView.onResume();
            webViewItem.webView.resumeTimers();
        }
    }

    public void onDestroy() {
        if(webViewItem != null){
            webViewItem.webView.destroy();
        }
    }
}
