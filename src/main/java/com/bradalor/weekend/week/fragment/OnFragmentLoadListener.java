/*
 * Callbacks a fragment uses to report load success, failure, and type-specific actions.
 */
package com.bradalor.weekend.week.fragment;

public interface OnFragmentLoadListener {
	public void onFragmentLoadSuccess(boolean bIsCache);
	public void onFragmentLoadFailed(boolean bIsCache);
	public void doSomethingByType(String type);
}
