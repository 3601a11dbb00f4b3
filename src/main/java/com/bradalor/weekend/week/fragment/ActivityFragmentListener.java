/*
 * Declares a FragmentListener subclass that adds no members of its own.
 */
package com.bradalor.weekend.week.fragment;

public class ActivityFragmentListener   extends FragmentListener{

}
