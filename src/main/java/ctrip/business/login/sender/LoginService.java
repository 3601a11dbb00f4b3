/*
 * Builds and sends the app's login-related service requests and turns their responses into shared
 * login state. The requests cover guest login, password login, one-time-code login, auth-token
 * login and registration, third-party login, verification codes and password reset. Each public
 * send method follows one pattern: validate inputs through checkValueAndGetSenderResul, build one
 * or two BusinessRequestEntity objects, attach a SenderCallBack whose senderSuccess/senderFail
 * copy response fields into cache beans, and hand everything to senderService. In two-step flows a
 * login request is queued with a UserSummaryInfoRequest, and the callback fills that second
 * request's authToken from the first response's ticket. Success paths that receive a user model
 * end in handleLoginSuccessResponse, which resets the session cache and records the user.
 * restoreLoginStatus replays a persisted user model and asks sendCheckLoginStatusByTicket to
 * confirm it with the server.
 */
package ctrip.business.login.sender;

import android.os.Handler;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.base.enumclass.CacheKeyEnum;
import ctrip.business.base.enumclass.LoginEntranceEnum;
import ctrip.business.base.enumclass.LoginTypeEnum;
import ctrip.business.base.enumclass.LoginWayEnum;
import ctrip.business.base.logical.BusinessController;
import ctrip.business.base.logical.Sender;
import ctrip.business.base.logical.SenderCallBack;
import ctrip.business.base.logical.SenderResultModel;
import ctrip.business.base.logical.SenderTask;
import ctrip.business.base.utils.BusinessStringUtil;
import ctrip.business.base.utils.DeviceInfoUtil;
import ctrip.business.login.CTLoginManager;
import ctrip.business.login.businessmodel.KeyValueStringItemModel;
import ctrip.business.login.businessmodel.OtherUserInformationModel;
import ctrip.business.login.businessmodel.ThirdPary_SourceType;
import ctrip.business.login.businessmodel.UserInfoViewModel;
import ctrip.business.login.businessmodel.UserSummaryInfoModel;
import ctrip.business.login.cache.CTLoginSessionCache;
import ctrip.business.login.cache.CTLoginSharePrefs;
import ctrip.business.login.cachebean.AuthTokenCacheBean;
import ctrip.business.login.cachebean.DynamicPwdCacheBean;
import ctrip.business.login.cachebean.LoginCacheBean;
import ctrip.business.login.cachebean.OtherThirdAccountCacheBean;
import ctrip.business.login.cachebean.VerifyCodeCacheBean;
import ctrip.business.login.config.CTLoginConfig;
import ctrip.business.login.util.LogUtil;
import ctrip.business.login.util.LoginUtil;
import ctrip.foundation.util.EncryptUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;

/**
 * One shared object, reached through getInstance, holds the class's only mutable field,
 * loginStatus. Everything else these methods write lives in singletons such as LoginCacheBean,
 * OtherThirdAccountCacheBean, CTLoginSessionCache and BusinessController. Results left there by
 * one call are therefore what later callers and later methods read.
 */
public class LoginService extends Sender {
    /**
     * Values for loginStatus: 1 means no ticket check is running and a new one may start; 0 means
     * sendCheckLoginStatusByTicket has a request outstanding.
     */
    private static final int eLoginStatusChecked = 1;
    private static final int eLoginStatusChecking = 0;
    private static LoginService instance = null;
    /**
     * Starts as checked so the first sendCheckLoginStatusByTicket call is allowed to send; that
     * method sets it to checking, and both of its callbacks set it back.
     */
    private int loginStatus = eLoginStatusChecked;

    /**
     * Private so that the only instance comes from getInstance.
     */
    private LoginService() {
    }

    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static LoginService getInstance() {
        if (instance == null) {
            instance = new LoginService();
            // Restates the starting state that the field initializer has already set.
            instance.loginStatus = eLoginStatusChecked;
        }
        return instance;
    }

    /**
     * Sets the cache flag on the single shared object, not on a copy, so the flag stays with that
     * object for callers that come after.
     */
    public static LoginService getInstance(boolean _useCache) {
        LoginService mService = LoginService.getInstance();
        mService.setUseCache(_useCache);
        return mService;
    }

    /**
     * Sends a non-member registration for a mobile number. The check rejects a null or empty
     * number and appends a message to errorInfo, and then nothing is sent. The result model is
     * returned in both cases for the caller to inspect, and neither callback stores anything.
     */
    public SenderResultModel sendFastRegist(final String mobileNumber) {
        SenderResultModel resultModel = checkValueAndGetSenderResul(new CheckValueInterface() {

            @Override
            public boolean checkValue(String token, StringBuilder errorInfo) {
                boolean canSender = true;
                if (StringUtil.emptyOrNull(mobileNumber)) {
                    canSender = false;
                    errorInfo.append("mobileNumber can't be emptyOrNull！");
                }
                return canSender;
            }
        }, "sendFastRegist");

        // Requests are built only when the result model allows sending, which the check above
        // feeds; the same gate guards every send method here.
        if (resultModel.isCanSender()) {
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            OtherNonmemberRegisterRequest request = new OtherNonmemberRegisterRequest();
            requestEntity.setRequestBean(request);
            request.mobilephone = mobileNumber;
            // Neither callback reads the response; each only returns its outcome flag.
            SenderCallBack callBack = new SenderCallBack() {

                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int index) {
                    return false;
                }
            };
            // senderService takes the result model, the callback and the request entities; the
            // method returns that same result model object to its caller.
            senderService(resultModel, callBack, requestEntity);
        }
        return resultModel;
    }

    /**
     * Logs in as a non-member, with no input to check. On success the session cache is wiped and
     * marked NonMemberLogin, and the user id and name attributes are blanked, so no member
     * identity survives from an earlier login. Both outcomes write a trace with timing and network
     * details.
     */
    public SenderResultModel sendNotMemberLogin() {
        // The start time is taken before validation, so elapsedTime covers validation, queuing and
        // the round trip. Example: st at 10000 ms and the callback at 11530 ms give (11530 -
        // 10000) / 1000.0f = 1.53 seconds.
        long st = System.currentTimeMillis();
        SenderResultModel resultModel = checkValueAndGetSenderResul(new CheckValueInterface() {

            @Override
            public boolean checkValue(String token, StringBuilder errorInfo) {
                return true;
            }
        }, "sendNotMemberLogin");

        if (resultModel.isCanSender()) {
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            OtherNonmemberLoginRequest request = new OtherNonmemberLoginRequest();
            // The request carries a UUID from BusinessStringUtil and the device token stored under
            // client_id in BusinessController.
            request.uUID = BusinessStringUtil.getRequestUUID();
            request.deviceToken = BusinessController.getAttribute(CacheKeyEnum.client_id);
            requestEntity.setRequestBean(request);
            SenderCallBack callBack = new SenderCallBack() {

                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                    long et = System.currentTimeMillis();
                    HashMap<String, Object> logMap = new HashMap<>();
                    // The response bean is cast below but no field of it is used; the guest state
                    // is set from the success signal alone.
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    BusinessRequestEntity requestEntity = task.getRequestEntityArr()[index];
                    OtherNonmemberLoginResponse otherNonmemberLoginResponse = (OtherNonmemberLoginResponse) responseEntity.getResponseBean();
                    // Clearing comes first because the status flag is put afterwards, so the cache
                    // ends up holding only NonMemberLogin and none of the member entries that
                    // handleLoginSuccessResponse writes.
                    CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).clear();
                    CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).put(CTLoginConfig.LOGIN_STATUS_FLAG, CTLoginConfig.LoginStatusEnum.NonMemberLogin);

                    // Empty strings rather than removal, so readers of user_id and user_name get
                    // blank values after a guest login.
                    BusinessController.setAttribute(CacheKeyEnum.user_id, "");
                    BusinessController.setAttribute(CacheKeyEnum.user_name, "");

                    // resultModel is captured from the enclosing method, so the trace token ties
                    // this callback to the call that started it.
                    logMap.put("token", resultModel.getToken());
                    logMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                    // Booleans go into the trace as 1 or 0.
                    logMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                    logMap.put("result", "SuccessCallBack");
                    logMap.put("resultMsg", "");
                    logMap.put("elapsedTime", (et - st) / 1000.0f);
                    logMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                    logMap.put("networkType", NetworkStateUtil.getNetType());
                    LogUtil.logTrace("o_sender_nomemberlogin_success", logMap);
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int index) {
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    BusinessRequestEntity requestEntity = task.getRequestEntityArr()[index];
                    long et = System.currentTimeMillis();
                    HashMap<String, Object> logMap = new HashMap<>();
                    logMap.put("token", resultModel.getToken());
                    logMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                    logMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                    // The transport error code is embedded in the result text; for example, error
                    // code 5 gives "FailedCallBack:errCode=5".
                    logMap.put("result", "FailedCallBack:errCode=" + responseEntity.getErrorCode());
                    logMap.put("resultMsg", responseEntity.getErrorInfo());
                    logMap.put("elapsedTime", (et - st) / 1000.0f);
                    logMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                    logMap.put("networkType", NetworkStateUtil.getNetType());
                    LogUtil.logTrace("o_sender_nomemberlogin_failed", logMap);
                    return false;
                }
            };
            senderService(resultModel, callBack, requestEntity);
        }

        return resultModel;
    }

    /**
     * Logs in with a user id and password, both of which must be non-empty. Credentials are
     * encrypted before they are placed on the request. On success the returned user model becomes
     * the logged-in user and is persisted. On failure the server's result code and message are
     * left on LoginCacheBean, where callers can read them.
     */
    public SenderResultModel sendLogin(final String userId, final String password) {
        long st = System.currentTimeMillis();
        SenderResultModel resultModel = checkValueAndGetSenderResul(new CheckValueInterface() {

            @Override
            public boolean checkValue(String token, StringBuilder errorInfo) {
                // Each row pairs a value with the label that the error text uses when that value
                // is empty or null.
                String[][] value = {{userId, "userId"}, {password, "password"}};
                return StringUtil.checkEmptyOrNull(value, errorInfo);
            }
        }, "sendLogin");

        if (resultModel.isCanSender()) {
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            OtherUserLoginRequest request = new OtherUserLoginRequest();
            // If encryption throws, the exception is only logged; the method carries on and still
            // sends the request.
            try {
                request.userId = EncryptUtil.encrypt(userId);
                request.password = EncryptUtil.encrypt(password);
            } catch (Exception e) {
                LogUtil.d("登录加密UID和密码出错", e);
            }
            request.uUID = BusinessStringUtil.getRequestUUID();
            request.deviceToken = BusinessController.getAttribute(CacheKeyEnum.client_id);
            requestEntity.setRequestBean(request);
            SenderCallBack callBack = new SenderCallBack() {

                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                    long et = System.currentTimeMillis();
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    BusinessRequestEntity requestEntity = task.getRequestEntityArr()[index];
                    if (responseEntity.getResponseBean() instanceof OtherUserLoginResponse) {
                    }
                    // The cast is unconditional; with a single request entity queued, the response
                    // at this index is the login response.
                    OtherUserLoginResponse otherUserLoginResponse = (OtherUserLoginResponse) responseEntity.getResponseBean();
                    LoginCacheBean.getInstance();

                    OtherUserInformationModel tempOtherUserInformationModel = otherUserLoginResponse.userModel;
                    // Without a user model nothing is stored, but the callback still returns
                    // success and writes the success trace.
                    if (tempOtherUserInformationModel != null) {
                        //处理成功登录的校验逻辑
                        UserInfoViewModel userInfoModel = LoginUtil.transUserInfoModelToViewModel(tempOtherUserInformationModel);
                        // needEnc true encodes the model into shared preferences, which
                        // restoreLoginStatus reads later to log the user back in.
                        handleLoginSuccessResponse(userInfoModel, true, true);
                    }
                    HashMap<String, Object> logMap = new HashMap<>();
                    logMap.put("token", resultModel.getToken());
                    logMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                    logMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                    logMap.put("result", "SuccessCallBack");
                    logMap.put("resultMsg", "");
                    logMap.put("elapsedTime", (et - st) / 1000.0f);
                    logMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                    logMap.put("networkType", NetworkStateUtil.getNetType());
                    LogUtil.logTrace("o_sender_memberlogin_success", logMap);
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int index) {
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    BusinessRequestEntity requestEntity = task.getRequestEntityArr()[index];
                    // The shared bean is cleaned before it is filled, so a previous attempt's code
                    // or message cannot mix with this failure's.
                    LoginCacheBean loginCacheBean = LoginCacheBean.getInstance();
                    loginCacheBean.clean();
                    if (responseEntity.getResponseBean() instanceof OtherUserLoginResponse) {
                        OtherUserLoginResponse otherUserLoginResponse = (OtherUserLoginResponse) responseEntity.getResponseBean();
                        // The server's result goes into errorCode here; a caller reads the failure
                        // reason from these two bean fields.
                        loginCacheBean.errorCode = otherUserLoginResponse.result;
                        loginCacheBean.regMsgString = otherUserLoginResponse.resultMessage;

                    }
                    // Fallback order: the server's message and code from the typed response win.
                    // When the message is empty or null, or the code is 0, the transport values
                    // from the response entity are used instead. Example: result 0 with an empty
                    // message and transport error 3 logs "FailedCallback:errCode=3" with the
                    // entity's error info as resultMsg.
                    String resultMsg = loginCacheBean.regMsgString;
                    if (StringUtil.emptyOrNull(resultMsg)) {
                        resultMsg = responseEntity.getErrorInfo();
                    }
                    int errCode = loginCacheBean.errorCode;
                    if (errCode == 0) {
                        errCode = responseEntity.getErrorCode();
                    }
                    long et = System.currentTimeMillis();
                    HashMap<String, Object> logMap = new HashMap<>();
                    logMap.put("token", resultModel.getToken());
                    logMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                    logMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                    logMap.put("result", "FailedCallback:errCode=" + errCode);
                    logMap.put("resultMsg", resultMsg);
                    logMap.put("elapsedTime", (et - st) / 1000.0f);
                    logMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                    logMap.put("networkType", NetworkStateUtil.getNetType());
                    LogUtil.logTrace("o_sender_memberlogin_failed", logMap);
                    return false;
                }
            };
            senderService(resultModel, callBack, requestEntity);
        }

        return resultModel;
    }

    //客户端登陆态相关处理
    private void initDataWithLoginSuccess() {
        // Wipes the whole session cache. handleLoginSuccessResponse calls this first, so the
        // entries it writes next land in an empty cache.
        CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).clear();
    }

    private boolean isAutoLoginEnable() {
        return false;
    }


    /**
     * Asks the server to send a one-time login password to mobileNum. The caller's cacheBean is
     * cleaned before anything else, even when sending is refused, so it never shows an earlier
     * request's values. The callbacks then fill the bean in place: on success with the maximum and
     * remaining send counts plus result and message, and on failure with result and message only.
     */
    public SenderResultModel sendGetDynamicPassword(final String mobileNum, final DynamicPwdCacheBean cacheBean) {
        cacheBean.clean();
        SenderResultModel resultModel = checkValueAndGetSenderResul(new CheckValueInterface() {

            @Override
            public boolean checkValue(String token, StringBuilder errorInfo) {
                return true;
            }
        }, "sendGetDynamicPassword");
        if (resultModel.isCanSender()) {
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            SendDynamicPasswordRequest request = new SendDynamicPasswordRequest();
            request.mobilePhone = mobileNum;
            requestEntity.setRequestBean(request);
            SenderCallBack callBack = new SenderCallBack() {

                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    SendDynamicPasswordResponse sendDynamicPasswordResponse = (SendDynamicPasswordResponse) responseEntity.getResponseBean();
                    // Send counts are copied as the server reports them, letting the caller show
                    // how many more codes may be requested.
                    cacheBean.iMaxSendTimes = sendDynamicPasswordResponse.maxSendTimes;
                    cacheBean.iLeftSendTimes = sendDynamicPasswordResponse.leftSendTimes;
                    cacheBean.result = sendDynamicPasswordResponse.result;
                    cacheBean.resultMessage = sendDynamicPasswordResponse.resultMessage;
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int index) {
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    SendDynamicPasswordResponse sendDynamicPasswordResponse = (SendDynamicPasswordResponse) responseEntity.getResponseBean();
                    // A failure can arrive with no response bean; then the caller's bean keeps its
                    // cleaned state.
                    if (sendDynamicPasswordResponse != null) {
                        cacheBean.result = sendDynamicPasswordResponse.result;
                        cacheBean.resultMessage = sendDynamicPasswordResponse.resultMessage;
                    }
                    return false;
                }
            };
            senderService(resultModel, callBack, requestEntity);
        }
        return resultModel;
    }

    /**
     * Logs in with a mobile number and one-time code, then fetches the user summary in the same
     * task. The login request asks for auto login and carries the entrance, the App login way and
     * the device context. The summary request is queued second with no token, and the first
     * callback copies the login ticket into it. The summary response's user model is what becomes
     * the logged-in user.
     */
    public SenderResultModel sendDynamicPwdLogin(final String mobileNum, final String verifyCode, final LoginEntranceEnum loginEntranceEnum) {
        long st = System.currentTimeMillis();
        SenderResultModel resultModel = checkValueAndGetSenderResul(new CheckValueInterface() {

            @Override
            public boolean checkValue(String token, StringBuilder errorInfo) {
                return true;
            }
        }, "sendDynamicPwdLogin");

        if (resultModel.isCanSender()) {
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            LoginByDynamicPasswordRequest request = new LoginByDynamicPasswordRequest();
            request.mobilePhone = mobileNum;
            request.code = verifyCode;
            request.autoLogin = true;
            request.loginEntrance = loginEntranceEnum;
            request.loginWay = LoginWayEnum.App;
            // Device key/value pairs plus the cached third-party OpenID; see getContextInfo.
            request.contextList = getContextInfo();
            requestEntity.setRequestBean(request);

            // Final so that the anonymous callback can write the ticket into this request after
            // the login response arrives.
            final BusinessRequestEntity userRequestEntity = BusinessRequestEntity.getInstance();
            final UserSummaryInfoRequest userRequest = new UserSummaryInfoRequest();
            userRequestEntity.setRequestBean(userRequest);

            // One callback serves both queued requests: index picks the entity, and the instanceof
            // tests tell the login response apart from the summary response.
            SenderCallBack callBack = new SenderCallBack() {

                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                    long et = System.currentTimeMillis();
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    if (responseEntity.getResponseBean() instanceof LoginByDynamicPasswordResponse) {
                        LoginByDynamicPasswordResponse tempLoginByDynamicPasswordResponse = (LoginByDynamicPasswordResponse) responseEntity.getResponseBean();
                        // The login step's result and message go onto LoginCacheBean even though
                        // the login is not complete until the summary arrives.
                        LoginCacheBean.getInstance().result = (tempLoginByDynamicPasswordResponse.result);
                        LoginCacheBean.getInstance().regMsgString = (tempLoginByDynamicPasswordResponse.resultMessage);
                        // The summary request needs this ticket, so it can only be sent after this
                        // callback has run for the login response.
                        userRequest.authToken = tempLoginByDynamicPasswordResponse.ticket;
                    }
                    // Only the summary response writes the success trace and changes login state;
                    // a login response on its own does not mark the user as logged in.
                    if (responseEntity.getResponseBean() instanceof UserSummaryInfoResponse) {
                        HashMap<String, Object> logMap = new HashMap<>();
                        logMap.put("token", resultModel.getToken());
                        // requestEntity here is the enclosing method's login entity, so the traced
                        // service code is the login request's even while the summary response is
                        // handled.
                        logMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                        logMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                        logMap.put("result", "SuccessCallBack");
                        logMap.put("resultMsg", "");
                        logMap.put("elapsedTime", (et - st) / 1000.0f);
                        logMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                        logMap.put("networkType", NetworkStateUtil.getNetType());
                        LogUtil.logTrace("o_sender_DynamicPwdLogin_success", logMap);
                        UserSummaryInfoResponse tempUserSummaryInfoResponse = (UserSummaryInfoResponse) responseEntity.getResponseBean();
                        UserSummaryInfoModel tempUserSummaryModel = tempUserSummaryInfoResponse.userModel;
                        if (tempUserSummaryModel != null) {
                            UserInfoViewModel userInfoModel = LoginUtil.transUserInfoModelToViewModel(tempUserSummaryModel);
                            handleLoginSuccessResponse(userInfoModel, true, true);
                        }

                    }

                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int index) {
                    long et = System.currentTimeMillis();

                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    // A failure in either step lands here. Whichever typed response is present
                    // supplies result and message; with neither present, the bean stays as clean()
                    // left it.
                    LoginCacheBean loginCacheBean = LoginCacheBean.getInstance();
                    loginCacheBean.clean();
                    if (responseEntity.getResponseBean() instanceof LoginByDynamicPasswordResponse) {
                        LoginByDynamicPasswordResponse response = (LoginByDynamicPasswordResponse) responseEntity.getResponseBean();
                        loginCacheBean.result = response.result;
                        loginCacheBean.regMsgString = response.resultMessage;
                    }
                    if (responseEntity.getResponseBean() instanceof UserSummaryInfoResponse) {
                        UserSummaryInfoResponse response = (UserSummaryInfoResponse) responseEntity.getResponseBean();
                        loginCacheBean.result = response.result;
                        loginCacheBean.regMsgString = response.resultMessage;
                    }

                    // Falls back to the entity's error info when neither step left a message, for
                    // example when no typed response came back.
                    String resultMsg = loginCacheBean.regMsgString;
                    if (StringUtil.emptyOrNull(resultMsg)) {
                        resultMsg = responseEntity.getErrorInfo();
                    }
                    int errCode = loginCacheBean.errorCode;
                    if (errCode == 0) {
                        errCode = responseEntity.getErrorCode();
                    }
                    HashMap<String, Object> logMap = new HashMap<>();
                    logMap.put("token", resultModel.getToken());
                    logMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                    logMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                    logMap.put("result", "FailedCallback:errCode=" + errCode);
                    logMap.put("resultMsg", resultMsg);
                    logMap.put("elapsedTime", (et - st) / 1000.0f);
                    logMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                    logMap.put("networkType", NetworkStateUtil.getNetType());
                    LogUtil.logTrace("o_sender_DynamicPwdLogin_failed", logMap);
                    return false;
                }
            };
            // The entities are passed in the order the flow needs: first the login, then the
            // summary that depends on its ticket.
            senderService(resultModel, callBack, requestEntity, userRequestEntity);
        }
        return resultModel;
    }

    //获取验证码
    public SenderResultModel sendGetVerifyCode(final String mobileNum, final int appID, final VerifyCodeCacheBean cacheBean) {
        // Requests a verification code for mobileNum under appID. This has the same shape as
        // sendGetDynamicPassword: the caller's bean is cleaned before validation and then filled
        // by the callbacks, with send counts copied only on success.
        cacheBean.clean();
        SenderResultModel resultModel = checkValueAndGetSenderResul(new CheckValueInterface() {

            @Override
            public boolean checkValue(String token, StringBuilder errorInfo) {
                return true;
            }
        }, "sendGetVerifyCode");
        if (resultModel.isCanSender()) {
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            SendVerifyCodeRequest request = new SendVerifyCodeRequest();
            request.mobilePhoneNumber = mobileNum;
            // appID is sent unchanged; the method does not check its value.
            request.appID = appID;
            requestEntity.setRequestBean(request);
            SenderCallBack callBack = new SenderCallBack() {

                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    SendVerifyCodeResponse sendVerifyCodeResponse = (SendVerifyCodeResponse) responseEntity.getResponseBean();
                    cacheBean.iMaxSendTimes = sendVerifyCodeResponse.maxSendTimes;
                    cacheBean.iLeftSendTimes = sendVerifyCodeResponse.leftSendTimes;
                    cacheBean.result = sendVerifyCodeResponse.result;
                    cacheBean.resultMessage = sendVerifyCodeResponse.resultMessage;
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int index) {
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    SendVerifyCodeResponse sendVerifyCodeResponse = (SendVerifyCodeResponse) responseEntity.getResponseBean();
                    if (sendVerifyCodeResponse != null) {
                        cacheBean.result = sendVerifyCodeResponse.result;
                        cacheBean.resultMessage = sendVerifyCodeResponse.resultMessage;
                    }
                    return false;
                }
            };
            senderService(resultModel, callBack, requestEntity);
        }
        return resultModel;
    }

    //校验验证码
    public SenderResultModel sendCheckVerifyCode(final String mobileNum, final String verifyCode, final int appID, final VerifyCodeCacheBean cacheBean) {
        // Validates a received code for a number and appID. On success the caller's bean gets the
        // send counts plus the uID, expirationTime and token from the response. On failure only
        // result and message are copied.
        cacheBean.clean();
        SenderResultModel resultModel = checkValueAndGetSenderResul(new CheckValueInterface() {

            @Override
            public boolean checkValue(String token, StringBuilder errorInfo) {
                return true;
            }
        }, "sendCheckVerifyCode");
        if (resultModel.isCanSender()) {
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            ValidateMobilePhoneRequest request = new ValidateMobilePhoneRequest();
            request.mobilePhoneNumber = mobileNum;
            request.appID = appID;
            request.verifyCode = verifyCode;
            requestEntity.setRequestBean(request);
            SenderCallBack callBack = new SenderCallBack() {

                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    ValidateMobilePhoneResponse validateMobilePhoneResponse = (ValidateMobilePhoneResponse) responseEntity.getResponseBean();
                    // A success with no response bean still returns true and leaves the caller's
                    // bean cleaned.
                    if (validateMobilePhoneResponse != null) {
                        cacheBean.iMaxSendTimes = validateMobilePhoneResponse.maxSendTimes;
                        cacheBean.iLeftSendTimes = validateMobilePhoneResponse.leftSendTimes;
                        cacheBean.uID = validateMobilePhoneResponse.uID;
                        cacheBean.expirationTime = validateMobilePhoneResponse.expirationTime;
                        cacheBean.token = validateMobilePhoneResponse.token;
                        cacheBean.result = validateMobilePhoneResponse.result;
                        cacheBean.resultMessage = validateMobilePhoneResponse.resultMessage;
                    }
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int index) {
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    ValidateMobilePhoneResponse validateMobilePhoneResponse = (ValidateMobilePhoneResponse) responseEntity.getResponseBean();
                    if (validateMobilePhoneResponse != null) {
                        cacheBean.result = validateMobilePhoneResponse.result;
                        cacheBean.resultMessage = validateMobilePhoneResponse.resultMessage;
                    }
                    return false;
                }
            };
            senderService(resultModel, callBack, requestEntity);
        }
        return resultModel;
    }

    //根据AuthToken重置密码
    public SenderResultModel sendResetPwdByAuthToken(final String authToken, final String passWord, final AuthTokenCacheBean cacheBean) {
        // Sets a new password from an auth token instead of the old password; the caller's bean
        // receives only result and message. The password goes out as given, without the
        // EncryptUtil step that sendLogin applies.
        cacheBean.clean();
        SenderResultModel resultModel = checkValueAndGetSenderResul(new CheckValueInterface() {

            @Override
            public boolean checkValue(String token, StringBuilder errorInfo) {
                return true;
            }
        }, "sendResetPwdByAuthToken");
        if (resultModel.isCanSender()) {
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            ResetPasswordByMobileAuthTokenRequest request = new ResetPasswordByMobileAuthTokenRequest();
            request.token = authToken;
            request.newPassword = passWord;
            requestEntity.setRequestBean(request);
            SenderCallBack callBack = new SenderCallBack() {

                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    ResetPasswordByMobileAuthTokenResponse resetPasswordByMobileAuthTokenResponse = (ResetPasswordByMobileAuthTokenResponse) responseEntity.getResponseBean();
                    cacheBean.result = resetPasswordByMobileAuthTokenResponse.result;
                    cacheBean.resultMessage = resetPasswordByMobileAuthTokenResponse.resultMessage;
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int index) {
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    ResetPasswordByMobileAuthTokenResponse resetPasswordByMobileAuthTokenResponse = (ResetPasswordByMobileAuthTokenResponse) responseEntity.getResponseBean();
                    if (resetPasswordByMobileAuthTokenResponse != null) {
                        cacheBean.result = resetPasswordByMobileAuthTokenResponse.result;
                        cacheBean.resultMessage = resetPasswordByMobileAuthTokenResponse.resultMessage;
                    }
                    return false;
                }
            };
            senderService(resultModel, callBack, requestEntity);
        }
        return resultModel;
    }

    //根据AuthToken登录
    public SenderResultModel sendLoginByMobileAuthToken(final String token, final LoginTypeEnum loginTypeEnum, final LoginEntranceEnum loginEntranceEnum, final LoginWayEnum loginWayEnum) {
        // Logs in with a mobile auth token, then fetches the user summary with the ticket from
        // that login. This is the same two-step chain as sendDynamicPwdLogin, without timing
        // traces. The caller chooses the login type, entrance and way.
        SenderResultModel resultModel = checkValueAndGetSenderResul(new CheckValueInterface() {

            // Inside checkValue the name token is the interface's parameter and hides the
            // enclosing method's auth token; the check accepts every input.
            @Override
            public boolean checkValue(String token, StringBuilder errorInfo) {
                return true;
            }
        }, "sendLoginByMobileAuthToken");

        if (resultModel.isCanSender()) {
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            LoginByMoblieAuthTokenRequest request = new LoginByMoblieAuthTokenRequest();
            request.token = token;
            request.loginEntrance = loginEntranceEnum;
            request.loginType = loginTypeEnum;
            request.loginWay = loginWayEnum;
            request.autoLogin = true;
            request.contextList = getContextInfo();
            requestEntity.setRequestBean(request);

            final BusinessRequestEntity userRequestEntity = BusinessRequestEntity.getInstance();
            final UserSummaryInfoRequest userRequest = new UserSummaryInfoRequest();
            userRequestEntity.setRequestBean(userRequest);

            SenderCallBack callBack = new SenderCallBack() {

                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    if (responseEntity.getResponseBean() instanceof LoginByMoblieAuthTokenResponse) {
                        LoginByMoblieAuthTokenResponse tempLoginByMoblieAuthTokenResponse = (LoginByMoblieAuthTokenResponse) responseEntity.getResponseBean();
                        LoginCacheBean.getInstance().result = (tempLoginByMoblieAuthTokenResponse.result);
                        LoginCacheBean.getInstance().regMsgString = (tempLoginByMoblieAuthTokenResponse.resultMessage);
                        // The ticket from the login step becomes the summary request's authToken
                        // before that request goes out.
                        userRequest.authToken = tempLoginByMoblieAuthTokenResponse.ticket;
                    }
                    if (responseEntity.getResponseBean() instanceof UserSummaryInfoResponse) {
                        UserSummaryInfoResponse tempUserSummaryInfoResponse = (UserSummaryInfoResponse) responseEntity.getResponseBean();
                        UserSummaryInfoModel tempUserSummaryModel = tempUserSummaryInfoResponse.userModel;
                        if (tempUserSummaryModel != null) {
                            UserInfoViewModel userInfoModel = LoginUtil.transUserInfoModelToViewModel(tempUserSummaryModel);
                            // needEnc true persists the server's model for restoreLoginStatus to
                            // read later.
                            handleLoginSuccessResponse(userInfoModel, true, true);
                        }
                    }
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int index) {
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    // On failure the step's code goes into errorCode with its message; afterwards
                    // a caller reads the outcome from what stays on LoginCacheBean.
                    LoginCacheBean loginCacheBean = LoginCacheBean.getInstance();
                    loginCacheBean.clean();

                    if (responseEntity.getResponseBean() instanceof LoginByMoblieAuthTokenResponse) {
                        LoginByMoblieAuthTokenResponse loginByMoblieAuthTokenResponse = (LoginByMoblieAuthTokenResponse) responseEntity.getResponseBean();
                        loginCacheBean.errorCode = loginByMoblieAuthTokenResponse.result;
                        loginCacheBean.regMsgString = loginByMoblieAuthTokenResponse.resultMessage;
                    }
                    if (responseEntity.getResponseBean() instanceof UserSummaryInfoResponse) {
                        UserSummaryInfoResponse userSummaryInfoResponse = (UserSummaryInfoResponse) responseEntity.getResponseBean();
                        loginCacheBean.errorCode = userSummaryInfoResponse.result;
                        loginCacheBean.regMsgString = userSummaryInfoResponse.resultMessage;
                    }
                    String resultMsg = loginCacheBean.regMsgString;
                    if (StringUtil.emptyOrNull(resultMsg)) {
                        resultMsg = responseEntity.getErrorInfo();
                    }
                    int errCode = loginCacheBean.errorCode;
                    if (errCode == 0) {
                        errCode = responseEntity.getErrorCode();
                    }
                    return false;
                }
            };
            senderService(resultModel, callBack, requestEntity, userRequestEntity);
        }
        return resultModel;
    }

    //根据AuthToken注册
    public SenderResultModel sendRegisterByMobileAuthToken(final String token, final String password) {
        // Registers an account from a mobile auth token and password, then logs in with it in the
        // same task. The login request is created empty. The register response's uID and the same
        // password, both encrypted, are written into it before it is sent. The login response's
        // user model becomes the logged-in user.
        SenderResultModel resultModel = checkValueAndGetSenderResul(new CheckValueInterface() {

            @Override
            public boolean checkValue(String token, StringBuilder errorInfo) {
                return true;
            }
        }, "sendLoginByMobileAuthToken");
        if (resultModel.isCanSender()) {
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            RegisterByMobileAuthTokenRequest request = new RegisterByMobileAuthTokenRequest();
            request.token = token;
            request.password = password;
            // Device and location fields go out as empty strings.
            request.iP = ("");
            request.deviceID = ("");
            request.oSVersion = ("");
            request.longitude = ("");
            request.latitude = ("");
            // String concatenation: the literal prefix is joined in front of the text of
            // CTLoginConfig.SOURCEID, not added to it numerically.
            request.sourceID = ("5555") + CTLoginConfig.SOURCEID;
            requestEntity.setRequestBean(request);
            // Left without credentials here; senderSuccess fills them in once the register
            // response yields a uID.
            final OtherUserLoginRequest loginRequest = new OtherUserLoginRequest();
            BusinessRequestEntity loginRequestEntity = BusinessRequestEntity.getInstance();
            loginRequestEntity.setRequestBean(loginRequest);

            SenderCallBack callBack = new SenderCallBack() {

                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    if (responseEntity.getResponseBean() instanceof RegisterByMobileAuthTokenResponse) {
                        RegisterByMobileAuthTokenResponse response = (RegisterByMobileAuthTokenResponse) responseEntity.getResponseBean();
                        // With an empty or null uID the login request keeps no credentials, and it
                        // is still the second entity queued.
                        if (!StringUtil.emptyOrNull(response.uID)) {
                            try {
                                // The plain password captured from the method argument is
                                // encrypted again for the login step.
                                loginRequest.userId = EncryptUtil.encrypt(response.uID);
                                loginRequest.password = EncryptUtil.encrypt(password);
                            } catch (Exception e) {
                                LogUtil.d("登录加密UID和密码出错", e);
                            }
                        }
                    }
                    if (responseEntity.getResponseBean() instanceof OtherUserLoginResponse) {
                        OtherUserLoginResponse otherUserLoginResponse = (OtherUserLoginResponse) responseEntity.getResponseBean();
                        OtherUserInformationModel tempOtherUserInformationModel = otherUserLoginResponse.userModel;
                        if (tempOtherUserInformationModel != null) {
                            UserInfoViewModel userInfoModel = LoginUtil.transUserInfoModelToViewModel(tempOtherUserInformationModel);
                            handleLoginSuccessResponse(userInfoModel, true, true);
                        }
                    }
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int index) {
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    LoginCacheBean loginCacheBean = LoginCacheBean.getInstance();
                    loginCacheBean.clean();

                    // A register failure carries returnCode/returnMessage, while a login failure
                    // carries result/resultMessage; both land in the same bean fields.
                    if (responseEntity.getResponseBean() instanceof RegisterByMobileAuthTokenResponse) {
                        RegisterByMobileAuthTokenResponse registerByMobileAuthTokenResponse = (RegisterByMobileAuthTokenResponse) responseEntity.getResponseBean();
                        loginCacheBean.errorCode = registerByMobileAuthTokenResponse.returnCode;
                        loginCacheBean.regMsgString = registerByMobileAuthTokenResponse.returnMessage;
                    }

                    if (responseEntity.getResponseBean() instanceof OtherUserLoginResponse) {
                        OtherUserLoginResponse otherUserLoginResponse = (OtherUserLoginResponse) responseEntity.getResponseBean();
                        loginCacheBean.errorCode = otherUserLoginResponse.result;
                        loginCacheBean.regMsgString = otherUserLoginResponse.resultMessage;
                    }

                    String resultMsg = loginCacheBean.regMsgString;
                    if (StringUtil.emptyOrNull(resultMsg)) {
                        resultMsg = responseEntity.getErrorInfo();
                    }
                    int errCode = loginCacheBean.errorCode;
                    if (errCode == 0) {
                        errCode = responseEntity.getErrorCode();
                    }
                    return false;
                }
            };
            senderService(resultModel, callBack, requestEntity, loginRequestEntity);
        }

        return resultModel;
    }

    //查询第三方账号绑定状态
    public SenderResultModel sendCheckThirdAccountStatusV2(final ThirdPary_SourceType sourceType, final String authCode) {
        // Exchanges a third-party authorization code for that account's link status. Results go
        // into the OtherThirdAccountCacheBean singleton rather than into a caller-supplied bean,
        // and later calls read them there. The two third-party login methods prefer its access
        // token over an auth code, and getContextInfo appends its openID to each device context
        // list.
        SenderResultModel resultModel = checkValueAndGetSenderResul(new CheckValueInterface() {

            @Override
            public boolean checkValue(String token, StringBuilder errorInfo) {
                return true;
            }
        }, "sendCheckThirdAccountStatusV2");
        if (resultModel.isCanSender()) {
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            ThirdPartAuthenticateRequest request = new ThirdPartAuthenticateRequest();
            request.requestToken = authCode;
            // thirdType is the string form of the source type, taken from its toString.
            request.thirdType = sourceType.toString();
            requestEntity.setRequestBean(request);
            SenderCallBack callBack = new SenderCallBack() {

                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    ThirdPartAuthenticateResponse thirdPartAuthenticateResponse = (ThirdPartAuthenticateResponse) responseEntity.getResponseBean();
                    OtherThirdAccountCacheBean tempCacheBean = OtherThirdAccountCacheBean.getInstance();
                    tempCacheBean.uid = thirdPartAuthenticateResponse.uID;
                    // On this path result is derived from whether a user id came back: an empty or
                    // null uID gives 1, and any uID gives 0. The server's own result field is not
                    // read here.
                    if (StringUtil.emptyOrNull(thirdPartAuthenticateResponse.uID)) {
                        tempCacheBean.result = 1;
                    } else {
                        tempCacheBean.result = 0;
                    }
                    // The access token stored here is read again by sendAutoBindThirdPartyLogin
                    // and sendBindCtripAccountThirdPartyLogin.
                    tempCacheBean.accessToken = thirdPartAuthenticateResponse.accessToken;
                    tempCacheBean.openID = thirdPartAuthenticateResponse.openID;
                    tempCacheBean.bindMail = thirdPartAuthenticateResponse.bindedEmail;
                    tempCacheBean.bindMobileNum = (thirdPartAuthenticateResponse.bindedMobilePhone);
                    tempCacheBean.resultMessage = (thirdPartAuthenticateResponse.resultMessage);
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int index) {
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    ThirdPartAuthenticateResponse thirdPartAuthenticateResponse = (ThirdPartAuthenticateResponse) responseEntity.getResponseBean();
                    OtherThirdAccountCacheBean cacheBean = OtherThirdAccountCacheBean.getInstance();
                    // On failure the server's result is copied as it is, unlike the derived value
                    // on the success path; with no response bean the cached fields stay as they
                    // were.
                    if (thirdPartAuthenticateResponse != null) {
                        cacheBean.uid = thirdPartAuthenticateResponse.uID;
                        cacheBean.result = thirdPartAuthenticateResponse.result;
                        cacheBean.accessToken = thirdPartAuthenticateResponse.accessToken;
                        cacheBean.openID = thirdPartAuthenticateResponse.openID;
                        cacheBean.bindMail = thirdPartAuthenticateResponse.bindedEmail;
                        cacheBean.bindMobileNum = thirdPartAuthenticateResponse.bindedMobilePhone;
                        cacheBean.resultMessage = thirdPartAuthenticateResponse.resultMessage;
                    }
                    return false;
                }
            };
            senderService(resultModel, callBack, requestEntity);
        }
        return resultModel;
    }

    //第三方账号登录(自动注册绑定)
    public SenderResultModel sendAutoBindThirdPartyLogin(final String authCode, final ThirdPary_SourceType sourceType, final LoginEntranceEnum loginEntranceEnum, final LoginWayEnum loginWayEnum) {
        // Logs in with a third-party account, asking the server to register and bind a new account
        // if none is linked. It then fetches the user summary with the returned ticket. Both
        // outcomes are traced with timing.
        long st = System.currentTimeMillis();
        SenderResultModel resultModel = checkValueAndGetSenderResul(new CheckValueInterface() {

            @Override
            public boolean checkValue(String token, StringBuilder errorInfo) {
                return true;
            }
        }, "sendAutoBindThirdPartyLogin");
        if (resultModel.isCanSender()) {
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            ThirdPartLoginRequest request = new ThirdPartLoginRequest();
            // An access token left by sendCheckThirdAccountStatusV2 takes priority; the raw
            // authCode is used only when the cached token is empty or null.
            if (!StringUtil.emptyOrNull(OtherThirdAccountCacheBean.getInstance().accessToken)) {
                request.requestToken = OtherThirdAccountCacheBean.getInstance().accessToken;
            } else {
                request.requestToken = authCode;
            }
            request.thirdType = sourceType.toString();
            // autoRegister is what lets the server create an account when the third-party identity
            // has none.
            request.autoRegister = true;
            request.autoLogin = true;
            request.loginEntrance = loginEntranceEnum;
            request.loginWay = loginWayEnum;
            request.contextList = getContextInfo();
            requestEntity.setRequestBean(request);

            final BusinessRequestEntity userRequestEntity = BusinessRequestEntity.getInstance();
            final UserSummaryInfoRequest userRequest = new UserSummaryInfoRequest();
            userRequestEntity.setRequestBean(userRequest);

            SenderCallBack callBack = new SenderCallBack() {

                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    // This requestEntity is the task's entry for this index, so the traced service
                    // code matches the response being handled.
                    BusinessRequestEntity requestEntity = task.getRequestEntityArr()[index];
                    if (responseEntity.getResponseBean() instanceof ThirdPartLoginResponse) {
                        ThirdPartLoginResponse thirdPartLoginResponse = (ThirdPartLoginResponse) responseEntity.getResponseBean();
                        LoginCacheBean.getInstance().result = (thirdPartLoginResponse.result);
                        LoginCacheBean.getInstance().regMsgString = (thirdPartLoginResponse.resultMessage);
                        // The summary request needs this ticket before it goes out.
                        userRequest.authToken = thirdPartLoginResponse.ticket;
                    }
                    // As in the other chains, only the summary response writes the success trace
                    // and changes login state.
                    if (responseEntity.getResponseBean() instanceof UserSummaryInfoResponse) {
                        long et = System.currentTimeMillis();
                        HashMap<String, Object> logMap = new HashMap<>();
                        logMap.put("token", resultModel.getToken());
                        logMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                        logMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                        logMap.put("result", "SuccessCallBack");
                        logMap.put("resultMsg", "");
                        logMap.put("elapsedTime", (et - st) / 1000.0f);
                        logMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                        logMap.put("networkType", NetworkStateUtil.getNetType());
                        LogUtil.logTrace("o_sender_TrdAutoBindlogin_success", logMap);
                        UserSummaryInfoResponse tempUserSummaryInfoResponse = (UserSummaryInfoResponse) responseEntity.getResponseBean();
                        UserSummaryInfoModel tempUserSummaryModel = tempUserSummaryInfoResponse.userModel;
                        if (tempUserSummaryModel != null) {
                            UserInfoViewModel userInfoModel = LoginUtil.transUserInfoModelToViewModel(tempUserSummaryModel);
                            handleLoginSuccessResponse(userInfoModel, true, true);
                        }
                    }
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int index) {
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    BusinessRequestEntity requestEntity = task.getRequestEntityArr()[index];
                    LoginCacheBean loginCacheBean = LoginCacheBean.getInstance();
                    // Cleaned first so the failure reason comes only from this attempt's
                    // responses.
                    loginCacheBean.clean();

                    if (responseEntity.getResponseBean() instanceof ThirdPartLoginResponse) {
                        ThirdPartLoginResponse bindAndLoginResponse = (ThirdPartLoginResponse) responseEntity.getResponseBean();
                        loginCacheBean.errorCode = bindAndLoginResponse.result;
                        loginCacheBean.regMsgString = bindAndLoginResponse.resultMessage;

                    }
                    if (responseEntity.getResponseBean() instanceof UserSummaryInfoResponse) {
                        UserSummaryInfoResponse userSummaryInfoResponse = (UserSummaryInfoResponse) responseEntity.getResponseBean();
                        loginCacheBean.errorCode = userSummaryInfoResponse.result;
                        loginCacheBean.regMsgString = userSummaryInfoResponse.resultMessage;
                    }
                    String resultMsg = loginCacheBean.regMsgString;
                    if (StringUtil.emptyOrNull(resultMsg)) {
                        resultMsg = responseEntity.getErrorInfo();
                    }
                    // Code fallback: 0 in the bean means no typed response set one, so the
                    // transport code is logged instead.
                    int errCode = loginCacheBean.errorCode;
                    if (errCode == 0) {
                        errCode = responseEntity.getErrorCode();
                    }
                    long et = System.currentTimeMillis();
                    HashMap<String, Object> logMap = new HashMap<>();
                    logMap.put("token", resultModel.getToken());
                    logMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                    logMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                    logMap.put("result", "FailedCallBack:errCode=" + errCode);
                    logMap.put("resultMsg", resultMsg);
                    logMap.put("elapsedTime", (et - st) / 1000.0f);
                    logMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                    logMap.put("networkType", NetworkStateUtil.getNetType());
                    LogUtil.logTrace("o_sender_TrdAutoBindlogin_failed", logMap);
                    return false;
                }
            };
            senderService(resultModel, callBack, requestEntity, userRequestEntity);
        }
        return resultModel;
    }

    //第三方账号绑定携程账号登录
    public SenderResultModel sendBindCtripAccountThirdPartyLogin(final String authCode, final String userName, final String passWord, final ThirdPary_SourceType sourceType,
                                                                 final LoginEntranceEnum loginEntranceEnum, final LoginWayEnum loginWayEnum) {
        // Logs in with a third-party account by binding it to an existing account named by
        // userName and passWord, then fetches the user summary with the ticket. Token choice,
        // chaining and tracing match sendAutoBindThirdPartyLogin. The password goes out as given.
        long st = System.currentTimeMillis();
        SenderResultModel resultModel = checkValueAndGetSenderResul(new CheckValueInterface() {

            @Override
            public boolean checkValue(String token, StringBuilder errorInfo) {
                return true;
            }
        }, "sendBindCtripAccountThirdPartyLogin");
        if (resultModel.isCanSender()) {
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            ThirdPartBindAndLoginRequest request = new ThirdPartBindAndLoginRequest();
            if (!StringUtil.emptyOrNull(OtherThirdAccountCacheBean.getInstance().accessToken)) {
                request.requestToken = OtherThirdAccountCacheBean.getInstance().accessToken;
            } else {
                request.requestToken = authCode;
            }
            request.thirdType = sourceType.toString();
            request.loginName = userName;
            // The password is placed on the request without the EncryptUtil step used by
            // sendLogin.
            request.password = passWord;
            request.autoLogin = true;
            request.loginEntrance = loginEntranceEnum;
            request.loginWay = loginWayEnum;
            request.contextList = getContextInfo();
            requestEntity.setRequestBean(request);

            final BusinessRequestEntity userRequestEntity = BusinessRequestEntity.getInstance();
            final UserSummaryInfoRequest userRequest = new UserSummaryInfoRequest();
            userRequestEntity.setRequestBean(userRequest);

            SenderCallBack callBack = new SenderCallBack() {

                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    BusinessRequestEntity requestEntity = task.getRequestEntityArr()[index];
                    if (responseEntity.getResponseBean() instanceof ThirdPartBindAndLoginResponse) {
                        ThirdPartBindAndLoginResponse thirdPartBindAndLoginResponse = (ThirdPartBindAndLoginResponse) responseEntity.getResponseBean();
                        LoginCacheBean.getInstance().result = (thirdPartBindAndLoginResponse.result);
                        LoginCacheBean.getInstance().regMsgString = (thirdPartBindAndLoginResponse.resultMessage);
                        // Copying the ticket here is what authorizes the queued summary request.
                        userRequest.authToken = thirdPartBindAndLoginResponse.ticket;
                    }
                    if (responseEntity.getResponseBean() instanceof UserSummaryInfoResponse) {
                        long et = System.currentTimeMillis();
                        HashMap<String, Object> logMap = new HashMap<>();
                        logMap.put("token", resultModel.getToken());
                        logMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                        logMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                        logMap.put("result", "SuccessCallBack");
                        logMap.put("resultMsg", "");
                        logMap.put("elapsedTime", (et - st) / 1000.0f);
                        logMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                        logMap.put("networkType", NetworkStateUtil.getNetType());
                        LogUtil.logTrace("o_sender_TrdBindCtriplogin_success", logMap);
                        UserSummaryInfoResponse tempUserSummaryInfoResponse = (UserSummaryInfoResponse) responseEntity.getResponseBean();
                        UserSummaryInfoModel tempUserSummaryModel = tempUserSummaryInfoResponse.userModel;
                        if (tempUserSummaryModel != null) {
                            UserInfoViewModel userInfoModel = LoginUtil.transUserInfoModelToViewModel(tempUserSummaryModel);
                            handleLoginSuccessResponse(userInfoModel, true, true);
                        }
                    }
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int index) {
                    long et = System.currentTimeMillis();
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    BusinessRequestEntity requestEntity = task.getRequestEntityArr()[index];
                    LoginCacheBean loginCacheBean = LoginCacheBean.getInstance();
                    loginCacheBean.clean();

                    // Whichever step failed supplies the code and message; the summary step's
                    // values are read second.
                    if (responseEntity.getResponseBean() instanceof ThirdPartBindAndLoginResponse) {
                        ThirdPartBindAndLoginResponse bindAndLoginResponse = (ThirdPartBindAndLoginResponse) responseEntity.getResponseBean();
                        loginCacheBean.errorCode = bindAndLoginResponse.result;
                        loginCacheBean.regMsgString = bindAndLoginResponse.resultMessage;
                    }
                    if (responseEntity.getResponseBean() instanceof UserSummaryInfoResponse) {
                        UserSummaryInfoResponse userSummaryInfoResponse = (UserSummaryInfoResponse) responseEntity.getResponseBean();
                        loginCacheBean.errorCode = userSummaryInfoResponse.result;
                        loginCacheBean.regMsgString = userSummaryInfoResponse.resultMessage;
                    }

                    String resultMsg = loginCacheBean.regMsgString;
                    if (StringUtil.emptyOrNull(resultMsg)) {
                        resultMsg = responseEntity.getErrorInfo();
                    }
                    int errCode = loginCacheBean.errorCode;
                    if (errCode == 0) {
                        errCode = responseEntity.getErrorCode();
                    }

                    HashMap<String, Object> logMap = new HashMap<>();
                    logMap.put("token", resultModel.getToken());
                    logMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                    logMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                    logMap.put("result", "FailedCallBack:errCode=" + errCode);
                    logMap.put("resultMsg", resultMsg);
                    logMap.put("elapsedTime", (et - st) / 1000.0f);
                    logMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                    logMap.put("networkType", NetworkStateUtil.getNetType());
                    LogUtil.logTrace("o_sender_TrdBindCtriplogin_failed", logMap);
                    return false;
                }
            };
            senderService(resultModel, callBack, requestEntity, userRequestEntity);
        }
        return resultModel;
    }

    /**
     * Records a member login. Order matters: the session cache is cleared first, then the
     * MemberLogin flag is written, and, when a model is given, the model and user id too, so
     * nothing from a previous session remains beside them. A null model still marks the session as
     * member-logged-in but sets no user id or name. With needEnc the model is encoded by LoginUtil
     * and stored in shared preferences, which restoreLoginStatus reads on a later start.
     */
    public void handleLoginSuccessResponse(UserInfoViewModel userModel, boolean needEnc, boolean refreshTrdMem) {
        initDataWithLoginSuccess();
        CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).put(CTLoginConfig.LOGIN_STATUS_FLAG, CTLoginConfig.LoginStatusEnum.MemberLogin);
        if (userModel != null) {
            // The view model itself is cached, so session readers get the same object that was
            // passed in.
            CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).put(CTLoginConfig.OPTION_USERMODEL_CACHE, userModel);
            // The id and name go into BusinessController attributes, and the id also into the
            // session cache, so readers of either source see the same user.
            BusinessController.setAttribute(CacheKeyEnum.user_id, userModel.userID);
            BusinessController.setAttribute(CacheKeyEnum.user_name, userModel.userName);
            CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).put(CTLoginConfig.OPTION_USER_ID, userModel.userID);
        }
        // Callers that already hold the persisted form, such as the fallback in
        // sendCheckLoginStatusByTicket, pass false to skip re-encoding.
        if (needEnc) {
            String encUserInfo = LoginUtil.EncodeUserModel(userModel);
            CTLoginSharePrefs.getInstance(CTLoginConfig.getApplication()).setUserModelCache(encUserInfo);
        }
    }

    /**
     * 获取设备相关信息
     */
    private ArrayList<KeyValueStringItemModel> getContextInfo() {
        // Turns the device info JSON object into key/value items and appends one OpenID item from
        // OtherThirdAccountCacheBean, holding whatever value that bean has at the time. Example:
        // device info with keys os and model yields the items os, model, then OpenID, with the
        // first two in the iterator's key order.
        ArrayList<KeyValueStringItemModel> contextList = new ArrayList<>();
        Iterator it = DeviceInfoUtil.getDeviceInfo().keys();
        while (it.hasNext()) {
            // it.next() runs before getString, so a key whose value throws JSONException is
            // skipped and the loop still advances past it.
            try {
                KeyValueStringItemModel tempKeyValueStringItemModel = new KeyValueStringItemModel();
                tempKeyValueStringItemModel.key = it.next().toString();
                // getDeviceInfo() is called again for each value instead of reusing the object
                // whose keys are being iterated.
                tempKeyValueStringItemModel.value = DeviceInfoUtil.getDeviceInfo().getString(tempKeyValueStringItemModel.key);
                contextList.add(tempKeyValueStringItemModel);
            } catch (JSONException e) {
                LogUtil.e("JSONException", e);
            }
        }
        KeyValueStringItemModel tempKeyValueStringItemModel = new KeyValueStringItemModel();
        tempKeyValueStringItemModel.key = "OpenID";
        tempKeyValueStringItemModel.value = OtherThirdAccountCacheBean.getInstance().openID;
        contextList.add(tempKeyValueStringItemModel);
        return contextList;
    }

    /**
     * Confirms a restored login by querying the user summary with the stored ticket over a short
     * connection. The loginStatus flag lets only one check run at a time; a call made while one is
     * pending sends nothing and just returns the result model. Success refreshes the user from the
     * server's model. Failure either keeps the stored login or reports that restoring failed,
     * depending on the server code. Both outcomes notify the login result listener held in the
     * session cache.
     */
    public SenderResultModel sendCheckLoginStatusByTicket(UserInfoViewModel userModel, final Handler mHandler) {
        long st = System.currentTimeMillis();
        SenderResultModel resultModel = checkValueAndGetSenderResul(new CheckValueInterface() {

            @Override
            public boolean checkValue(String token, StringBuilder errorInfo) {
                return true;
            }
        }, "sendCheckLoginStatusByTicket");
        if (resultModel.isCanSender()) {
            // The flag is set to checking before sending, and both callbacks set it back to
            // checked, so a call arriving in between falls through without a request.
            if (instance == null || instance.loginStatus == eLoginStatusChecked) {
                instance.loginStatus = eLoginStatusChecking;
                final BusinessRequestEntity userRequestEntity = BusinessRequestEntity.getInstance();
                final UserSummaryInfoRequest userRequest = new UserSummaryInfoRequest();
                // The ticket comes from the model passed in; restoreLoginStatus passes the model
                // it decoded from shared preferences.
                userRequest.authToken = userModel.authentication;
                userRequestEntity.setRequestBean(userRequest);
                userRequestEntity.setShortConn(true);//设为短链接
                SenderCallBack callBack = new SenderCallBack() {

                    @Override
                    public boolean senderSuccess(SenderTask task, int index) {
                        long et = System.currentTimeMillis();
                        // Reset first, so later steps in this callback do not keep new checks
                        // blocked.
                        instance.loginStatus = eLoginStatusChecked;
                        BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                        if (responseEntity.getResponseBean() instanceof UserSummaryInfoResponse) {
                            UserSummaryInfoResponse tempUserSummaryInfoResponse = (UserSummaryInfoResponse) responseEntity.getResponseBean();
                            UserSummaryInfoModel tempUserSummaryModel = tempUserSummaryInfoResponse.userModel;
                            if (tempUserSummaryModel != null) {
                                UserInfoViewModel userInfoModel = LoginUtil.transUserInfoModelToViewModel(tempUserSummaryModel);
                                // needEnc true stores the server's model in shared preferences,
                                // replacing the one the check started from.
                                handleLoginSuccessResponse(userInfoModel, true, false);
                            }
                        }
                        // The listener hears ECTRestoreLoginSuccess whether or not the response
                        // held a user model.
                        CTLoginManager.CTLoginResultListener tempMV = CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).getLoginResultListener();
                        if (tempMV != null) {
                            tempMV.onLoginResultBlock(CTLoginManager.CTLoginResult.ECTRestoreLoginSuccess, "", "");
                        }
                        // The entity at this index is the summary request, so the trace records
                        // its service code and short-connection flag.
                        BusinessRequestEntity requestEntity = task.getRequestEntityArr()[index];
                        HashMap<String, Object> logMap = new HashMap<>();
                        logMap.put("token", resultModel.getToken());
                        logMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                        logMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                        logMap.put("result", "SuccessCallBack");
                        logMap.put("resultMsg", "");
                        logMap.put("elapsedTime", (et - st) / 1000.0f);
                        logMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                        logMap.put("networkType", NetworkStateUtil.getNetType());
                        LogUtil.logTrace("o_sender_CheckLoginStatus_success", logMap);
                        return true;
                    }

                    @Override
                    public boolean senderFail(SenderTask task, int index) {
                        long et = System.currentTimeMillis();
                        instance.loginStatus = eLoginStatusChecked;
                        BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                        LoginCacheBean loginCacheBean = LoginCacheBean.getInstance();
                        // Cleaned so that only this response's code decides the branch below.
                        loginCacheBean.clean();

                        if (responseEntity.getResponseBean() instanceof UserSummaryInfoResponse) {
                            UserSummaryInfoResponse userSummaryInfoResponse = (UserSummaryInfoResponse) responseEntity.getResponseBean();
                            loginCacheBean.errorCode = userSummaryInfoResponse.result;
                            loginCacheBean.regMsgString = userSummaryInfoResponse.resultMessage;
                        }
                        String resultMsg = loginCacheBean.regMsgString;
                        if (StringUtil.emptyOrNull(resultMsg)) {
                            resultMsg = responseEntity.getErrorInfo();
                        }
                        int errCode = loginCacheBean.errorCode;
                        if (errCode == 0) {
                            errCode = responseEntity.getErrorCode();
                        }
                        // Only the server codes 1001, 2001, 3001 and 2002 count as a rejected
                        // ticket. Any other value keeps the cached login, including the one
                        // clean() left when no UserSummaryInfoResponse arrived. In that case the
                        // passed model is reapplied without re-encoding, and the listener hears
                        // ECTRestoreLoginSuccess. The test reads the bean's errorCode, so the
                        // transport code in errCode plays no part in the choice. Example: result
                        // 2001 gives ECTRestoreLoginFail; result 5 keeps the login.
                        if (loginCacheBean.errorCode != 1001 && loginCacheBean.errorCode != 2001
                                && loginCacheBean.errorCode != 3001 && loginCacheBean.errorCode != 2002) {
                            //对自动登录过程中的其他网络时行容错处理
                            if (userModel != null) {
                                handleLoginSuccessResponse(userModel, false, false);
                            }
                            // The listener is told the restore succeeded even though the server
                            // call failed, matching the kept login.
                            CTLoginManager.CTLoginResultListener tempMV = CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).getLoginResultListener();
                            if (tempMV != null) {
                                tempMV.onLoginResultBlock(CTLoginManager.CTLoginResult.ECTRestoreLoginSuccess, "", "");
                            }
                            BusinessRequestEntity requestEntity = task.getRequestEntityArr()[index];
                            HashMap<String, Object> logMap = new HashMap<>();
                            logMap.put("token", resultModel.getToken());
                            logMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                            logMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                            // The result text marks this as a kept ticket, so traces can tell it
                            // apart from a real server success.
                            logMap.put("result", "SuccessCallBack:Restore LoginTicket.");
                            logMap.put("resultMsg", resultMsg);
                            logMap.put("elapsedTime", (et - st) / 1000.0f);
                            logMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                            logMap.put("networkType", NetworkStateUtil.getNetType());
                            LogUtil.logTrace("o_sender_CheckLoginStatus_success", logMap);
                        } else {
                            // Rejected ticket: the listener receives ECTRestoreLoginFail, and a
                            // failed trace is written with the fallback errCode and message.
                            CTLoginManager.CTLoginResultListener tempMV = CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).getLoginResultListener();
                            if (tempMV != null) {
                                tempMV.onLoginResultBlock(CTLoginManager.CTLoginResult.ECTRestoreLoginFail, "", "");
                            }
                            BusinessRequestEntity requestEntity = task.getRequestEntityArr()[index];
                            HashMap<String, Object> logMap = new HashMap<>();
                            logMap.put("token", resultModel.getToken());
                            logMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                            logMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                            logMap.put("result", "FailedCallback:errCode=" + errCode);
                            logMap.put("resultMsg", resultMsg);
                            logMap.put("elapsedTime", (et - st) / 1000.0f);
                            logMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                            logMap.put("networkType", NetworkStateUtil.getNetType());
                            LogUtil.logTrace("o_sender_CheckLoginStatus_failed", logMap);
                        }
                        // Returns false on both branches, including the one that keeps the login
                        // and writes a success trace.
                        return false;
                    }
                };
                senderService(resultModel, callBack, userRequestEntity);
            }
        }
        return resultModel;
    }

    /**
     * 自动登录
     */
    public boolean restoreLoginStatus() {
        // Logs the user back in from the encoded model kept in shared preferences. When the
        // decoded model has an authentication ticket, it is applied at once as a member login and,
        // if a network is available, checked against the server. The method returns true in that
        // case whether or not the check is sent. An empty store, a failed decode or a missing
        // ticket return false and call nothing.
        boolean ret = false;
        String decodeStr = CTLoginSharePrefs.getInstance(CTLoginConfig.getApplication()).getUserModelCache();
        if (!StringUtil.emptyOrNull(decodeStr)) {
            UserInfoViewModel userInfoModel = LoginUtil.DecodeUserModel(decodeStr);
            // Decoding can yield null; that and an empty ticket both leave the method returning
            // false.
            if (userInfoModel != null && !StringUtil.emptyOrNull(userInfoModel.authentication)) {
                //处理成功登录的校验逻辑
                handleLoginSuccessResponse(userInfoModel, true, true);//autologin

                // Without a network the restored login stays unchecked, and nothing here schedules
                // a later check.
                if (NetworkStateUtil.checkNetworkState()) {
                    // No handler is passed; the outcome reaches callers through the login result
                    // listener and the session cache.
                    sendCheckLoginStatusByTicket(userInfoModel, null);
                }
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }

}
