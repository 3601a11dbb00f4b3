/*
 * Packs cached analytics bodies into JSON, encrypts them with AES, compresses them with LZ77 and
 * uploads the result as a URL query parameter to a dispatch URL. process walks each
 * header-to-bodies entry in the DispatcherContext cache. It uses makePackageData and makeData to
 * split each list into packages that fit PACK_MAX_SIZE, then sends each package. It acks the ids
 * of packages that were sent, or that failed encryption or compression. realTimeSendUBTData sends
 * one UBTData at once, without splitting or acking. The URL comes from the DISPATCH_URL config,
 * with the initiator's default as fallback.
 */
package com.ctrip.ubt.mobile.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.common.Body;
import com.ctrip.ubt.mobile.common.Constant;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.Header;
import com.ctrip.ubt.mobile.common.IState;
import com.ctrip.ubt.mobile.common.UBTData;
import com.ctrip.ubt.mobile.util.AESCipherUtil;
import com.ctrip.ubt.mobile.util.HttpDownUtil;
import com.ctrip.ubt.mobile.util.LZ77Util;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SendDataState implements IState {
    private static final String LOG_TAG = "UBTMobileAgent-SendDataState";

    private enum Flag {
        OK, FAIL, Delete
    }

    /**
     * Holds one serialized JSON payload, the ids of the bodies inside it, and whether it can be
     * sent or must be split.
     */
    public static class UBTPackage {
        private List<Integer> ids = new ArrayList<Integer>();
        private String json = null;
        /**
         * Starts as Delete. makeData always replaces it with OK or FAIL.
         */
        private Flag flag = Flag.Delete;

        private UBTPackage() {


        }

        public List<Integer> getIds() {
            return this.ids;
        }

        public String getJson() {
            return this.json;
        }

        public Flag getFlag() {
            return this.flag;
        }
    }


    /**
     * Returns the result of HttpDownUtil.upload. Any Throwable is logged and turned into false,
     * and the finally block logs the elapsed time on every path.
     */
    public boolean sendData(String sendUrl, String compressionData) {

        long start = System.currentTimeMillis();
        try {
            // The payload goes in the d parameter and the current millisecond time in t. The data
            // string is appended as given.
            sendUrl += "?ac=p&d=" + compressionData + "&t=" + System.currentTimeMillis();

            if (HttpDownUtil.upload(sendUrl)) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable e) {
            LogCatUtil.d(LOG_TAG, SystemUtil.getStackTrace(e));
            return false;
        } finally {
            LogCatUtil.d(LOG_TAG, "try send data cost:" + (System.currentTimeMillis() - start));
        }
    }

    /**
     * Unlike process, this does not split the payload or ack anything. It returns false when the
     * URL is missing or when encryption or compression fails.
     */
    public boolean realTimeSendUBTData(UBTData ubtData) {
        //URL
        String sendUrl = DispatcherContext.getInstance().getConfigString(
                "DISPATCH_URL", "");
        if (TextUtils.isEmpty(sendUrl)) {
            sendUrl = UBTInitiator.getInstance().getDefaultDispatchURL();
        }

        UBTPackage pkg = new SendDataState.UBTPackage();

        // Builds the layout [[type, version], common, [data]], the same shape makeData produces
        // for a single body.
        List<Object> json = new ArrayList<Object>();

        List<Object> headerList = new ArrayList<Object>();
        json.add(headerList);
        Header header = ubtData.getHeader();
        headerList.add(header.getType());
        headerList.add(header.getVersion());
        json.add(header.getCommon());

        List<List<Object>> bodyList = new ArrayList<List<Object>>();
        json.add(bodyList);
        Body body = ubtData.getBody();
        bodyList.add(body.getData());

        pkg.json = JSON.toJSONString(json);

        // An oversized payload is only logged here. It is still sent.
        if (pkg.json.length() > Constant.PACK_MAX_SIZE.intValue()) {
            LogCatUtil.w(LOG_TAG, "RealTimeSend pkg is too long:" + pkg.json);
        }

        String compressData = null;

        try {

            byte[] encrypt = AESCipherUtil.encrypt(pkg.json.getBytes());
            long start = System.currentTimeMillis();
            compressData = LZ77Util.getInstance().compress(encrypt);
            LogCatUtil.d(LOG_TAG, "RealTimeSend compress cost:" + (System.currentTimeMillis() - start));
        } catch (Throwable e) {
            LogCatUtil.e(LOG_TAG, "RealTimeSend compress or encrypt error!" + SystemUtil.getStackTrace(e));
        }

        boolean isSuccess = false;


        if (compressData != null) {
            isSuccess = sendData(sendUrl, compressData);
        } else {
            LogCatUtil.e(LOG_TAG, "After encrypt and compress, the data is null!");
        }

        return isSuccess;
    }

    @Override
    public int process() {
        LogCatUtil.d(LOG_TAG, "start send data");

        String sendUrl = DispatcherContext.getInstance().getConfigString(
                "DISPATCH_URL", "");
        boolean isDefaultUrl = false;
        if(TextUtils.isEmpty(sendUrl)){
            sendUrl = UBTInitiator.getInstance().getDefaultDispatchURL();
            isDefaultUrl = true;
        }

        // If both the dynamic and default URLs are empty, nothing is sent and nothing is acked.
        if(TextUtils.isEmpty(sendUrl)){
            LogCatUtil.e(LOG_TAG, "Cannot Got DISPATCH_URL, And " + (isDefaultUrl ? "Default":"Dynamic") + " DISPATCH_URL is Empty.");
            return Constant.Load_Queue;
        }

        Map<Header, List<Body>> cache = DispatcherContext.getInstance().getCache();
        for (Map.Entry<Header, List<Body>> entry : cache.entrySet()) {
            Header header = entry.getKey();
            List<Body> bodys = entry.getValue();

            long start = System.currentTimeMillis();
            // An empty body list gives the range 0..-1, which yields no packages.
            List<UBTPackage> packages = makePackageData(header, bodys, 0, bodys.size() - 1);
            LogCatUtil.d(LOG_TAG, "json cost:" + (System.currentTimeMillis() - start));

            for (UBTPackage pkg : packages) {

                if (pkg.flag == Flag.OK) {

                    String compressionData = null;
                    try {
                        //Encrypt
                        byte[] encrypt = AESCipherUtil.encrypt(pkg.json.getBytes());
                        //Compress
                        start = System.currentTimeMillis();
                        compressionData = LZ77Util.getInstance().compress(encrypt);
                        LogCatUtil.d(LOG_TAG, "compress cost:" + (System.currentTimeMillis() - start));
                    } catch (Throwable e) {
                        LogCatUtil.e(LOG_TAG, "compress or encrypt error!" + SystemUtil.getStackTrace(e));

                        // To ack when encrypt or compress failed
                        DispatcherContext.getInstance().ack(header, pkg.ids);
                    }


                    if (compressionData != null) {
                        boolean isSuccess = sendData(sendUrl, compressionData);
                        // A failed upload leaves the ids unacked.
                        if (isSuccess) {

                            DispatcherContext.getInstance().ack(header, pkg.ids);
                        }
                    }
                } else {
                    // Packages whose flag is not OK are acked without being sent.
                    DispatcherContext.getInstance().ack(header, pkg.ids);
                }
            }
        }
        return Constant.Load_Queue;
    }

    /**
     * Serializes bodys[start..end] inclusive and collects their ids. Returns null for an empty
     * range.
     */
    public UBTPackage makeData(Header header, List<Body> bodys, int start, int end) {
        if (start > end) {
            return null;
        }
        UBTPackage pkg = new UBTPackage();
        List<Object> json = new ArrayList<Object>();

        List<Object> headerList = new ArrayList<Object>();
        json.add(headerList);
        headerList.add(header.getType());
        headerList.add(header.getVersion());
        json.add(header.getCommon());

        List<List<Object>> bodyList = new ArrayList<List<Object>>();
        json.add(bodyList);
        for (int i = start; i <= end; i++) {
            Body body = bodys.get(i);
            bodyList.add(body.getData());
            pkg.ids.add(body.getID());
        }
        pkg.json = JSON.toJSONString(json);
        // A single body over the limit is still marked OK and sent oversized, because it can't be
        // split further. A larger range is marked FAIL and its ids are cleared so the caller can
        // split it.
        if (pkg.json.length() > Constant.PACK_MAX_SIZE.intValue()) {
            //reduce data size
            if (start == end) {
                pkg.flag = Flag.OK;
                LogCatUtil.w(LOG_TAG, "pkg is too long:" + pkg.json);
            } else {
                pkg.flag = Flag.FAIL;
                pkg.ids.clear();
            }

        } else {
            pkg.flag = Flag.OK;
        }

        return pkg;
    }

    /**
     * Splits recursively: any range too large for one package is halved until every piece fits or
     * is a single body. This ends because single-body ranges are always OK. Output order follows
     * body order.
     */
    public List<UBTPackage> makePackageData(Header header, List<Body> bodys, int start, int end) {
        List<UBTPackage> packages = new ArrayList<UBTPackage>();
        if (start > end) {
            return packages;
        }
        UBTPackage pkg = makeData(header, bodys, start, end);
        if (pkg != null) {

            if (pkg.flag == Flag.FAIL) {
                //split the range in half and package each part
                int mid = (start + end) / 2;
                List<UBTPackage> firstHalf = makePackageData(header, bodys, start, mid);
                List<UBTPackage> secondHalf = makePackageData(header, bodys, mid + 1, end);
                packages.addAll(firstHalf);
                packages.addAll(secondHalf);
            } else if (pkg.flag == Flag.OK) {
                packages.add(pkg);
            }
        }
        return packages;
    }
}
