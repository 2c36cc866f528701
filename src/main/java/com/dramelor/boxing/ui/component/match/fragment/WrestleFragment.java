/*
 * Shows a blow count and a blow rate with a percent sign, both parsed from a JSON string stored in
 * the fragment's arguments under DATA. onCreateView inflates the layout, onActivityCreated binds
 * the two fields and turns the JSON into a WrestleVO with Gson, and onDestroyView releases the
 * binding. Binding has to follow onCreateView, because it uses mRootView.
 */
package com.dramelor.boxing.ui.component.match.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.match.vo.WrestleVO;
import com.google.gson.Gson;

public class WrestleFragment extends Fragment {

  @BindView(R.id.wrestle_blow) TextView blow;
  @BindView(R.id.wrestle_blow_rate) TextView blowRate;

  /**
   * Null until onActivityCreated binds; onDestroyView skips unbinding in that case.
   */
  private Unbinder unbind;
  private View mRootView;

  /**
   * The JSON is carried in the arguments bundle so a recreated fragment can parse it again.
   */
  public static WrestleFragment newInstance(String argument) {
    Bundle bundle = new Bundle();
    bundle.putString("DATA", argument);

    WrestleFragment contentFragment = new WrestleFragment();
    contentFragment.setArguments(bundle);
    return contentFragment;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Bundle bundle = getArguments();
    // The fields are bound whether or not there are arguments, so setData only ever runs on bound
    // views.
    unbind = ButterKnife.bind(this, mRootView);
    if (bundle != null) {
      String data = bundle.getString("DATA");
      Gson gson = new Gson();
      // Null or empty JSON gives a null vo, which setData ignores; malformed JSON throws here.
      WrestleVO vo = gson.fromJson(data, WrestleVO.class);
      setData(vo);
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    mRootView = inflater.inflate(R.layout.wrestle_frame_layout, container, false);

    return  mRootView;
  }

  private void setData(WrestleVO vo) {
    if (vo != null) {
      blow.setText(vo.blowCount);
      // A blowRate whose string form is 60 shows as 60%.
      blowRate.setText(String.format("%s%%", vo.blowRate));
    }
  }

  @Override
  public void onDestroyView() {
    if (unbind != null) unbind.unbind();
    super.onDestroyView();
  }
}
