/*
 * Renders one album as a card: a clickable title row with the photo count, and up to nine square
 * thumbnails laid out three per row in a FlexboxLayout. setData rebuilds the thumbnails from a
 * UserAlbumVO and packs the first nine picture values into JSON for the preview screen, which
 * opens at the tapped index. The title row opens the album detail screen for the album last passed
 * to setData. Thumbnail size is fixed once in the constructor from the screen width.
 */
package com.dramelor.boxing.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.result.PreImgVO;
import com.dramelor.boxing.appointment.vc.PreImgVC;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.user.vc.GalleryDetailVC;
import com.dramelor.boxing.user.vo.PicVO;
import com.dramelor.boxing.user.vo.UserAlbumVO;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

public class UserGalleryCell extends BaseFrameLayout {
    @InjectView(id = R.id.tv_gallery_title)
    private TextView titleText;
    @InjectView(id = R.id.tv_img_count)
    private TextView countText;
    @InjectView(id = R.id.fl_images)
    private FlexboxLayout imgContainer;
    @InjectView(id = R.id.ll_title)
    private LinearLayout titleArea;

    private UserAlbumVO vo;

    private int imageWidth;

    public UserGalleryCell(Context context) {
        this(context, null);
    }

    public UserGalleryCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        initParams();

        mContentView = LayoutInflater.from(context).inflate(R.layout.user_gallery_cell_layout, this, true);
        autoInjectAllFields();

        // Views must be inflated and injected before this, since it attaches a listener to
        // titleArea.
        setupListeners();
    }

    /**
     * Splits the screen width minus 56 dp of margins into three; e.g. on a 1080-pixel screen where
     * dip2px(56) gives 168, each side is (1080 - 168) / 3 = 304 pixels.
     */
    private void initParams() {
        imageWidth = PhoneHelper.getScreenWidth(getContext());
        imageWidth -= PhoneHelper.dip2px(7 * 8);
        imageWidth /= 3;
    }

    public void setData(UserAlbumVO vo){
        ArrayList<String> list = new ArrayList<>();
        PreImgVO preImgVO = new PreImgVO();

        // Only the first nine pictures go into the preview list, matching the nine thumbnails
        // built below.
        for (int i=0; i<vo.total; i++){
            if (i<9){
                list.add(vo.pictures.get(i).picture);
            }
        }
        preImgVO.imgUrl = list;
        Gson gson = new Gson();
        final String jsons = gson.toJson(preImgVO);


        this.vo = vo;

        // Clearing first stops a reused cell from keeping thumbnails of the previous album.
        imgContainer.removeAllViews();
        titleText.setText(vo.name);
        countText.setText(vo.total + "");
        // The container is hidden only when empty and shown otherwise, so a reused cell always
        // matches the album it shows.
        if (vo.total == 0) {
            imgContainer.setVisibility(GONE);
        } else {
            imgContainer.setVisibility(VISIBLE);
        }


        for (int i=0; i<vo.total; i++){
            if (i>=9){
                continue;
            }
            ImageView imageView = new ImageView(getContext());

            PicVO picVO = vo.pictures.get(i);

            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(imageWidth, imageWidth);
            // Every cell not starting a row gets a 5 dp left gap, so indices 1, 2, 4, 5, 7 and 8
            // are spaced from their left neighbour.
            if (i%3!=0){
                params.leftMargin = PhoneHelper.dip2px(5);
            }
            params.topMargin = PhoneHelper.dip2px(8);
            imageView.setLayoutParams(params);
            // The tag carries the thumbnail index, which the click handler passes as the starting
            // position in the preview.
            imageView.setTag(i);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreImgVC.startVC(getContext(),jsons,(int)v.getTag());
                }
            });

            imgContainer.addView(imageView);

            // Thumbnails load the thumb form of each picture, while the preview JSON keeps the
            // unmodified picture values.
            ImageLoader.getInstance().displayImage(StringUtils.imageThumbUrl(picVO.picture), imageView, R.mipmap.no_img_defalut_2x, 0);
        }
    }

    private void setupListeners() {
        titleArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryDetailVC.startVC(getContext(), vo.id, vo.name);
            }
        });
    }
}
