/*
 * Shows a paged list of bookable boxers that can be filtered by boxing type, price range and city.
 * The three filter buttons share one overlay panel: type and price both fill paramsList through a
 * single TypeAdapter, while city shows the grouped cityListview with a letter sideBar. Picking a
 * filter sets the matching key field, resets page to 1 and calls getData. getData marks each
 * first-page request with a generation number so that late replies from older filters are dropped.
 * getCity builds the letter groups that the city list and sideBar share. The nav buttons send the
 * user onward according to login state, identity and boxer status.
 */
package com.dramelor.boxing.appointment.vc;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.adapter.AppointmentAdapter;
import com.dramelor.boxing.appointment.adapter.CityExpandableListAdapter;
import com.dramelor.boxing.appointment.adapter.TypeAdapter;
import com.dramelor.boxing.appointment.result.AppointListResult;
import com.dramelor.boxing.appointment.result.CityListResult;
import com.dramelor.boxing.appointment.service.AppointListService;
import com.dramelor.boxing.appointment.service.CityListService;
import com.dramelor.boxing.appointment.view.SideBar;
import com.dramelor.boxing.appointment.vo.CityVO;
import com.dramelor.boxing.appointment.vo.LetterVO;
import com.dramelor.boxing.appointment.vo.TypeVO;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.boxerauth.vc.BoxerAuthPreviewVC;
import com.dramelor.boxing.boxerauth.vc.BoxerAuthVC;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.CustomNavBar;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.eventbus.AcceptOrderEvent;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 预约拳手页面
 */
public class AppointmentVCFragment extends AppBaseFragment {

	/**
	 * These views are bound by autoInjectAllFields inside setupViews, so they can only be used
	 * once createView has run setupViews.
	 */
	@InjectView(id = R.id.custom_nav_bar)
	CustomNavBar customNavBar;
	@InjectView(id = R.id.appointment_select_type)
	TextView typeBtn;
	@InjectView(id = R.id.appointment_select_price)
	TextView priceBtn;
	@InjectView(id = R.id.appointment_select_city)
	TextView cityBtn;
	/**
	 * Overlay that holds either the city list with its sideBar or paramsList; the click handlers
	 * below keep exactly one of them visible while it is shown.
	 */
	@InjectView(id = R.id.appointment_select_param_group)
	FrameLayout paramsGroup;
	@InjectView(id = R.id.appointment_select_city_list)
	ExpandableListView cityListview;
	@InjectView(id = R.id.appointment_select_price_list)
	ListView paramsList;
	@InjectView(id = R.id.appointment_select_city_sidebar)
	SideBar sideBar;

	/**
	 * One adapter serves both the type list and the price list; isTypeClick decides how a tapped
	 * row is read.
	 */
	private TypeAdapter typeAdapter = null;//详细类型
	private CityExpandableListAdapter expandableListAdapter = null;//城市适配器
	@InjectView(id = R.id.appointment_list)
	ListView listView;//用户列表
	private AppointmentAdapter appointmentAdapter = null;//用户列表适配器

	/**
	 * Group i of cityData must line up with letter i of cityLetter, because the sideBar's letter
	 * position is used directly as the group index.
	 */
	private ArrayList<LetterVO> cityData;//全部城市的列表数据源
	private ArrayList<String> cityLetter;//有城市的字母合集

	/**
	 * At most one flag is true at a time, marking which button's panel is open; tapping that same
	 * button again closes the panel.
	 */
	private boolean isCityClick = false;//城市点击标志位
	private boolean isTypeClick = false;//拳类点击标志位
	private boolean isPriceClick = false;//价格点击标志位

	/**
	 * A null key means no filter on that field; getData sends these values unchanged.
	 */
	private String typeKey = null;//选取的拳类
	private String minPriceKey = null;//最小价格
	private String maxPriceKey = null;//最大价格
	private String cityKey = null;//选取的城市

	private int page = 1;//列表页数
	/**
	 * Raised by each page-1 request. For example, if the user changes city (generation 2) while
	 * the generation-1 first page is still loading, the late generation-1 reply fails the
	 * generation check and is ignored.
	 */
	private int listGeneration = 0;//第一页请求代数
	/**
	 * Set only when a first page is stored, so a later page is accepted only if it was requested
	 * under the same generation as the list it would extend.
	 */
	private int loadedGeneration = 0;//当前列表数据所属代数
	private Drawable drawableDef;
	private Drawable drawableRed;
	/**
	 * Holds every page loaded so far: a page-1 reply replaces it and later pages are appended to
	 * its results.
	 */
	private AppointListResult listResult = null;

	@Override
	public View createView() {
		// setupViews must run before setupListeners, because the listeners use the injected views
		// and the typeAdapter that setupViews creates.
		mContentView = View.inflate(getActivity(), R.layout.tab_appointment_fragment, null);
		setupViews();
		setupListeners();
		return mContentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listView item click reads appointmentAdapter, which is only assigned here.
		appointmentAdapter = new AppointmentAdapter(getActivity());
		listView.setAdapter(appointmentAdapter);

		// Starts the city filter from the stored user location, so the first getData below is
		// already limited to that city.
		if (AppDef.userLocationVO != null) {
			cityKey = AppDef.userLocationVO.city;
			cityBtn.setText(cityKey + "  ");
		}

		// Closed-arrow and open-arrow icons swapped onto the right side of the filter buttons to
		// show whether each panel is open.
		drawableDef = getResources().getDrawable(R.mipmap.appointment_close_arrow);
		drawableDef.setBounds(0, 0, drawableDef.getMinimumWidth(), drawableDef.getMinimumHeight());

		drawableRed = getResources().getDrawable(R.mipmap.appointment_open_arrow);
		drawableRed.setBounds(0, 0, drawableRed.getMinimumWidth(), drawableRed.getMinimumHeight());

		// Must come after cityKey is set above, so the initial request carries the location's
		// city.
		getData();
		getCity();
	}

	@Override
	protected void setupViews() {
		super.setupViews();

		autoInjectAllFields();

		typeAdapter = new TypeAdapter(getActivity());
		// Passes this fragment as the callback, so pull-to-refresh and load-more reach onRefresh
		// and onLoadMore below.
		refreshLayout = setupRefreshLayout(true, this);

		customNavBar.btnBack.setVisibility(View.GONE);
		customNavBar.btnLeft.setVisibility(View.VISIBLE);
		customNavBar.btnLeft.setText("我要接单");

		customNavBar.btnRight.setVisibility(View.VISIBLE);
		customNavBar.btnRight.setText("订单");
	}

	@Override
	protected void setupListeners() {
		super.setupListeners();

		// The "全部" entry is turned into a null typeKey on selection, so it removes the type
		// filter.
		final ArrayList<TypeVO> list = new ArrayList<>();//全部类型数组
		list.add(new TypeVO("全部", null, null,false));
		list.add(new TypeVO("泰拳", null, null,false));
		list.add(new TypeVO("拳击", null, null,false));
		list.add(new TypeVO("MMA", null, null,false));

		// Each entry holds a min and max price, where null means that end is open; the first entry
		// has no bounds at all, and ("200","400") is a closed band.
		final ArrayList<TypeVO> list2 = new ArrayList<>();//全部价格数组
		list2.add(new TypeVO("", null, null,true));
		list2.add(new TypeVO("", null, "200",true));
		list2.add(new TypeVO("", "200", "400",true));
		list2.add(new TypeVO("", "400", "600",true));
		list2.add(new TypeVO("", "600", "800",true));
		list2.add(new TypeVO("", "800", null,true));

		// Starts with no data; getCity fills it once the city list arrives.
		expandableListAdapter = new CityExpandableListAdapter(null, getActivity());

		//城市按钮
		cityBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Three cases: the panel is open on this button, so close it and stop; it is open
				// on another button, so switch its content; or it is hidden, so show it.
				if (paramsGroup.getVisibility() == View.VISIBLE) {
					if (isCityClick) {
						isCityClick = false;
						cityBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);
						paramsGroup.setVisibility(View.GONE);
						return;
					}
				} else {
					paramsGroup.setVisibility(View.VISIBLE);
				}

				sideBar.setVisibility(View.VISIBLE);
				cityListview.setVisibility(View.VISIBLE);
				paramsList.setVisibility(View.GONE);

				isTypeClick = false;
				isPriceClick = false;
				isCityClick = true;

				cityBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRed, null);
				typeBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);
				priceBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);

			}
		});

		//类型按钮
		typeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (paramsGroup.getVisibility() == View.VISIBLE) {
					if (isTypeClick) {
						isTypeClick = false;
						paramsGroup.setVisibility(View.GONE);
						typeBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);
						return;
					}
				} else {
					paramsGroup.setVisibility(View.VISIBLE);
				}

				sideBar.setVisibility(View.GONE);
				cityListview.setVisibility(View.GONE);
				paramsList.setVisibility(View.VISIBLE);

				isTypeClick = true;
				isPriceClick = false;
				isCityClick = false;


				cityBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);
				priceBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);
				typeBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRed, null);

				// The list is set again on every open because the price button puts its own list
				// into the same adapter.
				typeAdapter.setList(list);
				typeAdapter.notifyDataSetChanged();
			}
		});

		//价格按钮
		priceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (paramsGroup.getVisibility() == View.VISIBLE) {
					if (isPriceClick) {
						isPriceClick = false;
						paramsGroup.setVisibility(View.GONE);
						priceBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);
						return;
					}
				} else {
					paramsGroup.setVisibility(View.VISIBLE);
				}

				sideBar.setVisibility(View.GONE);
				cityListview.setVisibility(View.GONE);
				paramsList.setVisibility(View.VISIBLE);

				isTypeClick = false;
				isPriceClick = true;
				isCityClick = false;


				cityBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);
				typeBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);
				priceBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRed, null);

				typeAdapter.setList(list2);
				typeAdapter.notifyDataSetChanged();
			}
		});


		paramsList.setAdapter(typeAdapter);
		paramsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any tap that is not a type tap is read as a price tap, since paramsList is only
				// shown for type or price.
				if (isTypeClick) {
					typeKey = typeAdapter.typeClick(position).name;
					typeBtn.setText(typeKey + "  ");

					if ("全部".equalsIgnoreCase(typeKey)) {
						typeKey = null;
					}
				} else {
					// Reads the chosen row's bounds through TypeVO's converters; a null bound
					// leaves that side of the price range open.
					minPriceKey = typeAdapter.typeClick(position).getMinPriceForFen();
					maxPriceKey = typeAdapter.typeClick(position).getMaxPriceForFen();
					priceBtn.setText(typeAdapter.typeClick(position).showStr() + "  ");
				}
				// Resetting to page 1 makes getData start a new generation, so the reply replaces
				// the list instead of extending it.
				page = 1;
				getData();

				sideBar.setVisibility(View.GONE);
				cityListview.setVisibility(View.GONE);
				paramsList.setVisibility(View.GONE);
				paramsGroup.setVisibility(View.GONE);

				isTypeClick = false;
				isPriceClick = false;
				isCityClick = false;


				cityBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);
				priceBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);
				typeBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);
			}
		});

		//城市侧边栏
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s, int position) {
				// Uses the letter's index as the group index, which relies on cityLetter and
				// cityData being built in the same order.
				cityListview.setSelectedGroup(position);
			}
		});

		cityListview.setAdapter(expandableListAdapter);
		cityListview.setGroupIndicator(null);
		// Data comes later from getCity, which expands every group again once it has set the
		// adapter's data.
		final int groupCount = cityListview.getCount();
		for (int i = 0; i < groupCount; i++) {
			cityListview.expandGroup(i);
		}
		cityListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
										int groupPosition, long id) {
				// Returning true consumes group clicks, so the groups can never be collapsed.
				return true;
			}
		});

		//城市选择
		cityListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Indexes straight into cityData, the same list given to the adapter; picking "全部"
				// clears the city filter.
				String cityName = cityData.get(groupPosition).cityNames.get(childPosition).cityName;
				cityBtn.setText(cityName + "  ");
				if ("全部".equals(cityName)) {
					cityKey = null;
				} else {
					cityKey = cityName;
				}
				page = 1;
				getData();

				sideBar.setVisibility(View.GONE);
				cityListview.setVisibility(View.GONE);
				paramsList.setVisibility(View.GONE);
				paramsGroup.setVisibility(View.GONE);
				cityBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);
				priceBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);
				typeBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);
				return false;
			}
		});


		customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user who is not logged in goes to login; a logged-in user with identity value
				// 4 gets the boxer order list and anyone else gets the general order list.
				if (UserAccountVO.sharedInstance().isLogin()) {
					if (UserAccountVO.sharedInstance().getPersonalInfo().getIdentity() == 4) {
						BoxerOrderListVC.startVC(getActivity());
					} else {
						OrderListVC.startVC(getActivity());
					}
				} else {
					LoginEntryVC.startActivity(getActivity());
				}
			}
		});

		customNavBar.btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(UserAccountVO.sharedInstance().isLogin()){
					// Branches on boxer_status ignoring case: APPROVED opens lesson editing,
					// REFUSE and WAITING show a dialog whose onDismiss opens the auth preview, and
					// any other status shows a dialog whose onDismiss starts authentication.
					if ("APPROVED".equalsIgnoreCase(UserAccountVO.sharedInstance().getPersonalInfo().boxer_status)) {
						MyLessonEditVC.startVC(getActivity());
					}else if("REFUSE".equalsIgnoreCase(UserAccountVO.sharedInstance().getPersonalInfo().boxer_status)){
						CustomAlertDialog dialog = new CustomAlertDialog(getActivity(),
								"温馨提示", "您的拳手认证申请未通过，请完善个人信息后再次尝试！", "取消", "查看详情", new DialogDismissListener() {
							@Override
							public void onDismiss() {
								BoxerAuthPreviewVC.startActivity(getActivity());
							}

							@Override
							public void onCancel() {

							}
						});
						dialog.show();
					}else if("WAITING".equalsIgnoreCase(UserAccountVO.sharedInstance().getPersonalInfo().boxer_status)){
						CustomAlertDialog dialog = new CustomAlertDialog(getActivity(),
								"温馨提示", "您的拳手认证正在审核中，申请通过后即可发布接单信息。", "取消", "查看详情", new DialogDismissListener() {
							@Override
							public void onDismiss() {
								BoxerAuthPreviewVC.startActivity(getActivity());
							}

							@Override
							public void onCancel() {

							}
						});
						dialog.show();
					}else {
						CustomAlertDialog dialog = new CustomAlertDialog(getActivity(),
								"温馨提示", "发布接单课程之前，请先认证为拳手身份", "取消", "去认证", new DialogDismissListener() {
							@Override
							public void onDismiss() {
								BoxerAuthVC.startActivity(getActivity());
							}

							@Override
							public void onCancel() {

							}
						});
						dialog.show();
					}
				}else {
					LoginEntryVC.startActivity(getActivity());
				}

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (expandableListAdapter != null) {
					LessonDetailVC.startVC(getActivity(), appointmentAdapter.getItemForJson(position));
				}
			}
		});

	}

	/**
	 * 获取拳手列表数据
	 * */
	private void getData() {
		AppointListService service = new AppointListService();
		service.groupTag = this.hashCode();
		AppointListService.AppointListParam param = new AppointListService.AppointListParam();

		// Captures the page and generation at send time, because the fields may change before the
		// reply comes back.
		final int requestPage = page;
		if (requestPage == 1) {
			listGeneration++;
		}
		final int generation = listGeneration;
		param.page = page;
		param.city = cityKey;
		param.course_name = typeKey;
		param.max_price = maxPriceKey;
		param.min_price = minPriceKey;
		if (AppDef.userLocationVO != null) {
			// Coordinates are sent as strings only when a stored location exists; otherwise they
			// stay unset.
			param.longitude = AppDef.userLocationVO.lon + "";
			param.latitude = AppDef.userLocationVO.lot + "";
		}
		service.param = param;


		service.getList(new BaseService.Listener() {
			@Override
			public void onServiceSuccess(BaseService service, BaseResult result) {
				// serviceSuccess runs before the stale check, so the base handling applies to
				// every reply, including dropped ones.
				serviceSuccess(service, result);
				// Drops replies from an older generation, and later pages whose generation's first
				// page is not the list being shown.
				if (generation != listGeneration
						|| (requestPage != 1 && loadedGeneration != generation)) {
					return;
				}

				if (requestPage == 1) {
					listResult = (AppointListResult) result;
					loadedGeneration = generation;
				} else {
					AppointListResult temp = (AppointListResult) result;
					// An empty later page leaves listResult unchanged, including its next flag.
					if (temp != null && temp.results != null && temp.results.size() > 0) {
						listResult.next = temp.next;
						listResult.page = temp.page;
						listResult.results.addAll(temp.results);
					}
				}

				// The UI is only touched while the hosting activity is still alive.
				if (getActivity() != null && !getActivity().isFinishing()) {
					refreshView();
					requestFinish(true);
				}
			}

			@Override
			public void onServiceFailed(BaseService service, NetworkResponse result) {
				// The failure path has no generation check; requestFinish(false) leaves an already
				// loaded list visible.
				serviceFailed(service, result);
				requestFinish(false);
			}
		});
	}

	/**
	 * 请求结束UI
	 * */
	@Override
	protected void requestFinish(boolean requestSucc) {
		super.requestFinish(requestSucc);
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		if (requestSucc) {
			// No-more-data is switched on when there is no result or the server reports no next
			// page.
			setNoMoreData(!(listResult != null && listResult.next));

			// With no rows the refresh layout is hidden and the empty view is shown instead;
			// otherwise the result view is hidden.
			if (listResult == null || listResult.results == null || listResult.results.size() == 0) {
				refreshLayout.setVisibility(View.GONE);
				showEmbedNoResultView();
			} else {
				refreshLayout.setVisibility(View.VISIBLE);
				requestResultView.setVisibility(View.GONE);
			}
		} else {
			// A failure only replaces the screen with the error view when nothing has been loaded
			// yet.
			if (listResult == null) {
				refreshLayout.setVisibility(View.GONE);
				showEmbedErrorView();
			}
		}
	}

	/**
	 * 刷新用户列表界面
	 * */
	private void refreshView() {
		appointmentAdapter.setList(listResult.results);
		appointmentAdapter.notifyDataSetChanged();
	}

	/**
	 * 请求失败提示按钮响应
	 * */
	@Override
	protected void onRetry() {
		super.onRetry();
		// Retries with the current page value, which is 1 unless a load-more had set it higher.
		getData();
	}

	/**
	 * 下拉刷新时网络请求
	 * */
	@Override
	protected void onRefresh() {
		super.onRefresh();
		// Refresh reloads both the first page and the city groups.
		page = 1;
		getData();
		getCity();
	}

	/**
	 * 上拉加载时网络请求
	 * */
	@Override
	protected void onLoadMore() {
		super.onLoadMore();
		if (listResult != null) {
			// The next page comes from the page number the server returned, not from the local
			// counter.
			page = listResult.page + 1;
			getData();
		}
	}

	/**
	 * 获取所有城市的列表
	 * */
	private void getCity(){
		CityListService service = new CityListService();
		service.groupTag = this.hashCode();
		NoParamsParam param = new NoParamsParam();
		service.param = param;

		service.getList(new BaseService.Listener() {
			@Override
			public void onServiceSuccess(BaseService service, BaseResult result) {
				serviceSuccess(service, result);
				CityListResult listResult = (CityListResult) result;
				// An empty or failed city reply leaves the previous cityData and sideBar letters
				// in place.
				if (listResult != null && listResult.boxerCityList != null && listResult.boxerCityList.size() > 0) {
					cityData = new ArrayList<>();
					cityLetter = new ArrayList<>();

					int size = listResult.boxerCityList.size();
					String temp = "#";
					// Consecutive cities with the same letter join the last group, so the input is
					// expected to be sorted by letter. For example, letters A, A, B give groups A
					// with 2 cities and B with 1, and cityLetter becomes [A, B]. A city with an
					// empty letter makes no group and is dropped.
					for (int i = 0; i < size; i++) {
						if (!TextUtils.isEmpty(temp) && temp.equalsIgnoreCase(listResult.boxerCityList.get(i).cityLetter)) {
							cityData.get(cityData.size() - 1).cityNames.add(listResult.boxerCityList.get(i));
						} else {
							temp = listResult.boxerCityList.get(i).cityLetter;
							if (!TextUtils.isEmpty(temp)) {
								cityLetter.add(temp);

								LetterVO letterVO = new LetterVO();
								letterVO.cityLetter = temp;
								letterVO.cityNames = new ArrayList<>();
								letterVO.cityNames.add(listResult.boxerCityList.get(i));
								cityData.add(letterVO);
							}
						}
					}

					//添加全部
					LetterVO letterVOALL = new LetterVO();
					letterVOALL.cityLetter = "#";
					letterVOALL.cityNames = new ArrayList<>();
					CityVO cityVOALl = new CityVO();
					cityVOALl.cityLetter = "#";
					cityVOALl.cityName = "全部";
					letterVOALL.cityNames.add(cityVOALl);

					// The "全部" group is put first in both lists so that letter and group indexes
					// stay aligned, giving ["#", "A", "B"] for the example above.
					cityData.add(0, letterVOALL);
					cityLetter.add(0, "#");

					expandableListAdapter.setData(cityData);
					expandableListAdapter.notifyDataSetChanged();

					cityListview.setGroupIndicator(null);
					int groupCount = cityData.size();
					Log.e("groupCount", "total" + groupCount);
					// Expands every group now that real data is set, because the expansion in
					// setupListeners ran before any data existed.
					for (int i = 0; i < groupCount; i++) {
						Log.e("groupCount", "groupCount" + i);
						cityListview.expandGroup(i);
					}
					// The sideBar shows the same letter order as the groups, so its touch
					// positions map straight onto group indexes.
					sideBar.setLetter(cityLetter.toArray(new String[cityLetter.size()]));
				}
			}

			@Override
			public void onServiceFailed(BaseService service, NetworkResponse result) {
				serviceFailed(service, result);
			}
		});
	}

	//接单成功后刷新
	@Subscribe
	public void onAcceptOrderEvent(AcceptOrderEvent event) {
		// A non-null accept-order event triggers a full refresh: page 1 and the city list are both
		// reloaded.
		if (event!=null) {
			onRefresh();
		}

	}
	//设置空数据图片
	@Override
	public int noResultTipImageID() {
		// Image used for the empty-list state.
		return R.mipmap.no_yue_list_default_2x;
	}
	//设置空数据文本
	@Override
	public String noResultTipText() {
		// Text used for the empty-list state.
		return "目前还没有接单拳手，敬请期待！";
	}
}
