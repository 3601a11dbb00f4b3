/*
 * Defines the callbacks for one request's lifecycle: start receives the sender result, then
 * success, failure or cancel receives the business token and response, and success and failure
 * also receive the go-back flag.
 */
package com.bradalor.weekend.week.ctrip.interfaces;

import ctrip.business.base.logical.ResponseModel;
import ctrip.business.base.logical.SenderResultModel;

public interface BaseServerInterface {
    /**
     * ctrip开始请求
     */
    void bussinessStar(SenderResultModel senderResultModel);

    /**
     * ctrip请求成功
     */
    void bussinessSuccess(String businessId, ResponseModel responseModel, boolean isGoback);

    /**
     * ctrip请求失败
     */
    void bussinessFail(String businessId, ResponseModel responseModel, boolean isGoback);

    /**
     * ctrip请求取消
     */
    void bussinessCancel(String businessId, ResponseModel responseModel);

}
