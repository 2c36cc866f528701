/*
 * Product grid of the bean mall, with pull-to-refresh, load-more, a scroll-to-top button and the
 * user's bean balance. onResume fetches the product list while isMovingToWindow is set, and
 * fetches the wallet balance on every resume. getProducts replaces the stored result on page 1 and
 * merges later pages into it. requestFinish then rebinds the adapter and chooses between the grid
 * and the empty view. Tapping a product opens ProductDetailVC with its id, and the nav bar's right
 * button opens the exchange record list.
 */
package com.dramelor.boxing.ui.component.shoppingmall.vc;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.smartrefreshlayout.SmartRefreshLayout;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.shoppingmall.adapter.ProductAdapter;
import com.dramelor.boxing.ui.component.shoppingmall.service.MyWalletService;
import com.dramelor.boxing.ui.component.shoppingmall.service.ProductListService;
import com.dramelor.boxing.ui.component.shoppingmall.vo.ProductVO;

/*
* 拳豆商城
*
*
* */
public class ShoppingMallVC extends AppBaseActivity{

    @InjectView(id = R.id.grid_view)
    private GridView gridView;

    @InjectView(id = R.id.empty_content_view)
    private View emptyView;

    @InjectView(id = R.id.container)
    private View container;

    @InjectView(id = R.id.btn_to_top)
    private View btnToTop;

    @InjectView(id = R.id.my_beans)
    private TextView tvMyBeans;

    private SmartRefreshLayout refreshLayout;

    /**
     * Created with no list; requestFinish gives it the merged records after each reply.
     */
    private ProductAdapter productAdapter = new ProductAdapter(this, null);
    /**
     * All loaded pages merged together; null until the first page-1 reply.
     */
    private ProductListService.ProductListResult productListResult;
    /**
     * 1-based page sent by getProducts; set to 1 by onRefresh and advanced by onLoadMore.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_mall_vc_layout);
        // setupViews must run before any injected view is touched, because it is where
        // autoInjectAllFields is called.
        setupViews();
        setupListeners();
        // Hidden at start; the scroll listener shows it once the grid has scrolled far enough.
        btnToTop.setVisibility(View.GONE);
        customNavBar.titleView.setText("拳豆商城");
        customNavBar.btnRight.setVisibility(View.VISIBLE);
        customNavBar.btnRight.setText("兑换记录");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Products load here only while isMovingToWindow is set, and the balance is refreshed on
        // every resume.
        if (isMovingToWindow) {
            showCommitLoading();
            getProducts();
        }
        getMyWallet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();

        // Builds the refresh layout with this activity as its refresh and load-more callback.
        refreshLayout = setupRefreshLayout(true, "更多精品敬请期待！", this);
        gridView.setAdapter(productAdapter);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

       gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The position indexes the merged records list that the adapter also shows.
               ProductVO VO = productListResult.records.get(position);
               ProductDetailVC.startActivity(ShoppingMallVC.this, VO.productId);
           }
       });

       customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               ProductExchangeRecordListVC.startActivity(ShoppingMallVC.this);
           }
       });

       // Tapping the empty view reloads from page 1.
       emptyView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               onRefresh();
           }
       });

        btnToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls the grid to the first item and asks the refresh layout to lay out again.
                gridView.smoothScrollToPosition(0);
                refreshLayout.requestLayout();
            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The view is queried instead of using the firstVisibleItem argument. Example:
                // with the first visible item at position 6 or later the button shows, and at 0 to
                // 5 it hides.
                if (view.getFirstVisiblePosition() >= 6) {
                    btnToTop.setVisibility(View.VISIBLE);
                } else {
                    btnToTop.setVisibility(View.GONE);
                }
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
                // Only the balance label is updated, by turning the balance into a string and
                // formatting it with StringUtils.
                MyWalletService.MyWalletResult walletResult = (MyWalletService.MyWalletResult) result.mBaseResult;
                tvMyBeans.setText(StringUtils.currencyFormatUniform(""+walletResult.currentBalance));
            }

            @Override
            public void onServiceFailed(BaseService service, int code, String message) {
                serviceFailed(code, message);
            }
        });
    }

    private void getProducts() {
        ProductListService service = new ProductListService();
        ProductListService.ProductListParam param = new ProductListService.ProductListParam();
        service.param = param;
        param.pageNo = pageIndex;
        param.pageSize = 10;

        service.getProductList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, RequestResult result) {
                serviceSuccess(service, result);
                // Example: after page 2, a page-3 reply with records copies page, pageSize and
                // hasNextPage and appends its records. An empty later page leaves the stored
                // result as it was.
                if(pageIndex == 1) {
                    productListResult = (ProductListService.ProductListResult) result.mBaseResult;
                } else {
                    ProductListService.ProductListResult tmpResult = (ProductListService.ProductListResult) result.mBaseResult;
                    if (tmpResult.records.size() > 0) {
                        productListResult.page = tmpResult.page;
                        productListResult.pageSize = tmpResult.pageSize;
                        productListResult.hasNextPage = tmpResult.hasNextPage;
                        productListResult.records.addAll(tmpResult.records);
                    }
                }

                requestFinish(true);
            }

            @Override
            public void onServiceFailed(BaseService service, int code, String message) {
                // requestFinish runs on failure too, so the refresh state ends and the views show
                // what was loaded earlier.
                serviceFailed(code, message);
                requestFinish(false);
            }
        });

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        pageIndex = 1;
        getProducts();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The next page follows the last successful page; with nothing loaded it falls back to 1.
        pageIndex = productListResult != null ? (productListResult.page + 1) : 1;
        getProducts();
    }

    @Override
    protected void requestFinish(boolean succ) {
        super.requestFinish(succ);

        // Load-more is off until any result has arrived.
        refreshLayout.setEnableLoadMore(productListResult != null);

        if(productListResult != null) {
            productAdapter.setList(productListResult.records);
            productAdapter.notifyDataSetChanged();
        }

        // Shows the grid only when at least one product is loaded; otherwise it shows the empty
        // view, which can be tapped to retry.
        if(productListResult != null && productListResult.records.size() > 0) {
            emptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean hasMoreData() {
        // True while nothing or an empty list is loaded; otherwise it follows hasNextPage from the
        // last merged reply.
        return productListResult != null && productListResult.records.size() > 0 ?  productListResult.hasNextPage : true;
    }
}
