/*
 * Shows one product, chosen by the id passed in as an intent extra, and lets the user exchange it
 * or go top up. onResume requests the product detail and the wallet balance. Each success callback
 * stores its result in a field and calls refreshView. refreshView fills the title, description,
 * price, carousel banner and optional detail image from the detail result. It sets the button
 * label only once both results are present, because the two replies can arrive in either order.
 * The exchange button compares the balance with the product's points and either opens ExchangeVC
 * with both results or opens the recharge screen.
 */
package com.dramelor.boxing.ui.component.shoppingmall.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.guess.view.AsyncImageView;
import com.dramelor.boxing.ui.component.myfund.RechargeFirstActivity;
import com.dramelor.boxing.ui.component.shoppingmall.adapter.ProductImagePagerAdapter;
import com.dramelor.boxing.ui.component.shoppingmall.lookimage.LookImageVC;
import com.dramelor.boxing.ui.component.shoppingmall.service.MyWalletService;
import com.dramelor.boxing.ui.component.shoppingmall.service.ProductDetailService;
import com.dramelor.boxing.ui.widghts.banner.BannerView;

/**
 * 商品详情页面
 */
public class ProductDetailVC extends AppBaseActivity {

    @InjectView(id = R.id.banner_view)
    private BannerView bannerView;

    @InjectView(id = R.id.product_price)
    private TextView tvProductPrice;

    @InjectView(id = R.id.product_detail_desc)
    private TextView tvProductDesc;

    @InjectView(id = R.id.product_detail_image)
    private AsyncImageView productDetailImage;

    @InjectView(id = R.id.btn_exchange)
    private TextView btnExchnage;

    /**
     * Read from the "productId" extra in onCreate and sent as the request parameter by
     * getProductDetail.
     */
    private String productId;
    /**
     * Both results stay null until their service call succeeds; refreshView and the click handler
     * check for null before using them.
     */
    private ProductDetailService.ProductDetailResult detailResult;
    private MyWalletService.MyWalletResult walletResult;

    /**
     * Puts the id under the same "productId" key that onCreate reads back.
     */
    public static void startActivity(Context context, String productId) {
        Intent intent = new Intent(context, ProductDetailVC.class);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productId = getIntent().getStringExtra("productId");
        setContentView(R.layout.shopping_mall_product_detail_vc_layout);
        // Fields marked with InjectView are filled here, after setContentView, so bannerView can
        // be used on the next line.
        autoInjectAllFields();
        bannerView.setTextIndicator();

        setupViews();
        setupListeners();

        // Sizes the detail image to the screen width minus twice a dip margin (zero here), with
        // wrapping height and a max height of ten widths; on a 1080-pixel-wide screen the image
        // may grow to 10800 pixels tall.
        int contentLength = PhoneHelper.getScreenWidth(this);
        contentLength -= PhoneHelper.dip2px(this, 0.0F) * 2;
        ViewGroup.LayoutParams lp = productDetailImage.getLayoutParams();
        lp.width = contentLength;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        productDetailImage.setLayoutParams(lp);
        productDetailImage.setMaxWidth(contentLength);
        productDetailImage.setMaxHeight(contentLength * 10);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The product detail is requested, with a loading indicator, only while isMovingToWindow
        // is set, but the wallet is requested on every resume.
        if(isMovingToWindow) {
            showCommitLoading();
            getProductDetail();
        }
        getMyWallet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner when the screen is destroyed; skipped if the view was never injected.
        if(bannerView != null) {
            bannerView.destroy();
        }
    }

    /**
     * Can run after either reply, since each block first checks the results it uses. The first
     * reply fills what it can, and the later one completes the button label.
     */
    private void refreshView() {
        if(detailResult != null) {
            customNavBar.setTitle(detailResult.name);
            tvProductDesc.setText("" + detailResult.name + ": " + detailResult.description);
            tvProductPrice.setText(StringUtils.currencyFormatUniform(""+detailResult.point));
            // The banner gets the carousel image list and its size; tapping a page opens the image
            // viewer at that position with the same list.
            bannerView.setBannerAdapter(new ProductImagePagerAdapter(this, detailResult.carouselImage) {
                @Override
                public void pageClick(int position) {
                    LookImageVC.startActivity(ProductDetailVC.this, detailResult.carouselImage, position);
                }
            }, detailResult.carouselImage.size());

            // An empty or null detail image path hides the image view; otherwise the path is
            // turned into a full resource URL before loading.
            if( TextUtils.isEmpty(detailResult.detailImage)) {
                productDetailImage.setVisibility(View.GONE);
            } else {
                productDetailImage.setVisibility(View.VISIBLE);
                productDetailImage.setImgUrl(StringUtils.getResourcePath(detailResult.detailImage));
            }
        }

        if(walletResult != null && detailResult != null) {
            // Example: a balance of 500 and a price of 300 show the exchange label, a balance of
            // 200 shows the not-enough-beans, go-recharge label, and equal values count as enough.
            if(walletResult.currentBalance >= detailResult.point ) {
                btnExchnage.setText("去兑换");
            } else {
                btnExchnage.setText("拳豆不足，去充值");
            }
        }

    }

    private void getProductDetail() {
        ProductDetailService service = new ProductDetailService();
        ProductDetailService.ProductDetailParam param = new ProductDetailService.ProductDetailParam();
        service.param = param;
        param.productId = productId;

        // The base serviceSuccess runs before the result is stored and the view refreshed.
        service.getProductDetail(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, RequestResult result) {
                serviceSuccess(service,result);
                detailResult = (ProductDetailService.ProductDetailResult)result.mBaseResult;
                refreshView();
            }

            @Override
            public void onServiceFailed(BaseService service, int code, String message) {
                serviceFailed(code, message);
            }
        });
    }

    private void getMyWallet() {
        MyWalletService service = new MyWalletService();
        MyWalletService.MyWalletParam param = new MyWalletService.MyWalletParam();
        service.param = param;

        service.getWallet(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, RequestResult result) {
                // Stores the balance and refreshes, so the button label updates even when the
                // detail arrived first.
                walletResult = (MyWalletService.MyWalletResult) result.mBaseResult;
                refreshView();
            }

            @Override
            public void onServiceFailed(BaseService service, int code, String message) {
                serviceFailed(code, message);
            }
        });
    }

    @Override
    protected void setupViews() {
        super.setupViews();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        btnExchnage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 商品或钱包数据尚未加载完成
                if (walletResult == null || detailResult == null) {
                    return;
                }
                // Uses the same greater-or-equal test as refreshView; ExchangeVC's static fields
                // are set before its start call so they hold these results when it opens.
                if(walletResult.currentBalance >= detailResult.point ) {
                    ExchangeVC.detailResult = detailResult;
                    ExchangeVC.walletResult = walletResult;
                    ExchangeVC.startActivity(ProductDetailVC.this, detailResult.productId, detailResult.point);
                } else {
                    //去充值
                    Intent intent = new Intent(ProductDetailVC.this, RechargeFirstActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
