/*
 * Chooses the server IP and port for a request and opens configured TCP sockets. A single shared
 * instance keeps candidate IP lists for main and payment services, loaded from config, and gives
 * each candidate a weight from 0 to 2000. In production, the candidate with the highest weight is
 * chosen. Weights change through ping results, DNS lookups, reportIP and downIPWeight, and every
 * write goes through reportIP or the clear methods under connectLock. Test and special
 * environments take their IP and port straight from config.
 */
package ctrip.business.comm;

import ctrip.foundation.util.ExceptionUtil;
import ctrip.foundation.util.NetworkStateUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

public class SocketFactory {
    /**
     * These are the weight bounds: reportIP clamps every weight into this range, and a weight of
     * exactly 2000 ends the search in getMainIP and getPaymentIP early.
     */
    private final static int MAX_IP_WIGHT = 2000;
    private final static int MIN_IP_WIGHT = 0;
    /**
     * These default addresses are returned only when a candidate list is empty.
     */
    private final static String DEFAULT_MAIN_IP = "203.0.113.10";
    private final static String DEFAULT_PAYMENT_IP = "203.0.113.20";
    private final static String socket_factory_log_tag = "socket_factory";
    
    // 单例实例
    private static volatile SocketFactory socketFactory = null;

    /**
     * Starts at 0, so the first call to refreshIPWeigthByPing always runs.
     */
    private long lastRefreshIPTimestamp = 0;
    
    /**
     * Guards the weight maps and the DNS flags, which are used by background threads and static
     * helpers alike.
     */
    private final Object connectLock = new Object();
    // IP候选列表
    private ArrayList<String> mainIPCandidates;
    private ArrayList<String> paymentIPCandidates;
    // IP权重
    private HashMap<String, Integer> mainIPWeight;
    private HashMap<String, Integer> paymentIPWeight;
    
    // 从DNS获取
    private boolean mainDNSSucceed;
    /**
     * Once a lookup returns an address, the matching fetch method starts no further threads.
     */
    private boolean paymentDNSSucceed;

    // 禁止外部创建此类实例
    private SocketFactory() {
        mainIPCandidates = new ArrayList<String>();
        paymentIPCandidates = new ArrayList<String>();
        mainIPWeight = new HashMap<String, Integer>();
        paymentIPWeight = new HashMap<String, Integer>();
        mainDNSSucceed = false;
        paymentDNSSucceed = false;
    }
    
    public static SocketFactory getInstance() {
        // The null check is repeated inside the lock, so only one thread creates the instance.
        if (socketFactory == null) {
            synchronized (KeepAliveManager.class) {
                if (socketFactory == null) {
                    socketFactory = new SocketFactory();
                    // 从配置中获取默认的IP列表
                    socketFactory.initIPCandidates();
                }
            }
        }
        return socketFactory;
    }
    
    // 从配置中获取默认的IP列表，按顺序存入
    // A list already loaded keeps its candidates and weights; only an empty one is read again.
    private synchronized void initIPCandidates() {
        // The empty checks are taken once, before loading. Null entries from config are skipped
        // and the rest are trimmed.
        boolean loadMain = mainIPCandidates.isEmpty(), loadPayment = paymentIPCandidates.isEmpty();
        ArrayList<String> mainIPList = CommConfig.getInstance().
                getCommConfigSource().getMainIPList();
        for (String ip : mainIPList) {
            if (ip != null && loadMain) {
                mainIPCandidates.add(ip.trim());
            }
        }
        
        ArrayList<String> paymentIPList = CommConfig.getInstance().
                getCommConfigSource().getPaymentIPList();
        for (String ip : paymentIPList) {
            if (ip != null && loadPayment) {
                paymentIPCandidates.add(ip.trim());
            }
        }
        
        // 初始化权重
        if (loadMain) {
            // A newly loaded list starts with every candidate at weight 0, so selection follows
            // list order until the weights change.
            clearMainIPWeight();
        }
        if (loadPayment) {
            clearPaymentIPWeight();
        }
        
    }
    
    // 调用HostPinger，ping所有的IP地址。根据返回的延迟值做IP权重。
    public synchronized void refreshIPWeigthByPing(){
        // Runs at most once per 120000 ms (two minutes). The timestamp is set before the thread
        // starts, so calls made within that window do nothing, even while earlier pings are still
        // running.
        if (System.currentTimeMillis() - lastRefreshIPTimestamp >= 120000) {
            lastRefreshIPTimestamp = System.currentTimeMillis();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Copies both lists so the thread iterates over a snapshot rather than the
                    // live candidates.
                    ArrayList<String> ipLists = new ArrayList<String>();
                    ipLists.addAll(mainIPCandidates);
                    ipLists.addAll(paymentIPCandidates);
                    for (String ip : ipLists) {
                        String host = ip;
                        new HostPinger(new HostPinger.HostPingFinishedListener() {
                            @Override
                            public void onHostPingFinished(String host,
                                    float pingInterval) {
                                int weight = 0;
                                // For example, a ping result of 150 gives 2000 - 150 = 1850. A
                                // non-positive result leaves the weight at 0, and a result above
                                // 2000 gives a negative value that reportIP clamps to 0.
                                if (pingInterval > 0) {
                                    weight = Math.round(MAX_IP_WIGHT - pingInterval);
                                }
                                reportIP(host, weight);
                                CommLogUtil.e(socket_factory_log_tag, "host: " + host + " weight: " + weight + " ping: " + pingInterval);
                            }
                        }).pingHost(host);
                    }
                }
            });

            thread.start();
        }
    }

    // DNS解析成功且结果在候选列表中时，重置权重并将该IP设为最高权重
    private synchronized void fetchMainIPFromDNSIfNeed() {
        // After one successful lookup, this method starts no more threads.
        if (!mainDNSSucceed) {
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // The lookup runs outside connectLock. An empty result means it failed, which
                    // leaves the flag false so the next call tries again.
                    String mainIPFromDNS = getIPbyHostName(CommConfig.getInstance().
                            getCommConfigSource().getMainServerForDNS());
                    synchronized (connectLock) {
                        if (mainIPFromDNS.length() > 0) {
                            mainDNSSucceed = true;
                            // If the resolved IP is a candidate, every other candidate is zeroed
                            // and this one gets 2000, so getMainIP picks it. An IP that is not in
                            // the list only sets the flag.
                            if (mainIPCandidates.contains(mainIPFromDNS)) {
                                clearMainIPWeight();
                                reportIP(mainIPFromDNS, MAX_IP_WIGHT);
                            }
                        }
                    }
                }
            });

            thread.start();
        }
    }
    
    // DNS解析成功且结果在候选列表中时，重置权重并将该IP设为最高权重
    private synchronized void fetchPaymentIPFromDNSIfNeed() {
        // Follows the same steps as the main path, using the payment list and the payment DNS
        // host.
        if (!paymentDNSSucceed) {
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    String paymentIPFromDNS = getIPbyHostName(CommConfig.getInstance().
                            getCommConfigSource().getPaymentServerForDNS());
                    synchronized (connectLock) {
                        if (paymentIPFromDNS.length() > 0) {
                            paymentDNSSucceed = true;
                            if (paymentIPCandidates.contains(paymentIPFromDNS)) {
                                clearPaymentIPWeight();
                                reportIP(paymentIPFromDNS, MAX_IP_WIGHT);
                            }
                        }
                    }
                }
            });

            thread.start();
        }
    }
    
    /**
     * Sets every current main candidate to 0; map entries for IPs no longer in the list are left
     * as they are.
     */
    private void clearMainIPWeight() {
        synchronized (connectLock) {
            for (String ip : mainIPCandidates) {
                mainIPWeight.put(ip, 0);
            }
        }
    }
    
    private void clearPaymentIPWeight() {
        synchronized (connectLock) {
            for (String ip : paymentIPCandidates) {
                paymentIPWeight.put(ip, 0);
            }
        }
    }
    
    private static String getMainIP() {
        // Starting below any possible weight means the first candidate is always taken unless a
        // later one is strictly heavier. Ties keep the earlier entry, so weights 0, 1850, 1850
        // pick the second candidate.
        int maxIPWeight = Integer.MIN_VALUE;
        String ipCandidate = "";
        SocketFactory socketFactory = getInstance();
        for (String ip : socketFactory.mainIPCandidates) {
            int weight = socketFactory.mainIPWeight.get(ip);
            if (weight > maxIPWeight) {
                maxIPWeight = weight;
                ipCandidate = ip;
                // 2000 is the highest weight allowed, so no later candidate can beat it.
                if (weight == MAX_IP_WIGHT) {
                    break;
                }
            }
        }

        // The result is empty only when the list is empty or the chosen entry is an empty string.
        // An empty list returns the default address and reloads config for the next call.
        if (ipCandidate == null || ipCandidate.length() == 0) {
            if (socketFactory.mainIPCandidates.size() == 0) {
                ipCandidate = DEFAULT_MAIN_IP;
                getInstance().initIPCandidates();
            } else {
                ipCandidate = socketFactory.mainIPCandidates.get(0);
            }
        }
        
        return ipCandidate;
    }
    
    /**
     * Uses the same selection as getMainIP, over the payment list and payment weights.
     */
    private static String getPaymentIP() {
        int maxIPWeight = Integer.MIN_VALUE;
        String ipCandidate = "";
        SocketFactory socketFactory = getInstance();
        for (String ip : socketFactory.paymentIPCandidates) {
            int weight = socketFactory.paymentIPWeight.get(ip);
            if (weight > maxIPWeight) {
                maxIPWeight = weight;
                ipCandidate = ip;
                if (weight == MAX_IP_WIGHT) {
                    break;
                }
            }
        }

        if (ipCandidate == null || ipCandidate.length() == 0) {
            if (socketFactory.paymentIPCandidates.size() == 0) {
                ipCandidate = DEFAULT_PAYMENT_IP;
                getInstance().initIPCandidates();
            } else {
                ipCandidate = socketFactory.paymentIPCandidates.get(0);
            }
        }

        return ipCandidate;
    }

    /**
     * Returns an empty string when the name does not resolve, which the DNS threads treat as
     * failure.
     */
    private static String getIPbyHostName(String dns) {
        String serverip = "";
        try {
            InetAddress addr = InetAddress.getByName(dns);
            serverip = addr.getHostAddress();
        } catch (UnknownHostException e) {

        }
        return serverip;
    }
    
    /**
     * Opens and configures a socket, and logs a success or failure monitor record with the network
     * type, IP, port and elapsed seconds.
     */
    public static Socket createSocket(String serverip, int port)throws IOException {
        Socket socket = null;
        // The elapsed time is reported in seconds, so a connect that finishes 350 ms later is
        // logged as 0.35.
        long createTimestamp = System.currentTimeMillis();
        String networkInfo = NetworkStateUtil.getNetworkTypeForHybrid();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("networkInfo", networkInfo);
        params.put("serverIP", serverip);
        params.put("serverPort", String.valueOf(port));

        try {
            socket = new Socket();
            InetAddress address = InetAddress.getByName(serverip);
            SocketAddress socketAddress = new InetSocketAddress(address, port);
            
            // The connect wait is limited by the configured timeout, and reads on the returned
            // socket then time out after READ_TIMEOUT.
            socket.connect(socketAddress, NetworkConfig.getConnectTimeOut());
			socket.setSoTimeout(NetworkConfig.READ_TIMEOUT);
            // Disables Nagle batching, turns off linger on close, and enables TCP keepalive.
            socket.setTcpNoDelay(true);
            socket.setSoLinger(false, 0);
            socket.setKeepAlive(true);
            
            double interval = (System.currentTimeMillis() - createTimestamp) / 1000.0f;
            // An empty exception entry on success keeps the same keys as the failure record.
            params.put("exception", "");
            CommLogUtil.logMonitor("o_connection_success", interval, params);
            
            return socket;

        } catch (IOException e) {
            double interval = (System.currentTimeMillis() - createTimestamp) / 1000.0f;
            params.put("exception",ExceptionUtil.getExceptionDetailInfor(e));
            CommLogUtil.logMonitor("o_connection_fail", interval, params);
            CommLogUtil.e(socket_factory_log_tag, "获取连接失败：" + e);
            // Closes the socket that failed to connect, then rethrows so callers such as
            // ShortConnection can record the failure.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e1) {
                    CommLogUtil.e(socket_factory_log_tag, "关闭连接失败：" + e1);
                }
            }
            throw e;
        }
    }

    /**
     * In production, payment services always get the payment short port, even for long
     * connections; the long-connection flag matters only for main services in production. Test and
     * special environments ignore the flag, and any other environment returns 0.
     */
    public static int getPort(boolean isLongConn,String businessCode){
        int port = 0;
        CommConfig.EnvTypeEnum envType  = CommConfig.getInstance().getCommConfigSource().getCurrentEnvType();
        if(envType == CommConfig.EnvTypeEnum.ENV_TYPE_PRODUCT) {///实时环境
            if(NetworkConfig.isPaymentServices(businessCode)){
                port = CommConfig.getInstance().getCommConfigSource().getPaymentHotShortPort();
            }else{
                if(isLongConn){
                    port = CommConfig.getInstance().getCommConfigSource().getLongPort();
                }else{
                    port = CommConfig.getInstance().getCommConfigSource().getMainHotShortPort();
                }
            }
        }else if(envType == CommConfig.EnvTypeEnum.ENV_TYPE_TEST) {///测试环境
            if(NetworkConfig.isPaymentServices(businessCode)){
                port = CommConfig.getInstance().getCommConfigSource().getTestPaymentPort();
            }else{
                port = CommConfig.getInstance().getCommConfigSource().getTestMainPort();
            }
        }else if(envType == CommConfig.EnvTypeEnum.ENV_TYPE_SPESCIAL) {///特殊环境
            if(NetworkConfig.isPaymentServices(businessCode)){
                port = CommConfig.getInstance().getCommConfigSource().getSpecialPaymentPort();
            }else{
                port = CommConfig.getInstance().getCommConfigSource().getSpecialMainPort();
            }
        }
        return port;
    }
    /**
     * Only production uses weighted selection; test and special environments read the IP from
     * config, and any other environment returns an empty string.
     */
    public static String getIP(String businessCode){
        String ip = "";
        CommConfig.EnvTypeEnum envType  = CommConfig.getInstance().getCommConfigSource().getCurrentEnvType();
        if(envType == CommConfig.EnvTypeEnum.ENV_TYPE_PRODUCT) {///实时环境
            if(NetworkConfig.isPaymentServices(businessCode)){
                ip = getPaymentIP();
            }else{
                ip = getMainIP();
            }
        }else if(envType == CommConfig.EnvTypeEnum.ENV_TYPE_TEST) {///测试环境
            if(NetworkConfig.isPaymentServices(businessCode)){
                ip = CommConfig.getInstance().getCommConfigSource().getTestPaymentIP();
            }else{
                ip = CommConfig.getInstance().getCommConfigSource().getTestMainIP();
            }
        }else if(envType == CommConfig.EnvTypeEnum.ENV_TYPE_SPESCIAL) {///特殊环境
            if(NetworkConfig.isPaymentServices(businessCode)){
                ip = CommConfig.getInstance().getCommConfigSource().getSpecialPaymentIP();
            }else{
                ip = CommConfig.getInstance().getCommConfigSource().getSpeciallMainIP();
            }
        }
        return ip;
    }
    
    /**
     * Clamps the weight, for example 2500 to 2000 and -30 to 0. An IP present in both maps is
     * updated in both, and an unknown IP is ignored, so weights exist only for loaded candidates.
     */
    public static void reportIP(String ip, int adjustedWeight) {
        SocketFactory socketFactory = getInstance();
        synchronized (socketFactory.connectLock) {
            if (socketFactory.mainIPWeight.containsKey(ip)) {
                adjustedWeight = Math.max(Math.min(adjustedWeight, MAX_IP_WIGHT), MIN_IP_WIGHT);
                socketFactory.mainIPWeight.put(ip, adjustedWeight);
            }
            
            if (socketFactory.paymentIPWeight.containsKey(ip)) {
                adjustedWeight = Math.max(Math.min(adjustedWeight, MAX_IP_WIGHT), MIN_IP_WIGHT);
                socketFactory.paymentIPWeight.put(ip, adjustedWeight);
            }
        }
    }
    
    /**
     * Halves the stored weight with integer division, so 1850 becomes 925 and 1 becomes 0. The
     * result is written through reportIP, which applies the lock and the clamping, and an IP in
     * both lists is halved in each.
     */
    public static void downIPWeight(String ip) {
        if (ip != null) {
            SocketFactory socketFactory = getInstance();
            if (socketFactory.mainIPWeight.containsKey(ip)) {
                int weight = socketFactory.mainIPWeight.get(ip);
                if (weight >= 0) {
                    weight = weight / 2;
                }

                reportIP(ip, weight);
            }
            
            if (socketFactory.paymentIPWeight.containsKey(ip)) {
                int weight = socketFactory.paymentIPWeight.get(ip);
                if (weight >= 0) {
                    weight = weight / 2;
                }

                reportIP(ip, weight);
            }
        }
    }
}
