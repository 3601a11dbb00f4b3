/*
 * Lists the outcomes a Task records for one attempt, where NO_FAIL means success.
 * Task.getFailTypeCode turns each constant into a numeric code, and Task.needRetry decides which
 * of them lead to another attempt.
 */
package ctrip.business.comm;

public enum TaskFailEnum {
    /**
     * 正常返回
     */
    NO_FAIL,
    /**
     * 获取连接失败
     */
    GET_CONNECTION_FAIL,
    /**
     * 获取IP失败
     */
    GET_IP_FAIL,
    /**
     * 连接失败
     */
    CONNECTION_FAIL,
    /**
     * 发送数据失败
     */
    SEND_DATA_FAIL,
    /**
     * 接受响应长度失败
     */
    RECEIVE_LENGTH_FAIL,
    /**
     * 接收响应内容失败
     */
    RECEIVE_BODY_FAIL,
    /**
     * 生成请求数据失败
     */
    BUILD_REQUEST_DATA_FAIL,
    /**
     * 解析响应数据失败
     */
    BUILD_RESPONSE_DATA_FAIL,
    /**
     * 序列化请求失败
     */
    SERIALIZE_REQUEST_FAIL,
    /**
     * 序列化响应失败
     */
    SERIALIZE_RESPONSE_FAIL,
    /**
     * 同一连接接收到重复响应失败
     */
    RESPONSE_REPEAT_FAIL,
    /**
     * 接收响应中返回响应长度无效
     */
    RESPONSE_LENGTH_INVALID
}
