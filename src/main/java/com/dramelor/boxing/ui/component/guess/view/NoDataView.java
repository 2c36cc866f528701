/*
 * Shows an empty-state panel with an image, a message and a background strip. The layout is
 * inflated and bound in the constructor, and the setters then change the text, image resource or
 * background colour. Bindings are dropped on detach and restored on attach.
 */
package com.dramelor.boxing.ui.component.guess.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utils.DebugLog;

public class NoDataView extends FrameLayout {

    @BindView(R.id.no_data_view_img)
    ImageView img;
    @BindView(R.id.no_data_view_desc)
    TextView desc;
    @BindView(R.id.no_data_bg_view)
    LinearLayout bgView;

    Context mContext;
    View mContentView;
    private Unbinder unbind;

    public NoDataView(@NonNull Context context) {
        this(context, null);
    }

    public NoDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.mContext = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.no_data_view_layout, this, true);
        unbind = ButterKnife.bind(this);
    }

    /**
     * imgId must be a drawable resource id; it is set as the image view's background, not its
     * source.
     */
    public void setData(String des, int imgId){
        desc.setText(des);
        img.setBackgroundResource(imgId);
    }

    /**
     * color is a colour resource id resolved through the context's resources, not a packed ARGB
     * value.
     */
    public void setBgViewColor(int color){
        bgView.setBackgroundColor(mContext.getResources().getColor(color));
    }

    public void setData(String des){
        desc.setText(des);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinds after a detach cleared the fields; the setters work only while the view is
        // bound.
        if(unbind == null){
            unbind = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // A second unbind throws, so the catch logs any failure instead of letting it escape
            // the detach callback.
            if(unbind != null){
                unbind.unbind();
                unbind = null;
            }
        } catch (Exception e) {
            DebugLog.e("GuessView"," ButterKnife.unbind(this)出错了");
            e.printStackTrace();
        }
    }
}
