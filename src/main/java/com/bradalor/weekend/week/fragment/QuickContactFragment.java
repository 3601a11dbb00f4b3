/*
 * A DialogFragment with a no-argument factory and no custom content.
 */
package com.bradalor.weekend.week.fragment;

import android.support.v4.app.DialogFragment;

public class QuickContactFragment extends DialogFragment {

	public static QuickContactFragment newInstance() {
		return new QuickContactFragment();
	}

	

}
