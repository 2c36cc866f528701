/*
 * Order form for exchanging one product for beans: it shows the product and balance, takes a
 * quantity plus contact details, and submits the exchange. It starts from the static walletResult
 * and detailResult, and onResume refreshes the balance and saved address from the server each time
 * the page comes to the front. Every quantity or text change funnels into checkParams, which
 * enables the confirm button and chooses its label. The confirm click either opens recharge or
 * shows a dialog whose onDismiss callback calls exchangeProduct, and success opens
 * ExchangeSuccessVC.
 */
package com.dramelor.boxing.ui.component.shoppingmall.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.eventbus.ExchangeRecordVCFinishEvent;
import com.dramelor.boxing.ui.component.guess.view.AsyncImageView;
import com.dramelor.boxing.ui.component.myfund.RechargeFirstActivity;
import com.dramelor.boxing.ui.component.shoppingmall.service.MyAddressService;
import com.dramelor.boxing.ui.component.shoppingmall.service.MyWalletService;
import com.dramelor.boxing.ui.component.shoppingmall.service.ProductDetailService;
import com.dramelor.boxing.ui.component.shoppingmall.service.ProductExchangeService;
import com.dramelor.boxing.ui.component.shoppingmall.view.ExchangeAlertDialog;
import com.dramelor.boxing.ui.dialog.DialogDismissListener;
import com.dramelor.boxing.ui.widghts.TTEditText;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.Subscribe;

/**
 * 商品兑换页面viewController
 */
public class ExchangeVC extends AppBaseActivity implements TextWatcher {
    /**
     * walletResult and detailResult are static and must be set before this page starts. setupViews
     * reads them directly, so without them the page closes at once.
     */
    private String productId;
    private int point;
    /**
     * Shared by every instance and by callers. getMyWallet replaces it with each fresh response,
     * and checkParams and the confirm click read it for the balance test.
     */
    public static MyWalletService.MyWalletResult walletResult;
    /**
     * Holds the product's name, description, unit point, id and images. The price used in every
     * total comes from here, not from the point extra.
     */
    public static ProductDetailService.ProductDetailResult detailResult;
    /**
     * Latest saved-address response; only its consignee, mobile and address fill the form.
     */
    private MyAddressService.MyAddressResult addressResult;


    @InjectView(id = R.id.contact_person)
    private TTEditText ttContactPerson;// 联系人
    @InjectView(id = R.id.contact_mobile)
    private TTEditText ttContactMobile;// 联系方式
    @InjectView(id = R.id.contact_address)
    private EditText contactAddress;// 地址
    @InjectView(id = R.id.contact_address_limit)
    private TextView tvContactAddressLimit;// 地址限制
    @InjectView(id = R.id.contact_remark)
    private EditText contactRemark;// 备注
    @InjectView(id = R.id.contact_remark_limit)
    private TextView tvContactRemarkLimit;// 备注限制


    @InjectView(id = R.id.img_product)
    private AsyncImageView imgProduct;// 商品头像
    @InjectView(id = R.id.tv_product_desc)
    private TextView tvProductDesc;// 商品描述
    @InjectView(id = R.id.exchange_plus)
    private View btnPlus;// 数量加号按钮

    @InjectView(id = R.id.tv_total_beans)
    private TextView tvTotalBeans;// 共计
    @InjectView(id = R.id.tv_my_beans)
    private TextView tvMyBeans;// 我的拳币

    @InjectView(id = R.id.tv_exchange_num)
    private EditText tvExchangeNum;// 兑换数量
    @InjectView(id = R.id.exchange_minus)
    private View btnMinus;// 数量减号按钮


    @InjectView(id = R.id.btn_confirm_exchange)
    private TextView btnConfirmExchange;// 确定兑换按钮

    @InjectView(id = R.id.scrollview)
    private ScrollView scrollView;
    @InjectView(id = R.id.container)
    private LinearLayout container;

    public static void startActivity(Context context, String productId, int point) {
        Intent intent = new Intent(context, ExchangeVC.class);
        intent.putExtra("productId", productId);
        intent.putExtra("point", point);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so a missing static result ends the page with no layout and
        // no listeners.
        if (walletResult == null || detailResult == null) {
            finish();
            return;
        }
        // Keeps the keyboard hidden on entry even though the form opens with editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );
        this.productId = this.getIntent().getStringExtra("productId");
        this.point = this.getIntent().getIntExtra("point", 0);
        setContentView(R.layout.exchange_vc_layout);
        setupViews();
        setupListeners();
        customNavBar.setTitle("兑换详情");
        // Starts disabled and is enabled only once checkParams finds every required field valid.
        // That first happens when the requests started in onResume return or the user edits a
        // field.
        this.btnConfirmExchange.setEnabled(false);
        automaticallyAjustkeyboard(scrollView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running both requests on every resume updates the balance after a trip to the recharge
        // page. It also replaces anything typed in the contact, mobile and address fields with the
        // server's saved values.
        getMyWallet();
        getMyAddress();
    }



    @Override
    protected void onGlobalLayoutOccur() {
        super.onGlobalLayoutOccur();
        container.requestLayout();

    }


    @Override
    protected void setupViews() {
        super.setupViews();
        this.autoInjectAllFields();
        this.tvMyBeans.setText(StringUtils.currencyFormatUniform("" + walletResult.currentBalance));
        // Assumes detailResult.carouselImage has at least one entry, and uses the first one as the
        // product picture.
        ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(detailResult.carouselImage.get(0)), imgProduct, PhoneHelper.displayImageOptions());
        this.tvProductDesc.setText(detailResult.name + ": " + detailResult.description);
        // The initial total is the price of one item. Later changes go through the plus and minus
        // buttons and checkParams.
        this.tvTotalBeans.setText(StringUtils.currencyFormatUniform("" + detailResult.point));
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        this.btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ex = tvExchangeNum.getText().toString();
                // An empty field is treated as 0, so one tap on plus yields 1.
                if (TextUtils.isEmpty(ex)) {
                    tvExchangeNum.setText("0");
                }
                int number = Integer.valueOf(tvExchangeNum.getText().toString());
                // Caps the quantity at 99; at 99 the tap changes nothing but still runs
                // checkParams. Example: 5 at 200 beans becomes 6, with a total of 1200.
                if (number < 99) {
                    tvExchangeNum.setText("" + (number + 1));
                    tvTotalBeans.setText(StringUtils.currencyFormatUniform("" + (detailResult.point * (number + 1))));
                }
                checkParams();
            }
        });
        this.btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ex = tvExchangeNum.getText().toString();
                // An empty field makes the tap a no-op, including no checkParams. A value of 1
                // stays, since the floor is 1.
                if (!TextUtils.isEmpty(ex)) {
                    int number = Integer.valueOf(ex);
                    if (number > 1) {
                        tvExchangeNum.setText("" + (number - 1));
                        tvTotalBeans.setText(StringUtils.currencyFormatUniform("" + (detailResult.point * (number - 1))));
                    }
                    checkParams();
                }
            }
        });

        // This one watcher serves all five fields, so any keystroke re-runs validation and the
        // length counters.
        this.ttContactPerson.addTextChangedListener(this);
        this.ttContactMobile.addTextChangedListener(this);
        this.contactAddress.addTextChangedListener(this);
        this.contactRemark.addTextChangedListener(this);
        this.tvExchangeNum.addTextChangedListener(this);

        this.tvExchangeNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvExchangeNum.setCursorVisible(true);
            }
        });

        this.contactAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvContactAddressLimit.setVisibility(View.VISIBLE);
                } else {
                    tvContactAddressLimit.setVisibility(View.GONE);
                }
            }
        });
        this.contactRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvContactRemarkLimit.setVisibility(View.VISIBLE);
                } else {
                    tvContactRemarkLimit.setVisibility(View.GONE);
                }
            }
        });

        this.tvExchangeNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // On leaving the quantity field, an empty or "0" value becomes 1. Any other
                    // value is kept as typed.
                    if (TextUtils.isEmpty(tvExchangeNum.getText().toString()) || tvExchangeNum.getText().toString().equals("0")) {
                        tvExchangeNum.setText("1");
                        checkParams();
                    }
                }
            }
        });

        this.btnConfirmExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares against the balance last fetched. With 1000 beans, a price of 300 and a
                // quantity of 4, 1200 exceeds 1000, so the recharge page opens instead of the
                // dialog.
                if (walletResult.currentBalance < detailResult.point * Integer.valueOf(tvExchangeNum.getText().toString())) {
                    Intent intent = new Intent(ExchangeVC.this, RechargeFirstActivity.class);
                    startActivity(intent);
                } else {
                    // The exchange is sent from the listener's onDismiss. onCancel does nothing,
                    // so the form stays as it was.
                    ExchangeAlertDialog dialog = new ExchangeAlertDialog(ExchangeVC.this, "确定兑换", "取消", "确定", new DialogDismissListener() {
                        @Override
                        public void onDismiss() {
                            exchangeProduct();
                        }
                        @Override
                        public void onCancel() {
                        }
                    });
                    dialog.setProductInfo(detailResult.name, Integer.valueOf(tvExchangeNum.getText().toString()), detailResult.point * Integer.valueOf(tvExchangeNum.getText().toString()));
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A typed 0 is replaced by 1. That setText re-enters this method, which then sees 1 and
        // stops, so the recursion goes one level deep.
        if (this.tvExchangeNum.getText().toString().equals("0")) {
            this.tvExchangeNum.setText("1");
            checkParams();
        }
        checkParams();
        // The counters show current lengths against 60 for the remark and 120 for the address,
        // refreshed on a change in any watched field.
        tvContactRemarkLimit.setText(contactRemark.getText().toString().length() + "/60");
        tvContactAddressLimit.setText(this.contactAddress.getText().toString().length() + "/120");
    }

    @Override
    public void afterTextChanged(Editable s) {}

    private void getMyWallet() {
        final MyWalletService service = new MyWalletService();
        MyWalletService.MyWalletParam param = new MyWalletService.MyWalletParam();
        service.param = param;
        service.getWallet(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, RequestResult result) {
                // Overwrites the static field, so later balance checks here and in other readers
                // use this response.
                walletResult = (MyWalletService.MyWalletResult)result.mBaseResult;
                tvMyBeans.setText(StringUtils.currencyFormatUniform("" + walletResult.currentBalance));
                checkParams();
            }
            @Override
            public void onServiceFailed(BaseService service, int code, String message) {
                // Failures go to the base class handler, and walletResult keeps its previous
                // value.
                serviceFailed(code, message);
            }
        });
    }

    private void getMyAddress() {
        final MyAddressService service = new MyAddressService();
        MyAddressService.MyAddressParam param = new MyAddressService.MyAddressParam();
        service.param = param;
        service.getAddress(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, RequestResult result) {
                // Filling the three fields fires the text watcher, so validation runs again before
                // the explicit checkParams.
                addressResult = (MyAddressService.MyAddressResult)result.mBaseResult;
                ttContactPerson.setText(addressResult.consignee);
                ttContactMobile.setText(addressResult.mobile);
                contactAddress.setText(addressResult.address);
                checkParams();
            }
            @Override
            public void onServiceFailed(BaseService service, int code, String message) {
                serviceFailed(code, message);
            }
        });
    }

    private void exchangeProduct() {
        final ProductExchangeService service = new ProductExchangeService();
        ProductExchangeService.ProductExchangeParam param = new ProductExchangeService.ProductExchangeParam();
        service.param = param;
        // The product id comes from detailResult, and all form values are read at the moment
        // exchangeProduct runs.
        param.productId = detailResult.productId;
        param.num = Integer.valueOf(tvExchangeNum.getText().toString());
        param.consignee = ttContactPerson.getText().toString();
        param.mobile = ttContactMobile.getText().toString();
        param.address = contactAddress.getText().toString();
        param.remark = contactRemark.getText().toString();
        service.exchangeProduct(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, RequestResult result) {
                serviceSuccess(service, result);
                // The success page gets the unit point and the quantity and multiplies them
                // itself, with the order id turned into a string. This page stays open until
                // ExchangeRecordVCFinishEvent is posted.
                ProductExchangeService.ProductExchangeResult exchangeResult = (ProductExchangeService.ProductExchangeResult)result.mBaseResult;

                ExchangeSuccessVC.startActivity(
                        ExchangeVC.this
                        , detailResult.name
                        , detailResult.description
                        , detailResult.point
                        , Integer.valueOf(tvExchangeNum.getText().toString())
                        , exchangeResult.productExchangeId + ""
                        , exchangeResult.createdTime);
            }
            @Override
            public void onServiceFailed(BaseService service, int code, String message) {
                serviceFailed(code, message);
            }
        });
    }

    /**
     * Makes two separate decisions. The button is enabled only when contact, quantity and address
     * are non-empty and the mobile passes StringUtils.isValidPhoneNum; the remark is optional. The
     * label depends only on balance against total. An empty quantity leaves number at 0, so the
     * label reads 确定兑换 while the button is disabled and the total text is left unchanged. With all
     * fields valid but too few beans, the button stays enabled and shows the recharge label.
     */
    private void checkParams() {
        if (TextUtils.isEmpty(ttContactPerson.getText().toString())
                || TextUtils.isEmpty(tvExchangeNum.getText().toString())
                || !StringUtils.isValidPhoneNum(ttContactMobile.getText().toString())
                || TextUtils.isEmpty(contactAddress.getText().toString())) {
            btnConfirmExchange.setEnabled(false);
        } else {
            btnConfirmExchange.setEnabled(true);
        }

        int number = 0;
        if (!TextUtils.isEmpty(tvExchangeNum.getText().toString())) {
            number = Integer.valueOf(tvExchangeNum.getText().toString());
            tvTotalBeans.setText(StringUtils.currencyFormatUniform("" + (detailResult.point * number)));
        }

        if (walletResult.currentBalance < detailResult.point * number) {
            btnConfirmExchange.setText("拳豆不足，去充值");
        } else {
            btnConfirmExchange.setText("确定兑换");
        }
    }


    @Subscribe
    public void onExchangeRecordVCFinishEvent(ExchangeRecordVCFinishEvent aEvent) {
        this.finish();
    }
}
