/*
 * Collects device and network identifiers from Android system services, reached through the
 * application Context from CTLoginConfig, and returns them as strings or one JSON object.
 * getDeviceInfo merges user_id and client_id from BusinessController's attribute map with the
 * Wi-Fi MAC, GSM cell location and device ID. Each call queries the services afresh and nothing is
 * cached.
 */
package ctrip.business.base.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import ctrip.business.base.enumclass.CacheKeyEnum;
import ctrip.business.base.logical.BusinessController;
import ctrip.business.login.config.CTLoginConfig;
import ctrip.foundation.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoUtil {

	/**
	 * 不能为空的字符串
	 */
	private static String getUnNullString(String inStr){
		// Any input that StringUtil.emptyOrNull flags becomes ""; every other input is returned
		// unchanged.
		return StringUtil.emptyOrNull(inStr)?"":inStr;
	}
	
	/**
	 * 获取WIFI Mac 地址信息
	 */
	private static String getWifiInfo(){
		// Colons are stripped, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; if the manager, the
		// connection info or the address is missing, the result stays "".
		WifiManager wifi = (WifiManager)CTLoginConfig.getApplication().getSystemService(Context.WIFI_SERVICE);
		String macAddress="";
		if(wifi != null){
			WifiInfo info = wifi.getConnectionInfo();
			if(info != null && info.getMacAddress() != null)
				macAddress = info.getMacAddress().replace(":", "");
		}
		return macAddress;
	}
	
	/**
	 * 获取WIFI Mac 地址信息
	 */
	public static String getMacAddress(){
		WifiManager wifi = (WifiManager)CTLoginConfig.getApplication().getSystemService(Context.WIFI_SERVICE);
		String macAddress="";
		if(wifi != null){
			WifiInfo info = wifi.getConnectionInfo();
			if(info != null && info.getMacAddress() != null)
				macAddress = info.getMacAddress().replace(":", "");
		}
		// Same lookup as getWifiInfo, with the result also passed through getUnNullString.
		return getUnNullString(macAddress);
	}
	
	/**
	 * 封装终端相关信息
	 */
	public static JSONObject getDeviceInfo() {
		JSONObject retDict = new JSONObject();
		try {
			retDict.put("account", getUnNullString(BusinessController.getAttribute(CacheKeyEnum.user_id)));
			retDict.put("clientID", getUnNullString(BusinessController.getAttribute(CacheKeyEnum.client_id)));
			// port, IP and wifiMac are written as fixed empty strings; only mac carries the Wi-Fi
			// address.
			retDict.put("port", "");
			retDict.put("IP", "");
			retDict.put("mac",getUnNullString(getWifiInfo()));
			String cellIdStr ="";
			String areaCodeStr ="";
			TelephonyManager telephony = (TelephonyManager)CTLoginConfig.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
			// Cell data is read only for GSM phones; for any other phone type areaCode and
			// baseStation stay "".
			if(telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM){
				// This cast is valid only because of the GSM check above.
				GsmCellLocation locationd = (GsmCellLocation)telephony.getCellLocation();
				if(locationd != null) {
					int cellId =locationd.getCid(), areaCode = locationd.getLac();
					cellIdStr=cellId +  "";
					areaCodeStr=areaCode+"";
				}
			}
			retDict.put("areaCode", areaCodeStr);
			retDict.put("baseStation", cellIdStr);
			retDict.put("wifiMac", "");
			retDict.put("OS",  "安卓");
			String imei = telephony.getDeviceId();
			// The IMEI key is added only when the device ID is non-empty, so consumers must handle
			// its absence.
			if(!StringUtil.emptyOrNull(imei)){
				retDict.put("IMEI", imei);
			}
		} catch (JSONException e) {
			// A JSONException stops filling at the failing key; the entries already added stay,
			// and that partial object is returned.
			e.printStackTrace();
		}
		return retDict;
	}

    public static String getTelePhoneIMEI(){
        TelephonyManager telephony = (TelephonyManager)CTLoginConfig.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// A missing telephony service yields "" instead of a device ID.
		return telephony != null?getUnNullString(telephony.getDeviceId()):"";
    }

	public static String getTelePhoneIMSI(){
		TelephonyManager telephony = (TelephonyManager)CTLoginConfig.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		return telephony != null ? getUnNullString(telephony.getSubscriberId()):"";
	}
}
