/*
 * Shows two supporter rankings for the user passed as puid, in a flip view with a tipping tab and
 * a likes tab. Each SupporterFragment is built for the puid and paired with its own
 * SupporterPresenter. Both are then added as pages, title colours are set, and the view is shown.
 */
package com.dramelor.boxing.ui.component.mine.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.menu.fragment.me.supporter.SupporterFragment;
import com.dramelor.boxing.ui.component.menu.fragment.me.supporter.SupporterPresenter;
import com.dramelor.boxing.ui.widghts.flipview.FlipFragmentView;
import com.dramelor.boxing.ui.widghts.flipview.FlipFragmentViewSetting;

public class FansListVC extends AppBaseActivity {

    /**
     * Defaults to 0 when the launching intent carries no puid.
     */
    private int puid;

    @InjectView(id = R.id.flip_view)
    FlipFragmentView flipView;

    public static void startActivity(Context context, int puid) {
        Intent intent = new Intent();
        intent.setClass(context, FansListVC.class);
        intent.putExtra("puid", puid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fans_list_layout);
        // Read before setupViews, which builds both fragments from it.
        puid = getIntent().getIntExtra("puid", 0);
        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();

        SupporterFragment supporterFragment = SupporterFragment.getFragment(puid);
        // The presenter instance is not stored in this activity.
        new SupporterPresenter(supporterFragment);

        SupporterFragment supporterFragment2 = SupporterFragment.getFragment2(puid);
        new SupporterPresenter(supporterFragment2);

        FlipFragmentViewSetting flipFragmentViewSetting = new FlipFragmentViewSetting();
        // getFragment2's fragment is added first, under the tipping title, and getFragment's
        // fragment second, under the likes title.
        flipFragmentViewSetting.addPage("打赏榜", supporterFragment2);
        flipFragmentViewSetting.addPage("点赞榜", supporterFragment);
        flipFragmentViewSetting.setTitleUnCheckTextColor(getResources().getColor(R.color.c808080));
        flipFragmentViewSetting.setTitleCheckTextColor(getResources().getColor(R.color.c525252));
        flipFragmentViewSetting.setBgLineColor(getResources().getColor(R.color.cE63232));

        flipView.setViewSettingAndShow(flipFragmentViewSetting,30);
    }



}
