/*
 * Shows one shop product as a cell with its image, a "name: description" line and its point price
 * formatted by StringUtils.currencyFormatUniform. The constructor inflates into itself, stores the
 * result in mContentView and injects the annotated fields from it.
 */
package com.dramelor.boxing.ui.component.shoppingmall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.shoppingmall.vo.ProductVO;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProductCell extends BaseFrameLayout {

    @InjectView(id = R.id.img_product)
    private ImageView imgProduct;

    @InjectView(id = R.id.tv_product_desc)
    private TextView tvProductDesc;

    @InjectView(id = R.id.tv_product_beans)
    private TextView tvProductBeans;

    public ProductCell(Context context) {
        this(context, null);
    }

    public ProductCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(R.layout.shopping_mall_cell, this, true);
        autoInjectAllFields();
    }

    public void setData(ProductVO productVO) {

        // A null product leaves the cell unchanged.
        if(productVO != null){
            // Cancelling any pending load on this image view first stops an earlier product's
            // image, still downloading for a reused cell, from landing over the new one.
            ImageLoader.getInstance().cancelDisplayTask(imgProduct);
            ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(productVO.thumbImageUrl), imgProduct, PhoneHelper.displayImageOptions());
            tvProductDesc.setText(productVO.name + ": " + productVO.description);
            // point is an int, so it is turned into a string before formatting; for example, 1200
            // becomes "1200".
            tvProductBeans.setText(StringUtils.currencyFormatUniform(productVO.point + ""));
        }
    }
}
