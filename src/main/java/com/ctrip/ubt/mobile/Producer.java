/*
 * Turns event payloads into queue messages and hands them to the shared LocalQueue, either one at
 * a time through add or as a batch through addToDB. Both paths run the same field checks and build
 * each Message with createQueueMsg, which stamps offer and expiry times from the current clock.
 * Each returns the queue's result, or false when a check fails. The single instance lives in a
 * private enum, so it is built once, on the first call to getInstance.
 */
package com.ctrip.ubt.mobile;

import com.ctrip.ubt.mobile.common.Message;
import com.ctrip.ubt.mobile.common.UBTData;
import com.ctrip.ubt.mobile.queue.LocalQueue;
import com.ctrip.ubt.mobile.util.LogCatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 生产者
 * 
 */
public class Producer {
    private static final String LOG_TAG = "UBTMobileAgent-Producer";

    private LocalQueue msgQueue = LocalQueue.getInstance();

    /**
     * 单例 Instance
     * 
     * @return
     */
    public static Producer getInstance() {
        return InstanceEnum.MsgProducer.instance;
    }

    /**
     * 加入消息至队列
     * 
     * @param type 消息类型
     * @param priority 消息类型的优先级
     * @param version 消息版本信息
     * @param ttlTime 消息过期时间相对当前时间的时长
     * @param ubtData 消息数据对象
     * @return
     */
    public boolean add(String type, short priority, String version, long ttlTime, UBTData ubtData) {
        boolean result = false;
        // Blank strings count as missing, so a type of "  " trims to length 0 and is rejected, as
        // is a priority or TTL of zero or less; nothing is queued and false is returned.
        if (type == null || version == null || type.trim().length() < 1 || version.trim().length() < 1 || priority <= 0
                || ttlTime <= 0 || ubtData == null) {
            LogCatUtil.i(Producer.LOG_TAG, "加入的消息数据中包含空字段");
        } else {
            Message message = createQueueMsg(type, priority, version, ttlTime, ubtData);
            result = msgQueue.offer(message);
        }
        return result;
    }

    /**
     * 批量加入消息至队列
     * 
     * @param type 批量消息的类型
     * @param priority 批量消息的优先级
     * @param version 批量消息的版本信息
     * @param ttlTime 批量消息的过期时间相对当前时间的时长
     * @param ubtData 批量消息数据集
     * @return
     */
    public boolean addToDB(String type, short priority, String version, long ttlTime, List<UBTData> ubtData) {
        boolean result = false;
        // Uses the same checks as add, and also rejects an empty list. Every message in the batch
        // shares the one type, priority, version and TTL.
        if (type == null || version == null || type.trim().length() < 1 || version.trim().length() < 1 || priority <= 0
                || ttlTime <= 0 || ubtData == null || ubtData.isEmpty()) {
            LogCatUtil.i(Producer.LOG_TAG, "加入的消息数据中包含空字段");
        } else {
            List<Message> msgs = new ArrayList<Message>(ubtData.size());
            for (UBTData data : ubtData) {
                Message msg = createQueueMsg(type, priority, version, ttlTime, data);
                msgs.add(msg);
            }
            result = msgQueue.offerToDB(msgs);
        }
        return result;
    }

    private Message createQueueMsg(String type, short priority, String version, long ttlTime, UBTData ubtData) {

        // One clock reading serves both stamps, so expiry is exactly ttlTime after the offer time:
        // with ttlTime 604800000 and cur 1000, expireTime is 604801000. In addToDB each message
        // reads the clock again, so stamps within a batch can differ slightly.
        long cur = System.currentTimeMillis();
        Message msg = new Message();
        msg.setType(type);
        msg.setPriority(priority);
        msg.setVersion(version);
        msg.setExpireTime(ttlTime + cur);
        msg.setUbtData(ubtData);
        msg.setOfferTime(cur);

        return msg;
    }

    // 枚举Initiator
    private enum InstanceEnum {
        MsgProducer(new Producer());

        private Producer instance;

        private InstanceEnum(Producer m) {
            this.instance = m;
        }
    }

    private Producer() {
    }
}
