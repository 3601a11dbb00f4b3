/*
 * Defines callbacks for member login, login without membership and registration, each told whether
 * one-key login was involved.
 */
package com.bradalor.weekend.week.ctrip.interfaces;

public interface CtripLoginInterface {

    /**
     * 用户登录
     */
    void onMemberLogin(boolean isOneKeyLogin);

    /**
     * 免登陆登录
     */
    void onNotMemberLogin(boolean isOneKeyLogin);

    /**
     * 注册
     */
    void onRegist(boolean isFromOneKeyLogin);
}
