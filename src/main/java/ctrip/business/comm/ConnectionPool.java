/*
 * A bounded pool of KeepAliveConnection objects guarded by one ReentrantLock. getObject hands out
 * an idle connection, creates one while below capacity, or blocks on hasIdleConn until
 * returnObject, notifyWaitThread or closeAll signals. Borrowed connections go back through
 * returnObject, which keeps them for reuse or closes and drops them.
 */
package ctrip.business.comm;

import android.annotation.SuppressLint;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 连接池
 * 长连接逻辑封装，管理长连接的生命周期
 */
@SuppressLint("UseValueOf")
public class ConnectionPool
{
	private final Lock lock;
	/**
	 * This is signalled whenever a connection turns idle or a slot frees up, and woken waiters in
	 * getObject re-check their loop condition.
	 */
	private Condition hasIdleConn;
	private final int capacity;
	
	// 所有连接
	private List<KeepAliveConnection> connectons;

	public ConnectionPool(int size) {
		lock = new ReentrantLock();
		hasIdleConn = lock.newCondition();
		connectons = new LinkedList<KeepAliveConnection>();
		capacity = size;
	}

	/**
	 * 获取所有连接
	 */
	public List<KeepAliveConnection> getAllConnections() {
		lock.lock();
		List<KeepAliveConnection> retObjList = new LinkedList<KeepAliveConnection>(
				connectons);
		lock.unlock();
		return retObjList;
	}
	
	/**
	 * 获取长连接。有空闲空接直接返回，如果长连接数小于总量，会新建连接，如果有都在使用中，就会挂起，
	 * 等待可用连接或总访问量未达上限
	 * 
	 * @return 连接
	 */
	public KeepAliveConnection getObject(Task task) {
		lock.lock();
		KeepAliveConnection retObj = null;
		try {
			// 连接数已满且无空闲连接时等待
			while (connectons.size() >= capacity
					&& getObjectByStatus(ConnectionStatus.idle) == null) {
				// This check runs before each wait, so a cancelled task returns instead of
				// blocking; notifyWaitThread wakes waiters so they reach it.
				if(task.isCanceled()){
					return null;
				}
				
				try {
					hasIdleConn.await();
				} catch (InterruptedException e) {
				}
			}
			//被取消则返回
			if(task.isCanceled()){
				return null;
			}
			// 如果有空闲的
			if (getObjectByStatus(ConnectionStatus.idle) != null) {
				retObj = getObjectByStatus(ConnectionStatus.idle);
			} else {
				if (connectons.size() < capacity) {
					retObj = new KeepAliveConnection();
					connectons.add(retObj);
				} else {
					//不应该走到这里
					throw new RuntimeException("Pool.getObject未知异常！");
				}
			}
			if (retObj != null) {
				retObj.setStatus(ConnectionStatus.running);
			}
		} catch (Exception e) {
			// Any exception is recorded on the task rather than thrown, and the caller gets null,
			// the same as for a cancelled task.
			task.setFailType(TaskFailEnum.GET_CONNECTION_FAIL);
			task.setException(e);
			return null;
		} finally {
			lock.unlock();
		}
		return retObj;
	}
	private KeepAliveConnection getObjectByStatus(ConnectionStatus status){
		KeepAliveConnection retObj;
		for (Iterator<KeepAliveConnection> it = connectons.iterator(); it.hasNext();) {
			retObj = it.next();
			if (retObj.getStatus() == status) {
				return retObj;
			}
		}
		return null;
	}
	
	/**
	 * 返回长连接并设置状态。空闲状态可以继续复用，
	 * 达到请求次数上限或为移除状态时关闭连接
	 * @param status 连接空闲状态或移除状态
	 */
	public void returnObject(KeepAliveConnection conn, ConnectionStatus status) {
		if (conn == null)
			return;
		lock.lock();
		try {
			conn.setStatus(status);
			if (status == ConnectionStatus.idle) {				
				// A connection that has served keepAliveRequestCount requests is closed and
				// dropped instead of reused, which frees a slot for a new one.
				if (conn.getRequestCount() >= NetworkConfig.keepAliveRequestCount) {
					conn.closeConnection();
					connectons.remove(conn);
				}
				hasIdleConn.signalAll();
			} else if (status == ConnectionStatus.remove) {
				conn.closeConnection();
				connectons.remove(conn);
				hasIdleConn.signalAll();
			}
		} finally {
			lock.unlock();
		}
	}
	
	/**
	 * 通知等待的线程，可以被唤醒来去询问该请求的取消状态
	 */
	public void notifyWaitThread(){
		lock.lock();
		try{
			hasIdleConn.signalAll();
		}finally{
			lock.unlock();
		}
	}
	
	/**
	 * 关闭所有连接
	 */
	public void closeAll() {
		lock.lock();
		try {
			for (KeepAliveConnection obj : connectons) {
				obj.closeConnection();
			}
			// Waiters are woken after clearing so they can create fresh connections up to
			// capacity.
			connectons.clear();
			hasIdleConn.signalAll();
		} finally {
			lock.unlock();
		}
	}
}
