/*
 * Turns app calls for user actions, metrics, traces, page views, delta metrics and hybrid pages
 * into UBTData records and queues them through Producer. Each public send path validates its
 * arguments, checks through DispatcherContext that initialization has completed, throttles with
 * checkEvent, and builds a positional body list. fillCommonData then adds the shared fields, and
 * addUBTData stores the record, or for priority 99 first tries a real-time send on a background
 * thread. Shared state includes the session ID and last action time, the page-view ID and previous
 * page ID, a stack holding the open page view until it is closed, and a file-locked message
 * sequence counter. init must run first, and nearly every failure is logged and swallowed rather
 * than thrown.
 */
package com.ctrip.ubt.mobile;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ctrip.ubt.mobile.common.DeltaMetricModel;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.UBTData;
import com.ctrip.ubt.mobile.metric.CDNCheck;
import com.ctrip.ubt.mobile.metric.EmulatorCheck;
import com.ctrip.ubt.mobile.metric.LoadTimeMetric;
import com.ctrip.ubt.mobile.metric.RootCheck;
import com.ctrip.ubt.mobile.metric.SystemInfoMetric;
import com.ctrip.ubt.mobile.service.QueueStorageService;
import com.ctrip.ubt.mobile.service.SendDataState;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.MsgSequenceNumFile;
import com.ctrip.ubt.mobile.util.NetworkUtil;
import com.ctrip.ubt.mobile.util.UUIDUtil;

import java.io.File;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class UBTMobileAgent implements UBTAgent{
    /**
     * Session ID, assigned in initBaseParameter from UBT_SID and advanced by getAndUpdateSID when
     * a session expires.
     */
    private AtomicInteger sid;
    /**
     * Time of the last event that asked for a session ID in the main process; sessionExpired
     * measures against it.
     */
    private volatile long lastActionTime;
    private String clientCode;
    private String appID;
    private String vid;
	
	/**
	 * Page ID of the latest page view or hybrid page; each new event body records it as the
	 * previous page.
	 */
	private volatile String prevPageID = "undefine";
	/**
	 * Last issued page-view ID, replaced from UBT_PVID at init and incremented by holdPVUBTData
	 * and startHybridPage.
	 */
	private AtomicInteger prevPageViewID = new AtomicInteger(-1);
	/**
	 * prevEventType and maxRepeatStat track runs of consecutive events of one type for
	 * checkEvent's repeat limit.
	 */
	private volatile String prevEventType = "";
	private AtomicLong maxRepeatStat = new AtomicLong(0);
	/**
	 * Events counted within currentStatSecond for checkEvent's per-second limit.
	 */
	private AtomicLong maxPerSecondStat = new AtomicLong(0);
	private long currentStatSecond = System.currentTimeMillis()/1000;
	/**
	 * Global variables from setGlobalVars; each event built with isMobileSignal true gets a
	 * snapshot copy.
	 */
	private Map<String, Object> envMap = new HashMap<String, Object>();
	/**
	 * Device description built once in initBaseParameter and added to the common part of every
	 * event.
	 */
	private Map<String, Object> meta = new HashMap<String, Object>();
	/**
	 * Makes only the first init call perform initialization.
	 */
	private AtomicBoolean initialized = new AtomicBoolean(false);
	
    private volatile boolean runInMainProcess;
	private static LoadTimeMetric loadTimeMetric = LoadTimeMetric.getInstance();
	private static CDNCheck cdnCheck = CDNCheck.getInstance();
	private MsgSequenceNumFile msgSequenceNumFile;
	/**
	 * Holds the open page view's m_pv record until savePrevPVUBTData closes it with a duration and
	 * sequence number.
	 */
	private Stack<UBTData> pvUBTDataHolder = new Stack<UBTData>();
	/**
	 * Runs priority-99 real-time sends one at a time, off the caller's thread.
	 */
	private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

	/**
	 * The enum constant builds the agent when InstanceEnum is first used, so class initialization
	 * provides a single, thread-safe instance.
	 */
	private enum InstanceEnum {
		UBTMobileAgent(new UBTMobileAgent());

		private UBTMobileAgent instance = null;
		
		private InstanceEnum(UBTMobileAgent agent) {
			this.instance = agent;
		}
	}
	
	private UBTMobileAgent() {
		
	}
	
    public static UBTMobileAgent getInstance() {
        return InstanceEnum.UBTMobileAgent.instance;
    }
    
    /**
     * Applies two limits and returns false when either rejects, or when the SDK is not initialized
     * or events are disabled. Rejections report a dataloss metric only for the first 50 events
     * over a limit, so a flood of events does not also flood monitoring. sendMonitorMetric does
     * not call back into checkEvent.
     */
    private boolean checkEvent(String type) {
        boolean result = true;

        if(DispatcherContext.getInstance().contextInitHasComplete() && !DispatcherContext.getInstance().addEventDisabled()) {
            //维度1. 连续事件触发频率是否正常
            if (prevEventType != null && prevEventType.equalsIgnoreCase(type)) {
                long repeatCount = maxRepeatStat.incrementAndGet();
                long maxRepeat = DispatcherContext.getInstance().getConfigLong("EVENT_THRESHOLD_MAXREPEAT", 500);
                if (repeatCount > maxRepeat) {
                    result = false;
                    // With the default maxRepeat of 500, repeat counts 501 to 550 are reported and
                    // later ones are dropped silently.
                    if(repeatCount <= 50 + maxRepeat)
                        sendMonitorMetric("fx.ubt.mobile.dataloss", MsgLoseMetric.Repeat_Num.incrementAndGet(), MsgLoseMetric.RepeatMetricTag);
                }
            } else {
                prevEventType = type;
                maxRepeatStat.getAndSet(1);
            }
            long curTimeSecond = System.currentTimeMillis() / 1000;

            //维度2. 单位时间(秒)触发频率是否正常
            if (curTimeSecond > currentStatSecond) {
                currentStatSecond = curTimeSecond;
                maxPerSecondStat.getAndSet(0);
                //重置连续事件统计
                maxRepeatStat.getAndSet(1);
                result = true;
            } else {
                long maxPerSecond = DispatcherContext.getInstance().getConfigLong("EVENT_THRESHOLD_MAXPERSECOND", 100);
                long perSecondCount = maxPerSecondStat.incrementAndGet();
                if (perSecondCount > maxPerSecond) {
                    result = false;
                    if(perSecondCount <= 50 + maxPerSecond)
                        sendMonitorMetric("fx.ubt.mobile.dataloss", MsgLoseMetric.MaxPerSec_Num.incrementAndGet(), MsgLoseMetric.MaxPerSecMetricTag);
                }
            }
            if(!result) {
                LogCatUtil.w("UBTMobileAgent", "用户操作频率达到的限流配置");
            }
        } else {
            LogCatUtil.d("UBTMobileAgent", "Server Set UBT-SDK DISABLED...");
            result = false;
        }
        return result;
    }

	@Override
	public void init(Context context, String appID, String cliendCode, boolean runInMainProcess, Environment env) {
		// Later calls skip initialization but still replace clientCode.
		if(!initialized.compareAndSet(false, true)) {
            this.clientCode = cliendCode;
			return;
		}
		
		this.appID = appID;
		this.clientCode = cliendCode;
		this.runInMainProcess = runInMainProcess;
		// initialized stays true even if this throws, so a failed initialization cannot be retried
		// through init.
		try {
			UBTInitiator.getInstance().initializeUBT(context, runInMainProcess, env);
			initBaseParameter(context);
		} catch (Throwable e) {
			LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
		}
	}

	private void initBaseParameter(Context context) {
		// The sequence file lives in the app's private files directory and is shared between
		// processes through the lock in createMsgSequenceNum.
		msgSequenceNumFile = new MsgSequenceNumFile(
				context.getFilesDir().getPath() + File.separator
						+ "msg_sequence_num_file");

		TrafficStatsMetric.remarkInitialTraffic(context.getApplicationContext(), appID);
		MsgLoseMetric.initTag(appID, "1.0");
		vid = UUIDUtil.generateAndSaveUUID(context.getApplicationContext(), isRunInMainProcess());
		// Session ID, page-view ID and last action time start from the values DispatcherContext
		// holds, which updateSessionInfo and holdPVUBTData write back.
		sid = new AtomicInteger(DispatcherContext.getInstance().getConfigInt("UBT_SID", 0));
		prevPageViewID = new AtomicInteger(DispatcherContext.getInstance().getConfigInt("UBT_PVID", -1));
		lastActionTime = DispatcherContext.getInstance().getConfigLong("UBT_LAST_ACTIONTIME", 0L);

		meta.put("os", "Android");
		meta.putAll(SystemInfoMetric.getSystemInfo(context));
		meta.put("root", RootCheck.isRoot());
		meta.put("emu", EmulatorCheck.isQEmuEnvDetected(context));
		
		// Load-time and CDN checks are started only in the main process.
		if(runInMainProcess) {
			loadTimeMetric.init(context);
			cdnCheck.init(context);
		}
	}

	/**
	 * Uses the agent's own vid, and getAndUpdateSID may start a new session as a side effect.
	 */
	private void addEvent(String type, String key, boolean isMobileSignal,
			List<Object> dataList, short prior) {
		try {
			UBTData data = new UBTData(type, key);
			fillCommonData(data, vid, getAndUpdateSID(), isMobileSignal);
			data.putBody(dataList);
			this.addUBTData(type, key, data, true, prior);
		} catch (Throwable e) {
			LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
		}
	}

	/**
	 * Takes vid and sid from the caller, for metrics that carry their own identity in tags.
	 */
	private void addEvent(String type, String key, String vid, int sid,
			boolean isMobileSignal, List<Object> dataList, short prior) {
		try {
			UBTData data = new UBTData(type, key);
			fillCommonData(data, vid, sid, isMobileSignal);
			data.putBody(dataList);
			this.addUBTData(type, key, data, true, prior);
		} catch (Throwable e) {
			LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
		}
	}
	
	/**
	 * The order of addCommon calls fixes the layout of the common part. The env map is copied so
	 * later setGlobalVars calls do not alter queued records.
	 */
	private void fillCommonData(UBTData data, String vid, int sid, boolean isMobileSignal) {
		data.addCommon(meta);
		data.addCommon(appID);
		data.addCommon(clientCode);
		data.addCommon(vid);
		data.addCommon(sid);
		if(isMobileSignal) {
			data.addCommon(new HashMap<String, Object>(envMap));
		}
	}

	/**
	 * Without saveToDB the record goes to Producer.add. Otherwise it is written to the DB, except
	 * at priority 99.
	 */
	private void addUBTData(String type, String key, UBTData data, boolean saveToDB, short prior) {
		long ttlTime = DispatcherContext.getInstance().getTTLByType(type);
		if (!saveToDB) {
			Producer.getInstance().add(type, prior, key, ttlTime, data);
		} else {
			// At priority 99 the send happens on singleThreadExecutor, so the caller returns
			// before the network call finishes.
			if(prior == 99) {
				// highest priority: try to send right away, fall back to the DB
				singleThreadExecutor.execute(new Runnable() {
					@Override
					public void run() {
						SendDataState sendData = new SendDataState();
						// The record falls back to the DB when there is no network or the
						// real-time send reports failure.
						if ((!NetworkUtil.isNetworkConnected(DispatcherContext.getInstance().getContext()))
								|| !sendData.realTimeSendUBTData(data)) {
							LogCatUtil.w("UBTMobileAgent", "Network is not available or RealTime Send UBTData fail, then save ubtdata to DB.");
							List<UBTData> list = new ArrayList<UBTData>();
							list.add(data);
							Producer.getInstance().addToDB(type, prior, key, ttlTime, list);
						}
					}
				});
			}else {
			    List<UBTData> list = new ArrayList<UBTData>();
                list.add(data);
                Producer.getInstance().addToDB(type, prior, key, ttlTime, list);
            }
		}
	}

	@Override
	public void sendEvent(String actionType, String pageID, String actionDesc,
			Map<String, Object> info) {
		try {
			if (null == actionType || actionType.trim().length() < 1) {
				LogCatUtil.e("UBTMobileAgent", "无效参数:type为空.Ignore userAction event.");
				sendMonitorMetric("fx.ubt.mobile.dataloss", MsgLoseMetric.ERRORArg_Num.incrementAndGet(), MsgLoseMetric.ErrorArgMetricTag);
				return ;
			}
            if (verifyInitialParameter("m_action")) {
                if (checkEvent("m_action")) {
                    List<Object> bodyData = new ArrayList<Object>();
                    short prior = DispatcherContext.getInstance()
                            .getPriorByType("m_action");
                    // The pvid held in config is preferred over the in-memory counter, so events
                    // from other processes reference the main process's current page view; -1
                    // means no value is stored.
                    int pvid =  DispatcherContext.getInstance()
                            .getConfigInt("UBT_PVID", -1);
                    if (pvid == -1)
                        pvid = prevPageViewID.get();
                    // m_action body layout: pvid, timestamp, previous page, action type, page ID,
                    // description, info, sequence number.
                    bodyData.add(pvid);
                    bodyData.add(System.currentTimeMillis());
                    bodyData.add(prevPageID);
                    bodyData.add(actionType);
                    bodyData.add(pageID);
                    bodyData.add(actionDesc);
                    bodyData.add(info);
                    bodyData.add(createMsgSequenceNum());

                    addEvent("m_action", "3",
                            true, bodyData, prior);

                    LogCatUtil.d("UBTMobileAgent", android.os.Process.myPid() + " invoke sendEvent.");
                } else {
                    LogCatUtil.w("UBTMobileAgent", "lose sendEvent data");
                }
            } else {
                LogCatUtil.e("UBTMobileAgent", "Event type:" + actionType);
            }
		}catch (Throwable e) {
			LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
		}
	}

	@Override
	public void sendMetric(String name, Number value, Map<String, String> info) {
		// Uses the configured default priority for m_metric.
		short prior = DispatcherContext.getInstance()
				.getPriorByType("m_metric");
		sendMetric(name, value, info, prior);
	}

	@Override
	public void sendMetric(String name, Number value,
			Map<String, String> info, short prior) {
		try {
			if (null == name || null == value || name.trim().length() < 1) {
				LogCatUtil.e("UBTMobileAgent", "无效参数:name,value为空.Ignore sendMetric event.");
				sendMonitorMetric("fx.ubt.mobile.dataloss", MsgLoseMetric.ERRORArg_Num.incrementAndGet(), MsgLoseMetric.ErrorArgMetricTag);
				return ;
			}
			if (verifyInitialParameter("m_metric")) {
				if (checkEvent("m_metric")) {
					// A priority below 1 is replaced by the configured one.
					prior = checkPriority("m_metric", prior);
					int pvID = DispatcherContext.getInstance().getConfigInt(
							"UBT_PVID", -1);
					if (pvID == -1)
						pvID = prevPageViewID.get();
					// Metric bodies carry no sequence number, unlike action and trace bodies.
					List<Object> bodyData = genMetricBodyData(pvID, prevPageID, name, value.doubleValue(), info);
					addEvent("m_metric", "3",
							true, bodyData, prior);

					LogCatUtil.d("UBTMobileAgent", android.os.Process.myPid() + " invoke sendMetric." +
							"name:" + name + " value:" + value + " tag:" + info + " priority:" + prior);
				} else {
					LogCatUtil.w("UBTMobileAgent", "lose sendMetric data");
				}
			} else {
				LogCatUtil.e("UBTMobileAgent", "Metric name:" + name);
			}
		}catch (Throwable e) {
			LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
		}
	}

	@Override
	public void trace(String key, Object value) {
		short prior = DispatcherContext.getInstance()
				.getPriorByType("m_trace");
		trace(key, value, prior);
	}

	@Override
	public void trace(String key, Object value, short prior) {
		try {
			if (null == key || key.trim().length() < 1) {
				LogCatUtil.e("UBTMobileAgent", "无效参数:key为空.Ignore trace event.");
				sendMonitorMetric("fx.ubt.mobile.dataloss", MsgLoseMetric.ERRORArg_Num.incrementAndGet(), MsgLoseMetric.ErrorArgMetricTag);
				return ;
			}

			if (verifyInitialParameter("m_trace")) {
				if (checkEvent("m_trace")) {
					List<Object> bodyData = new ArrayList<Object>();
					prior = checkPriority("m_trace", prior);
					int pvID = DispatcherContext.getInstance().getConfigInt(
							"UBT_PVID", -1);
					if (pvID == -1)
						pvID = prevPageViewID.get();
					// m_trace body layout: pvid, timestamp, previous page, key, value, sequence
					// number.
					bodyData.add(pvID);
					bodyData.add(System.currentTimeMillis());
					bodyData.add(prevPageID);
					bodyData.add(key);
					bodyData.add(value);
					bodyData.add(createMsgSequenceNum());
					addEvent("m_trace", "3",
							true, bodyData, prior);

					LogCatUtil.d("UBTMobileAgent", android.os.Process.myPid() + " invoke trace.");
				} else {
					LogCatUtil.w("UBTMobileAgent", "lose trace data");
				}
			} else {
				LogCatUtil.e("UBTMobileAgent", "trace key:" + key);
			}
		}
		catch (Throwable e) {
			LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
		}
	}

	/**
	 * For example, a priority of 0 or -1 becomes getPriorByType(type); 1 and above pass through
	 * unchanged.
	 */
	private short checkPriority(String type, short prior) {
		if (prior < 1)
			return DispatcherContext.getInstance()
					.getPriorByType(type);
		return prior;
	}

	@Override
	public void setGlobalVars(Map<String, Object> vars) {
		try {
			// Merges into envMap: null or empty keys are skipped, existing keys are overwritten,
			// and nothing is ever removed.
			if(null != vars && !vars.isEmpty()){
				for(Map.Entry<String, Object> entry : vars.entrySet()) {
					if (!TextUtils.isEmpty(entry.getKey()))
						envMap.put(entry.getKey(), entry.getValue());
				}
			}
		} catch (Throwable e) {
			LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
		}
	}

	@Override
	public int startPageView(String pageID) {
		return startPageView(pageID, null);
	}

	@Override
	public int startPageView(String pageID, Map<String, Object> attrs) {
		try {
			if (null == pageID || pageID.trim().length() < 1) {
				LogCatUtil.e("UBTMobileAgent", "pageID为空,忽略 m_pv");
				sendMonitorMetric("fx.ubt.mobile.dataloss", MsgLoseMetric.ERRORArg_Num.incrementAndGet(), MsgLoseMetric.ErrorArgMetricTag);
				return prevPageViewID.get();
			}

			// Page views are tracked only in the main process.
			if(!isRunInMainProcess()) {
				LogCatUtil.w("UBTMobileAgent", "pageView只能主进程进行调用...");
				return prevPageViewID.get();
			}

			if(!DispatcherContext.getInstance().contextInitHasComplete()) {
				LogCatUtil.e("UBTMobileAgent", "未调用初始化方法,忽略 m_pv pageID:" + pageID);
				return prevPageViewID.get();
			}

			// If checkEvent rejects inside holdPVUBTData, the previous page view is still saved
			// but no new one is opened.
			savePrevPVUBTData(true);
			holdPVUBTData(pageID);
			appendCurrentPVAttributes(attrs);

			LogCatUtil.d("UBTMobileAgent", android.os.Process.myPid() + " invoke pageView.");
		}catch (Throwable e) {
			LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
		}
		return prevPageViewID.get();
	}

	@Override
	public void appendCurrentPVAttributes(Map<String, Object> attrs) {
		try {
			// Only the page view that is still open can be changed; once saved, its record no
			// longer sits on the stack.
			if (null != attrs && !attrs.isEmpty() && !pvUBTDataHolder.isEmpty()) {
				UBTData pvData = pvUBTDataHolder.pop();
				List<Object> bodyList = pvData.getBody().getData();
				if(null != bodyList && !bodyList.isEmpty()) {
					// Index 6 is the attribute map created in holdPVUBTData; pop and push return
					// the record to the top of the stack.
					HashMap<String, Object> oldAttrs = (HashMap<String, Object>)bodyList.get(6);
					oldAttrs.putAll(attrs);
					bodyList.set(6, oldAttrs);
				}
				pvUBTDataHolder.push(pvData);
			}
		}catch (Throwable e) {
			LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
		}
	}

	@Override
	public void initDeltaMetric(String metricName, double initValue) {
		try {
			// Math.abs(x) > Double.MAX_VALUE is true only for infinities. NaN compares false and
			// is let through.
			if (TextUtils.isEmpty(metricName) || Math.abs(initValue) > Double.MAX_VALUE){
				LogCatUtil.e("UBTMobileAgent", "metricName为空或者initValue值溢出,忽略 initDeltaMetric");
				sendMonitorMetric("fx.ubt.mobile.dataloss", MsgLoseMetric.ERRORArg_Num.incrementAndGet(), MsgLoseMetric.ErrorArgMetricTag);
				return;
			}
			// Sets the baseline without sending anything.
			DeltaMetricModel.initOrUpdateDeltaMetric(metricName, initValue);
			LogCatUtil.d("UBTMobileAgent", android.os.Process.myPid() + " invoke initDeltaMetric.");
		}catch (Throwable e) {
			LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
		}
	}

	@Override
	public void sendDeltaMetric(String metricName, double curValue, Map<String, String> info) {
		try {
			if (TextUtils.isEmpty(metricName) || Math.abs(curValue) > Double.MAX_VALUE){
				LogCatUtil.e("UBTMobileAgent", "metricName为空或者curValue值溢出,忽略 sendDeltaMetric");
				sendMonitorMetric("fx.ubt.mobile.dataloss", MsgLoseMetric.ERRORArg_Num.incrementAndGet(), MsgLoseMetric.ErrorArgMetricTag);
				return;
			}
			if (checkEvent("m_metric")) {
				// The value returned by DeltaMetricModel is what gets sent; the overflow check is
				// applied again to that result.
				double deltaValue = DeltaMetricModel.initOrUpdateDeltaMetric(metricName, curValue);
				if(Math.abs(deltaValue) > Double.MAX_VALUE) {
					LogCatUtil.e("UBTMobileAgent", "sendDeltaMetric deltaValue值溢出,忽略 sendDeltaMetric");
					sendMonitorMetric("fx.ubt.mobile.dataloss", MsgLoseMetric.ERRORArg_Num.incrementAndGet(), MsgLoseMetric.ErrorArgMetricTag);
					return;
				}
				addMetricEvent(metricName, deltaValue, info);
				LogCatUtil.d("UBTMobileAgent", android.os.Process.myPid() + " invoke sendDeltaMetric.");
			}
		}catch (Throwable e) {
			LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
		}
	}

	@Override
	public void appTerminated() {
		try {
			LogCatUtil.d("UBTMobileAgent", android.os.Process.myPid() + " invoke appTerminated.");

			// Only the main process does this shutdown. The open page view is saved before the
			// Dispatcher stops and the DB closes, so it is still written.
			if (isRunInMainProcess()) {
				updateSessionInfo();
				savePrevPVUBTData(true);
				TrafficStatsMetric.sendMetric(appID, sid.get(), clientCode, prevPageViewID.get(), prevPageID, vid, meta);
				Dispatcher.getInstance().stop();
				QueueStorageService.getInstance().closeDB();
				msgSequenceNumFile.close();
			}
		} catch (Throwable e) {
			LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
		}
	}

    public boolean isRunInMainProcess() {
        return runInMainProcess;
    }

    /**
     * Outside the main process the ID is read from config, falling back to the in-memory value
     * when config holds 0. In the main process, the expiry check runs before lastActionTime is
     * refreshed. For example, an event 31 minutes after the last one with the default expiry moves
     * sid from 5 to 6 and persists it.
     */
    private synchronized int getAndUpdateSID() {
		if (!isRunInMainProcess()) {
			int sidFromDB = DispatcherContext.getInstance().getConfigInt("UBT_SID", 0);
			return sidFromDB == 0 ? sid.get() : sidFromDB;
		} else {
			if (sessionExpired()) {
				lastActionTime = System.currentTimeMillis();
				sid.incrementAndGet();
				updateSessionInfo();
			} else {
				// A refresh within the session stays in memory until the next new session or
				// appTerminated persists it.
				lastActionTime = System.currentTimeMillis();
			}
			return sid.get();
		}
    }
    
    private void updateSessionInfo() {
    	Map<String, String> updateValues = new HashMap<String, String>(8);
		updateValues.put("UBT_SID", String.valueOf(sid.get()));
		updateValues.put("UBT_LAST_ACTIONTIME", String.valueOf(lastActionTime));
		DispatcherContext.getInstance().updateConfig(updateValues);
    }
    
	private boolean sessionExpired() {

		// The default expiry is 1800000 ms, which is 30 minutes.
		return (System.currentTimeMillis() - lastActionTime) > DispatcherContext
				.getInstance().getConfigInt("SESSION_EXPIRY",
						1800000);
    }
	
	private boolean verifyInitialParameter(String eventname) {
		if(!DispatcherContext.getInstance().contextInitHasComplete()) {
			LogCatUtil.e("UBTMobileAgent", "未调用初始化方法,忽略 "+eventname);
			return false;
		}
		
		return true;
    }

	/**
	 * m_pv body layout: new pvid, start time, page ID, duration placeholder, previous pvid,
	 * previous page ID, attribute map. savePrevPVUBTData later appends the sequence number at
	 * index 7. For example, with a counter of 7, index 0 holds 8 and index 4 holds 7.
	 */
	private void holdPVUBTData(String pageID) {
		if(checkEvent("m_pv")) {
			UBTData data = new UBTData("m_pv", "2");
			fillCommonData(data, vid, getAndUpdateSID(), true);

			List<Object> bodyData = new ArrayList<Object>();

			int lastPVID = prevPageViewID.get();
			bodyData.add(prevPageViewID.incrementAndGet());
			bodyData.add(System.currentTimeMillis());
			bodyData.add(pageID);
			// fillDuration replaces this -1 when the page view is closed.
			bodyData.add(-1L);
			bodyData.add(lastPVID);
			bodyData.add(prevPageID);
			bodyData.add(new HashMap<String, Object>());

			// 设置body
			data.putBody(bodyData);

			prevPageID = pageID;
			pvUBTDataHolder.push(data);
			// Publishing the new pvid to config lets the pvid lookups in the send methods and
			// other processes see it.
			DispatcherContext.getInstance().updateConfig("UBT_PVID", String.valueOf(prevPageViewID.get()));
		}
	}
	
	/**
	 * Pops the open page view, fills in its duration, appends a sequence number and queues it with
	 * the m_pv priority.
	 */
	private void savePrevPVUBTData(boolean saveToDB) {
		try {
			if (!pvUBTDataHolder.isEmpty()) {
				long currentTimeMillis = System.currentTimeMillis();
				UBTData data = pvUBTDataHolder.pop();
				fillDuration(data, currentTimeMillis);
				data.getBody().getData().add(createMsgSequenceNum());
				short prior = DispatcherContext.getInstance().getPriorByType("m_pv");
				addUBTData("m_pv", "2", data, saveToDB, prior);
			}
		} catch (Throwable e) {
			LogCatUtil.e("UBTMobileAgent", e.getMessage());
		}
	}

	/**
	 * Skips checkEvent, so dataloss reports are not throttled themselves and do not recurse into
	 * the limiter.
	 */
	private void sendMonitorMetric(String metricName, double value, Map<String, String> tags) {
        try {
            if (null == metricName || metricName.trim().length() < 1) {
                LogCatUtil.e("UBTMobileAgent", "无效参数:name为空.Ignore sendMonitorMetric event.");
                return ;
            }
			addMetricEvent(metricName, value, tags);
            LogCatUtil.d("UBTMobileAgent", android.os.Process.myPid() + " invoke sendMonitorMetric.");
        }catch (Throwable e) {
            LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        }
	}

	/**
	 * If tags are missing any of sid, pvid, page or vid, the agent's own page, session and env
	 * data are used. Otherwise the tag values are used and no env map is attached. For example,
	 * tags sid "12", pvid "3", page "home", vid "abc" send with sid 12 and pvid 3. A non-numeric
	 * sid or pvid throws NumberFormatException here, which the calling method catches.
	 */
	private void addMetricEvent(String metricName, double value, Map<String, String> tags) {

		short prior = DispatcherContext
				.getInstance().getPriorByType("m_metric");

		List<Object> bodyData;
		if(isNativeDeltaMetric(tags)) {
			int pvID = DispatcherContext.getInstance().getConfigInt(
					"UBT_PVID", -1);
			if (pvID == -1)
				pvID = prevPageViewID.get();
			bodyData = genMetricBodyData(pvID, prevPageID, metricName, value, tags);
			addEvent("m_metric", "3",
					true, bodyData, prior);
		}else {
			int pvID = TextUtils.isEmpty(tags.get("pvid")) ? -1 : Integer.parseInt(tags.get("pvid"));
			String pageID = TextUtils.isEmpty(tags.get("page")) ? "-1" : tags.get("page");
			String vid = TextUtils.isEmpty(tags.get("vid")) ? "-1" : tags.get("vid");
			int sid = TextUtils.isEmpty(tags.get("sid")) ? -1 : Integer.parseInt(tags.get("sid"));

			bodyData  = genMetricBodyData(pvID, pageID, metricName, value, tags);
			addEvent("m_metric", "3",
					vid, sid, false, bodyData, prior);
		}
	}

	private List<Object> genMetricBodyData(int pvID, String pageID, String metricName, double value, Map<String, String> tags) {
		// Tags are copied so later caller changes do not alter the queued record; null becomes an
		// empty map.
		Map<String, String> tagDataMap = tags == null ? new HashMap<String, String>() : new HashMap<String, String>(tags);
		List<Object> bodyData = new ArrayList<Object>();
		bodyData.add(pvID);
		bodyData.add(System.currentTimeMillis());
		bodyData.add(pageID);
		bodyData.add(metricName);
		bodyData.add(value);
		bodyData.add(tagDataMap);
		return bodyData;
	}

	/**
	 * The duration is set to now minus the start time, but only while the placeholder is still -1;
	 * a start of 1000 and now of 4500 gives 3500. Errors are logged and the record is still
	 * queued.
	 */
	private void fillDuration(UBTData pvData, long currentTimeMillis) {
		try {
			List<Object> bodyList = pvData.getBody().getData();
			if (null != bodyList && !bodyList.isEmpty() ) {
				Long pvStartTime = (Long)bodyList.get(1);
				Long duration = (Long)bodyList.get(3);
				if (null != duration && duration == -1L) {
					bodyList.set(3, currentTimeMillis - pvStartTime);
				}
			}
		}catch(Throwable e) {
			LogCatUtil.e("UBTMobileAgent", e.getMessage());
		}
	}

	private boolean isNativeDeltaMetric(Map<String, String> tags) {
		// Null or empty tags, or any one of the four identity tags empty, count as native.
		if (tags == null || tags.isEmpty()) {
			return true;
		}
		boolean isNativeDeltaMetric = TextUtils.isEmpty(tags.get("sid")) || TextUtils.isEmpty(tags.get("pvid"))
				|| TextUtils.isEmpty(tags.get("page")) || TextUtils.isEmpty(tags.get("vid"));

		return isNativeDeltaMetric;
	}

    /**
     * synchronized orders threads in this process and the file lock orders processes. If the file
     * holds 41, 42 is written and returned. If reading throws, 0 is returned. If writing throws,
     * the incremented value is returned without being stored.
     */
    private synchronized long createMsgSequenceNum() {
        long retMsg = 0;
        FileLock lock = null;
        try {
            lock = msgSequenceNumFile.lock();
            retMsg = msgSequenceNumFile.read() + 1;
	        LogCatUtil.i("UBTMobileAgent", Thread.currentThread().getName() + " createMsgSequenceNum: " + retMsg + "\n");

	        msgSequenceNumFile.write(retMsg);
        } catch (Exception e) {
		    LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
        } finally {
            msgSequenceNumFile.unLock(lock);
        }
        return retMsg;
    }

	public String getVid() {
		return vid;
	}

	public int getPrevPageViewID() {
		// Outside the main process, the page-view ID comes from config, where the main process
		// publishes it.
		if(!isRunInMainProcess()) {
			return DispatcherContext.getInstance().getConfigInt("UBT_PVID", -1);
		} else {
			return prevPageViewID.get();
		}
	}

	public int getSessionID() {
		// Same lookup as getAndUpdateSID, but without refreshing or advancing the session.
		if (!isRunInMainProcess()) {
			int sidFromDB = DispatcherContext.getInstance().getConfigInt("UBT_SID", 0);
			return sidFromDB == 0 ? sid.get() : sidFromDB;
		} else {
			return sid.get();
		}
	}

	/**
	 * ppv is read before the increment, so it is the old pvid and pvid is the new one. For
	 * example, with a current value of 7, ppv is 7 and pvid is 8. Unlike startPageView, no m_pv
	 * event is held here. Before init has completed, or after it failed, null is returned.
	 */
	@Override
	public String startHybridPage(String pageid) {
		try {
			Map<String, String> pageMap = new HashMap<String, String>();
			pageMap.put("ver", "1.0");
			pageMap.put("vid", vid);
			pageMap.put("sid", String.valueOf(getSessionID()));
			pageMap.put("ppi", prevPageID);
			pageMap.put("ppv", String.valueOf(getPrevPageViewID()));
			// The new pvid is also written to UBT_PVID, so native events sent after this reference
			// the hybrid page.
			pageMap.put("pvid", String.valueOf(prevPageViewID.incrementAndGet()));
			pageMap.put("seq", String.valueOf(createMsgSequenceNum()));
			// Later native events and page views report the hybrid page as their previous page.
			prevPageID = pageid;
			DispatcherContext.getInstance().updateConfig("UBT_PVID", String.valueOf(prevPageViewID.get()));
			LogCatUtil.i("UBTMobileAgent", "Start Hybrid Page Json:" + JSON.toJSONString(pageMap) + "\n");
			return JSON.toJSONString(pageMap);
		} catch (Throwable e) {
			LogCatUtil.e("UBTMobileAgent", e.getMessage(), e);
		}
		return null;
	}

	/**
	 * The lifecycle callbacks do nothing; page views are tracked only through startPageView and
	 * startHybridPage.
	 */
	@Override
	public void onCreate() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onDestory() {

	}
}
