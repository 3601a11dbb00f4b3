/*
 * Declares the stored settings for AndroidAnnotations: each method names one key and its value
 * type. MyPref_ supplies the matching readers and an editor for these keys.
 */
package com.bradalor.weekend.preferences;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * UNIQUE scope gives one file named after the interface, shared across the whole app rather than
 * kept per activity.
 */
@SharedPref(SharedPref.Scope.UNIQUE)
public interface MyPref {

    boolean isFirstLoadApp();

    boolean isFirstLocation();

    String suggestionDefaultContact();

    long preUserCityID();

    String preUserCityName();

    String preUserLat();

    String preUserlng();

    String userLatALng();

    long preUserCategoryParentID();

    long preUserCategoryID();

    long preUserTagID();

    String preUserSortYype();




    /* 是否注册 */
    boolean isRegistered();

    /* 是否已设置兴趣 */
    boolean isSetInterests();



    /* 设备Token */
    String device_token();

    /*当前登陆用户的Token*/
    String current_user_token();

    /*当前登陆用户的Id*/
    long current_user_id();

    /*当前登陆用户登陆名*/
    String current_user_name();

    /*当前登陆用户的头像链接*/
    String current_user_image_url();

    /*当前登陆用户 会员状态*/
    String current_user_state();

    /*当前登陆用户 性别*/
    int current_user_gender();

    /*当前登陆用户 认证信息*/
    String current_user_authorizations();


    /*当前优惠券地址*/
    String CouponUrl();




}
