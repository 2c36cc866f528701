/*
 * Shows head, abdomen, leg and other counts plus their rates, taken from a JSON string passed
 * through the fragment's arguments. newInstance stores the string under the key DATA, and
 * onCreateView inflates the layout into mRootView without attaching it. onActivityCreated then
 * binds the fields to mRootView, parses the JSON with Gson into a MatchDetailBodyVO and fills the
 * views. onDestroyView releases the binding. The order matters because binding needs mRootView
 * from onCreateView, and setData needs the bound fields.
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
import com.dramelor.boxing.ui.component.match.vo.MatchDetailBodyVO;
import com.google.gson.Gson;

public class BoxingFragment extends Fragment {

  @BindView(R.id.head_boxing_daji) TextView head1;
  @BindView(R.id.fubu_boxing_daji) TextView fubu1;
  @BindView(R.id.tui_boxing_daji) TextView tui1;
  @BindView(R.id.other_boxing_daji) TextView other1;
  @BindView(R.id.head_boxing_daji_dajilv) TextView head2;
  @BindView(R.id.fubu_boxing_dajilv) TextView fubu2;
  @BindView(R.id.tui_boxing_dajilv) TextView tui2;
  @BindView(R.id.other_boxing_dajilv) TextView other2;

  private View mRootView;
  /**
   * Set in onActivityCreated; it stays null if that never ran, which onDestroyView checks for.
   */
  private Unbinder unbind;


  /**
   * The JSON goes into the arguments bundle so it is still available when the framework recreates
   * the fragment.
   */
  public static BoxingFragment newInstance(String argument) {
    Bundle bundle = new Bundle();
    bundle.putString("DATA", argument);

    BoxingFragment contentFragment = new BoxingFragment();
    contentFragment.setArguments(bundle);

    return contentFragment;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Bundle bundle = getArguments();
    // Binding is done before the bundle check, so the fields are bound even when there are no
    // arguments.
    unbind = ButterKnife.bind(this, mRootView);
    if (bundle != null) {
      String data = bundle.getString("DATA");
      Gson gson = new Gson();
      // Gson returns null for a null or empty string, which setData then ignores; malformed JSON
      // throws a JsonSyntaxException here.
      MatchDetailBodyVO vo = gson.fromJson(data, MatchDetailBodyVO.class);
      setData(vo);
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflating with the container but attachToRoot false applies the container's layout params
    // and leaves attaching to the framework.
    mRootView = inflater.inflate(R.layout.boxing_fragment_layout, container, false);

    return mRootView;
  }

  private void setData(MatchDetailBodyVO vo) {
    if (vo != null) {
      head1.setText(vo.head);
      // The format adds a literal percent sign: a headRate whose string form is 35 shows as 35%.
      head2.setText(String.format("%s%%", vo.headRate));
      fubu1.setText(vo.abdomen);
      fubu2.setText(String.format("%s%%", vo.abdomenRate));
      tui1.setText(vo.leg);
      tui2.setText(String.format("%s%%", vo.legRate));
      other1.setText(vo.other);
      other2.setText(String.format("%s%%", vo.otherRate));
    }
  }

  @Override
  public void onDestroyView() {
    // The null check covers a view destroyed before onActivityCreated could create the binding.
    if (unbind != null) unbind.unbind();
    super.onDestroyView();
  }
}
