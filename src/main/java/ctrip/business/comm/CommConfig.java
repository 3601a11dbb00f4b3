/*
 * Lazily created singleton that holds the ICommConfigSource through which the comm layer gets
 * environment, identity and server address settings. setCommConfigSource must be called before
 * anything reads from it, because getCommConfigSource returns null until then and callers such as
 * CommExpLogModel use the result directly.
 */
package ctrip.business.comm;

import java.util.ArrayList;

public class CommConfig {

	// 共用环境
	public static enum EnvTypeEnum {

		// 测试环境
		ENV_TYPE_TEST,

		// 预发布环境
		ENV_TYPE_SPESCIAL,

		// 正式环境
		ENV_TYPE_PRODUCT
	}

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static CommConfig commConfig;

	private ICommConfigSource commConfigSource;

	/**
	 * 取得该类保存在内存里的单例
	 */
	public synchronized static CommConfig getInstance() {

		// getInstance is synchronized, so concurrent first calls still create only one instance.
		if (commConfig == null) {

			commConfig = new CommConfig();

		}

		return commConfig;
	}

	public void setCommConfigSource(ICommConfigSource aCommConfigSource) {

		// Replaces the source outright; holders of the old reference keep using it.
		commConfigSource = aCommConfigSource;
	}

	public ICommConfigSource getCommConfigSource() {

		return commConfigSource;
	}

	/*
	 * 外部传递的基础信息
	 */
	public static interface ICommConfigSource {

		/**
		 * The test, special and product environments each have their own main and payment address
		 * getters below; saveClientID is the only method that writes back.
		 */
		public EnvTypeEnum getCurrentEnvType();

		public String getLanguage();

		public String getVersion();

		public String getSystemCode();

		public String getSourceID();

		public String getUserID();

		public String getDeviceID();

		public String getClientID();
		
		public String getClientIDByClient();
		
		public boolean isCurrentNewClientID();
		
		public String getDefaultClientID();

		public String getLoginTikcet();

		public ArrayList<String> getPaymentIPList();

		public ArrayList<String> getPaymentServiceList();
		
		public ArrayList<String> getMainIPList();

		public String getSpeciallMainIP();

		public int getSpecialMainPort();

		public String getSpecialPaymentIP();

		public int getSpecialPaymentPort();

		public int getTestPaymentPort();

		public String getTestPaymentIP();

		public String getTestMainIP();

		public int getTestMainPort();

		public int getLongPort();

		public int getMainHotShortPort();

		public int getPaymentHotShortPort();

		public String getPaymentServerForDNS();

		public String getMainServerForDNS();

		public String getValidExtSourceStr();

		public void saveClientID(String clientID);
	}
}
