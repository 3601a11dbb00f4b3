/*
 * Holds no-op versions of fragment lifecycle and context-menu callbacks; onContextItemSelected
 * returns false, marking the item as not consumed.
 */
package com.bradalor.weekend.week.fragment;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

public class FragmentListener {

	public void onCreate(Bundle savedInstanceState) {}
	
	public void onStart(){}
	
	public void onActivityCreated(Bundle savedInstanceState){}
	
	public void onViewCreated(View view, Bundle savedInstanceState){}
	
	public void onDestroyView(){}
	
	public void onDestroy(){}
	
	public void onStop(){}
	
	public void onResume(){}

    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {}
    
    public boolean onContextItemSelected(MenuItem item) {return false;}

}
