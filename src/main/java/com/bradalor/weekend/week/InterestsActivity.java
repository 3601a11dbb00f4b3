/*
 * Lets the user pick interests before reaching the main screen. init creates the adapter and
 * requests the interest list; a response fills the list and hides the loading view. The continue
 * button is enabled only while at least one interest is selected. Its click posts the selected
 * ids: success records isSetInterests and opens NewMainActivity_, and failure shows a toast and
 * stays on this screen.
 */
package com.bradalor.weekend.week;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradalor.weekend.BaseActionBarActivity;
import com.bradalor.weekend.NewMainActivity_;
import com.bradalor.weekend.R;
import com.bradalor.weekend.api.WeekendClient;
import com.bradalor.weekend.api.object.ObjectArrayRequest;
import com.bradalor.weekend.model.v1.Interest;
import com.bradalor.weekend.preferences.MyPref_;
import com.bradalor.weekend.week.adapter.InterestListAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.act_interests)
public class InterestsActivity extends BaseActionBarActivity implements
		InterestListAdapter.onItemClickCallBack {

	@ViewById(R.id.listView)
	public ListView mListView;
	@ViewById(R.id.goon)
	Button goon;
	@ViewById(R.id.loading)
	public View loadView;

	InterestListAdapter mAdapter;
	Handler mHandler = new Handler();

	@Pref
	MyPref_ mPref;

	@AfterViews
	void init() {
		// The adapter starts with no contents and is attached to the list only in fillData, so the
		// list stays empty until the response arrives.
		mAdapter = new InterestListAdapter(this, null);
		mAdapter.setCallBack(this);
		getData();
	}

	private void getData() {
		WeekendClient.addToRequestQueue(WeekendClient.getInterests(
				new ObjectArrayRequest.ObjectArrayListener<Interest>() {
					@Override
					public void onResponse(List<Interest> response) {
						fillData(response);
						loadView.setVisibility(View.GONE);
					}
				}, new ObjectArrayRequest.RequestErrorListener<Interest>() {
					@Override
					public void onRequestError(VolleyError error,
							boolean cacheDelivered) {
						loadView.setVisibility(View.GONE);
						// With nothing to pick, the request's network-error toast is followed by
						// the main screen; isSetInterests stays false.
						if (!cacheDelivered) {
							postToMain(0);
						}
					}
				}), "getInterests");
	}

	protected void fillData(List<Interest> response) {
		mAdapter.setContents(response);
		mListView.setAdapter(mAdapter);
		// Called right after new contents so the button matches the adapter's selection: disabled
		// when none is selected.
		onItemTouchedCallBack();
	}

	@Click(R.id.goon)
	void goonButtonClick() {
		Request<String> request = WeekendClient
				.setInterests(mAdapter.getSelectedIds(),
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								mPref.edit().isSetInterests().put(true).apply();
								postToMain(1000);
								loadView.setVisibility(View.GONE);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Toast.makeText(InterestsActivity.this,
										R.string.network_error,
										Toast.LENGTH_LONG).show();
								loadView.setVisibility(View.GONE);
							}
						});
		// The loading view is shown before the request is queued and hidden in both callbacks.
		loadView.setVisibility(View.VISIBLE);
		WeekendClient.addToRequestQueue(request, "setInterests");
	}

	void postToMain(long delay) {
		// Finishing removes this screen from the back stack, so pressing back on the main screen
		// does not return to interest picking.
		NewMainActivity_.intent(this).start();
		finish();
	}

	@Override
	public void onItemTouchedCallBack() {
		// mAdapter is null only before init, and in that case the button stays disabled.
		if (mAdapter != null && mAdapter.getSelectedIds().size() > 0) {
			goon.setEnabled(true);
		} else {
			goon.setEnabled(false);
		}
	}
}
