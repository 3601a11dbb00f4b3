/*
 * Handles one request per connection: a socket is opened for a task, the task is served, and the
 * socket is closed. Opening is skipped for tasks that are cancelled or have already failed. On a
 * connect timeout, or when the task asks for it, the other configured ports of the task's service
 * group are tried in turn.
 */
package ctrip.business.comm;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class ShortConnection extends AbstractConnection {

    @Override
    public String toString() {
        return "ShortConn [ip=" + ip + ", port=" + port + ", createTime="
                + createTime + "]";
    }

    public ShortConnection() {
        createTime = System.currentTimeMillis();
        lastUseTime = System.currentTimeMillis();
    }

    @Override
    public void doServiceWithTask(Task task) {
        super.doServiceWithTask(task);
        // Closing after every service keeps each socket tied to a single task.
        closeConnection();
    }
    
    @Override
    public void connectWithTask(Task task) {
        // A connection is attempted only if the task is still live, has not failed, and
        // configureServerWithTask returns true.
        if (!task.isCanceled()&&task.isSuccess() && configureServerWithTask(task, false)) {
            // The request count starts again at zero for the new socket.
            requestCount = 0;

            try {
                // A task flagged for port retry skips the configured port and goes straight to the
                // alternatives.
                if (task.isNeedRetryPort()) {
                    reConnectByOtherPort(task);
                }else {
                    socket = SocketFactory.createSocket(ip, port);
                }
            } catch (SocketTimeoutException e) {
                task.setFailType(TaskFailEnum.CONNECTION_FAIL);
                task.setException(e);
                reConnectByOtherPort(task);
            } catch (IOException e) {
                task.setFailType(TaskFailEnum.CONNECTION_FAIL);
                task.setException(e);
            }
        }
    }
    
    /**
     * The class-level lock makes port retries from all short connections run one at a time.
     */
    private void reConnectByOtherPort(Task task) {
        synchronized (ShortConnection.class) {
            boolean isPaymentService = NetworkConfig.isPaymentServices(task.getBusinessCode());
            ArrayList<Integer> portArray = null;
            if(isPaymentService){
                portArray = NetworkConfig.getPaymentPorts();
            }else{
                portArray = NetworkConfig.getMainPorts();
            }
            
            // The loop stops at the first port that connects, so that socket is the one kept.
            for (int port : portArray) {
                // Skips the port already recorded on the task.
                if (port == task.getPortForLog()) {
                    continue;
                }
                
                // Clears a failure left by an earlier attempt, so the task counts as successful if
                // this port connects. A new failure is recorded again in the catch block.
                if (!task.isSuccess()) {
                    task.resetResult();
                }
                
                try {
                    // The port is recorded before connecting so a failure is logged against it. If
                    // every port fails, the task keeps the last port and the last exception.
                    task.setPortForLog(port);
                    socket = SocketFactory.createSocket(ip, port);
                    break;
                } catch (IOException e) {
                    task.setFailType(TaskFailEnum.CONNECTION_FAIL);
                    task.setException(e);
                }
            }
        }
    }
}
