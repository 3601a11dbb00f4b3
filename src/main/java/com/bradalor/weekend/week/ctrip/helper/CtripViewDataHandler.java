package com.bradalor.weekend.week.ctrip.helper;

import android.os.Handler;
import android.os.Message;

import com.bradalor.weekend.week.ctrip.interfaces.CtripServerInterfaceNormal;

import ctrip.business.base.logical.BusinessController;
import ctrip.business.base.logical.ResponseModel;

import java.util.ArrayList;

/**
 * Runs on the thread whose Looper it was created on; msg.obj must carry the business token String.
 */
public class CtripViewDataHandler extends Handler {

	public String token;

	/**
	 * Holds strong references despite the name; handleMessage clears it after every message, so
	 * listeners get one dispatch only.
	 */
	public ArrayList<CtripServerInterfaceNormal> weakReferenceList;

	private boolean mIsGoback;

	public CtripViewDataHandler(String token) {
		this.token = token;
	}

	public void addServerInterface(CtripServerInterfaceNormal baseServerInterface) {
		if (weakReferenceList == null) {
			weakReferenceList = new ArrayList<CtripServerInterfaceNormal>();
		}
		weakReferenceList.add(baseServerInterface);
	}

	/**
	 * Copies entries into a fresh list so later changes to the caller's list don't reach this
	 * handler.
	 */
	public void setServerInterfaceList(ArrayList<CtripServerInterfaceNormal> weakReferences) {
		weakReferenceList = new ArrayList<CtripServerInterfaceNormal>();
		for (CtripServerInterfaceNormal baseServerInterface : weakReferences) {
			weakReferenceList.add(baseServerInterface);
		}
	}

	public void setWeakReference(ArrayList<CtripServerInterfaceNormal> weakReferences) {
		weakReferenceList = new ArrayList<CtripServerInterfaceNormal>();
		weakReferenceList.addAll(weakReferences);
	}

	@Override
	public void handleMessage(Message msg) {
		// A token with no stored response skips every callback, but the listener list is still
		// cleared below.
		String mBusinessToken = (String) msg.obj;
		ResponseModel responseModel = BusinessController.getResponseModel(mBusinessToken);
		if (responseModel != null) {
			// Task type 2 carries child tasks; each child is reported cancelled under
			// "token_index", e.g. "abc_0", "abc_1", before the parent outcome.
			if (responseModel.getTaskType() == 2) {
				int[] cancelTasks = responseModel.getChildTaskIndexArr();
				for (int i : cancelTasks) {
					String childToken = mBusinessToken + "_" + i;

					for (CtripServerInterfaceNormal weakreference : weakReferenceList) {
						if (weakreference != null) {
							weakreference.bussinessCancel(childToken, responseModel);
						}
					}
				}
			}
			// A cancelled response reports only bussinessCancel; success and failure are reported
			// only when not cancelled.
			if (!responseModel.isCanceled()) {
				if (responseModel.isSuccess()) {
					for (CtripServerInterfaceNormal weakreference : weakReferenceList) {
						if (weakreference != null) {
							weakreference.bussinessSuccess(mBusinessToken, responseModel, mIsGoback);
						}
					}
				} else {
					for (CtripServerInterfaceNormal weakreference : weakReferenceList) {
						if (weakreference != null) {
							weakreference.bussinessFail(mBusinessToken, responseModel, mIsGoback);
						}
					}
				}
			} else {
				for (CtripServerInterfaceNormal weakreference : weakReferenceList) {
					if (weakreference != null) {
						weakreference.bussinessCancel(mBusinessToken, responseModel);
					}
				}
			}
		}
		// 数据执行完成,删除全部引用
		weakReferenceList.clear();
	}

	/**
	 * The flag is passed unchanged into every later success or fail callback.
	 */
	public void setmIsGoback(boolean mIsGoback) {
		this.mIsGoback = mIsGoback;
	}

}
