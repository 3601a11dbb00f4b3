/*
 * Keeps one shared connection pool for long-lived sockets and evicts idle ones on a background
 * schedule. getInstance lazily builds the instance, and its constructor creates the pool and
 * starts the scan. cancelConnectByToken finds a token's tasks in the static taskSet and cancels
 * them. Each of its paths ends by marking the token cancel in the caller's map, under the class
 * lock.
 */
package ctrip.business.comm;

import android.annotation.SuppressLint;

import ctrip.business.ThreadStateEnum;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 存储管理需要保持长连接的socket工厂类
 */
public class KeepAliveManager {
	
	/**
	 * tag用来调试时在logcat中方便查看
	 */
	private static final String socket_factory_log_tag = "keepalive_manager";
	
	/**
	 * 长连接的本类的实例
	 */
	private static volatile KeepAliveManager instance = null;
	
	/**
	 * Shared by all callers; cancelConnectByToken iterates it to find tasks whose token matches.
	 */
	public static HashSet<Task> taskSet = new HashSet<Task>(20);
	
	
	/**
	 * 保持长连接的连接池
	 */
	private ConnectionPool connectionPool = null;

	/**
	 * 心跳扫描线程执行器
	 */
	private ScheduledExecutorService execService = null;
	
	/**
	 * 创建连接池并启动定时扫描连接池
	 */
	private KeepAliveManager() {
		connectionPool = new ConnectionPool(NetworkConfig.poolSize);
		execService = Executors.newScheduledThreadPool(1);
		// First scan after 1 second, then each later one 15 seconds after the previous run ends.
		execService.scheduleWithFixedDelay(new Runnable() {
			public void run() {
				// An uncaught exception would stop every later run of a scheduled task, so it is
				// caught and logged here.
				try {
					doScanConnectionPool();
					CommLogUtil.e(socket_factory_log_tag,
							"心跳扫描扫描连接池完成");
				} catch (Exception e) {
					CommLogUtil.e(socket_factory_log_tag,
							"心跳扫描扫描连接池出现异常");
				}

			}
		}, 1, NetworkConfig.scanTimeInterval, TimeUnit.SECONDS);
	}

	/**
	 * 取得底层保持长连接socket工厂类的单例模式
	 */
	public static KeepAliveManager getInstance() {
		// Double-checked locking; the volatile field lets other threads see only the fully built
		// instance.
		if (instance == null) {
			synchronized (KeepAliveManager.class) {
				if (instance == null) {
					instance = new KeepAliveManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 扫描连接池，移除超过未使用时间的连接
	 */
	@SuppressLint("UseValueOf")
	public void doScanConnectionPool() throws InterruptedException {
		long unusedKeepAliveTime = NetworkConfig.unusedKeepAliveTime;
		List<KeepAliveConnection> allList = connectionPool.getAllConnections();
		for (KeepAliveConnection conn : allList) {
			long timeInterval = System.currentTimeMillis()
					- conn.getLastUseTime();
			// Example: with the 30000 ms limit, a connection last used 31 seconds ago is removed,
			// and one used 29 seconds ago stays.
			if (timeInterval > unusedKeepAliveTime) {
				connectionPool.returnObject(conn,
						ConnectionStatus.remove);
			}
		}
	}

	
	public void closeAll(){
		// Closing runs on its own thread, so the caller returns before the pool is closed.
		new Thread(new Runnable() {
			public void run() {
				getInstance().getConnectionPool().closeAll();
			}
		}).start();
	}
	
	public void cancelConnectByToken(final String token,final Map<String, ThreadStateEnum> threadStateMap) {
		final HashSet<Task> taskOfThisTokenSet = new HashSet<Task>(20);
		try{
		for(Task tempTask : taskSet){
			if(token.equals(tempTask.getToken())){
				taskOfThisTokenSet.add(tempTask);
			}
		}
		}catch(Exception e){
			synchronized (KeepAliveManager.class) {
				threadStateMap.put(token, ThreadStateEnum.cancel);
			}
		}
		// With no matching task the token is marked cancel at once, without starting a thread.
		if(taskOfThisTokenSet.size() <= 0){
			synchronized (KeepAliveManager.class) {
				threadStateMap.put(token, ThreadStateEnum.cancel);
			}
		}else{
			new Thread(new Runnable() {
				public void run() {
					try{
						Iterator<Task> taskOfThisTokenIt = taskOfThisTokenSet.iterator();
						while(taskOfThisTokenIt.hasNext()){
							Task tempTask = taskOfThisTokenIt.next();
							tempTask.cancel();
						}
					}catch(Exception e){
						CommLogUtil.e(socket_factory_log_tag, "取消服务异常");
					}finally{
						synchronized (KeepAliveManager.class) {
							threadStateMap.put(token, ThreadStateEnum.cancel);
						}
					}
				}
			}).start();
		}
	}
	
	/**
	 * 取得保持长连接的连接池
	 */
	public ConnectionPool getConnectionPool() {
		return connectionPool;
	}

	
}
