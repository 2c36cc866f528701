/*
 * Shows one past exchange order, parsed from the JSON string handed over in the launching Intent,
 * and lets the user reopen the product or copy the tracking number. startActivity packs the JSON
 * under the "json" extra, and onCreate parses it with Gson into vo. onCreate then binds views
 * through setupViews, wires clicks in setupListeners and fills the views. Both click handlers read
 * the same vo field, so they do nothing when parsing gave null.
 */
package com.dramelor.boxing.ui.component.shoppingmall.vc;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.guess.view.AsyncImageView;
import com.dramelor.boxing.ui.component.shoppingmall.vo.ExchangeRecordVO;
import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 兑换记录详情页viewController
 */
public class ExchangeRecordDetailVC extends AppBaseActivity {
    /**
     * Parsed order. It is null when the extra is missing or Gson returns null for it, and every
     * use below checks for that.
     */
    private ExchangeRecordVO vo;

    @InjectView(id = R.id.img_product)
    private AsyncImageView imgProduct;
    @InjectView(id = R.id.order_status)
    private TextView status;
    @InjectView(id = R.id.order_details_market)
    private View marketBtn;
    @InjectView(id = R.id.order_number)
    private TextView orderNumber;
    @InjectView(id = R.id.tv_product_desc)
    private TextView title;
    @InjectView(id = R.id.tv_pay_beans)
    private TextView payBeans;
    @InjectView(id = R.id.tv_exchange_num)
    private TextView number;
    @InjectView(id = R.id.tv_pay_beans_time)
    private TextView time;
    @InjectView(id = R.id.exchange_address_mobile)
    private TextView moblie;
    @InjectView(id = R.id.exchange_address_man)
    private TextView person;
    @InjectView(id = R.id.express_view_group)
    private View expressView;
    @InjectView(id = R.id.exchange_address)
    private TextView address;
    @InjectView(id = R.id.exchange_ps)
    private TextView ps;
    @InjectView(id = R.id.tv_exchange_kuaidi_dan)
    private TextView expressTv;
    @InjectView(id = R.id.tv_exchange_kuaidi_copy)
    private TextView copyBtn;



    /**
     * Callers pass a serialized ExchangeRecordVO, and onCreate reads it back under the same "json"
     * key.
     */
    public static void startActivity(Context context, String json) {
        Intent intent = new Intent(context, ExchangeRecordDetailVC.class);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String js = this.getIntent().getStringExtra("json");
        setContentView(R.layout.exchange_record_vc_layout);
        Gson gson = new Gson();
        this.vo = gson.fromJson(js, ExchangeRecordVO.class);

        // Must run before setupListeners and the view writes below, since both read the
        // @InjectView fields that setupViews fills via autoInjectAllFields.
        setupViews();
        setupListeners();
        customNavBar.setTitle("兑换详情");
        if (this.vo != null) {
            this.imgProduct.setImgUrl(this.vo.thumbImageUrl);
            this.status.setText(this.vo.getStatus());
            this.orderNumber.setText("订单号：" + this.vo.productExchangeId);
            this.title.setText(this.vo.name + ": " + this.vo.description);
            this.payBeans.setText(StringUtils.currencyFormatUniform(this.vo.totalPoint));
            this.number.setText(this.vo.num);
            this.time.setText(this.vo.createdTime);
            this.moblie.setText(this.vo.mobile);
            this.person.setText(this.vo.consignee);
            this.address.setText(this.vo.address);
            // An empty or null remark shows the placeholder 无 instead of a blank line.
            this.ps.setText(TextUtils.isEmpty(this.vo.remark) ? "无" : this.vo.remark);
            // The panel test uses the raw status field, compared case-insensitively, while the
            // text shown above comes from getStatus(). Any other status, including null, hides the
            // tracking panel.
            if ("expressed".equalsIgnoreCase(this.vo.status)) {
               this.expressView.setVisibility(View.VISIBLE);
               this.expressTv.setText(this.vo.express);
            } else {
                this.expressView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }




    @Override
    protected void setupViews() {
        super.setupViews();
        this.autoInjectAllFields();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        marketBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vo != null) {
                    // Inactive products only get a toast, and the detail page opens with
                    // vo.productId only for active ones.
                    if (!vo.active) {
                        showToast("该商品已下架");
                        return;
                    }
                    ProductDetailVC.startActivity(ExchangeRecordDetailVC.this, vo.productId);
                }
            }
        });
        this.copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vo != null) {
                    String copyStr = vo.express;
                    // Strip the leading Chinese carrier name, keeping only the tracking number
                    if (!TextUtils.isEmpty(vo.express) && isContainChinese(vo.express)) {
                        String str = vo.express;
                        int size = str.length();
                        // Starts at 1 and keeps the first suffix with no Chinese character, which
                        // is the text after the last one. For 快递123456 the suffix at 1 still holds
                        // 递, and the one at 2 is 123456, which gets copied. If the final character
                        // is itself Chinese, as in 123快递, no suffix qualifies and the whole string
                        // is copied.
                        for (int i = 1; i < size; i++) {
                            String child = str.substring(i, size);
                            if (!isContainChinese(child)) {
                                copyStr = child;
                                break;
                            }
                        }
                    }
                    // The clip label is a fixed string and only copyStr is the copied text. The
                    // success toast shows whenever vo is non-null.
                    ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", copyStr);
                    cm.setPrimaryClip(mClipData);
                    showToast("复制成功");
                }
            }
        });
    }

    /**
     * Returns true as soon as one character falls in U+4E00..U+9FA5, the basic CJK ideograph
     * block; other scripts and full-width punctuation do not count. The copy handler checks
     * TextUtils.isEmpty before the first call.
     */
    public static boolean isContainChinese(String str) {

        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }




}
