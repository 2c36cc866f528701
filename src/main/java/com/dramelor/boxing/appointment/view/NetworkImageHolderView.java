/*
 * Supplies banner pages, each one a single ImageView built in createView and then filled in
 * UpdateUI from a BannerVO. The BannerVO's picture is loaded through Universal Image Loader, and
 * its link decides where a tap goes. createView must run before UpdateUI, because UpdateUI loads
 * into and wires the view that createView stores. Display options are built once per holder
 * instance and reused for every page it binds.
 */
package com.dramelor.boxing.appointment.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.convenientbanner.holder.Holder;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.find.vc.HotVideoDetailVC;
import com.dramelor.boxing.find.vo.BannerVO;
import com.dramelor.boxing.matchs.vc.MatchArticalDetailVC;
import com.dramelor.boxing.webview.vc.WebViewVC;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class NetworkImageHolderView implements Holder<BannerVO> {
    private ImageView imageView;
    private DisplayImageOptions options;

    @Override
    public View createView(Context context) {
        // Built lazily on the first createView call: images are cached on disk but not in memory
        // and decoded as RGB_565, and an empty or failed URL shows the default placeholder.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.mipmap.no_match_signup_default_2x)
                    .showImageOnFail(R.mipmap.no_match_signup_default_2x)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
        imageView = new ImageView(context);
        // FIT_XY stretches the bitmap to fill the view without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(final Context context, int position, final BannerVO data) {
        // Cancels any load still pending on this view, so an image requested for an earlier page
        // cannot arrive after the new one.
        ImageLoader.getInstance().cancelDisplayTask(imageView);
        ImageLoader.getInstance().displayImage(StringUtils.imageThumbUrl(data.picture), imageView, options);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is passed to VdsAgent before the link is handled.
                VdsAgent.onClick(this, v);
                // link_type 1 opens the link in the in-app web view, 2 hands it to the system as
                // an ACTION_VIEW intent, and 3 treats it as an in-app route; any other value does
                // nothing.
                if (data.link_type == 1) {
                    WebViewVC.startActivity(context, data.link);
                } else if (data.link_type == 2) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(data.link);
                    intent.setData(content_url);
                    context.startActivity(intent);
                } else if (data.link_type == 3) {
                    // Route links take the form "name:id" and are acted on only when the split
                    // yields exactly two parts; e.g. "hot_video:42" opens the hot video detail for
                    // 42 and "game_news:7" opens article 7.
                    final String[] str = data.link.split(":");
                    if (str != null && str.length == 2) {
                        if ("game_votes".equalsIgnoreCase(str[0])) {
                            return;//赛事投票 未做
                        } else if ("game_apply".equalsIgnoreCase(str[0])) {
                            return;//赛事报名 未做
                        } else if ("game_news".equalsIgnoreCase(str[0])) {
                            MatchArticalDetailVC.startVC(context, StringUtils.valueOfInt(str[1]), 0);
                        } else if ("hot_video".equalsIgnoreCase(str[0])) {
                            HotVideoDetailVC.startVC(context, Integer.valueOf(str[1]));
                        }
                    }
                }
            }
        });
    }
}
