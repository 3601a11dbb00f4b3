/*
 * Bean for one request or response packet log. buildCommDataLogRequest and
 * buildCommDataLogResponse decode the prefix, head and body bytes with the packet's charset name.
 * buildDataLogForServer then adds the task token, business code, IP and port, the thread, the
 * calling method, the time and the client IDs from CommConfig. getJSONObject writes all 14 fields
 * to org.json. log_type is 1 for requests and 2 for responses.
 */
package ctrip.business.comm;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CommLogModel {
	private static final String data_log_tag = "data_log";
	
	private Integer platform_code;
	private String ip;
	private String port;
	private String token;
	private String service_code;
	private String thread_id;
	private String caller_info;
	private Integer log_type;//1:request ,2:response
	private String data_headPrefix;
	private String data_head;
	private String data_body;
	private long occur_time;
	
	private String client_id = "";
	/**
	 * Only the two client ID fields start as ""; all others start as null, and org.json's put with
	 * a null value removes the key, so unset fields are left out of the JSON.
	 */
	private String client_id_createByClient = "";

	/**
	 * 平台代码
	 */
	public Integer getPlatform_code() {
		return platform_code;
	}
	
	public void setPlatform_code(Integer platform_code) {
		this.platform_code = platform_code;
	}

	/**
	 * IP地址
	 */
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * port端口
	 */
	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	/**
	 * Token
	 */
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * 接口类型
	 */
	public String getService_code() {
		return service_code;
	}

	public void setService_code(String service_code) {
		this.service_code = service_code;
	}

	/**
	 * 线程id
	 */
	public String getThread_id() {
		return thread_id;
	}

	public void setThread_id(String thread_id) {
		this.thread_id = thread_id;
	}

	/**
	 * 报文抓取代码位置
	 */
	public String getCaller_info() {
		return caller_info;
	}

	public void setCaller_info(String caller_info) {
		this.caller_info = caller_info;
	}

	/**
	 * 日志类型
	 */
	public Integer getLog_type() {
		return log_type;
	}

	public void setLog_type(Integer log_type) {
		this.log_type = log_type;
	}

	/**
	 * 报文头前缀
	 */
	public String getData_headPrefix() {
		return data_headPrefix;
	}

	public void setData_headPrefix(String data_headPrefix) {
		this.data_headPrefix = data_headPrefix;
	}

	/**
	 * 报文头
	 */
	public String getData_head() {
		return data_head;
	}

	public void setData_head(String data_head) {
		this.data_head = data_head;
	}

	/**
	 * 报文体
	 */
	public String getData_body() {
		return data_body;
	}

	public void setData_body(String data_body) {
		this.data_body = data_body;
	}
	
	/**
	 * 日志生成时间
	 */
	public long getOccur_time() {
		return occur_time;
	}

	public void setOccur_time(long occur_time) {
		this.occur_time = occur_time;
	}
	
	public String getClient_id() {
		return client_id;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	public String getClient_id_createByClient() {
		return client_id_createByClient;
	}

	public void setClient_id_createByClient(String client_id_createByClient) {
		this.client_id_createByClient = client_id_createByClient;
	}

	
	public JSONObject getJSONObject(){
		// If a put throws, the inner catch prints the JSONException and the outer catch swallows
		// any other Throwable; either way the object is returned with whatever keys were already
		// added.
		JSONObject JSONObj = new JSONObject();
		try{
			try {
				JSONObj.put("client_id", getClient_id());
				JSONObj.put("client_id_createByClient", getClient_id_createByClient());
				
				JSONObj.put("platform_code", getPlatform_code());
				JSONObj.put("ip", getIp());
				JSONObj.put("port", getPort());
				JSONObj.put("token", getToken());
				JSONObj.put("service_code", getService_code());
				JSONObj.put("thread_id", getThread_id());
				JSONObj.put("caller_info", getCaller_info());
				JSONObj.put("log_type", getLog_type());
				JSONObj.put("data_headPrefix", getData_headPrefix());
				JSONObj.put("data_head", getData_head());
				JSONObj.put("data_body", getData_body());
				JSONObj.put("occur_time", getOccur_time());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}catch(Throwable e){
			
		}
		return JSONObj;
	}
		
	
	/**
	 * 构造请求通讯日志信息
	 * @param task
	 * @param dataBean
	 */
	public static CommLogModel buildCommDataLogRequest(Task task, RequestDataBean dataBean) {
		// Stays null when dataBean is null or the charset name is not supported.
		CommLogModel dataLog  =  null;
		if(dataBean==null)
			return dataLog;

		byte[] beforeGzipBody = dataBean.body;
		byte[] head = dataBean.head;
		byte[] requestHeadPrefix = dataBean.headPrefix;
		
		String charsetName=dataBean.charsetName;
		
		String prefixRaw = null;
		String headRaw = null;
		String bodyRaw = null;
		try {
			prefixRaw = new String(requestHeadPrefix, charsetName);
			headRaw = new String(head,charsetName);
			bodyRaw = new String(beforeGzipBody,charsetName);
			// Passing 1 tags the record as a request.
			dataLog = buildDataLogForServer(task, prefixRaw, headRaw, bodyRaw,1);
		
		} catch (UnsupportedEncodingException e) {
			CommLogUtil.d(data_log_tag, "UnsupportedEncodingException:"+e);
		}
		return dataLog;
	}
	
    /**
     * 构造响应通讯日志信息
     * @param task
     * @param responseDataBean
     */
    public static CommLogModel buildCommDataLogResponse(Task task, ResponseDataBean responseDataBean) {
    	CommLogModel dataLog  =  null;
    	// A null bean yields null, matching the request builder.
    	if(responseDataBean!=null){
    		byte[] headPrefix = responseDataBean.headPrefixDate;
    		byte[] head = responseDataBean.headDate;
    		byte[] body =   responseDataBean.bodyDate;
    		String _charsetName = responseDataBean.getCharsetName();
    		
    		String prefixRaw = null;
    		String headRaw = null;
    		String bodyRaw = null;
    		try {
    			prefixRaw = new String(headPrefix, _charsetName);
    			headRaw = new String(head, _charsetName);
    			bodyRaw = new String(body, _charsetName);
    			// Passing 2 tags the record as a response.
    			dataLog = buildDataLogForServer(task, prefixRaw, headRaw,bodyRaw,2);
    	
    		} catch (UnsupportedEncodingException e) {
    			CommLogUtil.d(data_log_tag, "UnsupportedEncodingException:"+e);
    		}
    	}
    	return dataLog;
    }
	
	/**
	 * 为日志生成base类
	 * @param task
	 * @param prefix
	 * @param head
	 * @param body
	 * @param logType
	 */
	private static CommLogModel buildDataLogForServer(Task task,String prefix,String head,String body,int logType){
		CommLogModel dataLog = new CommLogModel();
		
		// 平台代码
		dataLog.setPlatform_code(1);
		// token
		dataLog.setToken(task.getToken());
		// 业务类型
		dataLog.setService_code(task.getBusinessCode());
		// 线程id
		dataLog.setThread_id(Thread.currentThread().getId() + "");
		// 方法信息
		dataLog.setCaller_info(getCallerInfor(2));
		// 日志类型
		dataLog.setLog_type(logType);
		// 报文头前缀
		dataLog.setData_headPrefix(prefix);
		// 头信息
		dataLog.setData_head(head);
		// 报文体
		dataLog.setData_body(body);
		// 时间
		dataLog.setOccur_time(System.currentTimeMillis()/1000);
		// 发送接口所用ip
		dataLog.setIp(task.getIpForLog());
		// 发送接口所用端口
		dataLog.setPort(task.getPortString());
		
		// Needs the CommConfig source to be set; otherwise this call fails with a
		// NullPointerException.
		dataLog.setClient_id(CommConfig.getInstance().getCommConfigSource().getClientID());	
		dataLog.setClient_id_createByClient(CommConfig.getInstance().getCommConfigSource().getClientIDByClient());
		return dataLog;
	}
	
	/**
	 * 获取方法所在位置信息
	 * @param stackIndex
	 */
	private static String getCallerInfor(int stackIndex) {
	    StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[stackIndex];
	    // Produces "#Class.method()|:line", e.g. "#a.B.c()|:42"; the line is negative when the
	    // stack frame has no line information.
	    return "#" + caller.getClassName() + "." + caller.getMethodName() + "()|:" + caller.getLineNumber();
	}
	
}
