/*
 * Builds the app's side navigation drawer: a list of menu rows with a user header on top and a
 * logout footer below. onCreateView builds the list, header, footer and adapter, and onViewCreated
 * attaches the adapter and registers a local broadcast receiver. The hosting activity must then
 * call setup to wire the DrawerLayout and toolbar toggle. A row tap goes through onItemClick to
 * selectItem, which closes the drawer and starts the screen for that row's command index. The
 * header and footer follow CTLoginManager's login status through updateUserInfo, which runs on
 * resume, on login or logout broadcasts, and after a confirmed logout.
 */
package com.bradalor.weekend.week.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.AbstractListAdapter;
import com.bradalor.weekend.app.WeekendApplication;
import com.bradalor.weekend.app.WeekendApplication_;
import com.bradalor.weekend.model.v1.NavigationItem;
import com.bradalor.weekend.utils.ImageLoaderUtils;
import com.bradalor.weekend.utils.StringUtils;
import com.bradalor.weekend.utils.ToastUtil;
import com.bradalor.weekend.week.AboutUsActivity_;
import com.bradalor.weekend.week.AttractionMapActivity_;
import com.bradalor.weekend.week.CityActivity_;
import com.bradalor.weekend.week.LoginActivity_;
import com.bradalor.weekend.week.MyCollectionActivity_;
import com.bradalor.weekend.week.SuggestionsActivity_;
import com.bradalor.weekend.week.WebActivity_;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import ctrip.business.login.CTLoginManager;
import ctrip.business.login.businessmodel.BasicItemSettingModel;
import ctrip.business.login.config.CTLoginConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NewNavigationDrawerFragment extends Fragment implements
		NavigationDrawerCallbacks, AdapterView.OnItemClickListener {
	private ActionBarDrawerToggle mActionBarDrawerToggle;

	private DrawerLayout mDrawerLayout;
	public ListView mDrawerListview;
	private View mFragmentContainerView;

	private NavigationDrawerCallbacks mCallbacks;
	private boolean mAutoDrawer = false;

	private int mCurrentSelectedPosition = 0;

	private NavigationListAdapter mAdapter;
	private View mHeaderView;

	private HeaderViewHolder mHeadHolder;
	private View mFooterView;

	RoundedBitmapDisplayer mDisplayer;

	/**
	 * Only this fragment's local broadcasts reach it. A city change just redraws the rows, because
	 * getView reads the current city name on each bind; login and logout rebuild the header and
	 * footer.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase(
					"KEY_LOACTION_CITY_CHANGED")) {
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();
			} else if (intent.getAction().equalsIgnoreCase(
					"KEY_USER_LOGIN_SUCCESS")
					|| intent.getAction().equalsIgnoreCase("KEY_USER_LOGOUT")) {
				updateUserInfo();
			}
		}
	};

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the fragment. The
	 * cache-clearing thread in selectItem posts what == 1 here, so the toast is shown from that
	 * looper rather than from the worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1: // disk cache cleared
				// The cache clear can finish after the fragment is detached; getResources would
				// then fail, so the toast is skipped.
				if (isAdded())
					ToastUtil.show(getActivity(), getResources().getString(R.string.clear_cache));
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_navigation_google, container, false);

		mDrawerListview = (ListView) rootView.findViewById(R.id.mDrawerListview);
		mHeadHolder = new HeaderViewHolder();
		// The header and footer are added to the list here, before onViewCreated calls setAdapter.
		// The one header shifts every list position by one, which onItemClick undoes.
		mHeaderView = inflater.inflate(R.layout.layout_drawer_header_view, null);
		mHeadHolder.header_Layout = (LinearLayout) mHeaderView.findViewById(R.id.headerLayout);
		mHeadHolder.userImage = (ImageView) mHeaderView.findViewById(R.id.userImage);
		mHeadHolder.userName = (TextView) mHeaderView.findViewById(R.id.userName);

		View footView = inflater.inflate(R.layout.layout_drawer_footer, null);
		// footView, the inflated root, stays in the list. Only its inner footerView gets the click
		// handler and is shown or hidden by showFooterView.
		mFooterView = footView.findViewById(R.id.footerView);
		mFooterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(null)
						.setMessage("确认退出当前账户？")
						.setPositiveButton("退出",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										// The header is refreshed right after logout so it does
										// not wait for the next onResume or broadcast.
										CTLoginManager.getInstance().logOut();
										updateUserInfo();
									}
								}).setNegativeButton("取消", null)
						.setCancelable(false);
				builder.show();
			}
		});
		mDrawerListview.addHeaderView(mHeaderView);
		mDrawerListview.addFooterView(footView);

		mAdapter = new NavigationListAdapter(getActivity(), getMenu());
		// Using half the small avatar size as the corner radius makes the avatar a circle; for
		// example, a 96 px size gives a 48 px radius.
		mDisplayer = new RoundedBitmapDisplayer(
				getResources().getDimensionPixelSize(
						R.dimen.default_avatar_size_small) / 2);

		return rootView;
	}

	private void showFooterView(boolean isShow) {
		if (mFooterView != null) {
			mFooterView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mDrawerListview.setAdapter(mAdapter);
		mDrawerListview.setOnItemClickListener(this);

		// Register mMessageReceiver to receive messages.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("KEY_LOACTION_CITY_CHANGED");
		intentFilter.addAction("KEY_USER_LOGIN_SUCCESS");
		intentFilter.addAction("KEY_USER_LOGOUT");
		// The receiver is registered on each onViewCreated and unregistered in onDestroyView.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				mMessageReceiver, intentFilter);

		// The header only opens the login screen when no member is logged in; tapping it while
		// logged in does nothing.
		mHeadHolder.header_Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isLogined = CTLoginManager.getInstance().getLoginStatus() == CTLoginConfig.LoginStatusEnum.MemberLogin;
				if (!isLogined) {
					LoginActivity_.intent(getActivity()).start();
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();

		updateUserInfo();
	}

	/**
	 * Needs mHeadHolder from onCreateView. The footer, which holds logout, is shown only for a
	 * member login.
	 */
	private void updateUserInfo() {
		boolean isLogined = CTLoginManager.getInstance().getLoginStatus() == CTLoginConfig.LoginStatusEnum.MemberLogin;

		showFooterView(isLogined);

		if (isLogined && CTLoginManager.getInstance().getUserInfoModel() != null) {
			// An empty or null user name falls back to a fixed logged-in label.
			if (StringUtils.isEmptyOrNull(CTLoginManager.getInstance().getUserInfoModel().userName))
				mHeadHolder.userName.setText("已登录");
			else
				mHeadHolder.userName.setText(CTLoginManager.getInstance().getUserInfoModel().userName);

			// The URL stays null when there is no icon entry, so the placeholder drawable is
			// shown; otherwise the first icon in the list is used.
			String userImageUrl = null;
			if (CTLoginManager.getInstance().getUserInfoModel().userIconList != null
					&& CTLoginManager.getInstance().getUserInfoModel().userIconList.size() > 0) {
				BasicItemSettingModel item = CTLoginManager.getInstance().getUserInfoModel().userIconList.get(0);
				userImageUrl = item.itemValue;
			}
			ImageLoaderUtils.displayPic(userImageUrl, mHeadHolder.userImage, true, true, R.drawable.avatar_place_holder, mDisplayer);
		} else {
			mHeadHolder.userName.setText("未登录");
			// No rounding displayer is passed when logged out, so only the placeholder is drawn.
			ImageLoaderUtils.displayPic("", mHeadHolder.userImage, true, true, R.drawable.avatar_place_holder, null);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Rewraps the cast failure so a host activity that does not implement the interface
			// fails with a clear message.
			mCallbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Activity must implement NavigationDrawerCallbacks.");
		}
	}

	public ActionBarDrawerToggle getActionBarDrawerToggle() {
		return mActionBarDrawerToggle;
	}

	public void setActionBarDrawerToggle(
			ActionBarDrawerToggle actionBarDrawerToggle) {
		mActionBarDrawerToggle = actionBarDrawerToggle;
	}

	/**
	 * Users of this fragment must call this method to set up the navigation
	 * drawer interactions.
	 * 
	 * @param fragmentId
	 *            The android:id of this fragment in its activity's layout.
	 * @param drawerLayout
	 *            The DrawerLayout containing this fragment's UI.
	 */

	public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
		// Must run after the fragment's view is in the activity's layout, because it looks the
		// fragment up by id there.
		mFragmentContainerView = getActivity().findViewById(fragmentId);

		if (mFragmentContainerView.getParent() != null) {
			// openDrawer and closeDrawer are given this view, so the fragment's parent container
			// is used as the drawer child when there is one.
			mFragmentContainerView = (View) mFragmentContainerView.getParent();
		}

		mDrawerLayout = drawerLayout;

		mDrawerLayout.setStatusBarBackgroundColor(getResources().getColor(
				R.color.myPrimaryDarkColor));

		mActionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(),
				mDrawerLayout, toolbar,
				R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// Drawer callbacks can arrive after the fragment is detached, when getActivity
				// would be null.
				if (!isAdded()) {
					return;
				}

				getActivity().invalidateOptionsMenu(); // calls
														// onPrepareOptionsMenu()
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				if (!isAdded()) {
					return;
				}

				getActivity().invalidateOptionsMenu(); // calls
														// onPrepareOptionsMenu()
				MobclickAgent.onEvent(getActivity(), "clicked_user_button");
			}
		};
		if (mAutoDrawer) {
			mDrawerLayout.openDrawer(mFragmentContainerView);
		}
		// syncState is posted so it runs after the pending layout pass, letting the toggle icon
		// match whether the drawer is actually open.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mActionBarDrawerToggle.syncState();
			}
		});

		// Without this listener the toggle gets no slide or open/close events and its icon and
		// callbacks never update.
		mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
	}

	/**
	 * openDrawer and closeDrawer need setup to have run; otherwise mDrawerLayout is null.
	 */
	public void openDrawer() {
		mDrawerLayout.openDrawer(mFragmentContainerView);
	}

	public void closeDrawer() {
		mDrawerLayout.closeDrawer(mFragmentContainerView);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}

	/**
	 * Rows are matched by command index rather than position because the coupon row is optional.
	 * Example: with no coupon URL, position 4 is feedback (command 6); with one, position 4 is the
	 * coupon (command 5) and feedback moves to position 5.
	 */
	public List<NavigationItem> getMenu() {
		List<NavigationItem> items = new ArrayList<NavigationItem>();
		items.add(new NavigationItem("我的城市",
				R.drawable.selector_location_my_icon, true,
				1));
		items.add(new NavigationItem("我的订单", R.drawable.selector_myorder, false,
				2));
		items.add(new NavigationItem("我的收藏", R.drawable.selector_fav_left_icon,
				false, 3));
		items.add(new NavigationItem("我的度假地图",
				R.drawable.selector_my_holiday, false,
				4));

		if (!StringUtils.isReallyEmpty(WeekendApplication_.getInstance().getCouponUrl())) {
			items.add(new NavigationItem("领取优惠",
					R.drawable.selector_my_preferential, false,
					5));
		}

		items.add(new NavigationItem("意见反馈",
				R.drawable.selector_feedback_icon, false, true, 6));
		items.add(new NavigationItem("清空缓存",
				R.drawable.selector_clear_cache, false, 7));
		return items;
	}

	public void showBackButton() {
		if (getActivity() instanceof ActionBarActivity) {
			((ActionBarActivity) getActivity()).getSupportActionBar()
				.setDisplayHomeAsUpEnabled(true);
		}
	}

	public void showDrawerButton() {
		if (getActivity() instanceof ActionBarActivity) {
			((ActionBarActivity) getActivity()).getSupportActionBar()
			.setDisplayHomeAsUpEnabled(false);
		}
		// Needs setup to have created the toggle. Calling syncState again restores the drawer icon
		// after the up arrow is turned off.
		mActionBarDrawerToggle.syncState();
	}

	/**
	 * position is a row index in the adapter, with no header offset. The drawer closes before the
	 * target screen starts.
	 */
	void selectItem(int position) {
		mCurrentSelectedPosition = position;
		if (mDrawerLayout != null)
			mDrawerLayout.closeDrawer(mFragmentContainerView);

		mAdapter.setSelectIndex(position);
		// Invalidating rather than just notifying makes every visible row rebind with the new
		// selection index.
		mAdapter.notifyDataSetInvalidated();

		NavigationItem item = mAdapter.getItem(position);
		if (item != null) {
			// command indexes are the ones assigned in getMenu()
			switch (item.commandIndex) {
			case 1:
				CityActivity_.intent(getActivity()).start();
				break;
			case 2: {
				// Orders, favorites, map and coupon rows only open when checkAuthorization passes;
				// city, feedback and clear cache open without it.
				if (WeekendApplication.checkAuthorization(getActivity())) {
					WebActivity_.intent(getActivity()).title("携程订单")
							.url("http://m.ctrip.com/webapp/myctrip/orders/allorders").start();
				}
				break;
			}
			case 3: {
				if (WeekendApplication.checkAuthorization(getActivity())) {
					MyCollectionActivity_.intent(getActivity()).start();
				}
				break;
			}
			case 4: {
				if (WeekendApplication.checkAuthorization(getActivity())) {
					AttractionMapActivity_.intent(getActivity()).showTip(true).loadHolidayData(true).start();
					MobclickAgent.onEvent(getActivity(), "clicked_favorite_map");
				}
				break;
			}
			case 5: {
				if (WeekendApplication.checkAuthorization(getActivity())) {
					WebActivity_.intent(getActivity())
							.url(WeekendApplication_.getInstance().getCouponUrl()).title("领取优惠").start();
					MobclickAgent.onEvent(getActivity(), "clicked_coupon");
				}
				break;
			}
			case 6: {
				SuggestionsActivity_.intent(getActivity()).start();
				break;
			}
			case 7:
				// Clearing the disk cache does file I/O, so it runs off the main thread and
				// reports back through mHandler.
				new Thread(new Runnable() {
					public void run() {
						ImageLoader.getInstance().clearDiskCache();

						Message msg = null;
						msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);

					}
				}).start();
				break;
			case 8: {
				AboutUsActivity_.intent(getActivity()).start();
				break;
			}
			}
		}
	}

	public boolean isDrawerOpen() {
		return mDrawerLayout != null
				&& mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * Needs setup to have run, since the toggle is created there.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forward the new configuration the drawer toggle component.
		mActionBarDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		selectItem(position);
	}

	public DrawerLayout getDrawerLayout() {
		return mDrawerLayout;
	}

	public void setDrawerLayout(DrawerLayout drawerLayout) {
		this.mDrawerLayout = drawerLayout;
	}

	class HeaderViewHolder {
		ImageView userImage;
		TextView userName;
		LinearLayout header_Layout;
	};

	public class NavigationListAdapter extends
			AbstractListAdapter<NavigationItem> {

		public NavigationListAdapter(Context context, List<NavigationItem> content) {
			super(context, content);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.layout_drawer_item, null);
				holder = new ViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				holder.detailView = (TextView) convertView.findViewById(R.id.location);
				holder.topLine = convertView.findViewById(R.id.topLine);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			NavigationItem item = getItem(position);
			holder.titleView.setText(item.getTitle());

			holder.topLine.setVisibility(item.showTopLine ? View.VISIBLE: View.GONE);

			// Rows are recycled, so the icon is cleared first; otherwise a row with no drawable id
			// would keep the previous row's icon.
			holder.titleView.setCompoundDrawables(null, null, null, null);
			if (item.getSelector_Drawable_Id() > 0) {// 设置图片
				Drawable drawable = getResources().getDrawable(item.getSelector_Drawable_Id());
				// setCompoundDrawables draws nothing without bounds, so they are set from the
				// drawable's minimum size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.titleView.setCompoundDrawables(drawable, null, null, null);
			}

			holder.detailView.setVisibility(item.isShowArrow() ? View.VISIBLE: View.GONE);
			if (item.isShowArrow())
				holder.detailView.setText(WeekendApplication_.getInstance().getLocationCityName());
			return convertView;
		}
	}

	static class ViewHolder {
		public TextView titleView;
		public TextView detailView;
		public View topLine;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Removes the header offset: tapping the first menu row reports position 1, and with one
		// header this becomes 0.
		int itemPosition = position - mDrawerListview.getHeaderViewsCount();
		selectItem(itemPosition);
	}
}
