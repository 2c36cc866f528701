/*
 * Supplies ViewPager pages from a list of guess types, one image per page, and reuses page views
 * the pager removed instead of inflating new ones. destroyItem puts a removed view into
 * recycledViews, and getViewAt takes it back out and gives it a new image, a stored guess id and
 * name, and a click handler. A click first calls the optional external listener and then opens the
 * match list for that guess type. setData swaps the list, and because getItemPosition reports
 * every page as gone, the pager then rebuilds all pages.
 */
package com.dramelor.boxing.ui.component.guess;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.guess.param.GuessTypeResponseDto;
import com.dramelor.boxing.ui.component.menu.fragment.info.vote.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class GuessAdapter extends PagerAdapter {

    private List<GuessTypeResponseDto.GuessTypeVO> popList;
    private Context context;
    private OnClickListener mListener;
    /**
     * Views detached by destroyItem wait here until getViewAt rebinds them, and each reused view
     * gets a new image, id, name and listener.
     */
    private ArrayList<View> recycledViews;

    public GuessAdapter(Context context, List<GuessTypeResponseDto.GuessTypeVO> popList) {
        this.context = context;
        this.popList = popList;
        recycledViews = new ArrayList<View>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        recycledViews.add(view);
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return popList == null ? 0 : popList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so no page
        // keeps showing an item from the old list.
        return POSITION_NONE;
    }

    public void setData(List<GuessTypeResponseDto.GuessTypeVO> popList) {
        this.popList = popList;
        this.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = getViewAt(position);
        container.addView(v);
        return v;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    private View getViewAt(int position) {
        View view;
        // Only freshly inflated views are scaled to 0.55 here, and a recycled view keeps whatever
        // scale it has when it is reused.
        if (recycledViews.size() > 0) {
            view = recycledViews.get(0);
            recycledViews.remove(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.guess_adapter_item, null);
            view.setScaleX(0.55f);
            view.setScaleY(0.55f);
        }
        // position must be below getCount, and a null list gives a count of zero, so the pager
        // asks for no page in that case.
        GuessTypeResponseDto.GuessTypeVO VO = popList.get(position);
        OvalImageView img = (OvalImageView) view.findViewById(R.id.guess_adapter_cell_img);
        img.setRids(25);

        // The id and name are stored on the view so the click handler can read them from the
        // clicked view itself.
        img.setGuessId(VO.guessTypeId);
        img.setGuessTypeName(VO.guessTypeName);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(VO.image), img, R.mipmap.guess_miss_img_2x, 0);

        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(v);
                }
                int id = ((OvalImageView) v).getGuessId();
                String name = ((OvalImageView) v).getGuessTypeName();
                MatchGuessListVC.startVC(context, id, name);

            }
        });
        return view;
    }
}
