/*
 * Sends one business request over the network and turns the outcome into a BusinessResponseEntity.
 * doService checks connectivity and serializes the request bean into a Task. It then sends the
 * task over a payment short connection, a pooled keep-alive connection or a plain short
 * connection, deserializes the reply, logs timing and failure metrics, and maps the task state to
 * a response state and error code. ThreadStateManager is checked for the request token before and
 * after sending, so a canceled caller gets state "2" and nothing else. KeepAliveManager.taskSet
 * holds each task, or its short-connection copy, while it is on the wire. refreshClientIDIfNeed
 * runs its own short-connection request for a new client ID, with a static flag so that a second
 * call returns while one is still running.
 */
package ctrip.business.comm;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.CtripBusinessBean;
import ctrip.business.ErrorCodeFromServerEnum;
import ctrip.business.ServerExceptionDefine;
import ctrip.business.ThreadStateEnum;
import ctrip.business.ThreadStateManager;
import ctrip.business.handle.Serialize;
import ctrip.business.handle.SerializeException;
import ctrip.business.model.ClientIDRequest;
import ctrip.business.model.ClientIDResponse;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.ExceptionUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Set;

public class Executors {
	
	/**
	 * Set by refreshClientIDIfNeed under the class lock and cleared in its finally block; the
	 * unlocked read at the top of that method is only a fast path, and the re-check under the lock
	 * decides.
	 */
	private static boolean isRefreshingClientID = false;
	
	/**
	 * 执行任务
	 */
	public static BusinessResponseEntity doService(BusinessRequestEntity requestEntity, Class<?> businessBeanClass) {
		
		// Start of the total time; serviceTime later subtracts serialization, deserialization and
		// connection time from this total.
		long serviceStartTimestamp = System.currentTimeMillis();
		BusinessResponseEntity responseEntity = BusinessResponseEntity.getInstance();
		
		//判断是否有网络
		if (!NetworkStateUtil.checkNetworkState()) {
			
			// Across this class, response state "0" means success, "1" failure and "2"
			// cancellation.
			responseEntity.setResponseState("1");
			responseEntity.setErrorCode(ServerExceptionDefine.EXP_NETWORK_NOTAVAILABLE);
			responseEntity.setErrorInfo(ServerExceptionDefine.getExceptionMsg(ServerExceptionDefine.EXP_NETWORK_NOTAVAILABLE));
			
		} else {
			
			Task task = new Task(requestEntity);
			task.setStartTime(DateUtil.getCurrentTime());
			
			//序列化请求
			long serializationStartTimestamp = System.currentTimeMillis();
			// On a SerializeException, serializeRequest records SERIALIZE_REQUEST_FAIL on the task
			// and returns null instead of throwing, so buildRequest receives null in that case.
			byte[] requestByte = serializeRequest(task);
			task.buildRequest(requestByte);
			long serializationInterval = (System.currentTimeMillis() - serializationStartTimestamp);
			task.setSerializationTime(serializationInterval);
			
			//判断线程是否已取消
			ThreadStateEnum state = ThreadStateManager.getThreadState(requestEntity.getToken());
			// A null state means the token is not registered; like an explicit cancel, the caller
			// gets state "2" with no error code, and no metrics or logs are written.
			if (state == null || state == ThreadStateEnum.cancel) {
				responseEntity.setResponseState("2");
				return responseEntity;
			}
			
			//执行任务
			if (task.isSuccess()) {
				// Payment codes always use a short connection with one port retry and no
				// returnCode=2 resend; other codes follow the request's isShortConn flag.
				if (NetworkConfig.isPaymentServices(task.getBusinessCode())) {
					doServiceForPayment(task);
				} else {
					if (!requestEntity.isShortConn()) {
						doServiceByKeepAliveConn(task);
					} else {
						doServiceByShortConn(task);
					}
				}
			}
			
			//判断线程是否已取消
			state = ThreadStateManager.getThreadState(requestEntity.getToken());
			// Checked again after sending, so a request canceled during the network call skips
			// deserialization, logging and the IP weight penalty.
			if (state == null || state == ThreadStateEnum.cancel) {
				responseEntity.setResponseState("2");
				return responseEntity;
			}
			
			task.setEndTime(DateUtil.getCurrentTime());
			
			//反序列化响应
			long deserializationStartTimestamp = System.currentTimeMillis();
			// Only a successful task with response code 0 is deserialized; if that fails,
			// serializeResponse records SERIALIZE_RESPONSE_FAIL and the bean stays null.
			if (task.isSuccess() && task.getResponseDataBean().getResponseCode() == 0) {
				CtripBusinessBean businessBean = serializeResponse(businessBeanClass, task);
				responseEntity.setResponseBean(businessBean);
			}
			
			long deserializationInterval = (System.currentTimeMillis() - deserializationStartTimestamp);
			task.setDeserializationTime(deserializationInterval);
			
			long totalInterval = (System.currentTimeMillis() - serviceStartTimestamp);
			
			//请求响应服务时间 = 总时间 - 序列化时间 - 反序列化时间 - 创建连接时间
			long serviceInterval = totalInterval - serializationInterval
					- deserializationInterval - task.getConnectionTime();
			task.setServiceTime(serviceInterval);
			
			String networkInfo = NetworkStateUtil.getNetworkTypeForHybrid();
			// "1" when the caller asked for a short connection or when the reply came over a short
			// connection, which includes the payment path and the keep-alive fallback.
			String isShortConn =  requestEntity.isShortConn() || task.isResponseFromShortConn() ? "1" : "0";
			
			String exceptionLog = "";
			if (task.getException() != null) {
				exceptionLog = ExceptionUtil.getExceptionDetailInfor(task.getException());
			}
			
			String isUTF8 = NetworkConfig.isNeedUtf8Encode(requestEntity.getRequestBean().getRealServiceCode()) ? "1" : "0";
			String retried = task.isRetried() ? "1" : "0";
			
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("businessCode", task.getBusinessCode());
			param.put("failTypeCode", task.getFailTypeCode());
			param.put("exception", exceptionLog);
			param.put("serverIP", task.getIpForLog());
			param.put("serverPort", task.getPortString());
			param.put("serialNumber", task.getSerialNumberString());
			param.put("networkInfo", networkInfo);
			param.put("taskRequestCount", String.valueOf(task.getRequestCount()));
			param.put("connRequestCount", String.valueOf(task.getConnection().getRequestCount()));
			// Milliseconds are logged as seconds; for example, 150 ms becomes "0.15".
			param.put("connTime", String.valueOf(task.getConnectionTime() / 1000f));
			param.put("serialTime", String.valueOf(task.getSerializationTime() / 1000f));
			param.put("serviceTime", String.valueOf(task.getServiceTime() / 1000f));
			param.put("deserialTime", String.valueOf(task.getDeserializationTime() / 1000f));
			param.put("requestSize", String.valueOf(task.getRequestData() == null ? 0 : task.getRequestData().length));
			param.put("responseSize", String.valueOf(task.getResponseData() == null ? 0 : task.getResponseData().length));
			param.put("isShortConn", isShortConn);
			param.put("isUTF8", isUTF8);
			param.put("retried", retried);
			
			//写Task日志
			logTask(param);
			
			// The metric name follows the final task outcome, with the total time in seconds as
			// its value.
			if (task.isSuccess()) {
				CommLogUtil.logMonitor("o_task_success", (totalInterval / 1000f), param);
			} else {
				//连接失败，降低IP权重
				if (task.getFailType() == TaskFailEnum.CONNECTION_FAIL) {
					// Only connection failures lower the weight of the IP used, so failures in
					// serialization or in reading the reply do not penalize the server address.
					SocketFactory.downIPWeight(task.getIpForLog());
				}
				CommLogUtil.logMonitor("o_task_fail", (totalInterval / 1000f), param);
			}
			
			//发送logTraceID日志
			if (requestEntity.isNeedLoggingTraceID() || NetworkConfig.isNeedLogTraceID(task.getBusinessCode())) {
				HashMap<String, String> info = new HashMap<String, String>();
				info.put("businessCode", task.getBusinessCode());
				// The trace ID joins the client ID and the task serial number with "|".
				info.put("traceID", CommConfig.getInstance().getCommConfigSource().getClientID() + "|" + task.getSerialNumberString());
				CommLogUtil.logTrace("o_trace_id", info);
			}
			
			//记录通信日志
			CommLogUtil.writeCommLog(task);
			
			//处理返回消息
			handleReturnMsg(responseEntity, task);
		}
		
		return responseEntity;
	}
	
	/**
	 * 刷新clientID
	 */
	public static void refreshClientIDIfNeed(){
		
		// Returns at once if the current client ID is already new or another refresh is running.
		if (CommConfig.getInstance().getCommConfigSource().isCurrentNewClientID() || isRefreshingClientID) {
			return;
		}
		
		// The re-check under the lock stops two threads that both passed the fast path from both
		// starting a refresh.
		synchronized (Executors.class) {
			
			if (isRefreshingClientID) {
				return;
			}
			
			isRefreshingClientID = true;
		}
		
		long serviceStartTimestamp = System.currentTimeMillis();
		boolean isSuccess = false;
		String clientID = "";
		
		// The token is registered as active for the length of the refresh and removed in the
		// finally block.
		String token = "refreshClientID" + System.currentTimeMillis();
		ThreadStateManager.setThreadState(token, ThreadStateEnum.activite);
		
		String deviceID = CommConfig.getInstance().getCommConfigSource().getDeviceID();
		ClientIDRequest request = new ClientIDRequest();
		request.deviceID = deviceID;
		
		BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
		requestEntity.setToken(token);
		requestEntity.setProtocolBuffer(true);
		requestEntity.setRequestBean(request);
		
		Task task = new Task(requestEntity);
		
		try
		{
			// The request is always protocol buffer over a short connection; the IP and port are
			// set before sending, so the finally log has them even if the send throws.
			byte[] bodyBytes = Serialize.writeMessage(request);
			task.buildRequest(bodyBytes);
			task.setIpForLog(SocketFactory.getIP(task.getBusinessCode()));
			task.setPortForLog(SocketFactory.getPort(true, task.getBusinessCode()));
			
			doServiceByShortConn(task);
			
			if (task.isSuccess()) {
				ResponseDataBean responseDataBean = task.getResponseDataBean();
				if (responseDataBean.getResponseCode() == 0) {
					ClientIDResponse response = (ClientIDResponse) Serialize.readMessage(responseDataBean.getBodyDate(), ClientIDResponse.class);
					clientID = response.clientID;
					
					// An empty client ID counts as failure, and the body length (or "null") is
					// traced to tell a missing body from an empty field.
					if (!StringUtil.emptyOrNull(clientID)) {
						isSuccess = true;
						CommConfig.getInstance().getCommConfigSource().saveClientID(clientID);
					} else {
						clientID = "";
						
						HashMap<String, String> dic = new HashMap<String, String>();
						dic.put("bytes", responseDataBean.getBodyDate() == null ? "null" : (String.valueOf(responseDataBean.getBodyDate().length)));
						CommLogUtil.logTrace("o_clientid_isEmpty", dic);
					}
				}
			}
		}
		catch (Exception e)
		{
			//异常时按失败记录
			task.setException(e);
		}
		finally
		{
			// Runs whatever happened, so the token is dropped and the flag cleared, letting a
			// later call try again.
			ThreadStateManager.removeThreadState(token);
			isRefreshingClientID = false;
			
			String networkInfo = NetworkStateUtil.getNetworkTypeForHybrid();
			String isShortConn = "1";
			
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("businessCode", task.getBusinessCode());
			param.put("failTypeCode", task.getFailTypeCode());
			param.put("serverIP", task.getIpForLog());
			param.put("serverPort", task.getPortString());
			param.put("serialNumber", task.getSerialNumberString());
			param.put("networkInfo", networkInfo);
			param.put("requestCount", String.valueOf(task.getRequestCount()));
			param.put("isShortConn", isShortConn);
			param.put("newClientID", clientID);
			param.put("deviceID", deviceID);
			
			// Elapsed milliseconds become seconds, e.g. 1250 ms is 1.25.
			double interval = (System.currentTimeMillis() - serviceStartTimestamp) / 1000f;
			
			if (isSuccess) {
				CommLogUtil.logMonitor("o_clientid_success", interval, param);
			} else {
				CommLogUtil.logMonitor("o_clientid_fail", interval, param);
			}
		}
	}
	
	/**
	 * 长连接执行任务
	 */
	private static void doServiceByKeepAliveConn(Task task) {

		// The task stays in taskSet from here until the end of the method, across any
		// short-connection resends.
		if (task.isSuccess()) {
			
			KeepAliveManager.taskSet.add(task);
			
			ConnectionPool connectionPool = KeepAliveManager.getInstance().getConnectionPool();
			
			KeepAliveConnection conn = null;
			try
			{
				conn = connectionPool.getObject(task);
				if (conn != null) {
					conn.doServiceWithTask(task);
					task.buildResponse();
				}
			}
			finally
			{
				// A connection goes back as idle only when the task succeeded, was not canceled
				// and was not answered over a short connection; every other outcome removes it
				// from the pool.
				if (conn != null) {
					if (task.isCanceled()) {
						connectionPool.returnObject(conn, ConnectionStatus.remove);
					} else if (task.isResponseFromShortConn()) {
						connectionPool.returnObject(conn, ConnectionStatus.remove);
					} else if (task.isSuccess()) {
						connectionPool.returnObject(conn, ConnectionStatus.idle);
					} else {
						connectionPool.returnObject(conn, ConnectionStatus.remove);
					}
				}
				
			}
			
			//长连接失败重试
			if (task.needRetry()) {
				
				// For receive-length or response-length failures, the request is rebuilt before
				// the short-connection resend.
				if (task.getFailType() == TaskFailEnum.RECEIVE_LENGTH_FAIL || task.getFailType() == TaskFailEnum.RESPONSE_LENGTH_INVALID) {
					task.reBuildRequest();
				}
				
				// A failed keep-alive attempt falls back to one resend over a short connection,
				// made with a copy of the task.
				resendByShortConn(task);
				task.buildResponse();
			}
			
			//短连接重发 && 处理returnCode=2
			if (task.isSuccess() && !task.isCanceled() && task.getResponseDataBean().getResponseCode() == 2) {
				
				// A server returnCode of 2 triggers one rebuilt resend over a short connection; if
				// it returns 2 again, handleReturnMsg reports a request timeout.
				task.reBuildRequest();
				
				task.setFailType(TaskFailEnum.RESPONSE_REPEAT_FAIL);
				resendByShortConn(task);
				task.buildResponse();
			}
			
			// Removed only after all resends, so the original task is in taskSet while its copy is
			// also there.
			KeepAliveManager.taskSet.remove(task);
			
		}
	}
	
	/**
	 * 短连接重发
	 */
	private static void resendByShortConn(Task task) {
		
		// The original's result is reset before the copy is sent, so its old failure does not
		// outlive the resend.
		task.resetResult();
		
		Task taskForShort = task.copy();
		KeepAliveManager.taskSet.add(taskForShort);
		
		ShortConnection shortConn = new ShortConnection();
		shortConn.doServiceWithTask(taskForShort);
		
		KeepAliveManager.taskSet.remove(taskForShort);
		
		// If the copy was canceled, nothing is copied back; otherwise the reply or failure, the
		// address and the summed request count (e.g. 1 + 1 = 2) move to the original.
		if (!taskForShort.isCanceled()) {
			if (taskForShort.isSuccess()) {
				task.setResponseData(taskForShort.getResponseData());
			} else {
				task.setFailType(taskForShort.getFailType());
				task.setException(taskForShort.getException());
			}
			task.setRequestCount(task.getRequestCount() + taskForShort.getRequestCount());
			task.setIpForLog(taskForShort.getIpForLog());
			task.setPortForLog(taskForShort.getPortForLog());
			task.setResponseFromShortConn(true);
			task.setRetried(true);
		}
	}
	
	/**
	 * 短连接执行任务
	 */
	private static void doServiceByShortConn(Task task) {
		// Same flow as the payment path, plus one returnCode=2 resend; a single ShortConnection
		// object serves every attempt.
		if (task.isSuccess()) {
			
			KeepAliveManager.taskSet.add(task);
			ShortConnection conn = new ShortConnection();
			conn.doServiceWithTask(task);
			
			if (task.needRetry()) {
				
				if (task.getFailType() == TaskFailEnum.RECEIVE_LENGTH_FAIL || task.getFailType() == TaskFailEnum.RESPONSE_LENGTH_INVALID) {
					task.reBuildRequest();
				}
				
				task.resetResult();
				// The single retry asks for the retry port; there is no second retry.
				task.setNeedRetryPort(true);
				conn.doServiceWithTask(task);
				task.setRetried(true);
			}
			
			// The response is built from whichever attempt ran last.
			task.buildResponse();
			
			// A returnCode of 2 is resent once on the same short connection with a rebuilt
			// request.
			if (task.isSuccess() && !task.isCanceled() && task.getResponseDataBean().getResponseCode() == 2) {
				task.setFailType(TaskFailEnum.RESPONSE_REPEAT_FAIL);
				task.reBuildRequest();
				task.resetResult();
				conn.doServiceWithTask(task);
				task.buildResponse();
				task.setRetried(true);
			}
			
			// Marked as a short-connection response whatever the outcome, so the task log shows
			// isShortConn "1".
			task.setResponseFromShortConn(true);
			KeepAliveManager.taskSet.remove(task);
			
		}
	}
	
	/**
	 * 短连接执行支付任务
	 */
	private static void doServiceForPayment(Task task) {
		// Same as doServiceByShortConn, but with no resend on returnCode 2.
		if (task.isSuccess()) {
			
			KeepAliveManager.taskSet.add(task);
			
			ShortConnection conn = new ShortConnection();
			conn.doServiceWithTask(task);
			
			if (task.needRetry()) {
				
				if (task.getFailType() == TaskFailEnum.RECEIVE_LENGTH_FAIL || task.getFailType() == TaskFailEnum.RESPONSE_LENGTH_INVALID) {
					task.reBuildRequest();
				}
				
				task.resetResult();
				task.setNeedRetryPort(true);
				conn.doServiceWithTask(task);
				task.setRetried(true);
			}
			
			task.buildResponse();
			task.setResponseFromShortConn(true);
			
			KeepAliveManager.taskSet.remove(task);
		}
	}
	
	/**
	 * 序列化请求体
	 */
	private static byte[] serializeRequest(Task task) {
		
		// A null return marks a serialization failure, which is recorded on the task.
		byte[] requestByte = null;
		BusinessRequestEntity requestEntity = task.getRequestEntity();
		
		try {
			
			// Protocol buffer requests use writeMessage; the others are serialized with a charset
			// that NetworkConfig picks from the request entity.
			if (requestEntity.isProtocolBuffer()) {
				requestByte = Serialize.writeMessage(requestEntity.getRequestBean());
			} else {
				String charsetName = NetworkConfig.getCharsetByRequestEntity(requestEntity); 
				requestByte = Serialize.serialize(requestEntity.getRequestBean(), charsetName);
			}
			
		} catch (SerializeException e) {
			
			task.setFailType(TaskFailEnum.SERIALIZE_REQUEST_FAIL);
			task.setException(e);
		}
		
		return requestByte;
	}
	
	/**
	 * 反序列化响应体
	 */
	private static CtripBusinessBean serializeResponse(Class<?> businessBeanClass, Task task) {
		
		BusinessRequestEntity requestEntity = task.getRequestEntity();
		CtripBusinessBean businessBean = null;
		
		ResponseDataBean responseDataBean = task.getResponseDataBean();
		
		// The response charset is used only on the non-protobuf path.
		String charsetName = responseDataBean.getCharsetName();
		
		try
		{
			if (requestEntity.isProtocolBuffer()) {
				businessBean = Serialize.readMessage(responseDataBean.getBodyDate(), businessBeanClass);
			} else {
				businessBean = (CtripBusinessBean) Serialize.deserialize(responseDataBean.getBodyDate(), businessBeanClass, charsetName);
			}
			
		}
		catch (SerializeException e)
		{
			task.setFailType(TaskFailEnum.SERIALIZE_RESPONSE_FAIL);
			task.setException(e);
		}

		return businessBean;
	}
	
	/**
	 * 处理返回信息
	 */
	private static void handleReturnMsg(BusinessResponseEntity responseEntity, Task task) {
		
		// Maps the outcome to a state and error: code 0 gives success, code 1 a server error, code
		// 2 a timeout, and any other code a service failure.
		if (task.isSuccess()) {
			
			ResponseDataBean responseDataBean = task.getResponseDataBean();
			//returnCode为2
			if (responseDataBean.getResponseCode() == 2) {
				
				responseEntity.setResponseState("1");
				responseEntity.setErrorCode(ServerExceptionDefine.EXP_REQUEST_TIMEOUT);
				responseEntity.setErrorInfo(ServerExceptionDefine.getErrorMessageWithFailTask(ServerExceptionDefine.EXP_REQUEST_TIMEOUT, task));
				
			} else if (responseDataBean.getResponseCode() == 1) {//returnCode为1，发生服务器错误
				
				responseEntity.setResponseState("1");
				// The server's numeric error code is passed on as an enum whatever the message; an
				// empty message falls back to the generic service-failure text.
				responseEntity.errorCodeFromServer = ErrorCodeFromServerEnum.getEnumByValue(responseDataBean.errorCode);
				String errorInfor = responseDataBean.getErrorInfor();
				
				if (StringUtil.emptyOrNull(errorInfor)) {
					responseEntity.setErrorCode(ServerExceptionDefine.EXP_SERVICE_FAIL);
					responseEntity.setErrorInfo(ServerExceptionDefine.getErrorMessageWithFailTask(ServerExceptionDefine.EXP_SERVICE_FAIL, task));
				} else {
					responseEntity.setErrorCode(ServerExceptionDefine.EXP_FROM_SERVER_COMMON);
					responseEntity.setErrorInfo(errorInfor);
				}
				
			} else if (responseDataBean.getResponseCode() == 0) {//成功
				
				responseEntity.setResponseState("0");
				responseEntity.setErrorCode(0);
				responseEntity.setErrorInfo("");
				
			} else {
				
				responseEntity.setResponseState("1");
				responseEntity.setErrorCode(ServerExceptionDefine.EXP_SERVICE_FAIL);
				responseEntity.setErrorInfo(ServerExceptionDefine.getErrorMessageWithFailTask(ServerExceptionDefine.EXP_SERVICE_FAIL, task));
			}
			
		} else {
			
			responseEntity.setResponseState("1");
			
			// The timeout check comes first, so a SocketTimeoutException reports a timeout
			// whatever the fail type; the listed build, serialize and repeat failures report a
			// service failure, and all other failures report a poor network.
			if (task.getException() instanceof SocketTimeoutException) {
				responseEntity.setErrorCode(ServerExceptionDefine.EXP_REQUEST_TIMEOUT);
				responseEntity.setErrorInfo(ServerExceptionDefine.getErrorMessageWithFailTask(ServerExceptionDefine.EXP_REQUEST_TIMEOUT, task));
			} else if (task.getFailType() == TaskFailEnum.BUILD_REQUEST_DATA_FAIL
					|| task.getFailType() == TaskFailEnum.BUILD_RESPONSE_DATA_FAIL
					|| task.getFailType() == TaskFailEnum.RESPONSE_REPEAT_FAIL
					|| task.getFailType() == TaskFailEnum.SERIALIZE_REQUEST_FAIL
					|| task.getFailType() == TaskFailEnum.SERIALIZE_RESPONSE_FAIL) {
				responseEntity.setErrorCode(ServerExceptionDefine.EXP_SERVICE_FAIL);
				responseEntity.setErrorInfo(ServerExceptionDefine.getErrorMessageWithFailTask(ServerExceptionDefine.EXP_SERVICE_FAIL, task));
			} else {
				responseEntity.setErrorCode(ServerExceptionDefine.EXP_NETWORK_NOGOOD);
				responseEntity.setErrorInfo(ServerExceptionDefine.getErrorMessageWithFailTask(ServerExceptionDefine.EXP_NETWORK_NOGOOD, task));
			}
			
		}
	}
	
	/**
	 * 写入Task信息
	 */
	private static void logTask(HashMap<String, String> param) {
		//发布版本不打印
		if (!CommLogUtil.isProduct()) {
			// Writes nothing in product builds; otherwise it logs "key:value | " pairs in HashMap
			// order, which is not fixed.
			StringBuilder sb = new StringBuilder();
			Set<String> keys = param.keySet();
			for (String key : keys) {
				sb.append(key).append(":").append(param.get(key)).append(" | ");
			}
			CommLogUtil.e("task_finish_tag", sb.toString());
		}
	}
}
