/*
 * Tracks one request attempt through the communication layer: it turns the caller's raw bytes into
 * a framed request via ProcoltolHandle, holds the connection and the received bytes, and decodes
 * the reply in buildResponse. The outcome is the single failType field, and isSuccess, needRetry
 * and getFailTypeCode all read it. Before another attempt, resetResult saves the current outcome
 * to taskTraceList and clears the response state. Cancellation is not stored on the task; it is
 * read from ThreadStateManager using the request token.
 */
package ctrip.business.comm;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.ThreadStateEnum;
import ctrip.business.ThreadStateManager;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;

public class Task {

    /**
     * Snapshot of one attempt, filled only by resetResult; the port is kept as text so it logs as
     * it prints.
     */
    public static class TaskExpTraceModel {
        public String ipForLog = "";
        public String portForLog = "";
        public String failTypeCode = "";
        public Exception exception = null;
    }

    /**
     * Only appended to in this class, so after n calls to resetResult it holds n entries.
     */
    private ArrayList<TaskExpTraceModel> taskTraceList = new ArrayList<Task.TaskExpTraceModel>();

    private BusinessRequestEntity requestEntity;
    private RequestDataBean requestDataBean;

    private String startTime = "";
    private String endTime = "";
    private long connectionTime = 0;
    private long serializationTime = 0;
    private long serviceTime = 0;
    private long deserializationTime = 0;


    private String ipForLog = "";
    private int portForLog = 0;
    private String businessCode = "";
    private String token = "";

    /**
     * The framed bytes that are sent; buildRequest and reBuildRequest replace them.
     */
    private byte requestData[] = null;
    /**
     * Raw bytes from the caller, kept so reBuildRequest can frame them again and get a fresh
     * serialNumber.
     */
    private byte[] requestDataForRebuild = null;
    private int responseLength = 0;
    private byte responseData[] = null;
    private ResponseDataBean responseDataBean = null;

    private Exception exception = null;
    private AbstractConnection connection = null;
    private boolean isResponseFromShortConn = false;
    /**
     * Taken from the built request; setSerialNumber parses text, so a non-numeric string throws
     * NumberFormatException.
     */
    private long serialNumber = 0;
    private boolean needRetryPort = false;
    private int requestCount = 0;
    private TaskFailEnum failType = TaskFailEnum.NO_FAIL;
    private boolean retried = false;

    /**
     * Reads the service code and token at once, so a null entity or request bean throws here.
     */
    public Task(BusinessRequestEntity requestEntity) {
        this.requestEntity = requestEntity;
        this.businessCode = requestEntity.getRequestBean().getRealServiceCode();
        this.token = requestEntity.getToken();
    }

    /**
     * The new task shares the same entity and the same request array reference, but starts with a
     * fresh outcome, an empty trace list and no connection.
     */
    public Task copy() {
        Task task = new Task(requestEntity);
        task.setRequestData(requestData);
        return task;
    }

    /**
     * A token with no recorded state counts as canceled, as does an explicit cancel state.
     */
    public synchronized boolean isCanceled() {
        ThreadStateEnum state = ThreadStateManager.getThreadState(token);
        return state == null || state == ThreadStateEnum.cancel;
    }

    /**
     * With no connection attached, it wakes threads waiting on the keep-alive pool instead; any
     * exception is printed and not rethrown.
     */
    public synchronized void cancel() {
        try {
            if (connection != null) connection.closeConnection();
            else KeepAliveManager.getInstance().getConnectionPool().notifyWaitThread();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The raw bytes are stored before building, so reBuildRequest can still reuse them if this
     * build throws; a failure leaves the earlier requestData in place.
     */
    public void buildRequest(byte[] requestData) {
        try {
            this.requestDataForRebuild = requestData;
            RequestDataBean rvalue = ProcoltolHandle.buileRequest(requestData, requestEntity);
            this.requestDataBean = rvalue;
            this.requestData = rvalue.totelData;
            this.serialNumber = rvalue.serialNumber;
        } catch (Exception e) {
            setFailType(TaskFailEnum.BUILD_REQUEST_DATA_FAIL);
            exception = e;
        }
    }

    /**
     * Depends on buildRequest having stored requestDataForRebuild first, and it fails in the same
     * way buildRequest does.
     */
    public void reBuildRequest() {
        try {
            RequestDataBean rvalue = ProcoltolHandle.buileRequest(this.requestDataForRebuild, requestEntity);
            this.requestDataBean = rvalue;
            this.requestData = rvalue.totelData;
            this.serialNumber = rvalue.serialNumber;
        } catch (Exception e) {
            setFailType(TaskFailEnum.BUILD_REQUEST_DATA_FAIL);
            exception = e;
        }
    }

    /**
     * A decode error turns a successful attempt into BUILD_RESPONSE_DATA_FAIL, which needRetry
     * excludes, so a bad reply is not resent.
     */
    public void buildResponse() {
        //请求成功,并且不是取消需要再次反序列化
        if (isSuccess() && !isCanceled()) {
            try {
                responseDataBean = ProcoltolHandle.buileResponse(getResponseData());
            } catch (Exception e) {
                setFailType(TaskFailEnum.BUILD_RESPONSE_DATA_FAIL);
                exception = e;
            }
        }
    }

    /**
     * The snapshot must come before the clearing, or the trace would log NO_FAIL; the request
     * data, serial number, connection, requestCount and retried are kept.
     */
    public void resetResult() {
        TaskExpTraceModel traceModel = new TaskExpTraceModel();
        traceModel.failTypeCode = getFailTypeCode();
        traceModel.exception = getException();
        traceModel.ipForLog = getIpForLog();
        traceModel.portForLog = getPortString();
        taskTraceList.add(traceModel);

        this.failType = TaskFailEnum.NO_FAIL;
        this.exception = null;
        this.responseLength = 0;
        this.responseData = null;
        this.responseDataBean = null;
        this.isResponseFromShortConn = false;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getConnectionTime() {
        return connectionTime;
    }

    public void setConnectionTime(long connectionTime) {
        this.connectionTime = connectionTime;
    }

    public long getSerializationTime() {
        return serializationTime;
    }

    public void setSerializationTime(long serializationTime) {
        this.serializationTime = serializationTime;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    public long getDeserializationTime() {
        return deserializationTime;
    }

    public void setDeserializationTime(long deserializationTime) {
        this.deserializationTime = deserializationTime;
    }

    public ArrayList<TaskExpTraceModel> getTaskTraceList() {
        return taskTraceList;
    }

    public String getIpForLog() {
        return ipForLog;
    }

    public void setIpForLog(String ipForLog) {
        this.ipForLog = ipForLog;
    }

    /**
     * For example, port 0 gives "0", and the trace stores it as text.
     */
    public String getPortString() {
        return String.valueOf(portForLog);
    }

    public int getPortForLog() {
        return portForLog;
    }

    public void setPortForLog(int port) {
        this.portForLog = port;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public BusinessRequestEntity getRequestEntity() {
        return requestEntity;
    }

    public void setRequestEntity(BusinessRequestEntity requestEntity) {
        this.requestEntity = requestEntity;
    }

    public byte[] getRequestData() {
        return requestData;
    }

    public void setRequestData(byte[] requestData) {
        this.requestData = requestData;
    }

    public int getResponseLength() {
        return responseLength;
    }

    public void setResponseLength(int responseLength) {
        this.responseLength = responseLength;
    }

    public byte[] getResponseData() {
        return responseData;
    }

    public void setResponseData(byte[] responseData) {
        this.responseData = responseData;
    }

    public RequestDataBean getRequestDataBean() {
        return requestDataBean;
    }

    public ResponseDataBean getResponseDataBean() {
        return responseDataBean;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public AbstractConnection getConnection() {
        return connection;
    }

    public void setConnection(AbstractConnection connection) {
        this.connection = connection;
    }

    public boolean isResponseFromShortConn() {
        return isResponseFromShortConn;
    }

    public void setResponseFromShortConn(boolean isResponseFromShortConn) {
        this.isResponseFromShortConn = isResponseFromShortConn;
    }

    public String getSerialNumberString() {
        return String.valueOf(serialNumber);
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = Long.parseLong(serialNumber);
    }

    public boolean isNeedRetryPort() {
        return needRetryPort;
    }

    public void setNeedRetryPort(boolean needRetryPort) {
        this.needRetryPort = needRetryPort;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public TaskFailEnum getFailType() {
        return failType;
    }

    public void setFailType(TaskFailEnum failType) {
        this.failType = failType;
    }

    public boolean isRetried() {
        return retried;
    }

    public void setRetried(boolean retried) {
        this.retried = retried;
    }

    public boolean isSuccess() {
        return this.failType == TaskFailEnum.NO_FAIL;
    }

    /**
     * True for every failure except the three that occur after a reply has arrived; for example
     * CONNECTION_FAIL gives true, RECEIVE_BODY_FAIL gives false, and NO_FAIL gives false.
     */
    public boolean needRetry() {
        return (this.failType != TaskFailEnum.NO_FAIL
                && this.failType != TaskFailEnum.RECEIVE_BODY_FAIL
                && this.failType != TaskFailEnum.BUILD_RESPONSE_DATA_FAIL
                && this.failType != TaskFailEnum.SERIALIZE_RESPONSE_FAIL);
    }

    /**
     * Maps each outcome to a number from 200 to 212, wrapped as "(-n)"; for example SEND_DATA_FAIL
     * gives "(-204)". Every current constant has a case, so the result is empty only for a
     * constant without one.
     */
    public String getFailTypeCode() {
        String code = "";
        switch (failType) {
            case NO_FAIL:
                code = "200";
                break;
            case GET_CONNECTION_FAIL:
                code = "201";
                break;
            case GET_IP_FAIL:
                code = "202";
                break;
            case CONNECTION_FAIL:
                code = "203";
                break;
            case SEND_DATA_FAIL:
                code = "204";
                break;
            case RECEIVE_LENGTH_FAIL:
                code = "205";
                break;
            case RECEIVE_BODY_FAIL:
                code = "206";
                break;
            case BUILD_REQUEST_DATA_FAIL:
                code = "207";
                break;
            case BUILD_RESPONSE_DATA_FAIL:
                code = "208";
                break;
            case SERIALIZE_REQUEST_FAIL:
                code = "209";
                break;
            case SERIALIZE_RESPONSE_FAIL:
                code = "210";
                break;
            case RESPONSE_REPEAT_FAIL:
                code = "211";
                break;
            case RESPONSE_LENGTH_INVALID:
                code = "212";
                break;
        }
        if (!StringUtil.emptyOrNull(code)) {
            code = "(-" + code + ")";
        }
        return code;
    }

}
