/*
 * A list row that shows a log entry's URL without the API server prefix, and its status code
 * colored by whether the request succeeded.
 */
package com.dramelor.boxing.common.floatview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.db.LogEntity;

class LogItemCell extends BaseFrameLayout {
    @InjectView(id = R.id.tv_url)
    TextView url;
    @InjectView(id = R.id.tv_status_code)
    TextView code;

    public LogItemCell(Context context) {
        super(context);

        // Inflates the row layout into this frame before injection, so url and code resolve inside
        // it.
        mContentView = LayoutInflater.from(context).inflate(R.layout.log_item_cell, this, true);
        autoInjectAllFields();
    }

    public void setData(LogEntity entity) {
        // Removes every occurrence of the server address, so a URL of the address followed by
        // /user/list shows only /user/list.
        String subUrl = entity.getUrl().replace(AppDef.getAPIServerAddress(), "");
        url.setText(subUrl);
        code.setText(entity.getStatusCode().toString());
        // Any code from 200 to 399 is green; 404 or 500, for example, is red.
        code.setTextColor(entity.getStatusCode() >= 200 && entity.getStatusCode() < 400 ? Color.GREEN : Color.RED);
    }
}
