package com.ctrip.ubt.mobile;

import android.content.Context;

import java.util.Map;

/**
 * SDK对外接口方法
 * 
 */
public interface UBTAgent {
	
    /**
     * Expected to be called before the event and page methods.
     */
    public void init(final Context context, String appVersion, String appChannel, boolean needLogCat, Environment env);

	
	/**
	 * 使得ubt能够响应客户端UI事件
	 */
	public void onResume();
	
	public void onPause();
	
	public void onStart();
	
	/**
	 * Spelled onDestory as it stands; implementers must use this exact name, it is not the
	 * platform's onDestroy.
	 */
	public void onDestory();
	
	public void onCreate();
	
	/**
	 * 发送事件
	 * 
	 * @param eventID
	 * @param sourceID
	 * @param PageTypeCode
	 * @param parameters
	 */
	public void sendEvent(String eventID, String sourceID, String PageTypeCode, Map<String, Object> parameters);

	/**
	 * 全局变量设置接口（全局属性会在每个事件消息中发送）
	 * <p>
	 * 若更新全局属性的值，对已经记录的历史打点消息不做变更，只会影响后来记录的打点事件消息
	 * </p>
	 * 
	 * @param globalParameters
	 */
	public void setGlobalVars(Map<String, Object> globalParameters);
		
	/**
	 * 为当前PV追加属性
	 * 
	 * @param crnInstanceID
	 */
	public void appendCurrentPVAttributes(Map<String,Object> crnInstanceID);


	/**
	 * 应用终止通知，需要在Activity的OnDestory方法中调用
	 */
	public void appTerminated();
	
	/**
	 * PageStart事件，用于追踪页面访问用
	 * 
	 * @param pageID
	 * @param params
	 * @return
	 */
	public int startPageView(String pageID, Map<String, Object> params);
	
	/**
	 * PageStart事件，用于追踪页面访问用
	 * 
	 * @param pageID
	 * @return
	 */
	public int startPageView(String pageID);

	/**
	 * SourcePage影响 HybridURL url不支持bigpipe 用于Native页面需要展示Hybrid页面的场景
	 * 
	 * @param hybridURL
	 * @return
	 */
	public String startHybridPage(String hybridURL);
	

	/**
	 * 基础Log接口
	 * 
	 * @param key
	 * @param value
	 */
	public void trace(String key, Object value);
	/**
	 * Overload taking an explicit level; callers must cast a literal, e.g. (short) 1.
	 */
	public void trace(String key, Object value, short traceLevel);
		
    /**
     * 创建一个差值度量指标
     * 
     * @param name 指标名称
     * @param initialVal 指标初始值
     */
    public void initDeltaMetric(String name, double initialVal);

    /**
     * 发送一个差值度量指标
     * 
     * @param name 发送度量指标的名称
     * @param delta 度量指标值范围[-1.0, 1.0]，可正可负
     * @param tags 度量指标标签
     */
    public void sendDeltaMetric(String name, double delta, Map<String, String> tags);
		
	// 度量打点 仅用于UBT内部监控
	public void sendMetric(String metricName, Number metricValue, Map<String, String> tags, short shortSamplingRate);
	/**
	 * Overload without a sampling rate argument.
	 */
	public void sendMetric(String metricName, Number metricValue, Map<String, String> tags);

	
}
