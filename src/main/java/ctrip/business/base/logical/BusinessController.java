/*
 * Holds process-wide static state for the business layer and is the single entry point that runs a
 * business request. Values stored with setAttribute go into a map keyed by CacheKeyEnum and
 * guarded by the map's own lock; other classes such as DeviceInfoUtil read them back with
 * getAttribute. A second map passes each ResponseModel to one reader: putResponseModel stores it
 * and getResponseModel removes it on read. excuteData runs a request through CtripBusiness and
 * turns any exception into a response entity instead of throwing.
 */
package ctrip.business.base.logical;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.ThreadStateManager;
import ctrip.business.base.enumclass.CacheKeyEnum;
import ctrip.business.base.utils.CtripException;
import ctrip.business.login.businessmodel.CtripBusiness;
import ctrip.business.login.businessmodel.ServerExceptionDefine;
import ctrip.business.login.config.CTLoginConfig;
import ctrip.business.login.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;

public class BusinessController {
    /**
     * Values are typed Object, but setAttribute only ever stores Strings; every access here
     * synchronizes on this map.
     */
    private static HashMap<CacheKeyEnum, Object> attributeMap = new HashMap<CacheKeyEnum, Object>(16);
    /**
     * Keyed by business code; an entry lives only until the first getResponseModel call for that
     * code.
     */
    private static HashMap<String, ResponseModel> responseMap = new HashMap<String, ResponseModel>();
    /**
     * -360 lies outside both the latitude range (±90) and the longitude range (±180), so it cannot
     * clash with a real coordinate.
     */
    public static final double LATITUDE_AND_LONGITUDE_INVALID_VALUE = -360;
    
    public static ResponseModel getResponseModel(String businessCode){
    	ResponseModel model = responseMap.get(businessCode);
    	// Removing on read makes a second call for the same code return null; an unknown code also
    	// returns null.
    	responseMap.remove(businessCode);
    	return model;
    }
    
    public static void putResponseModel(String businessCode,ResponseModel responseModel){
    	responseMap.put(businessCode, responseModel);
    }

    public static void setAttribute(CacheKeyEnum key, String value) {
        synchronized (attributeMap) {
        	attributeMap.put(key, value);
        }
    }

    public static String getAttribute(CacheKeyEnum key) {
    	String retStr = "";
    	synchronized(attributeMap){
    		// The null check matters because "" + null would give the text "null"; with it, a
    		// stored null yields "" just like a missing key.
    		if (attributeMap.containsKey(key) && attributeMap.get(key)!=null){
    			retStr = "" + attributeMap.get(key);
    		}
    	}
    	
    	// 当client_id为空或长度不足20时，返回默认值
    	if (key == CacheKeyEnum.client_id && (StringUtil.emptyOrNull(retStr) || retStr.length() < 20)){
    		// Example: a stored client_id "12345" (5 characters) is replaced by the default, while
    		// a 20-character value is returned unchanged.
    		retStr = CTLoginConfig.__defaultClientID;
		}
        return retStr;
    }

    public static void removeAttribute(CacheKeyEnum key) {
        synchronized (attributeMap) {
        	if (attributeMap.containsKey(key))
        		attributeMap.remove(key);
        }
    }

    /**
     * On a CtripException with code 1 the thread state for the request token is dropped and the
     * state is set to "2" with no error code; every other failure gets state "1" plus
     * EXP_SERVICE_FAIL and its message.
     */
    public static BusinessResponseEntity excuteData(BusinessRequestEntity requestEntity) {
    	BusinessResponseEntity responseEntity;

        try {
            responseEntity = CtripBusiness.getInstance().execCommand(requestEntity);
        } catch (CtripException e) {
            LogUtil.d("CtripException",e);
            responseEntity = BusinessResponseEntity.getInstance();
            if (e.getExceptionCode() == 1){
                ThreadStateManager.removeThreadState(requestEntity.getToken());
                responseEntity.setResponseState("2");
            }else{
                responseEntity.setResponseState("1");
                responseEntity.setErrorCode(ServerExceptionDefine.EXP_SERVICE_FAIL);
                responseEntity.setErrorInfo(ServerExceptionDefine.getExceptionMsg(ServerExceptionDefine.EXP_SERVICE_FAIL));
            }
        } catch (Exception e) {
            LogUtil.d("Exception",e);
            responseEntity = BusinessResponseEntity.getInstance();
            responseEntity.setResponseState("1");
            responseEntity.setErrorCode(ServerExceptionDefine.EXP_SERVICE_FAIL);
            responseEntity.setErrorInfo(ServerExceptionDefine.getExceptionMsg(ServerExceptionDefine.EXP_SERVICE_FAIL));
        }
        return responseEntity;
    }
}
