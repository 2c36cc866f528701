/*
 * Hosts a tabbed pager of video lists for one user, with one page per tag fetched from the server.
 * onCreate sets up the pager and indicator around empty fragment and tag lists, then calls
 * loadTags to fill the tags. setupData then builds one fragment per tag into the same lists the
 * adapter holds, so notifying the adapter and updating the indicator makes the new pages appear. A
 * failed tag request closes the screen.
 */
package com.dramelor.boxing.find.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.find.adapter.VideosAdapter;
import com.dramelor.boxing.find.result.TagResult;
import com.dramelor.boxing.find.service.TagService;
import com.dramelor.boxing.find.view.SimpleViewpagerIndicator;
import com.dramelor.boxing.find.vo.TagVO;

import java.util.ArrayList;
import java.util.List;

public class HotVideoVC extends AppBaseActivity {
    @InjectView(id = R.id.vpi_tags)
    private SimpleViewpagerIndicator indicator;
    @InjectView(id = R.id.vp_videos)
    private ViewPager pager;

    private FragmentPagerAdapter adapter;
    private List<AppBaseFragment> fragments;
    private List<TagVO> tags;
    private int userId;

    public static void startVC(Context context, int userId) {
        Intent intent = new Intent(context, HotVideoVC.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * Opens the screen without a user id, so setupViews reads -1 and finishes the activity.
     */
    public static void startVC(Context context) {
        Intent intent = new Intent(context, HotVideoVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_video_layout);
        setupViews();
        setupListeners();
        loadTags();
    }

    private void loadTags() {
        TagService tagService = new TagService();
        tagService.getTags(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                TagResult ret = (TagResult) result;
                // Replaces the tag list in place because VideosAdapter was built around this same
                // list object.
                tags.clear();
                tags.addAll(ret.result);
                setupData();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                finish();
            }
        });
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        // A missing or negative id finishes the activity, but finish() does not return early, so
        // the setup below still runs.
        userId = getIntent().getIntExtra("userId", -1);
        if (userId < 0) {
            finish();
        }

        fragments = new ArrayList<>();
        tags = new ArrayList<>();
        adapter = new VideosAdapter(getSupportFragmentManager(), fragments, tags);
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
    }

    private void setupData() {
        for (int i = 0; i < tags.size(); i++) {
            // Each fragment gets the tag id and user id in its arguments; fragments follow the
            // server's tag order.
            AppBaseFragment fragment = new VideoFragment();
            TagVO tag = tags.get(i);
            Bundle bundle = new Bundle();
            bundle.putInt("tagId", tag.getId());
            bundle.putInt("userId", userId);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        indicator.update();
        adapter.notifyDataSetChanged();
        // Keeps every page besides the current one alive; for example, 4 tags give a limit of 3.
        // ViewPager treats values below 1 as 1.
        pager.setOffscreenPageLimit(fragments.size() - 1);
    }
}
