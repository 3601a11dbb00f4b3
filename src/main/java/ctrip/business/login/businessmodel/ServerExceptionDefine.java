/*
 * Defines numeric error codes and turns them into user-facing Chinese messages. getExceptionMsg
 * maps a code through a switch, and getErrorMessageWithFailTask appends a task's fail type code to
 * that message.
 */
package ctrip.business.login.businessmodel;

import ctrip.business.comm.Task;

public class ServerExceptionDefine {
    /**
     * 业务错误
     */
    public final static int EXP_FROM_SERVER_COMMON = 10001;

    /**
     * 来自客户端的错误 未连接到互联网，请检查网络配置 您也可以拨打客服电话咨询
     */
    public final static int EXP_NETWORK_NOTAVAILABLE = 90001;
    /**
     * 网络不给力，请稍后再试试吧
     */
    public final static int EXP_NETWORK_NOGOOD = 90002;
    /**
     * 抱歉！加载失败，请重试
     */
    public final static int EXP_REQUEST_TIMEOUT = 90003;
    /**
     * 抱歉！加载失败，请重试
     */
    public final static int EXP_SERVICE_FAIL = 90004;

    /**
     * 获取价格出错，请稍后重试
     */
    public final static int EXP_ILLEGAL_PRICE = 90005;

    /**
     * 没有找到相关服务。
     */
    public final static int EXP_NO_SUCH_BUSINESS = 91002;
    /**
     * 抱歉，服务调用出错。
     */
    public final static int EXP_SERVICE_FAIL_INFO = 150101;

    /**
     * 禁止产品环境提交订单 <br>
     * 出错啦，请您稍后重试。
     */
    public final static int FORBIDEN_ORDER_SUBMIT_WITHIN_PRODUCT_ENVIRONMENT = 11001;


    public static String getExceptionMsg(int code) {
        String msg = "";
        switch (code) {
            // A common server error maps to an empty message, so a caller appending a fail type
            // code gets that code alone.
            case EXP_FROM_SERVER_COMMON:
                msg = "";
                break;
            case EXP_NETWORK_NOTAVAILABLE:
                msg = "未连接到互联网，请检查网络配置。\n您也可以拨打易行客服电话咨询。";
                break;
            case EXP_NETWORK_NOGOOD:
                msg = "网络不给力，请稍后再试试吧";
                break;
            // Timeout (90003) and service failure (90004) share one text, so the message alone
            // cannot tell them apart.
            case EXP_REQUEST_TIMEOUT:
                msg = "抱歉！加载失败，请重试";
                break;
            case EXP_SERVICE_FAIL:
                msg = "抱歉！加载失败，请重试";
                break;
            case EXP_SERVICE_FAIL_INFO:
                msg = "抱歉，服务调用出错。";
                break;
            case EXP_ILLEGAL_PRICE:
                msg = "获取价格出错，请稍后重试";
                break;
            case EXP_NO_SUCH_BUSINESS:
                msg = "没有找到相关服务。";
                break;
            case FORBIDEN_ORDER_SUBMIT_WITHIN_PRODUCT_ENVIRONMENT:
                msg = "出错啦，请您稍后重试。";
                break;
            // Any code not listed falls back to the same text as 11001, so an unknown code still
            // yields a non-empty message.
            default:
                msg = "出错啦，请您稍后重试。";
                break;
        }
        return msg;
    }

    public static String getErrorMessageWithFailTask(int code, Task task) {
        // task must not be null, since its fail type code is read unconditionally. For 90002 the
        // result is the weak-network text followed by that code.
        return getExceptionMsg(code) + task.getFailTypeCode();
    }
}
