/*
 * Logging helpers for network tasks. writeCommLog turns a Task's request, response and failure
 * into log text and writes it through d. The d and e methods forward to the Android log only when
 * isProduct reports a non-production environment. The three UBT methods look up a tracking agent
 * class by name at run time and call its getInstance result, so this code has no compile-time
 * dependency on that class.
 */
package ctrip.business.comm;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class CommLogUtil {
	private static final String comm_log_file_name = "comm_log";
	
	/**
	 * 写入通信日志
	 */
	public static void writeCommLog(Task task){
		// All three log models are built only outside production, so production skips the JSON
		// work as well as the printing.
		if (!CommLogUtil.isProduct()) {
			//请求日志
			CommLogModel requestPostLog = CommLogModel.buildCommDataLogRequest(task, task.getRequestDataBean());
			// Each builder may return null; the text then stays "{}" so the log line still appears
			// for that part.
			String requestLogString = "{}";
			if (requestPostLog != null) { requestLogString = requestPostLog.getJSONObject().toString(); }
			d(comm_log_file_name, "requestLog: " + requestLogString);
			
			//响应日志
			CommLogModel responsePostLog = CommLogModel.buildCommDataLogResponse(task, task.getResponseDataBean());
			String reponseLogString = "{}";
			if (responsePostLog != null) { reponseLogString = responsePostLog.getJSONObject().toString(); }
			d(comm_log_file_name, "responseLog: " + reponseLogString);
			
			//异常日志
			CommExpLogModel commExpLogModel = CommExpLogModel.buildCommExpLog(task);
			String commExpLogString = "{}";
			if (commExpLogModel != null) { commExpLogString = commExpLogModel.toString(); }
			d(comm_log_file_name, "commExpLog: " + commExpLogString);
		}
	}
	
	//-------------------------- For UBT --------------------------
	public static void logTrace(String key,Object value) {
		try {
			// Any failure here, such as the class or method being absent, is caught below and only
			// printed, so callers never see an exception.
			Class<?> UBTMobileAgentClass = Class.forName("com.ctrip.ubt.mobile.UBTMobileAgent");
			Method getInstance = UBTMobileAgentClass.getMethod("getInstance");
			Object UBTMobileAgentObj = getInstance.invoke(UBTMobileAgentClass);
			Method logTrace = UBTMobileAgentClass.getMethod("trace", new Class[] { String.class, Object.class });
			logTrace.invoke(UBTMobileAgentObj, key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static void logMetrics(String key,Number value,Map<String,String> tags) {
		try {
			Class<?> UBTMobileAgentClass = Class.forName("com.ctrip.ubt.mobile.UBTMobileAgent");
			Method getInstance = UBTMobileAgentClass.getMethod("getInstance");
			Object UBTMobileAgentObj = getInstance.invoke(UBTMobileAgentClass);
			// The parameter types must match the agent's method signature exactly, or getMethod
			// throws and nothing is sent.
			Method logMetrics = UBTMobileAgentClass.getMethod("sendMetric", new Class[] { String.class,Number.class,Map.class });
			logMetrics.invoke(UBTMobileAgentObj, key,value,tags);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static void logMonitor(String key,Number value,HashMap<String,String> tags) {
		try {
			Class<?> UBTMobileAgentClass = Class.forName("com.ctrip.ubt.mobile.UBTMobileAgent");
			Method getInstance = UBTMobileAgentClass.getMethod("getInstance");
			Object UBTMobileAgentObj = getInstance.invoke(UBTMobileAgentClass);
			// The lookup uses Map.class although tags is declared as HashMap, because getMethod
			// matches the target method's declared parameter types.
			Method logMonitor = UBTMobileAgentClass.getMethod("trackMonitor", new Class[] { String.class ,Number.class,Map.class });
			logMonitor.invoke(UBTMobileAgentObj, key,value,tags);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static void d(String tag, String content){
		if (!isProduct()) {
			Log.d(tag, content);
		}
	}
	
	public static void e(String tag, String content){
		if (!isProduct()) {
			Log.e(tag, content);
		}
	}
	
	/**
	 * This is read on every call, so a change to the configured environment takes effect on the
	 * next log call.
	 */
	public static boolean isProduct() {
		return (CommConfig.getInstance().getCommConfigSource().getCurrentEnvType() == CommConfig.EnvTypeEnum.ENV_TYPE_PRODUCT);
	}
}
