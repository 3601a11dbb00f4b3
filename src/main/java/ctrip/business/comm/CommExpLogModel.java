/*
 * Flat record of one communication attempt, built for exception and trace logging. buildCommExpLog
 * fills it from a finished Task, the current network state and the CommConfig source. toString
 * then writes the record as one pipe-delimited line. Every field starts as "", so any value left
 * unset is written as an empty segment rather than "null".
 */
package ctrip.business.comm;

import ctrip.foundation.util.NetworkStateUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class CommExpLogModel {

	public String startDate;
	public String endDate;
	public String netType;
	public String hasNet;
	public String businessCode;
	public String messageNumber;
	public String sendertoken;
	public String ip;
	public String port;
	public String version;
	public String isCanceled;

	// 0 失败 1成功
	public String commResult;
	public String failType;
	public String expInfo;
	public String commVersion;
	public String reSendStr;
	public String clientid;
	public String clientToken;
	public String userid;

	public CommExpLogModel() {
		super();
		startDate = "";
		endDate = "";
		netType = "";
		hasNet = "";
		businessCode = "";
		messageNumber = "";
		sendertoken = "";
		ip = "";
		port = "";
		version = "";
		isCanceled = "";
        commResult = "";
		failType = "";
		expInfo = "";
		commVersion = "";
		reSendStr = "";
		clientid = "";
		clientToken = "";
		userid = "";
	}

	@Override
	public String toString(){
		StringBuilder retStr = new StringBuilder();
		// A constant 1 comes first, then the 19 fields in declaration order, each followed by "|",
		// so the line ends with "|"; a fresh model gives "1|" followed by nineteen more "|".
		// Readers parse by position, so reordering changes the meaning of every segment that
		// follows.
		retStr
		.append(1).append("|")
		.append(startDate).append("|")
		.append(endDate).append("|")
		.append(netType).append("|")
		.append(hasNet).append("|")
		.append(businessCode).append("|")
		.append(messageNumber).append("|")
		.append(sendertoken).append("|")
		.append(ip).append("|")
		.append(port).append("|")
		.append(version).append("|")
		.append(isCanceled).append("|")
		.append(commResult).append("|")
		.append(failType).append("|")
		.append(expInfo).append("|")
		.append(commVersion).append("|")
		.append(reSendStr).append("|")
		.append(clientid).append("|")
		.append(clientToken).append("|")
		.append(userid).append("|");
		
		return retStr.toString();
	}
	/**
	 * 基于发送任务，生成CommExpLogModel接口
	 * @param task
	 */
	public static CommExpLogModel buildCommExpLog(Task task){
		// Requires CommConfig's source to be set, since version and the ID fields are read from it
		// without a null check.
		CommExpLogModel logModel = new CommExpLogModel();
		
		logModel.startDate = task.getStartTime();
		logModel.endDate = task.getEndTime();
		
		// 网络类型
		logModel.netType = NetworkStateUtil.getNetType();
		// Stored as "1" or "0"; isCanceled and commResult use the same encoding.
		logModel.hasNet = NetworkStateUtil.checkNetworkState() ? "1" : "0"; 
		
		// 业务编号
		logModel.businessCode = task.getBusinessCode();
		
		// 消息编号
		logModel.messageNumber = task.getSerialNumberString();
		
		// 任务标识
		logModel.sendertoken = task.getToken();
		
		// IP
		logModel.ip = task.getIpForLog();
		
		//PORT
		logModel.port = task.getPortString();
		
		// 版本信息
		logModel.version = CommConfig.getInstance().getCommConfigSource().getVersion();
		
		// 是否取消 				
		logModel.isCanceled = task.isCanceled() ? "1":"0";
		
		// 通讯是否成功
		logModel.commResult = task.isSuccess() ? "1":"0";
		
		// 最终错误代码
		logModel.failType = task.getFailTypeCode();
		
		// 异常信息
		Exception failExcption = task.getException();
		// When the task carries no exception, expInfo keeps its initial "".
		if (failExcption != null) {
			logModel.expInfo = failExcption.toString();
		}
		
		// 通讯版本
		logModel.commVersion = "1";

        // Each attempt becomes "[port,failCode];", for example "[443,(-203)];[8080,(-205)]". The final ";"
        // is removed afterwards.
        StringBuilder reSendStr = new StringBuilder();

		// 每次发送信息
		ArrayList<Task.TaskExpTraceModel> taskExpTraceList = task.getTaskTraceList();
        // Entries come out in list order, so the string reads in the order the task recorded its
        // attempts.
        Iterator<Task.TaskExpTraceModel> iterator = taskExpTraceList.iterator();

        while (iterator.hasNext()) {

            Task.TaskExpTraceModel taskExpTraceModel = iterator.next();

            reSendStr.append("[");
            reSendStr.append(taskExpTraceModel.portForLog);
            reSendStr.append(",");
            reSendStr.append(taskExpTraceModel.failTypeCode);
            reSendStr.append("]");
            reSendStr.append(";");
        }

        // With no trace entries the builder is empty and the deletion is skipped; otherwise only
        // the trailing ";" is dropped.
        if (reSendStr.length() > 0) {

            reSendStr.deleteCharAt(reSendStr.length() - 1);
        }
		logModel.reSendStr = reSendStr.toString();

		// clientid
		logModel.clientid = CommConfig.getInstance().getCommConfigSource().getClientID();

		// clientiToken
		logModel.clientToken = CommConfig.getInstance().getCommConfigSource().getClientIDByClient();
		
		// userid
		logModel.userid = CommConfig.getInstance().getCommConfigSource().getUserID();
		return logModel;
	}
}
