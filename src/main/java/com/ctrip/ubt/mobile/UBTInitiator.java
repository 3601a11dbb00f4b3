/*
 * Brings up the SDK in a fixed order. It remembers the environment, picks the default collection
 * address, and gives DispatcherContext the application context and an environment-specific
 * config-update address. It then starts config loading and the dispatcher, opens the queue storage
 * and starts its cleaner, and finally installs the crash handler. The context step must come
 * before config loading, because DispatcherContext.startLoadConfig does nothing while its
 * ConfigService is still null. The chosen environment and dispatch address are kept for later
 * reads through the getters.
 */
package com.ctrip.ubt.mobile;

import android.content.Context;

import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.service.CrashHandler;
import com.ctrip.ubt.mobile.service.QueueCleanService;
import com.ctrip.ubt.mobile.service.QueueStorageService;

/**
 * UBT Mobile初始化
 * 
 */
public class UBTInitiator {

	private String defaultDispatchURL;
	private Environment environment;
	
	/**
	 * 单例 Instance
	 * 
	 * @return
	 */
	public static UBTInitiator getInstance() {
		return InstanceEnum.Initiator.instance;
	}

	/**
	 * SDK初始化方法：进行必要全局变量初始化
	 * 
	 * @param context 程序当前上下文
	 * @param isMainProcess 程序是否在主进程中运行
	 * @param env 运行环境
	 */
    public void initializeUBT(final Context context, boolean isMainProcess, Environment env) {
		environment = env;

		// 初始化 打点采集默认指向URL
		initDefaultDispatchURL(env);

		// 构造配置项共享的上下文，根据环境获取配置更新服务指向
		final DispatcherContext ctxInstance = DispatcherContext.getInstance();
		ctxInstance.initContextAndConfigURL(context, getConfigUpdateURL(env));

		// 启动配置加载器 和 数据发送调度器
		startConfigLoaderAndDispatcher();

		// 启动队列（数据存储队列和数据失效检查队列）
		startQueueService(context);

		// 初始化CrashHandler
		CrashHandler.getInstance().init(context);
	}
	
	/**
	 * 配置项更新URL
	 * @param env 
	 * 
	 * @return
	 */
	private String getConfigUpdateURL(Environment env) {
    	String url = ""; // config update url
		// Switching on a null env throws NullPointerException, so env must be non-null by this
		// point. TEST and FWS map to the same address, and UAT and any other value map to another.
		switch (env) {
            case PRD:
            	url = "http://m.prod.example/restapi/soa2/10290/GetConfigData.json?category=ubt-android";
            	break;
            case TEST:
            	url = "http://gateway.fws.example/restapi/soa2/10290/GetConfigData.json?category=ubt-android";
            	break;
            case FWS:
                url = "http://gateway.fws.example/restapi/soa2/10290/GetConfigData.json?category=ubt-android";
                break;
            case UAT:
            	url = "http://gateway.uat.example/restapi/soa2/10290/GetConfigData.json?category=ubt-android";
            	break;
            default:
            	url = "http://gateway.uat.example/restapi/soa2/10290/GetConfigData.json?category=ubt-android";
	    }
		
		return url;
	}
	
	private void initDefaultDispatchURL(Environment env) {
		// Only PRD gets the production collection address; every other environment, including TEST
		// and FWS, uses the UAT one.
		if(env == Environment.PRD) {
			this.defaultDispatchURL = "http://beacon.prod.example/bf.gif";
		} else {
		    this.defaultDispatchURL = "http://beacon.uat.example/bf.gif";
		}
	}
	
	// TODO 队列服务启动失败需要通知客户端
	private void startQueueService(Context ctx) {
		// Storage is set up with the application context before the cleaning service starts.
		QueueStorageService.initDBManage(ctx.getApplicationContext());
		QueueCleanService.getInstance().start();
	}
	
	private void startConfigLoaderAndDispatcher() {
		DispatcherContext.getInstance().startLoadConfig();
		Dispatcher.getInstance().startDispatcher();
	}
	
	/** getter methods **/
	public String getDefaultDispatchURL() {
		return this.defaultDispatchURL;
	}

	public Environment getEnvironment() {
		return this.environment;
	}
	
	// 枚举Initiator
	private enum InstanceEnum {
		Initiator(new UBTInitiator());
		private UBTInitiator instance;
		private InstanceEnum(UBTInitiator m) {
			this.instance = m;
		}
	}
	
	/** 私有构造 **/
	private UBTInitiator() {	
    }
}
