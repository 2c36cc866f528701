/*
 * Shows a list of pictures as fixed-size square thumbnails in a RecyclerView. The constructor
 * computes the square side once in init. onCreateViewHolder builds a bare ImageView of that size
 * wrapped in a PicHolder. onBindViewHolder then loads the thumbnail URL into it and wires a click
 * that reports the position to the listener set with setListener.
 */
package com.dramelor.boxing.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.user.listener.OnPicClickListener;
import com.dramelor.boxing.user.vh.PicHolder;
import com.dramelor.boxing.user.vo.PicVO;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PicVO> mPictures;
    private Context mContext;
    private int imageWidth;

    private OnPicClickListener mListener;

    public AlbumAdapter(List<PicVO> pictures, Context context) {
        mPictures = pictures;
        mContext = context;
        init();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        // Width and height are both imageWidth, so every cell is square.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(imageWidth, imageWidth);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        PicHolder holder = new PicHolder(imageView);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        String picUrl = mPictures.get(position).picture;
        final PicHolder picHolder = (PicHolder) holder;
        picUrl = StringUtils.imageThumbUrl(picUrl);
        ((PicHolder) holder).getPicView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onPicClick(position);
                }
            }
        });
        ImageLoader.getInstance().displayImage(picUrl, picHolder.getPicView(), R.mipmap.no_img_defalut_2x, 0);
    }

    public void setListener(OnPicClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mPictures.size();
    }

    // Three columns across the screen, minus 45dp of spacing
    private void init() {
        // Example: a 1080 px wide screen with dip2px giving 135 px yields (1080 - 135) / 3 = 315
        // px per side, and integer division drops any remainder.
        imageWidth = PhoneHelper.getScreenWidth(mContext);
        imageWidth -= PhoneHelper.dip2px(45.0F);
        imageWidth = imageWidth / 3;
    }
}
