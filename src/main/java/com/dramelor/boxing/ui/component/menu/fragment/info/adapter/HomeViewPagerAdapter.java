/*
 * Builds one page view per match, all at construction, and serves those fixed views to a
 * ViewPager, each page half the pager's width. Each page shows the match background image and two
 * description lines. Its clickable group carries the match serialized to JSON as a tag. The click
 * handler parses that tag back and opens the match list for the match's id and name.
 */
package com.dramelor.boxing.ui.component.menu.fragment.info.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.model.response.BigMatchTypeResDto;
import com.dramelor.boxing.common.utils.DebugLog;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.menu.fragment.event.MatchListActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HomeViewPagerAdapter extends PagerAdapter
{
    /**
     * Pages are built from this list once, so later changes to it do not show up in the pager.
     */
    private List<BigMatchTypeResDto.MatchListBean> popList;
    /**
     * One inflated page per list item, in list order, so the index equals the pager position.
     */
    private ArrayList<View> views;
    private View.OnClickListener mListener;
    public HomeViewPagerAdapter(final Context context,
                                List<BigMatchTypeResDto.MatchListBean> list)
    {
        popList = list;
        views = new ArrayList<>();
        // All pages are built up front, so page count and order are fixed here; an empty list
        // gives a pager with no pages.
        for (final BigMatchTypeResDto.MatchListBean vo : popList)
        {
            //返回视图
            View view = LayoutInflater.from(context).inflate(R.layout.home_viewpager_cell, null);
            // The page is inflated without a parent, so it joins the pager only when
            // instantiateItem adds it.
            View bg = view.findViewById(R.id.home_view_pager_group);

            ImageView asyncImageView = (ImageView) view.findViewById(R.id.home_viewpager_img);
            TextView  tv1 = (TextView) view.findViewById(R.id.home_viewpager_desc1);
            TextView  tv2 = (TextView) view.findViewById(R.id.home_viewpager_desc2);

            ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(vo.getBgCoverPath()),asyncImageView, 0, 0);
            tv1.setText(vo.getGameDesc());
            tv2.setText(vo.getGameDesc2());

            // The whole bean is stored as a JSON string on the clickable group, and the listener
            // decodes it from the view's tag.
            Gson gson = new Gson();
            String g = gson.toJson(vo);
            bg.setTag(g);

            //设置点击事件
            bg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String tag = (String) v.getTag();
                    Gson gson = new Gson();
                    // Gson returns null for empty input, which the null check below turns into a
                    // log line instead of a crash.
                    BigMatchTypeResDto.MatchListBean bean = gson.fromJson(tag, BigMatchTypeResDto.MatchListBean.class);

                    //根据类型 跳转
                    if (bean == null || TextUtils.isEmpty("" + bean.getId()))
                    {
                        DebugLog.e("HomeViewPagerAdapter", "点击跳转失败，id=空");
                    }
                    else
                    {
                        // context is the one given to the constructor, captured by the listener.
                        MatchListActivity.startMethod(context, bean.getId(), bean.getGameName());
                    }


                }
            });
            views.add(view);
        }

    }

    //销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来就是position
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The page is only detached, not discarded, so instantiateItem can add the same view back
        // later.
        container.removeView(views.get(position));
    }

    //获取当前窗体界面数
    @Override
    public int getCount()
    {
        return views.size();
    }

    //判断是否由对象生成界面 返回结果
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return view == (View) object;
    }

    //这个方法用来实例化页卡
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // The same cached view is added each time. A view can have only one parent, so it must
        // have been removed by destroyItem before being added again.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public float getPageWidth(int position)
    {
        // Returning 0.5 makes each page half the pager width, so two pages show side by side.
        return 0.5f;
    }

    public void setOnClickListener(View.OnClickListener listener)
    {
        mListener = listener;
    }
}
