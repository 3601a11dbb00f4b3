/*
 * A fragment that shows the "desc" argument as a single text and closes its host activity when the
 * page is tapped. The AndroidAnnotations-generated subclass injects the argument and the view
 * before calling init.
 */
package com.bradalor.weekend.week.fragment;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.bradalor.weekend.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_single_text)
public class SingleTextFragment extends Fragment {

	@FragmentArg("desc")
	String desc;

	@ViewById(R.id.single_text)
	TextView descView;
	
	@AfterViews
	void init() {
		descView.setText(desc);
	}
	
	@Click(R.id.rootLayout)
	void onPageClicked() {
		getActivity().finish();
	}
}
