/*
 * Keeps a process-wide set of weakly held action handlers and forwards each dispatched action
 * (type, parameter, view) to every handler still alive. Handlers join with addListener and leave
 * with removeListener, or drop out once garbage collected, because cleared references are purged
 * before each add and each dispatch. Dispatch walks a copy of the set, so a handler may add or
 * remove listeners inside onAction without breaking the loop.
 */
package com.bradalor.weekend.manager;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

public enum EventDispacthManager {
	INSTANCE;

	public HashSet<WeakReference<IActionEventHandler>> listeners = new HashSet<WeakReference<IActionEventHandler>>();

	public static EventDispacthManager getInstance() {
		return INSTANCE;
	}

	public void addListener(IActionEventHandler listener) {
		// 如果已有,则不加了
		Iterator<WeakReference<IActionEventHandler>> iter = listeners.iterator();
		while (iter.hasNext()) {
			WeakReference<IActionEventHandler> ref = iter.next();
			if (ref.get() == listener) {
				return;
			}
		}
		// Purging here keeps repeated registrations from piling up dead entries.
		removeUnavailableListener();
		listeners.add(new WeakReference<IActionEventHandler>(listener));
	}

	/**
	 * 清除非法的监听者
	 */
	public void removeUnavailableListener() {
		Iterator<WeakReference<IActionEventHandler>> iter = listeners.iterator();
		while (iter.hasNext()) {
			WeakReference<IActionEventHandler> ref = iter.next();
			IActionEventHandler listener = ref.get();
			if (listener == null) {
				iter.remove();
			}
		}
	}

	/**
	 * 删除指定的listener
	 */
	public void removeListener(IActionEventHandler mlistener) {
		Iterator<WeakReference<IActionEventHandler>> iter = listeners.iterator();
		while (iter.hasNext()) {
			WeakReference<IActionEventHandler> ref = iter.next();
			IActionEventHandler listener = ref.get();
			if (listener != null) {
				// Identity match; stopping at the first hit is enough because addListener refuses
				// duplicates.
				if (mlistener == listener) {
					iter.remove();
					break;
				}
			}
		}
	}

	public void dispatchAction(String type, Object param, View view) {
		removeUnavailableListener();
		// 保存副本
		HashSet<WeakReference<IActionEventHandler>> listeners = new HashSet<WeakReference<IActionEventHandler>>(
				this.listeners);
		Iterator<WeakReference<IActionEventHandler>> iter = listeners.iterator();
		while (iter.hasNext()) {
			WeakReference<IActionEventHandler> r = iter.next();
			IActionEventHandler listener = r.get();
			if (listener != null) {
				// Call order follows HashSet iteration, not registration order.
				listener.onAction(type, param, view);
			}
		}
	}

	/**
	 * After this, listeners is empty; later adds, removes and dispatches work as before.
	 */
	public void removeAll() {
		if (listeners != null) {
			listeners.clear();
		}
	}

	/**
	 * Receives actions dispatched through dispatchAction.
	 */
	public interface IActionEventHandler {
		void onAction(String type, Object param, View view);
	}
}
