/*
 * Pins the list rules of AbstractListAdapter with a minimal String subclass. Its getView returns
 * null because only the list methods are under test. The three tests cover getItem outside the
 * list, addAll with null pages, and whether sorting the list from getContents changes the rows the
 * adapter serves.
 */
package com.bradalor.weekend.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The list rules the screens rely on: rows outside the list are null (header/footer clicks,
 * the interests grid), a null page adds nothing, and sorting getContents() reorders the rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbstractListAdapterTest {

	static class Adapter extends AbstractListAdapter<String> {
		Adapter(List<String> content) {
			super(RuntimeEnvironment.getApplication(), content);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}
	}

	@Test
	public void getItemOutsideTheListIsNull() {
		// With null content, getItem(0) gives null rather than throwing.
		Adapter adapter = new Adapter(null);
		assertNull(adapter.getItem(0));
		adapter.setContents(new ArrayList<String>(Arrays.asList("a", "b")));
		// Both -1 and 2 lie just outside the two-element list, one below and one above.
		assertNull(adapter.getItem(-1));
		assertNull(adapter.getItem(2));
		assertEquals("b", adapter.getItem(1));
	}

	@Test
	public void addAllSkipsNullAndAppendsPages() {
		Adapter adapter = new Adapter(null);
		adapter.addAll(null);
		assertEquals(0, adapter.getCount());
		adapter.addAll(Arrays.asList("a", "b"));
		// A null page between real pages neither resets the list nor adds a row, so the count ends
		// at 2 + 1 = 3.
		adapter.addAll(null);
		adapter.addAll(Arrays.asList("c"));
		assertEquals(3, adapter.getCount());
		assertEquals("c", adapter.getItem(2));
	}

	@Test
	public void sortingGetContentsReordersTheRows() {
		Adapter adapter = new Adapter(null);
		adapter.setContents(new ArrayList<String>(Arrays.asList("a", "c", "b")));
		// The list from getContents is sorted in place and setContents is not called again.
		// Because getItem then returns the new order, the adapter reads that same list.
		Collections.sort(adapter.getContents(), Collections.reverseOrder());
		assertEquals("c", adapter.getItem(0));
		assertEquals("a", adapter.getItem(2));
	}
}
