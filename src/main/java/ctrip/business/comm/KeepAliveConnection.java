/*
 * Opens or reuses a task's socket: a missing, closed or unconnected socket is replaced once server
 * configuration succeeds, while a live socket is kept and only its address is logged.
 */
package ctrip.business.comm;

public class KeepAliveConnection extends AbstractConnection {
	@Override
	public String toString() {
		return "Conn [ip=" + ip + ", port=" + port + ", createTime="
				+ createTime + "]";
	}

	@Override
	public void connectWithTask(final Task task) {
		if (task.isCanceled()) {
			return;
		}

		if (!task.isSuccess()) {
			return;
		}
		if (this.socket == null || this.socket.isClosed()
				|| !this.socket.isConnected()) {
			boolean isSuccess = configureServerWithTask(task, true);
			if(isSuccess == false)
				return;
			
			// A new socket starts counting its requests from zero.
			requestCount = 0;
			try {
				this.socket = SocketFactory.createSocket(ip, port);
			} catch (Exception e) {
				task.setFailType(TaskFailEnum.CONNECTION_FAIL);
				task.setException(e);
			}
		} else {
			task.setIpForLog(ip);
			task.setPortForLog(port);
		}
		// Refreshed on every path past the early returns, even after a failed socket creation; the
		// manager's idle scan measures from this time.
		this.lastUseTime = System.currentTimeMillis();
	}

	public KeepAliveConnection() {
		this.createTime = System.currentTimeMillis();
		this.lastUseTime = System.currentTimeMillis();
	}

}
