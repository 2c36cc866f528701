/*
 * An embedded placeholder view for requests that returned nothing or failed. After inflation and
 * field binding, callers switch it into a no-result or error state. refresh then restyles the
 * no-result state from a weakly held delegate, which supplies the hint text, icon, extra-button
 * visibility and icon bottom margin. Retry button visibility serves as the state flag, and refresh
 * treats a hidden retry button as the no-result state. Subclasses can change the layout through
 * layoutId and the click wiring through setupListeners.
 */
package com.dramelor.boxing.common.control;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.ref.WeakReference;

public class EmbedRequestResultView extends BaseFrameLayout {

    @InjectView(id = R.id.btn_no_result_retry)
    private TextView btnInvest;

    @InjectView(id = R.id.btn_error_retry)
    public TextView btnRetry;

    @InjectView(id = R.id.request_no_result_icon)
    private ImageView imgNoResultIcon;

    @InjectView(id = R.id.request_result_message)
    private TextView tvNoResultHint;

    private Context mContext;

    /**
     * Held weakly so this view does not keep its delegate alive. get() may return null once the
     * delegate is collected.
     */
    private WeakReference<RequestNoResultViewDelegate> delegate;

    public WeakReference<RequestNoResultViewDelegate> getDelegate() {
        return delegate;
    }

    public void setDelegate(WeakReference<RequestNoResultViewDelegate> d) {
        this.delegate = d;
    }

    public EmbedRequestResultView(Context context) {
        this(context, null);
    }

    public EmbedRequestResultView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        // layoutId is called from the constructor, so a subclass override runs before that
        // subclass's own field initializers.
        mContentView = LayoutInflater.from(mContext).inflate(layoutId(), this, true);
        autoInjectAllFields();

        setupListeners();
    }

    protected int layoutId() {
        return R.layout.common_embed_request_result_view;
    }

    protected void setupListeners() {
        btnInvest.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is only reported to the GrowingIO agent, and no other action is
                // attached here.
                VdsAgent.onClick(this, v);
            }
        });
    }

    public void setAsRequestNoResultView() {
        tvNoResultHint.setText(getResources().getString(R.string.request_no_result_hint));
        btnInvest.setVisibility(View.GONE);
        btnRetry.setVisibility(View.GONE);
        imgNoResultIcon.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgNoResultIcon.getLayoutParams();
        // A bottom margin of 25 dp is converted to pixels, and the other three margins are kept as
        // they were.
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, PhoneHelper.dip2px(25f));
    }

    public void setAsRequestErrorView() {
        tvNoResultHint.setText(getResources().getString(R.string.request_error_hint));
        btnInvest.setVisibility(View.GONE);
        btnRetry.setVisibility(View.VISIBLE);
        imgNoResultIcon.setImageResource(R.mipmap.request_error);
    }

    public void refresh() {
        // A hidden retry button means the view is in the no-result state, so the delegate's
        // settings apply. Otherwise the error state only has its icon margin reset.
        if (btnRetry.getVisibility() == View.GONE) {

            // setDelegate must have been called before this point. If the referenced delegate has
            // been collected, the no-result state is left unchanged.
            if (delegate.get() != null) {

                if (!TextUtils.isEmpty(delegate.get().noResultTipText())) {
                    tvNoResultHint.setText(delegate.get().noResultTipText());
                } else {
                    tvNoResultHint.setText(getResources().getString(R.string.request_no_result_hint));
                }

                // A zero or negative image ID means no icon, so the icon is hidden rather than
                // set.
                if (delegate.get().noResultTipImageID() > 0) {
                    imgNoResultIcon.setImageResource(delegate.get().noResultTipImageID());
                    imgNoResultIcon.setVisibility(View.VISIBLE);
                } else {
                    imgNoResultIcon.setVisibility(View.GONE);
                }

                if (delegate.get().showExtraBtn()) {
                    btnInvest.setVisibility(VISIBLE);
                } else {
                    btnInvest.setVisibility(GONE);
                }

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgNoResultIcon.getLayoutParams();
                // The delegate's margin is taken in dp. For example, 25 becomes
                // PhoneHelper.dip2px(25f) pixels below the icon.
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, PhoneHelper.dip2px(delegate.get().margin()));
            }

        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgNoResultIcon.getLayoutParams();
            // Here 5 is a raw pixel count and is not converted from dp, unlike in the other
            // branch.
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 5);

        }
    }

    public interface RequestNoResultViewDelegate {
        boolean showExtraBtn();
        String noResultTipText();
        int noResultTipImageID();
        int margin();
    }
}
