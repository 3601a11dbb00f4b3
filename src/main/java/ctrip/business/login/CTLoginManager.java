package ctrip.business.login;

import android.content.Context;

import ctrip.business.base.utils.DeviceInfoUtil;
import ctrip.business.comm.CommConfig;
import ctrip.business.comm.KeepAliveManager;
import ctrip.business.login.businessmodel.UserInfoViewModel;
import ctrip.business.login.cache.CTLoginSessionCache;
import ctrip.business.login.config.CTLoginConfig;
import ctrip.business.login.sender.LoginService;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;

/**
 * 登录模块服务唯一入口<br>
 * Define the unique service entry of the login
 * 
 */
public class CTLoginManager implements CommConfig.ICommConfigSource {
	/** 登录结果 */
	public enum CTLoginResult {

		/**
		 * 默认，未登录
		 * 
		 */
		ECTLoginResultNone(1),
		/**
		 * 登录成功
		 * 
		 */
		ECTLoginResultSuccess(2),
		/**
		 * 登录失败
		 * 
		 */
		ECTLoginResultFail(3),
		/**
		 * 登录取消
		 * 
		 */
		ECTLoginResultCancel(4),
		/**
		 * 恢复登录成功
		 * 
		 */
		ECTRestoreLoginSuccess(5),
		/**
		 * 恢复登录失败
		 * 
		 */
		ECTRestoreLoginFail(6);

		// 定义成员变量
		private int value;

		// 定义构造方法
		private CTLoginResult(int eValue) {
			this.value = eValue;
		}

		public int getValue() {
			return value;
		}
	}

	/** 登录结果通知 */
	public static interface CTLoginResultListener {

		void onLoginResultBlock(CTLoginResult eLoginResult, String info,
				String userID);
	}

	/**
	 * 服务器环境<br>
	 * server environment
	 * 
	 */
	public enum Environment {
		/**
		 * 生产环境<br>
		 * production environment
		 */
		PRD,
		BATTLE,
		/**
		 * 调试环境（测试）<br>
		 * test environment
		 */
		DEV
	}

	/**
	 * 单例模式类中返回对象实例<br>
	 * return the example of singleton class
	 */
	private static CTLoginManager instance = null;

	/** 单例方法 */
	public static CTLoginManager getInstance() {
		// The check and the assignment are not synchronized, so two threads calling this at once
		// can each build an instance; the login state itself lives in CTLoginSessionCache, not in
		// fields here.
		if (instance == null) {
			instance = new CTLoginManager();
		}

		return instance;
	}

	private final String TAG_ACTION_LOGIN;

	/** private 构造方法 */
	private CTLoginManager() {
		TAG_ACTION_LOGIN = "CTLoginManager";
	}
    private  String  DIY_IP_DEV = "" ;
    private  int     DIY_PORT_DEV  = 0 ;
	private static Environment g_Environment = Environment.PRD;
	/**
	 * 主APP的application上下文<br>
	 * appliction content
	 */
	private Context mContext;
    private String _sourceID, _systemCode;
	/**
	 * systemCode becomes the system code; _sourceID is cleared here, so a channel set with
	 * setChannelInfo before init is lost and must be set again after it.
	 */
	public void init(Context context, String systemCode) {
		// 保存
		mContext = context;
		CTLoginConfig.setApplication(mContext);
        // The custom test IP and port are reset on every init and then taken from the settings
        // below; without them the built-in test and special defaults apply.
        DIY_IP_DEV = "";
        DIY_PORT_DEV  = 0 ;
        _sourceID = "";
        _systemCode = systemCode;
        // The server comes from the settings: the system property weekend.login.host (with
        // weekend.login.port) selects the DEV environment at that address; without it the
        // environment stays as it is (PRD by default).
        String host = System.getProperty("weekend.login.host");
        setEnvironment(StringUtil.emptyOrNull(host) ? g_Environment : Environment.DEV);
        setEnvironmentIP(host, Integer.getInteger("weekend.login.port", 0));
	}

	/**
	 * 设置登录成功的结果监听<br>
	 * setting observer of logining result
	 */
	public void setListener(CTLoginResultListener ctInterface) {
		CTLoginSessionCache.getInstance(mContext).setLoginResultListener(ctInterface);
	}
	/**
	 * 设置环境（生产或测试）<br>
	 * setting envirenment（production or test）
	 * @param
	 * val - Environment.PRD 生产 / Environment.DEV / Environment.BATTLE
	 *
	 */
	public void setEnvironment(Environment	val){
		// Registers this object as the CommConfig source before switching, then closes pooled
		// keep-alive connections so no socket opened against the old environment is reused.
		CommConfig.getInstance().setCommConfigSource(this);
		if(KeepAliveManager.getInstance().getConnectionPool()!=null){
			KeepAliveManager.getInstance().closeAll();
		}
		// g_Environment is static while the custom IP and port are per instance; getCurrentEnvType
		// reads it on every call, so the change applies to the next connection.
		g_Environment = val;
	}
	/**
	 * 设置环境环境的自定义IP地址<br>
	 * setting envirenment的自定义IP地址
	 */
	public void setEnvironmentIP(String dev_ip , int dev_port)
	{
        // A port of 0 or an empty or null IP means "not set": the getters then fall back to their
        // defaults.
        this.DIY_PORT_DEV  = dev_port;
        this.DIY_IP_DEV = dev_ip ;
	}
	/**
	 * 恢复登录状态<br>
	 * restore login statu
	 */
	public boolean restoreLoginStatus() {
		return LoginService.getInstance()
				.restoreLoginStatus();
	}

	/**
	 * 退出登录<br>
	 * logout
	 */
	public void logOut() {
        // Uses the context saved by init; calling these session methods before init passes a null
        // context to the cache.
        CTLoginSessionCache.getInstance(mContext).
                logOut();
	}

	/**
	 * 获得登录状态<br>
	 * get status of login
	 */
	public CTLoginConfig.LoginStatusEnum getLoginStatus() {
		return (CTLoginSessionCache.getInstance(mContext)
				.getLoginStatus());
	}

	/**
	 * 获取登录成功后的用户信息Model<br>
	 * get model of user infomation which has been logged
	 */
	public UserInfoViewModel getUserInfoModel() {
		return (CTLoginSessionCache.getInstance(mContext)
				.getUserInfoModel());
	}

	/**
	 * 直接设置ChannelID<br>
	 * set channel id somehow
	 * @param channelID 参数如果为空，默认为 8892 <br>
	 * if the parameter was null or empty, default is 8892
	 */
	public void setChannelID(String channelID) {
		// Empty or null falls back to "8892", unlike setChannelInfo, which leaves SOURCEID
		// unchanged on empty input.
		if (!StringUtil.emptyOrNull(channelID)) {
			CTLoginConfig.SOURCEID = channelID;
		} else {
			CTLoginConfig.SOURCEID = "8892";
		}
	}

	/**
	 * 直接设置 ChannelID 和  systemID
	 */
	public void setChannelInfo(final String channlID,final String sysCode ) {
		// _sourceID is stored even when empty; getSourceID then falls back to
		// CTLoginConfig.SOURCEID.
		this._sourceID = channlID;
		if (!StringUtil.emptyOrNull(channlID)) {
			CTLoginConfig.SOURCEID = channlID;
		}
        this._systemCode = sysCode;
	}
	/**
	 * 返回clientID<br>
	 * return clientID
	 */
	@Override
	public String getClientID() {
		return CTLoginConfig.getClientID();
	}

	/**
	 * 从客户端获取的clientID的方式实现ClientID的生成
	 */
	@Override
	public String getClientIDByClient() {
		return CTLoginConfig.creatClientIDFromClient();
	}

	@Override
	public CommConfig.EnvTypeEnum getCurrentEnvType() {

		// PRD and any value not matched below map to the product type; BATTLE maps to the special
		// type.
		CommConfig.EnvTypeEnum eTypeEnum = CommConfig.EnvTypeEnum.ENV_TYPE_PRODUCT;

		if (Environment.DEV == g_Environment) {
			return eTypeEnum = CommConfig.EnvTypeEnum.ENV_TYPE_TEST;
		}
		if (Environment.BATTLE == g_Environment) {
			return eTypeEnum = CommConfig.EnvTypeEnum.ENV_TYPE_SPESCIAL;
		}

		if (Environment.PRD == g_Environment) {
			return eTypeEnum = CommConfig.EnvTypeEnum.ENV_TYPE_PRODUCT;
		}
		return eTypeEnum;
	}

	/**
	 * 获取测试环境主IP<br>
	 * test environment
	 * ip address of main thread
	 */
	@Override
	public String getTestMainIP() {
        if( !StringUtil.emptyOrNull(DIY_IP_DEV) )
        {
            return DIY_IP_DEV;
        }
		return CTLoginConfig.MAIN_IP_DEV;
	}

	/**
	 * 获取测试环境主端口<br>
	 * test environment
	 * port of main thread
	 */
	@Override
	public int getTestMainPort() {
        // A custom port overrides both the test and the special environment port, since
        // getSpecialMainPort checks the same field.
        if( DIY_PORT_DEV  != 0 )
        {
            return DIY_PORT_DEV ;
        }
		return CTLoginConfig.MAIN_PORT_DEV;
	}

	@Override
	public String getTestPaymentIP() {

		return null;
	}

	@Override
	public int getTestPaymentPort() {

		return 0;
	}

	@Override
	public void saveClientID(String cid) {
		CTLoginConfig.saveClientID(cid);
	}

	@Override
	public String getDefaultClientID() {

		return CTLoginConfig.__defaultClientID;
	}

	@Override
	public ArrayList<String> getPaymentServiceList() {

		return new ArrayList<String>();
	}

	/**
	 * 设备信息，获取MAC地址和IMEI号，返回通过MAC地址+IMEI号拼接的字符串<br>
	 * device information：return the String spell by MAC address and IMEI
	 */
	@Override
	public String getDeviceID() {
		// Plain concatenation with no separator; the result's length depends on what each
		// DeviceInfoUtil call returns.
		return DeviceInfoUtil.getMacAddress()
				+ DeviceInfoUtil.getTelePhoneIMEI();
	}

	@Override
	public String getLanguage() {

		return CTLoginConfig.LANGUAGE;
	}

	/**
	 * 返回Authentication<br>
	 * get Authentication
	 */
	@Override
	public String getLoginTikcet() {
		// Uses the context from CTLoginConfig rather than mContext, which init sets to the same
		// application context.
		UserInfoViewModel model = CTLoginSessionCache.getInstance(
				CTLoginConfig.getApplication()).
                 getUserInfoModel();
		// Returns an empty string, never null, when no user is logged in.
		if (model != null) {
			return model.authentication;
		} else {
			return "";
		}
	}

	/**
	 * 获取长连接主端口<br>
	 * port of main long thread
	 */
	@Override
	public int getLongPort() {

		return CTLoginConfig.longConnectPort;
	}

	/**
	 * 获取热连接主端口<br>
	 * port of main hot thread
	 */
	@Override
	public int getMainHotShortPort() {

		return CTLoginConfig.shortHotPort;
	}

	/**
	 * 获取IP<br>
	 * get IP
	 */
	@Override
	public ArrayList<String> getMainIPList() {

		return new ArrayList<String>();
	}

	@Override
	public String getMainServerForDNS() {

		return "mobileap.travel.example";
	}

	@Override
	public int getPaymentHotShortPort() {

		return 0;
	}

	@Override
	public ArrayList<String> getPaymentIPList() {

		return new ArrayList<String>();
	}

	@Override
	public String getPaymentServerForDNS() {

		return null;
	}

	/**
	 * sourceID
	 */
	@Override
	public String getSourceID() {

		return (!StringUtil.emptyOrNull(_sourceID)?
				_sourceID
				:
		CTLoginConfig.SOURCEID);
	}

	/**
	 * 获取特殊环境主端口<br>
	 * port of NewApp main thread environment
	 */
	@Override
	public int getSpecialMainPort() {
        if( DIY_PORT_DEV  != 0 )
        {
            return DIY_PORT_DEV ;
        }
		return 443;
	}

	@Override
	public String getSpecialPaymentIP() {

		return null;
	}

	@Override
	public int getSpecialPaymentPort() {

		return 0;
	}

	/**
	 * 主IP<br>
	 * main IP
	 */
	@Override
	public String getSpeciallMainIP() {
        if( !StringUtil.emptyOrNull(DIY_IP_DEV) )
        {
            return DIY_IP_DEV;
        }
		return "203.0.113.66";
	}

	/**
	 * 用于区分Android和IOS的一个码<br>
	 * the code used for android and IOS
	 */
	@Override
	public String getSystemCode() {
		// An empty or null code from init or setChannelInfo falls back to "32".
		return (!StringUtil.emptyOrNull(_systemCode)
				?
				_systemCode
				:
				CTLoginConfig.SYSTEMCODE);
	}

	/**
	 * UserID
	 */
	@Override
	public String getUserID() {

		// The cast fails with ClassCastException if the cache holds a non-String under "USER_ID";
		// a missing entry passes through as null.
		return (String) CTLoginSessionCache.getInstance(
				CTLoginConfig.getApplication())
				.get(CTLoginConfig.OPTION_USER_ID);
	}

	/**
	 * ValidExtSourceStr
	 */
	@Override
	public String getValidExtSourceStr() {

		return "";
	}

	/**
	 * 获取接口版本号<br>
	 * get interface version
	 */
	@Override
	public String getVersion() {

		return CTLoginConfig.APPVERSION;
	}

	@Override
	public boolean isCurrentNewClientID() {

		return CTLoginConfig.isNewVersionClientID(CTLoginConfig.getClientID());
	}

}
