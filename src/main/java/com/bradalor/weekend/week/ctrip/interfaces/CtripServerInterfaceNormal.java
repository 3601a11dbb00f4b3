/*
 * Implements every BaseServerInterface callback as an empty method, so a subclass overrides only
 * the ones it needs. CtripViewDataHandler stores its listeners as this type and calls all four
 * hooks on them.
 */
package com.bradalor.weekend.week.ctrip.interfaces;

import ctrip.business.base.logical.ResponseModel;
import ctrip.business.base.logical.SenderResultModel;

public class CtripServerInterfaceNormal implements BaseServerInterface {

    /**
     * ctrip开始请求
     */
    @Override
    public void bussinessStar(SenderResultModel senderResultModel) {

    }

    /**
     * ctrip请求成功
     */
    @Override
    public void bussinessSuccess(String businessId, ResponseModel responseModel, boolean isGoback) {

    }

    /**
     * ctrip请求失败
     */
    @Override
    public void bussinessFail(String businessId, ResponseModel responseModel, boolean isGoback) {

    }

    /**
     * ctrip请求取消
     */
    @Override
    public void bussinessCancel(String businessId, ResponseModel responseModel) {

    }

}
