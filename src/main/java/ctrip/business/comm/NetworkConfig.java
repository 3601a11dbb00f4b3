/*
 * Holds static settings and lookups for the network layer: pool and keep-alive limits, connect and
 * read timeouts, port lists, and service-code lists. The code lists choose the charset, the
 * encryption header and trace logging. getReadTimeOut combines a per-code map, a test-environment
 * override and an optional reduction. getConnectTimeOut picks a timeout by network type. The
 * payment service list is fetched from CommConfig's source on first use and then cached in
 * wpg_paymentServices.
 */
package ctrip.business.comm;

import ctrip.business.BusinessRequestEntity;
import ctrip.foundation.util.NetworkStateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 网络配置
 */
public class NetworkConfig {
	/**
	 * 单例长连接连接池大小
	 */
	public static final int poolSize = 2;
	
	public static String BAFFLE_IP_TEST = "172.16.150.208";
	public static int BAFFLE_PORT_TEST = 8001;
	
	/**
	 * 长连接超时间隔
	 */
	public static int keepAliveTime = 30;
		
	/**
	 * 未使用长连接超时间隔（毫秒）
	 */
	public static int unusedKeepAliveTime = 30000;

	/**
	 * 长连接最多请求数
	 */
	public static int keepAliveRequestCount = 30;
	
	/**
	 * 扫描间隔
	 */
	public static int scanTimeInterval = 15;
	
	/**
	 * 默认的连接超时时间 - 2G为5s，其他为4s
	 */
	public static int connectTimeoutForSlow = 5 * 1000;
	/**
	 * getConnectTimeOut uses this for every network type other than 2G.
	 */
	public static int connectTimeoutForNormal = 4 * 1000;

	/**
	 * 真正连接的超时时间 
	 */
	public static int CONNECT_TIMEOUT = 0;
	
	/**
	 * Read timeout in milliseconds for the search codes 11000102 and 11001301, applied through
	 * serviceTimeoutMap.
	 */
	public static int overtimeForSearch = 20000; 
	
	public static final int overtimeFor31000301 = 20000;
	
	public static final int overtimeFor31000401 = 50000;

	/**
	 * 读取超时时间
	 */
	public static final int READ_TIMEOUT = 15000;
	
	/**
	 * 尝试读取超时时间 减少的时间
	 */
	public static final int TRY_READ_TIMEOUT = 5000;
		
	public static boolean useNewPay2Switch = false;
	/**
	 * While false, isNeedCtripEnc returns false for every code.
	 */
	public static boolean useNewGZIPAndAESSwitch = false;
	
	/**
	 * getMainPorts and getPaymentPorts return these same list objects, so a change made by one
	 * caller is seen by every later caller.
	 */
	public static ArrayList<Integer> mainPorts = new ArrayList<Integer>(Arrays.asList(8080,995,28749));
	public static ArrayList<Integer> paymentPorts = new ArrayList<Integer>(Arrays.asList(80,995,28749));
	
	
	/**
	 * 单次读取超时设置的覆盖
	 * @param isSubtractTryRead 是否是尝试读取，尝试读取的时间要小5秒
	 * @return 读取超时时间（毫秒）
	 */
	public static int getReadTimeOut(BusinessRequestEntity requestEntity,boolean isSubtractTryRead){ 
		// This real service code is the key for both the map lookup and the test-environment
		// overrides.
		String businessCode = requestEntity.getRequestBean().getRealServiceCode();
		int timeOut ;
		// Codes missing from the map fall back to READ_TIMEOUT, 15000 ms.
		if(serviceTimeoutMap.containsKey(businessCode)){
			timeOut = serviceTimeoutMap.get(businessCode);
		}else{
			timeOut = READ_TIMEOUT;
		}
	    // In the test environment every branch replaces the value from the map: 180000 ms for
	    // 31000101, 31000301 and 30300101, and 120000 ms for any other code.
	    if(CommConfig.getInstance().getCommConfigSource().getCurrentEnvType() == CommConfig.EnvTypeEnum.ENV_TYPE_TEST){
			if("31000101".equals(businessCode)){
				timeOut = 180000;
			}else if ("31000301".equals(businessCode)) {
				timeOut = 180000;
			}else if ("30300101".equals(businessCode)) {
				timeOut = 180000;
			}else if ("11000501".equals(businessCode)) {
				timeOut = 120000;
			}else if ("11000302".equals(businessCode)) {
				timeOut = 120000;
			}else {
				timeOut = 120000;
			}
		}
	    // Example: outside the test environment, 31000301 gets 20000 ms from the map, or 15000 ms
	    // when isSubtractTryRead is true. An unmapped code gets 15000 ms, or 10000 ms when the
	    // flag is true.
	    if(isSubtractTryRead){
			timeOut = timeOut - TRY_READ_TIMEOUT;
		}
		return timeOut;
	}

	/**
	 * 根据网络环境获取超时时间
	 * @return 超时时间
	 */
	public static int getConnectTimeOut(){
		// The type string is compared ignoring case, so "2g" also selects 5000 ms; any other type
		// gives 4000 ms.
		if(NetworkStateUtil.getNetworkTypeForHybrid().equalsIgnoreCase("2G")){
			return connectTimeoutForSlow;
		}else{
			return connectTimeoutForNormal;
		}
	}
	/**
	 * 独有需要UTF-8编码的接口
	 */
	public static ArrayList<String> utf8EncodeBusinessCodeArr = new ArrayList<String>(Arrays.asList(
				"17000701",
				"15100201",
				"17000101",
				"15102001",
				"15100001",
				"15101301",
				"15101801",
				"15002701",
				"90300101",
				"90100101",
				"15101401",
				"15101301",
				"15100102",
				"15100202",
				"30300101",
				"30300201",
				"30300302",
				"30300401",
				"30300402",
				"30300403",
				"22004701",
				"30301501",
				"30300601"
				));
	

	/**
	 * 需要添加 X-Ctrip-Enc 请求头的 接口ID
	 */
	public static ArrayList<String> ctripEncArr = new ArrayList<String>(Arrays.asList(
				"11000102",
				"11000801",
				"10400102",
				"10400202",
				"15100102",
				"15100202",
				"15002902",
				"17000101",
				"24000101"
				,"24000301"
				,"24000501"
				,"23000502",
				"30100301",
				"31000301",
				"90101102",
				"31000701",
				"95007701",
				"95007801",
				"95007901",
				"95009201",
				"95008101",
				"95008201",
				"95008301",
				"95008401",
				"95008501",
				"95008601",
				"95008901",
				"95009101",
				"95009501",
				"95009601",
				"17000301",
				"15020102",
				"15101401",
				"15101701"
				));
	
	/**
	 * Flight service codes that isNeedUtf8Encode also treats as UTF-8.
	 */
	public static ArrayList<String> utf8_flightServices = new ArrayList<String>(Arrays.asList(
			"10001002","10001102","10001202","10001402","10001501","10001601","10001701","10001801","10001901","10200101","10200201","10200301","10200401",
			"10200501","10200601","10200602","10200701","10200801","10399701","10399801","10399901","10400001","10400101","10400201","10400202","10400501",
			"10400702","10400801","10400902","10401001","10401002","10401101","11000102","11000301","11000302","11000502","11000102","11000501","11000601",
			"11000701","11000801","11000802","11000901","11000902","11001001","11001101","12200101","13001201","13001301","13001401","13001502","13001601",
			"13001701","10002001","13001901","10002102","10400102"
			));
	public static ArrayList<String> wpg_paymentServices = null;
	/**
	 * While the cached field is null, the list is fetched from CommConfig's source; after that the
	 * cached list is returned. isNeedCtripEnc and isPaymentServices both read it here.
	 */
	private static ArrayList<String> getPaymentServiceList(){
		if (wpg_paymentServices == null) {
			wpg_paymentServices = CommConfig.getInstance().getCommConfigSource().getPaymentServiceList();
		}
		return wpg_paymentServices;
	}
	
	/**
	 * 需要输出TraceID，非标Json的接口ID
	 */
	public static ArrayList<String> needTraceIDBusinessCodeArr = new ArrayList<String>(Arrays.asList(
			"15100102",
			"15002101",
			"17000101",
			"17000301",
			"15102102",
			"17100101",
			"17100201"
			));
	

	
	/**
	 * Read timeouts in milliseconds for each service code, used by getReadTimeOut. The overtimeFor
	 * fields declared below are compile-time constants, so their values are already set when this
	 * initializer runs.
	 */
	public static HashMap<String, Integer> serviceTimeoutMap = new HashMap<String, Integer>(){
		{
			put("11000102", overtimeForSearch);
			put("11001301", overtimeForSearch);
			put("22004801", overtimeFor22004801);
			put("30200101", overtimeFor30200101);
			put("31000301", overtimeFor31000301);
			put("31000401", overtimeFor31000401);
			put("10001102", overtimeFor10001102);
			put("10401001", overtimeFor10401001);
			put("10001402", overtimeFor10001402);
		}
	};
	
	/**
	 * 需要添加超时设置的 接口ID与超时时间
	 */
	public static final int overtimeFor22004801 = 60000;
	public static final int overtimeFor30200101 = 10000;
	public static final int overtimeFor10001102 = 40000;
	public static final int overtimeFor10401001 = 20000;
	public static final int overtimeFor10001402 = 40000;
	
	/**
	 * Example: 22004801 starts with 22, so it gets UTF-8, while a code in neither list and without
	 * a 21 or 22 prefix gets GBK.
	 */
	public static String getCharsetByRequestEntity(BusinessRequestEntity requestEntity){
		String charset = "GBK";
		String businessCode = requestEntity.getRequestBean().getRealServiceCode();
		if(NetworkConfig.isNeedUtf8Encode(businessCode)){
			charset = "UTF-8";
		}else{
			charset = "GBK";
		}
		return charset;
	}
	
    public static ArrayList<Integer> getMainPorts(){
        return mainPorts; 
    }
    public static ArrayList<Integer> getPaymentPorts(){
        return paymentPorts; 
    }
	/**
	 * 判断某个请求参数是否为utf8编码
	 */
	public static boolean isNeedUtf8Encode(String businessCode){
		// businessCode must be non-null, since startsWith is called on it directly.
		boolean isNeed = false;
	    isNeed = businessCode.startsWith("21") || businessCode.startsWith("22")
	    		|| utf8EncodeBusinessCodeArr.contains(businessCode) || utf8_flightServices.contains(businessCode);
	    return isNeed;
	}
	
	public static boolean isNeedCtripEnc(String businessCode){
		boolean isNeed = false;
		// The && stops early, so when the switch is off the payment list is never fetched.
		isNeed = useNewGZIPAndAESSwitch && (ctripEncArr.contains(businessCode) || getPaymentServiceList().contains(businessCode));
		return isNeed;
		
	}
	public static boolean isPaymentServices(String businessCode){
		// Fetches the payment list on first use, like isNeedCtripEnc does.
		return getPaymentServiceList().contains(businessCode);
	}
	public static boolean isNeedLogTraceID(String businessCode){
		// Checks only needTraceIDBusinessCodeArr; for example, 17000101 returns true.
		return needTraceIDBusinessCodeArr.contains(businessCode);
	}
}
