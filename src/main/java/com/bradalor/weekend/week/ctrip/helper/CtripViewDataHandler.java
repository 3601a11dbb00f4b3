/*
 * Delivers the outcome of a business request to the listeners registered on this Android Handler.
 * handleMessage treats the message's obj as the business token and looks up its ResponseModel
 * through BusinessController. It then calls cancel, success or fail on each listener, and success
 * and fail also receive the go-back flag set by setmIsGoback. The listener list is emptied after
 * every message, so listeners have to be added again before the next request is handled.
 */
package com.bradalor.weekend.week.ctrip.helper;

import android.os.Handler;
import android.os.Message;

import com.bradalor.weekend.week.ctrip.interfaces.CtripServerInterfaceNormal;

import ctrip.business.base.logical.BusinessController;
import ctrip.business.base.logical.ResponseModel;

import java.util.ArrayList;

public class CtripViewDataHandler extends Handler {

	public String token;

	/**
	 * The listeners of the request; handleMessage clears it after every message, so listeners get
	 * one dispatch only.
	 */
	public ArrayList<CtripServerInterfaceNormal> serverInterfaceList;

	private boolean mIsGoback;

	public CtripViewDataHandler(String token) {
		this.token = token;
	}

	/**
	 * Creates the list on first use, then appends the listener, keeping any listeners already
	 * registered.
	 */
	public void addServerInterface(CtripServerInterfaceNormal baseServerInterface) {
		if (serverInterfaceList == null) {
			serverInterfaceList = new ArrayList<CtripServerInterfaceNormal>();
		}
		serverInterfaceList.add(baseServerInterface);
	}

	/**
	 * Replaces any earlier listeners with a fresh list holding the given ones in order.
	 */
	public void setServerInterfaceList(ArrayList<CtripServerInterfaceNormal> serverInterfaces) {
		serverInterfaceList = new ArrayList<CtripServerInterfaceNormal>();
		for (CtripServerInterfaceNormal baseServerInterface : serverInterfaces) {
			serverInterfaceList.add(baseServerInterface);
		}
	}

	/**
	 * Works like setServerInterfaceList: the old list is replaced by a new list that holds strong
	 * references to all the given listeners.
	 */
	public void setWeakReference(ArrayList<CtripServerInterfaceNormal> serverInterfaces) {
		serverInterfaceList = new ArrayList<CtripServerInterfaceNormal>();
		serverInterfaceList.addAll(serverInterfaces);
	}

	@Override
	public void handleMessage(Message msg) {
		String businessToken = (String) msg.obj;
		ResponseModel responseModel = BusinessController.getResponseModel(businessToken);
		if (responseModel != null) {
			// For task type 2, each child index is reported as cancelled under a derived token
			// before the main outcome is sent; token "abc" with indexes {0, 3} gives "abc_0" and
			// "abc_3".
			if (responseModel.getTaskType() == 2) {
				int[] cancelTasks = responseModel.getChildTaskIndexArr();
				for (int i : cancelTasks) {
					String childToken = businessToken + "_" + i;

					for (CtripServerInterfaceNormal serverInterface : serverInterfaceList) {
						if (serverInterface != null) {
							serverInterface.bussinessCancel(childToken, responseModel);
						}
					}
				}
			}
			// A cancelled response goes only to bussinessCancel, even if it also reports success;
			// success or failure are checked only when it is not cancelled.
			if (!responseModel.isCanceled()) {
				if (responseModel.isSuccess()) {
					for (CtripServerInterfaceNormal serverInterface : serverInterfaceList) {
						if (serverInterface != null) {
							serverInterface.bussinessSuccess(businessToken, responseModel, mIsGoback);
						}
					}
				} else {
					for (CtripServerInterfaceNormal serverInterface : serverInterfaceList) {
						if (serverInterface != null) {
							serverInterface.bussinessFail(businessToken, responseModel, mIsGoback);
						}
					}
				}
			} else {
				for (CtripServerInterfaceNormal serverInterface : serverInterfaceList) {
					if (serverInterface != null) {
						serverInterface.bussinessCancel(businessToken, responseModel);
					}
				}
			}
		}
		// 数据执行完成,删除全部引用
		serverInterfaceList.clear();
	}

	public void setmIsGoback(boolean mIsGoback) {
		this.mIsGoback = mIsGoback;
	}

}
