/*
 * Shows four counts (head, abdomen, leg, other) and their rates with a percent sign, in a fragment
 * that inflates its layout once and reuses that view when the view is recreated. Each onCreateView
 * call detaches the cached view from any old parent and then binds the fields again. setData works
 * only after onCreateView has bound the fields.
 */
package com.dramelor.boxing.ui.component.match.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFragment;
import com.dramelor.boxing.ui.component.match.vo.MatchDetailBodyVO;

public class Boxing2Fragment extends BaseFragment {

  @BindView(R.id.head_boxing_daji) TextView head1;
  @BindView(R.id.fubu_boxing_daji) TextView fubu1;
  @BindView(R.id.tui_boxing_daji) TextView tui1;
  @BindView(R.id.other_boxing_daji) TextView other1;
  @BindView(R.id.head_boxing_daji_dajilv) TextView head2;
  @BindView(R.id.fubu_boxing_dajilv) TextView fubu2;
  @BindView(R.id.tui_boxing_dajilv) TextView tui2;
  @BindView(R.id.other_boxing_dajilv) TextView other2;

  private View mRootView;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The layout is inflated with no parent, so no container layout params apply, and it is
    // inflated only once; later calls return the same view tree.
    if (mRootView == null) mRootView = inflater.inflate(R.layout.boxing2_fragment_layout, null);

    // The cached root view may still be attached to a previous parent
    ViewGroup parent = (ViewGroup) mRootView.getParent();
    // A view can have only one parent, so the cached view must be removed from its old container
    // before the framework can add it again.
    if (parent != null)
      parent.removeView(mRootView);

    unbind = ButterKnife.bind(this, mRootView);

    return mRootView;
  }

  public void setData(MatchDetailBodyVO vo) {
    // A null vo leaves whatever text is already shown.
    if (vo != null) {
      head1.setText(vo.head);
      // The '%%' writes a literal percent sign: a headRate whose string form is 42 shows as 42%,
      // and a null rate shows as null%.
      head2.setText(String.format("%s%%", vo.headRate));
      fubu1.setText(vo.abdomen);
      fubu2.setText(String.format("%s%%", vo.abdomenRate));
      tui1.setText(vo.leg);
      tui2.setText(String.format("%s%%", vo.legRate));
      other1.setText(vo.other);
      other2.setText(String.format("%s%%", vo.otherRate));
    }
  }

}
