/*
 * Holds the state that config loading and dispatching share: a lazily built singleton carrying the
 * application context, a ConfigService, validity flags, the dispatcher's last state and an
 * in-memory cache of event bodies grouped by header. Until initContextAndConfigURL runs, config is
 * null, so every config getter returns its caller's default and startLoadConfig and updateConfig
 * do nothing. Data enters through loadData, which pulls a batch from Consumer into the cache.
 * Later, ack drops a header group and acknowledges its ids back to Consumer, while descard drops
 * the group with no acknowledgement. Period, priority and TTL readers layer network- or
 * type-specific keys over fallbacks.
 */
package com.ctrip.ubt.mobile.common;

import android.content.Context;
import android.location.Location;

import com.ctrip.ubt.mobile.Consumer;
import com.ctrip.ubt.mobile.service.ConfigService;
import com.ctrip.ubt.mobile.util.NetworkUtil;
import com.ctrip.ubt.mobile.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Dispatcher运行上下文：是Internal Config Service和 Dispatcher 共享信息的中介
 * 
 */
public class DispatcherContext {
	
	// 单例
	private static volatile DispatcherContext instance = null;
	
	// 配置信息
	private ConfigService config; 
	// 配置是否可用
	private boolean configValid = false; 
	// 网络是否可用
	private boolean netValid = false;
	// Dispatcher上一次执行任务的状态
	private int prevState = Constant.Init;
	// 打点数据缓存
	private Map<Header, List<Body>> cache = new ConcurrentHashMap<Header, List<Body>>();
	// 上下文
	private volatile Context context = null;
	
	private DispatcherContext() {};
	
	/**
	 * 获取Instance
	 * 
	 * @return
	 */
	public static DispatcherContext getInstance() {
	   // Uses double-checked locking on the class object; the volatile instance field lets the
	   // unlocked first check see a fully built object.
	   if (DispatcherContext.instance == null) {
		   synchronized (DispatcherContext.class) {
		      if (DispatcherContext.instance ==null) {
		    	  DispatcherContext.instance = new DispatcherContext();
		       }
		   }
	    }
	   return DispatcherContext.instance;
	}
	
	/**
	 * 初始化Context和配置文件更新URL
	 * 
	 * @param ctx
	 * @param url
	 */
	public void initContextAndConfigURL(Context ctx, String url) {
		// Only the first call takes effect: later calls, even with another URL, leave the existing
		// context and ConfigService unchanged. The application context is stored, not the one
		// passed in.
		if(this.context == null) {
			synchronized (DispatcherContext.class) {
				if(this.context == null) {
				    this.context = ctx.getApplicationContext();
			        config = new  ConfigService(this.context, url);
				}
			}
		}
	}
	
	/**
	 * 是否SDK初始化完毕
	 * 
	 * @return
	 */
	public boolean contextInitHasComplete() {
		return this.context != null;
	}
	
    public boolean addEventDisabled() {
    	// The default "0" keeps events enabled until config holds exactly "1"; any other value,
    	// such as "true", also counts as enabled.
    	String disabled = getConfigString("DISABLED", "0");    	
    	return disabled.equals("1");
    }

	/**
	 * 获取Context
	 * 
	 * @return
	 */
	public Context getContext() {
		return this.context;
	}
	
	/**
	 * 更新配置文件
	 * 
	 * @param key
	 * @param value
	 */
	public void updateConfig(String key, String value) {
		if(config != null) {
		   config.commit(key, value);
		}
	}
	
	/**
	 * 获取配置文件中特定String类型值
	 * 
	 * @param key
	 * @param defVal 配置文件无法获取时给配置项指定的缺省值
	 * @return
	 */
	public String getConfigString(String key, String defVal) {
		return config != null ? config.getStringProperty(key, defVal) : defVal;
	}
	
	/**
	 * 获取配置文件中特定int类型值
	 * 
	 * @param key
	 * @param defVal 配置文件无法获取时给配置项指定的缺省值
	 * @return
	 */
	public int getConfigInt(String key, int defVal) {
		return config != null ? config.getIntProperty(key, defVal) : defVal;
	}
	
	/**
	 * 获取配置文件中特定long类型值
	 * 
	 * @param key
	 * @param defVal 配置文件无法获取时给配置项指定的缺省值
	 * @return
	 */
	public long getConfigLong(String key, long defVal) {
		return config != null ? config.getLongProperty(key, defVal) : defVal;
	}
	
	/**
	 * 获取配置文件中特定short类型值
	 * 
	 * @param key
	 * @param defVal 配置文件无法获取时给配置项指定的缺省值
	 * @return
	 */
	public short getConfigShort(String key, short defVal) {
		return config != null ? (short)config.getIntProperty(key, defVal) : defVal;
	}
	
	/**
	 * 配置信息是否可用
	 * @return
	 */
	public boolean isValidConfig() {
		return configValid;
	}
	
	/**
	 * 设置配置信息的可用状态
	 * 
	 * @param isvalid 配置信息是否可用
	 */
	public void setConfigValid(boolean isvalid) {
		this.configValid = isvalid;
	}
	
	/**
	 * 网络是否可用
	 * 
	 * @return
	 */
	public boolean isValidNet() {
		return netValid;
	}
	
	/**
	 * 设置网络是否可用
	 * @param isvalid
	 */
	public void setNetValid(boolean isvalid) {
		this.netValid = isvalid;
	}
	
	/**
	 * Dispatcher最近一次运行状态
	 * 
	 * @return Dispatcher最近一次任务状态
	 */	
	public int getPrevState() {
		return prevState;
	}
	
	/**
	 * 设置Dispatcher最近一次运行状态
	 * 
	 * @param prevState
	 */
	public void setPrevState(int prevState) {
	    this.prevState = prevState;	
	}
	
	/**
	 * 加入打点消息至缓存
	 * 
	 * @param data
	 */
	public void addUBTData(UBTData data) {
		// Bodies are grouped by the header object used as the map key, so events whose headers
		// compare equal share one list, in arrival order.
		List<Body> bodys = cache.get(data.getHeader());
		if(bodys == null) {
			bodys = new ArrayList<Body>();
			cache.put(data.getHeader(), bodys);
		}
		
		bodys.add(data.getBody());
	}
	
	/**
	 * 获取缓存map
	 * 
	 * @return
	 */
	public Map<Header, List<Body>> getCache() {
		return cache;
	}
	
	/**
	 * 判断缓存中是否含有数据
	 * 
	 * @return
	 */
	public boolean hasNoData() {
		return cache.isEmpty();
	}
	
	/**
	 * 确认消息，包含确认发送成功或确认废弃消息两种情况
	 * 
	 * @param header
	 * @param ids
	 */
	public void ack(Header header,  List<Integer> ids) {
		// The whole header group leaves the cache, so every body under it is treated as settled.
		// The ids passed in are the queue ids that loadData stamped onto each UBTData.
		cache.remove(header);
		Consumer.getInstance().ack(ids);
	}
	
	/**
	 * 废弃消息
	 * 
	 * @param header
	 */
	public void descard(Header header) {
		cache.remove(header);
	}
	
	/**
	 * 从队列消费一次数据
	 * 
	 * @return 消息数据从队列加载完毕返回true以标记可以开始发送任务，否则返回false
	 */
	public boolean loadData() {
		boolean res = false;
		// A null or empty batch leaves the cache untouched and returns false.
		List<Message> msgs = Consumer.getInstance().get();
		if(msgs == null || msgs.isEmpty()) {
			res = false;
		} else {
			for(Message m : msgs) {
				UBTData data = m.getUbtData();
				// The queue id is copied onto the payload before caching so that ack can later
				// hand the right ids back to Consumer. res ends true once at least one message is
				// cached.
				data.setID(m.getId());
				DispatcherContext.getInstance().addUBTData(data);	
			    res = true;
			}
		}
		
	    return res;
	}

	/**
	 * 获取上报数据时间间隔
	 * 
	 * @return
	 */
	public int getDispathPeriod() {
		int dispatchPeriod;
		// Wi-Fi defaults to 30000 ms, 3G to 60000 ms and any other network type to 180000 ms. A
		// non-positive configured value falls back to 30000 ms on any network, so
		// DISPATCH_PERIOD_CELLULAR_2G set to 0 yields 30000, not 180000.
		if (NetworkUtil.getNetworkType(this.context) == Constant.NET_TYPE_WIFI) {
			dispatchPeriod = getConfigInt("DISPATCH_PERIOD_WIFI", 30000);
		} else if (NetworkUtil.getNetworkType(this.context) == Constant.NET_TYPE_3G) {
			dispatchPeriod = getConfigInt("DISPATCH_PERIOD_CELLULAR_3G", 60000);
		} else {
			dispatchPeriod = getConfigInt("DISPATCH_PERIOD_CELLULAR_2G", 180000);
		}
		
		if(dispatchPeriod <= 0) {
			dispatchPeriod = 30000;
		}
		
		return dispatchPeriod;
	}

	/**
	 * 获取在线加载配置文件时间间隔
	 * 
	 * @return
	 */
	public int getConfigPeriod() {
		int configPeriod;
		// Follows the same scheme as getDispathPeriod with defaults of 90000, 180000 and 360000
		// ms, but a non-positive value falls back to 360000 ms.
		if (NetworkUtil.getNetworkType(this.context) == Constant.NET_TYPE_WIFI) {
			configPeriod = getConfigInt("CONFIG_UPDATEPERIOD_WIFI", 90000);
		} else if (NetworkUtil.getNetworkType(this.context) == Constant.NET_TYPE_3G) {
			configPeriod = getConfigInt("CONFIG_UPDATEPERIOD_CELLULAR_3G", 180000);
		} else {
			configPeriod = getConfigInt("CONFIG_UPDATEPERIOD_CELLULAR_2G", 360000);
		}
		
		if(configPeriod <= 0) {
			configPeriod = 360000;
		}
		
		return configPeriod;
	}
	
	/**
	 * 获取消息类型的优先级
	 * 
	 * @param type
	 * @return
	 */
	public short getPriorByType(String type) {
		// A per-type key wins when it is positive; otherwise the general key is read, defaulting
		// to 4. For example, MESSAGE_PRIORITY_pv set to 0 with no MESSAGE_PRIORITY gives 4. The
		// fallback value is not checked again, and Producer.add rejects any priority of zero or
		// less.
		short prior = this.getConfigShort("MESSAGE_PRIORITY_" + type, (short) 4);
		if(prior <= 0) {
		   prior = this.getConfigShort("MESSAGE_PRIORITY", (short) 4);
		}
		
		return prior;
	}
	

	/**
	 * 获取消息类型的存活时长
	 * 
	 * @param type
	 * @return
	 */
	public long getTTLByType(String type) {
		// The default of 604800000 ms is seven days. As with priority, a non-positive per-type
		// value falls back to MESSAGE_TTL.
		long cacheTime = this.getConfigLong("MESSAGE_TTL_" + type, 604800000L);
		if(cacheTime <= 0 ) {
			cacheTime = this.getConfigLong("MESSAGE_TTL", 604800000L);
		}
		
		return cacheTime;
	}
	
	/**
	 * 获取网络类型名称
	 * 
	 * @return 当前网络类型
	 */
	public String getNetworkName(){
		return NetworkUtil.getNetworkName(this.context);
	}

	/**
	 * 获得当前设备的位置
	 * 
	 * @return 当前设备位置
	 */
	public Location getGPSLocation() {
		return SystemUtil.getGPSLocation(this.context);
	}
	
	/**
	 * 程序是否被调入后台运行
	 * 
	 * @return 是否调入后台
	 */
	public boolean isApplicationBroughtToBackground() {
		// Reports false (not in background) while the context is still unset.
		return this.context == null ? false : SystemUtil.isApplicationBroughtToBackground(context);
	}
	
	/**
	 * 启动配置加载
	 */
	public void startLoadConfig() {
		if(config != null) {
            config.startLoadConfig();
		}
	}
	
	public void updateConfig(Map<String, String> configData) {
		if(config != null) {
	        config.commit(configData);
		}
	}
}
