/*
 * Keeps login session data in memory as one process-wide object: a synchronized string-keyed map
 * that other login classes fill and read with keys from CTLoginConfig, plus one login result
 * listener slot. Login status and the user view model sit in the map under fixed keys. logOut
 * empties the map, marks the status as logged out, and blanks the stored user data in shared
 * preferences and BusinessController.
 */
package ctrip.business.login.cache;

import android.content.Context;

import ctrip.business.base.cachebean.CacheBean;
import ctrip.business.base.enumclass.CacheKeyEnum;
import ctrip.business.base.logical.BusinessController;
import ctrip.business.login.CTLoginManager;
import ctrip.business.login.businessmodel.UserInfoViewModel;
import ctrip.business.login.config.CTLoginConfig;

import java.util.HashMap;

/**
 * 存取器
 * @Class CTLoginSessionCache
 */
public class CTLoginSessionCache extends CacheBean
{
	/**
	 * Set from the first getInstance call only; any context passed to later getInstance calls is
	 * ignored.
	 */
	private Context	__prefContext	= null;

	/**
	 * Every accessor locks on this map, so put, get, remove and clear can be called from different
	 * threads.
	 */
	private HashMap<String,Object>	attributeMap	= null;
	private static CTLoginSessionCache	instance	= null;

	private CTLoginSessionCache(Context context)
	{
		__prefContext = context;
		attributeMap = new HashMap<String,Object>();
	}

	public static synchronized CTLoginSessionCache getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new CTLoginSessionCache(context);
		}
		return instance;
	}

	/**
	 * 保存
	 * 
	 * @param key
	 * @param value
	 */
	public void put(String key, Object value)
	{
		synchronized (attributeMap)
		{
			attributeMap.put(key, value);
		}
	}

	/**
	 * 获取对象
	 * 
	 * @param key
	 * @return 关键字对应的对象，不存在时为null
	 */
	public Object get(String key)
	{
		synchronized (attributeMap)
		{
			// The containsKey check gives the same null as a plain get for an absent key; a key
			// stored with a null value also yields null.
			return attributeMap.containsKey(key) ? attributeMap.get(key) : null;
		}
	}

	/**
	 * 清空Map
	 */
	public void clear()
	{
		synchronized (attributeMap)
		{
			attributeMap.clear();
		}
	}

	/**
	 * 是否包含关键字key的对象
	 * 
	 * @param key
	 *            关键字
	 * @return true:map集合包含关键字key的对象，false:map集合不包含关键字key的对象
	 */
	public boolean contains(String key)
	{
		synchronized (attributeMap)
		{
			return attributeMap.containsKey(key);
		}
	}

	/**
	 * 移除关键字key的对象
	 * 
	 * @param key
	 *            关键字
	 */
	public void remove(String key)
	{
		synchronized (attributeMap)
		{
			if (attributeMap.containsKey(key))
			{
				attributeMap.remove(key);
			}
		}
	}

	/**
	 * Held outside the map, so clear and logOut leave it in place; setting a new listener replaces
	 * the previous one.
	 */
	public CTLoginManager.CTLoginResultListener mResultListener;
	/**
	 * @param resultListener
	 */
	public void setLoginResultListener(CTLoginManager.CTLoginResultListener resultListener)
	{
		mResultListener = resultListener;
	}

	public CTLoginManager.CTLoginResultListener getLoginResultListener()
	{
		return mResultListener;
	}

	/**
	 * 设置登录标识
	 * @param loginstatus
	 */
	public void setLoginStatus(CTLoginConfig.LoginStatusEnum loginstatus)
	{
		if (instance != null)
		{
			instance.put(CTLoginConfig.LOGIN_STATUS_FLAG, loginstatus);
		}
	}

	public CTLoginConfig.LoginStatusEnum getLoginStatus()
	{
		if (instance != null)
		{
			// Returns null until a status has been stored, or after clear, because get gives null
			// for a missing key.
			return (CTLoginConfig.LoginStatusEnum) instance.get(CTLoginConfig.LOGIN_STATUS_FLAG);
		}
		else
		{
			return CTLoginConfig.LoginStatusEnum.LogOUT;
		}
	}

	public UserInfoViewModel getUserInfoModel()
	{
		UserInfoViewModel userInfoModel = null;
		if (instance != null)
		{
			userInfoModel = (UserInfoViewModel) instance.get(CTLoginConfig.OPTION_USERMODEL_CACHE);
		}

		return userInfoModel;
	}

	/**
	 * 清除会员信息
	 */
	public void logOut()
	{
		// 清除 session 缓存必要数据
		if (instance != null)
		{
			// Clearing must come before storing LogOUT, or the status would be wiped too. Clearing
			// also drops the cached client ID, so CTLoginConfig.getClientID rereads it from shared
			// preferences.
			CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).clear();
			CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).put(CTLoginConfig.LOGIN_STATUS_FLAG, CTLoginConfig.LoginStatusEnum.LogOUT);
		}

		// 清除 sharedpreferences 缓存必要数据
		CTLoginSharePrefs.getInstance(CTLoginConfig.getApplication()).setUserModelCache("");
		CTLoginSharePrefs.getInstance(CTLoginConfig.getApplication()).setUserInput("", "");
		BusinessController.setAttribute(CacheKeyEnum.user_id, "");
		BusinessController.setAttribute(CacheKeyEnum.user_name, "");
	}
}
