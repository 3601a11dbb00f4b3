package ctrip.business.login.util;

import android.app.ActivityManager;
import android.content.Context;

import com.ctrip.ubt.mobile.Environment;
import com.ctrip.ubt.mobile.UBTMobileAgent;

import ctrip.business.comm.CommConfig;
import ctrip.business.login.CTLoginManager;
import ctrip.foundation.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * 登录记录Log util
 *
 */
public class CtripLoginActionLogUtil
{
	private static CtripLoginActionLogUtil			actionLogUtil	= null;
	public static final String	AppID	= "YOUR_APP_ID";
	

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized CtripLoginActionLogUtil getInstance()
	{
		if (actionLogUtil == null)
		{
			actionLogUtil = new CtripLoginActionLogUtil();
		}

		return actionLogUtil;
	}

	/**
	 * 客户端初始化
	 */
	public static void initApp(Context ctx)
	{
		// Uses the default client ID when no real ID is available, so the agent always receives a
		// non-empty code.
		String clientCode = CTLoginManager.getInstance().getClientID();
		if(StringUtil.emptyOrNull(clientCode))
		{
			clientCode = CTLoginManager.getInstance().getDefaultClientID();
		}

		boolean isInMainProcess=false;
		//获取当前进程名
		int pid= android.os.Process.myPid();
		String processName= "";
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Finds this process's name by matching its pid among the running app processes. If
		// nothing matches, or there is no list, the name stays empty and the process counts as
		// non-main.
		List<ActivityManager.RunningAppProcessInfo> aps = am.getRunningAppProcesses();
		if (aps != null)
		{
			for (ActivityManager.RunningAppProcessInfo rap : aps)
			{
				if(rap.pid==pid)
				{
					processName=rap.processName;
				}
			}
		}
		//主进程的进程名与包名相同
		if(processName.equals(ctx.getPackageName()))
		{
			isInMainProcess=true;
		}
		// Any environment other than product is reported to the agent as DEV.
		if(CTLoginManager.getInstance().getCurrentEnvType() == CommConfig.EnvTypeEnum.ENV_TYPE_PRODUCT)
		{
			UBTMobileAgent.getInstance().init(ctx, AppID, clientCode, isInMainProcess, Environment.PRD);
		}
		else
		{
			UBTMobileAgent.getInstance().init(ctx, AppID, clientCode, isInMainProcess, Environment.DEV);
		}		
	}


	/**
	 * log 点击log 默认无参数
	 * @param pageViewID
	 * @param actionCode
	 */
	public static void logCode(String pageViewID,String actionCode)
	{
		logCode(pageViewID,actionCode,null);
	}
	/**
	 * log 点击log 带参数
	 * @param pageViewID
	 * @param actionCode
	 * @param param
	 */
	public static void logCode(String pageViewID,String actionCode, Map<String,Object> param)
	{
		// The event is sent before the parameters are flattened, and the map is passed through
		// unchanged, possibly as null.
		UBTMobileAgent.getInstance().sendEvent(actionCode, "control", "click", param);
		String paramText = null;
		//trace 用字符串输出参数，所以要自己拼接
		if(param!=null)
		{
			StringBuilder builder = new StringBuilder();
			for(Map.Entry<String, Object> temp: param.entrySet())
			{
				// Each entry is written as key:value| with a trailing separator. For example,
				// {a=1,b=2} gives "a:1|b:2|", in the map's iteration order.
				builder.append(temp.getKey()).append(":").append(temp.getValue()).append("|");
			}
			paramText = builder.toString();
		}
		// A page view is started on every click log, before the trace is recorded.
		UBTMobileAgent.getInstance().startPageView(pageViewID);
		// When there are no parameters, the trace text is null.
		UBTMobileAgent.getInstance().trace(actionCode, paramText);
	}
	
}
