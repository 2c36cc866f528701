/*
 * Lists a user's match records, taken for the puid extra, and opens MatchDataDetailVC for a tapped
 * row. UserMatchDataService fetches the data in onResume when isMovingToWindow is set. A zero code
 * stores the typed result and rebuilds the adapter. Row positions are shifted by one when mapped
 * to userMatchDataViews, so position 0 never opens a match.
 */
package com.dramelor.boxing.ui.component.mine.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.match.MatchDataDetailVC;
import com.dramelor.boxing.ui.component.mine.adapter.MatchDataListAdapter;
import com.dramelor.boxing.ui.component.userinfo.service.UserMatchDataService;
import com.dramelor.boxing.ui.component.userinfo.vo.MatchDataVO;

public class MatchDataListVC extends AppBaseActivity{

    @InjectView(id = R.id.list_view)
    private ListView listView;

    /**
     * Null until the first successful fetch; the click handler reads it.
     */
    private UserMatchDataService.UserMatchDataResult matchDateResult;
    private MatchDataListAdapter matchDataListAdapter;
    private int puid;

    public static void startActivity(Context context, int puid) {
        Intent intent = new Intent();
        intent.setClass(context, MatchDataListVC.class);
        intent.putExtra("puid", puid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_data_list_layout);
        // Defaults to 0 without a puid extra; it is sent with the fetch and passed on to the
        // detail screen.
        puid = getIntent().getIntExtra("puid", 0);
        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isMovingToWindow comes from the base activity; the list is fetched only while it is
        // true.
        if (isMovingToWindow) {
            getUserMatchData();
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mLogger.d("item click match data position: " + position);
                // Position 0 is skipped, and other rows map to index position - 1, e.g. tapping
                // position 3 opens the item at index 2.
                if (position != 0) {
                    MatchDataVO itemVO = matchDateResult.userMatchDataViews.get(position - 1);
                    MatchDataDetailVC.startVC(MatchDataListVC.this, itemVO.matchId, puid);
                }
            }
        });
    }

    private void getUserMatchData() {
        UserMatchDataService userMatchDataService = new UserMatchDataService();
        UserMatchDataService.UserMatchDataParam userMatchDataParam = new UserMatchDataService.UserMatchDataParam();
        // param is assigned before puid is set; both names refer to the same object, so the
        // request still carries the puid.
        userMatchDataService.param = userMatchDataParam;
        userMatchDataParam.puid = puid;
        userMatchDataService.getUserMatchData(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, RequestResult result) {

                // The base activity's serviceSuccess runs first for every success response.
                serviceSuccess(service, result);

                // Integer.valueOf parses the string code; only 0 is handled, and other codes leave
                // the list unchanged.
                switch (Integer.valueOf(result.code)) {
                    case 0:
                        matchDateResult = (UserMatchDataService.UserMatchDataResult) result.mBaseResult;
                        refreshView();
                        break;
                }
            }

            @Override
            public void onServiceFailed(BaseService service, int code, String message) {
                serviceFailed(code, message);
            }
        });
    }

    private void refreshView() {
        // A new adapter is created on every refresh instead of reusing the old one.
        matchDataListAdapter = new MatchDataListAdapter(this);
        listView.setAdapter(matchDataListAdapter);
        // The adapter receives the whole result object, not just the list.
        matchDataListAdapter.setMatchDataList(matchDateResult);
        matchDataListAdapter.notifyDataSetChanged();
    }
}
