/*
 * Base socket connection that carries one Task through four steps in fixed order: connect, send,
 * read the response length, read the body. doServiceWithTask drives the steps. Each I/O step runs
 * only while the task is not canceled, still reports success and the socket is open, so a failure
 * recorded on the task through setFailType/setException makes the later steps skip.
 * connectWithTask is empty here, and this class never assigns socket except to clear it, so the
 * I/O steps do nothing until socket is set. The status field is read and written under the
 * object's lock, and the timing and counter fields record use for whoever manages connections.
 */
package ctrip.business.comm;

import ctrip.foundation.util.ExceptionUtil;

import java.io.IOException;
import java.net.Socket;

public class AbstractConnection {

	protected static final int READ_BUFFER_LENGTH = 1024;

    private static final String conntection_data_log = "conntection_data_log";

    protected Socket socket = null;

    /**
     * Volatile and also accessed through synchronized getters and setters.
     */
    protected volatile ConnectionStatus status = ConnectionStatus.idle;

    protected String ip = "";
    /**
     * Filled by configureServerWithTask and reset to ""/0 by a successful closeConnection.
     */
    protected int port = 0;

    // create时间
    protected long createTime = 0;
    // 上次使用时间
    protected long lastUseTime = 0;
    // 连接发送的次数
    protected long requestCount = 0;
    
	public AbstractConnection(){}
	
	/**
	 * 使用单个任务执行Connection。
	 * 执行过程分为：建立连接，发送数据，接收数据
	 * @param task
	 */
	public void doServiceWithTask(Task task) {
		// 配置task。
        task.setRequestCount(task.getRequestCount()+1);
        task.setConnection(this);
        
        // 连接
        long startTimestamp = System.currentTimeMillis();
		connectWithTask(task);
        long interval = System.currentTimeMillis() - startTimestamp;
        interval = interval + task.getConnectionTime();
        // Connect time adds up across runs: an earlier 120 ms plus 30 ms now stores 150 ms.
        task.setConnectionTime(interval);
        
		// 发送
		sendWithTask(task);
		// 接收报文长度
		receiveLengthWithTask(task);
		// 接收报文体数据
		receiveBodyWithTask(task);
	}
    
    /**
	 * 关闭链接。
	 */
	public void  closeConnection() {
		if (this.socket != null) {
			try {
				this.socket.close();
				// These resets run only if close() succeeds; on an IOException the socket
				// reference, ip and port are kept.
				this.socket = null;
				this.ip = "";
				this.port = 0;
			} catch (IOException e) {
				CommLogUtil.e("closeConnection", "Exception: "+e);
			}
		}
	}
    
    
	/**
	 * 对指定Task，配置Server，暨把ip和port设置到当前的Connection上 。
	 * 
	 * @param task
	 *            具体的Task
     * @param longConn 是否长链接
	 * @return boolean ，配置是否成功
	 */
	public boolean configureServerWithTask(Task task, boolean longConn) {
        boolean success = true;
		try {
			// If getPort throws, ip has already been updated while port keeps its old value, and
			// the method returns false after marking GET_IP_FAIL.
			ip = SocketFactory.getIP(task.getBusinessCode());
            port = SocketFactory.getPort(longConn, task.getBusinessCode());

			// 添加到log
			task.setIpForLog(ip);
			task.setPortForLog(port);
		} catch (Exception e) {
			
			String exceptionLog = "Exception:" + e;
			CommLogUtil.e(conntection_data_log, "Exception:" + exceptionLog);
			CommLogUtil.logTrace("o_get_ip_error", exceptionLog);
			task.setFailType(TaskFailEnum.GET_IP_FAIL);
			task.setException(e);
			success = false;
		}
        return success;
	}
	
	/**
	 * 对指定Task，执行连接暨connect动作 。
	 * 
	 * @param task
	 *            具体的Task
	 */
	public void connectWithTask(Task task) {

	}
    
    /**
	 * 对指定Task，执行发送动作 send。
	 * 
	 * @param task
	 *            具体的Task
	 */
	public void sendWithTask(Task task) {
		if (!task.isCanceled() && task.isSuccess() && isSocketValid()) {
			// The counter goes up before the write, so failed writes are counted too.
			requestCount ++;
			// 执行发送
			byte[] requestByte = task.getRequestData();
			try {
				socket.getOutputStream().write(requestByte);
			} catch (IOException e) {
				task.setFailType(TaskFailEnum.SEND_DATA_FAIL);
				task.setException(e);
			}
			// Updated whether or not the write succeeded.
			lastUseTime = System.currentTimeMillis();
		}
	}
	

    /**
	 * 对指定Task，执行接收动作读取报文长度 。
	 * @param task
	 * 具体的Task
	 */
	public void receiveLengthWithTask(Task task) {
		if (!task.isCanceled() && task.isSuccess() && isSocketValid()) {
			// Stays -1 when reading fails, and that -1 is still stored on the task.
			int maxLength = -1;
			//配置超时时间
			int timeOut = NetworkConfig.getReadTimeOut(task.getRequestEntity(), false);
			try {
				
				// The read timeout from NetworkConfig is set before the blocking read, so a silent
				// server ends in an exception instead of hanging; a socket timeout is an
				// IOException and falls into the RECEIVE_LENGTH_FAIL branch.
				socket.setSoTimeout(timeOut);
				maxLength = CommUtil.readLength(socket.getInputStream());
			} catch(RuntimeException e){
				task.setFailType(TaskFailEnum.RESPONSE_LENGTH_INVALID);
				task.setException(e);
			} catch (Exception e) {
				task.setFailType(TaskFailEnum.RECEIVE_LENGTH_FAIL);
				task.setException(e);
		        String errorLog = ExceptionUtil.getExceptionDetailInfor(e);
		        CommLogUtil.logTrace("socket_error", errorLog);
                CommLogUtil.e("socket_error", errorLog);
			}
			task.setResponseLength(maxLength);
			lastUseTime = System.currentTimeMillis();
		}
	}
    
    /**
	 * 对指定Task，执行接收动作读取报文体 。
	 * @param task
	 * 具体的Task
	 */
    public void receiveBodyWithTask(Task task) {
        if (!task.isCanceled() && task.isSuccess()  && isSocketValid()) {
            byte[] inputeByte = null;
            // Depends on receiveLengthWithTask having run first on this task.
            int maxLength = task.getResponseLength();
            
            try {
                // Reads up to the announced length in chunks of READ_BUFFER_LENGTH (1024) bytes.
                inputeByte = CommUtil.readData(socket.getInputStream(), maxLength, READ_BUFFER_LENGTH);
            } catch (Exception e) {
                task.setFailType(TaskFailEnum.RECEIVE_BODY_FAIL);
                task.setException(e);
            }
         
            // On failure inputeByte is still null, so null is stored as the response data.
            task.setResponseData(inputeByte);            
        }
    }
	

	/**
	 * 获得Connection状态。
	 */
	public ConnectionStatus getStatus() {
		synchronized (this) {
			return status;
		}
	}

	/**
	 * 设置Connection状态。
	 * @param status
	 */
	public void setStatus(ConnectionStatus status) {
		synchronized (this) {
			this.status = status;
		}
	}
    
    /**
     * 判断scoket连接是否可用
     */
    public boolean isSocketValid(){
        // Checks only that socket is assigned and not closed locally.
        return socket !=null && !socket.isClosed();
    }

    public long getLastUseTime() {
        return lastUseTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getIP() {
        return ip;
    }

    public void setIP(String ipStr) {
        ip = ipStr;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public long getRequestCount(){
    	return requestCount;
    }
}
