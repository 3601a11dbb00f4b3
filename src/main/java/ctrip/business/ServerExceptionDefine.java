package ctrip.business;

import ctrip.business.comm.Task;

public class ServerExceptionDefine
{
	// exceptions for app
	public static final int FORBIDEN_ORDER_SUBMIT_WITHIN_PRODUCT_ENVIRONMENT = 11001;  // forbid order submit to server within product environment
	public static final int EXP_FROM_SERVER_COMMON = 10001; // general exception from server
	public static final int EXP_NETWORK_NOTAVAILABLE = 90001; // network is not available
	public static final int EXP_NETWORK_NOGOOD = 90002; // network is poor
	public static final int EXP_REQUEST_TIMEOUT = 90003; // request timeout
	public static final int EXP_SERVICE_FAIL = 90004; // common Business Exception
	public static final int EXP_SERVICE_FAIL_INFO = 150101;
	public static final int EXP_SERVICE_BUSY_FAIL = 303002;
	public static final int EXP_ILLEGAL_PRICE = 90005;  //get order total price illegal value
	public static final int EXP_NO_SUCH_BUSINESS = 91002;
	// end exceptions for app

	public static String getExceptionMsg(int exceptionCode)
	{
		String msg;
		switch(exceptionCode)
		{
		// This general code maps to an empty message.
		case EXP_FROM_SERVER_COMMON: // general exception
			msg = "";
			break;
		case EXP_NETWORK_NOTAVAILABLE:
			msg = "未连接到互联网，请检查网络配置。\n您也可以拨打携程客服电话咨询。"; // network is not available
			break;
		case EXP_NETWORK_NOGOOD:
			msg = "网络不给力，请稍后再试试吧";
			break;
		case EXP_REQUEST_TIMEOUT:
			msg = "抱歉！加载失败，请重试";
			break;
		case EXP_SERVICE_FAIL:
			msg = "抱歉！加载失败，请重试";
			break;
		case EXP_ILLEGAL_PRICE:
			msg = "获取价格出错，请稍后重试";
			break;
		case EXP_SERVICE_FAIL_INFO:
			msg = "抱歉，服务调用出错。";
			break;
		case EXP_NO_SUCH_BUSINESS:
			msg = "没有找到相关服务。";
			break;
		case FORBIDEN_ORDER_SUBMIT_WITHIN_PRODUCT_ENVIRONMENT:
			msg="出错啦，请您稍后重试。";
			break;
		// Unknown codes get the same generic message as
		// FORBIDEN_ORDER_SUBMIT_WITHIN_PRODUCT_ENVIRONMENT.
		default:
			msg = "出错啦，请您稍后重试。";
			break;
		}
		return msg;
	}

	/**
	 * The task's fail type code is appended straight after the message text with no separator;
	 * failTask must not be null.
	 */
	public static String getErrorMessageWithFailTask(int exceptionCode,
			Task failTask) {
		return getExceptionMsg(exceptionCode) + failTask.getFailTypeCode();
	}
}
