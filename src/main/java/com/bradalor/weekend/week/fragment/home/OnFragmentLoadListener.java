/*
 * Host-activity callback reporting a fragment's loaded response or load failure.
 */
package com.bradalor.weekend.week.fragment.home;

public interface OnFragmentLoadListener {

	void onFragmentLoadSuccess(Object response);
	
	void onFragmentLoadFailed();
}
