/*
 * Holds the login module's static settings (server hosts and ports, app and source codes, session
 * cache keys, the login status enum) and the application Context used to create the session cache
 * and shared preference helpers. setApplication must run before any method here that reads that
 * context. Client IDs are looked up in the session cache, then in shared preferences, then fall
 * back to a fixed default. Device identity strings are built from the telephony device ID, the
 * Wi-Fi MAC address and Build fields.
 */
package ctrip.business.login.config;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import ctrip.business.login.cache.CTLoginSessionCache;
import ctrip.business.login.cache.CTLoginSharePrefs;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;

/**
 * 登录配置
 * @Class CTLoginConfig
 */
public class CTLoginConfig
{
	public static final String		SERVER_IP_DNS							= "gateway.example";

	public static final String __defaultClientID = "00000000000000000000";
	
	public static int shortHotPort	= 995;
	public static int longConnectPort	= 443;
	public static final String		APPVERSION	= "606.000"; 
	public static final String		SYSTEMCODE								= "32";
	public static String		SOURCEID	= "8892";
	public static final String		LANGUAGE								= "01";

	public static final boolean    IS_CHECK_NETWORK           = false;

	/**
	 * 登录状态
	 */
	public static final String		LOGIN_STATUS_FLAG						= "LOGIN_STATUS_FLAG";

	public static final String		MAIN_PRODUCT_IP							= "203.0.113.10";
	public static int	 	MAIN_PRODUCT_PORT						= 443;
	public static String					MAIN_IP_DEV								= "10.2.24.24";
	public static int					MAIN_PORT_DEV							= 443;

	//特殊产品服务的IP及端口
	public static final String		MAIN_IP_SPECIAL_PRODUCT							= "203.0.113.11";
	public static final int		MAIN_PORT_SPECIAL_PRODUCT							= 443;
	/**
	 * 用来获取当前applicationContext
	 */
	private static Context					mContext								= null;

	/**
	 * session cache key
	 * OPTION_CLIENT_ID:客户端标识存取key
	 * OPTION_USER_ID:会员ID存取key
	 * OPTION_USER_PWD:会员密码存取
	 * OPTION_USERMODEL_CACHE:会员信息对象
	 * OPTTON_CLIENT_ID_CREATE:ID的创建来源标识
	 */
	public static final String		OPTION_CLIENT_ID						= "CLIENT_ID";
	public static final String		OPTION_IS_AUTO_LOGIN					= "IS_AUTO_LOGIN";
	public static final String		OPTION_USER_ID							= "USER_ID";
	public static final String		OPTION_USER_PWD							= "USER_PWD";
	public static final String		OPTION_USERMODEL_CACHE					= "OPTION_USERMODEL_CACHE";
	public static final String		OPTTON_CLIENT_ID_CREATE							= "CLIENT_ID_CREATE";

	/**
	 * 登录状态<br>
	 * Logging:登录中<br>
	 * MemberLogin:会员登录<br>
	 * NonMemberLogin:非会员登录<br>
	 * LogOUT:登出或者初始化时
	 */
	public enum LoginStatusEnum
	{
		/**
		 * LogOUT is the value CTLoginSessionCache.logOut stores after clearing the session.
		 */
		Logging, MemberLogin, NonMemberLogin, LogOUT
	}

	public static boolean isNewVersionClientID(String clientID)
	{
		// True only when the ID is non-empty and its character at index 9 is anything other than
		// "0".
		return ! StringUtil.emptyOrNull(clientID) && !clientID.substring(9, 10).equals("0");
	}


	public static String creatClientIDFromClient()
	{
		TelephonyManager tm = (TelephonyManager) getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		String clientIDFromClent = "";
		if (tm != null)
		{
			// Prefers the telephony device ID; the MAC address is used only when there is no
			// telephony service.
			clientIDFromClent = tm.getDeviceId();
		}
		else
		{
			clientIDFromClent = getWifiInfo();
		}
		return clientIDFromClent;
	}

	/**
	 * 保存客户端标识
	 * @param clientID
	 */
	public static void saveClientID(String clientID)
	{
		//不能保存为null
		if(!StringUtil.emptyOrNull(clientID) && clientID.length()>=20)
		{
			//判断重复
			String oldClientID = CTLoginSharePrefs.getInstance(CTLoginConfig.getApplication()).getClientID();
			// Writes only when the new ID differs from the stored one, updating the session cache
			// and shared preferences together so getClientID finds it in either place. Empty IDs
			// and IDs shorter than 20 characters are skipped by the check above.
			if(!oldClientID.equals(clientID))
			{
				CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).put(OPTION_CLIENT_ID, clientID);
				CTLoginSharePrefs.getInstance(CTLoginConfig.getApplication()).setClientID(clientID);
			}
		}
	}

	/**
	 * 获取客户端标识
	 * @return String
	 */
	public static String getClientID()
	{
		String cid = (String) CTLoginSessionCache.getInstance(getApplication())
				.get(CTLoginConfig.OPTION_CLIENT_ID);

		if(StringUtil.emptyOrNull(cid))
		{
			// On a session miss, the stored value is copied into the session so later calls skip
			// shared preferences. The default ID is returned without being cached, so every call
			// keeps retrying shared preferences until a real ID exists.
			cid = CTLoginSharePrefs.getInstance(CTLoginConfig.getApplication()).getClientID();
			if (!StringUtil.emptyOrNull(cid))
			{
				CTLoginSessionCache.getInstance(getApplication()).put(CTLoginConfig.OPTION_CLIENT_ID, cid);
			}
			else
			{
				cid = __defaultClientID;
			}
		}

		return cid;
	}

	/**
	 * 获取当前环境的applicationContext
	 * 
	 * @return Context
	 */
	public static Context getApplication()
	{
		return mContext;
	}

	/**
	 * 设置当前环境的applicationContext
	 * 
	 * @param context
	 */
	public static void setApplication(Context context)
	{
		CTLoginConfig.mContext = context;
	}


	/**
	 * 获取wifi网络的mac地址（去掉冒号）
	 * @return mac地址，获取不到时为空字符串
	 */
	public static String getWifiInfo()
	{
		WifiInfo info = null;
		WifiManager wifi = null;
		String macAddress = "";
		
		// Reads mContext directly, so setApplication must have been called first.
		wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

		if (wifi != null)
		{
			info = wifi.getConnectionInfo();

			if (info != null)
			{
				if(info.getMacAddress()!=null)
				{
					macAddress = info.getMacAddress();
					// Strips the colons, so a MAC written as six colon-separated pairs becomes
					// twelve hex characters.
					macAddress = macAddress.replace(":", "");

				}
			}
		}
		
		return macAddress;
	}
	  /**
     * 生成手机UUID
     * @return
     */
    public static String getMobileUUID()
    {
    	String uuid = "";
    	uuid = getWifiInfo();
    	
    	//获取手机IMEI号
    	TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm == null ? null : tm.getDeviceId();
        // A missing telephony service or device ID adds nothing.
        if (imei != null) {
            // The result is the colon-free MAC followed by the device ID. For example, a
            // 12-character MAC plus a 15-digit ID gives 27 characters, under the 64-character cap
            // below.
            uuid += imei;
        }
        
        //长度64截取
     	if(uuid!=null&&uuid.length()>64)
     	{
     		uuid = uuid.substring(0,64);
     	}
     	
     	return uuid;
    }
    
    /**
     * 生成请求UUID供服务端使用
     * @return
     */
    public static String getRequestUUID()
    {
    	// Joins six fields with "|". The MAC appears twice: once inside the mobile UUID and once
    	// on its own.
    	return getMobileUUID()+"|"+getWifiInfo()+"|"+Build.MODEL+"|"+Build.BRAND+"|"+Build.VERSION.RELEASE+"|"+NetworkStateUtil.getNetType();
    }
}
