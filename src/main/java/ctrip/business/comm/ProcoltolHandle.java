/*
 * Builds the framed byte messages sent to the server and parses the framed replies that come back.
 * A request is a fixed-width ASCII head (content encoding, client identity fields, service code,
 * serial number and login ticket) joined to the body, gzip-compressed and, for services that need
 * it, encoded. A 14-byte ASCII prefix holding the length, handling type and version goes in front.
 * A reply is read the other way: a 6-byte prefix gives the handling type, which decides how the
 * rest is unpacked. A 73-byte head is then split off and parsed, and an error body is read when
 * the response code is 1.
 */
package ctrip.business.comm;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;
import ctrip.business.util.ListUtil;
import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.GzipUtil;

import java.io.UnsupportedEncodingException;

public class ProcoltolHandle {
    /**
     * Returns every stage of the request in one bean (head, raw body, prefix, packed payload and
     * the full frame), together with the serial number, handling type and charset used.
     */
    public static RequestDataBean buileRequest(byte[] body,BusinessRequestEntity businessRequestEntity)  throws Exception{
        String businessCode  = businessRequestEntity.getRequestBean().getRealServiceCode();
        
        RequestDataBean requestDataBean = new RequestDataBean();
        // The send time in milliseconds serves as the serial number, and the same value is written
        // into the head as a decimal string.
        requestDataBean.serialNumber = System.currentTimeMillis();
        byte[] head =  buileRequestHead(businessRequestEntity,requestDataBean.serialNumber);
        
        byte[] headAndBody;
        int dateHandleType;
        // Encoding is applied after compression, either when the service code is listed as needing
        // it or when the entity asks for it. Handling type 2 marks this case and 1 marks
        // compression only; buileResponse undoes them in reverse order.
        if(NetworkConfig.isNeedCtripEnc(businessCode) || businessRequestEntity.isNeedEncrypted()){
            headAndBody = EncodeUtil.Encode(GzipUtil.compress(head,body));
            dateHandleType = 2;
        }else{
            headAndBody = GzipUtil.compress(head,body);
            dateHandleType = 1;
        }
        
        // The length field is the packed size plus 6, so 200 packed bytes give 206.
        int dateLengh = 6+headAndBody.length;
        int requestVersion = 5;
        byte[] requestPrefixHead = buileRequestHeadOfPrefix(dateLengh,dateHandleType,requestVersion);
        
        
        requestDataBean.head = head;
        requestDataBean.body = body;
        requestDataBean.dataHandleType = dateHandleType;
        requestDataBean.headPrefix = requestPrefixHead;
        requestDataBean.headAndBody = headAndBody;
        // The bytes sent are the prefix followed by the packed head and body.
        requestDataBean.totelData = ListUtil.combineByteArr(requestPrefixHead, headAndBody);
        requestDataBean.charsetName = NetworkConfig.getCharsetByRequestEntity(businessRequestEntity);
        
        return requestDataBean;
    }
    
    /**
     * Writes three ASCII decimal fields of widths 8, 4 and 2, filling the 14 bytes the writer is
     * sized for.
     */
    private static byte[] buileRequestHeadOfPrefix(int dateLengh,int dateHandleType,int requestVersion) throws UnsupportedEncodingException{
        SerializeWriter serializeWriter  = new SerializeWriter(14,"ASCII");
        serializeWriter.writeInt(dateLengh,8);
        serializeWriter.writeInt(dateHandleType,4);
        serializeWriter.writeInt(requestVersion,2);
        
        return serializeWriter.toByteArr();
    }

    
    private static byte[] buileRequestHead(BusinessRequestEntity businessRequestEntity,long serialNumber) throws UnsupportedEncodingException{
        String businessCode = businessRequestEntity.getRequestBean().getRealServiceCode();
        
        // Field order and widths here form the wire layout, so changing either one shifts every
        // later field the server reads.
        SerializeWriter serializeWriter  = new SerializeWriter(118,"ASCII");
        /* 内容编码方式 1:UTF-8 2:protobuf 0:其他 */
        if(NetworkConfig.getCharsetByRequestEntity(businessRequestEntity).equalsIgnoreCase("UTF-8")){
            serializeWriter.writeString("1",2);
        }else if(businessRequestEntity.isProtocolBuffer()){
            // This branch is reached only when the charset is not UTF-8, so the protobuf flag
            // never overrides a UTF-8 charset.
            serializeWriter.writeString("2",2);
        }else{
            serializeWriter.writeString("0",2);
        }
        
        // The following fields all come from the shared config source in a fixed order: system
        // code, language, three ids, version, source id and ext source.
        serializeWriter.writeString(CommConfig.getInstance().getCommConfigSource().getSystemCode(),2);
        serializeWriter.writeString(CommConfig.getInstance().getCommConfigSource().getLanguage(),2);
        serializeWriter.writeString(CommConfig.getInstance().getCommConfigSource().getUserID(),20);
        serializeWriter.writeString(CommConfig.getInstance().getCommConfigSource().getClientID(),20);
        serializeWriter.writeString(CommConfig.getInstance().getCommConfigSource().getClientIDByClient(),20);
        serializeWriter.writeString(CommConfig.getInstance().getCommConfigSource().getVersion(),8);
        serializeWriter.writeString(CommConfig.getInstance().getCommConfigSource().getSourceID(),8);
        
        String extSource = CommConfig.getInstance().getCommConfigSource().getValidExtSourceStr();
        serializeWriter.writeString(extSource,8);
        
        
        /*
         * serviceCode 表示要调用的service方法名
         */
        serializeWriter.writeString(businessCode,8);
        
        // A current millisecond time has 13 digits, which fits within the 20-character field.
        serializeWriter.writeString(""+serialNumber,20);
        
        // The string concatenation turns a null ticket into the text "null" rather than failing.
        serializeWriter.writeString(""+CommConfig.getInstance().getCommConfigSource().getLoginTikcet(),64);
        
        return serializeWriter.toByteArr();
    }
    
    
    
    
    public static ResponseDataBean buileResponse(byte[] reponseByte) throws Exception{
        ResponseDataBean retBean = new ResponseDataBean();
        // The first 6 bytes are the prefix, and everything from offset 6 onward is the packed
        // payload.
        byte[] headPrefix = ListUtil.subByteArr(reponseByte, 0, 6);
        byte[] headAndBody = ListUtil.subByteArr(reponseByte, 6);
        
        buileResponseHeadOfPrefix(headPrefix,retBean);
        
        // Any handling type other than 1 or 2 leaves the payload exactly as received.
        if(retBean.dataHandleType ==2){///加密并压缩
            headAndBody = GzipUtil.uncompress(EncodeUtil.Decode(headAndBody));
        }else if(retBean.dataHandleType ==1){///仅压缩
            headAndBody = GzipUtil.uncompress(headAndBody);
        }
        
        // The head is 2+2+20+8+20+20+1 = 73 bytes, matching the fields read in buileResponseHead;
        // everything after it is the body.
        byte[] head = ListUtil.subByteArr(headAndBody, 0, 73);
        byte[] body = ListUtil.subByteArr(headAndBody, 73);
        
        retBean.headPrefixDate = headPrefix;
        retBean.headDate = head;
        retBean.bodyDate = body;
        
        // This must run before the response-code check, because responseCode is set here.
        buileResponseHead(head,retBean);
        
        if(retBean.getResponseCode()==1){//发生错误
            buileResponseErrorInfo(retBean,body);
        }
        return retBean;
    }
    
    /**
     * The error body holds a 10-digit error number, then two texts, each preceded by a 4-digit
     * length: first the debug text, then the error text shown to the user.
     */
    private static void buileResponseErrorInfo(ResponseDataBean responseDataBean,byte[] body){
        String charset = responseDataBean.getCharsetName();
        // Unlike the ASCII prefix and head, the error texts are read with the charset the bean
        // reports.
        SerializeReader serializeReader = new SerializeReader(body,charset);
        //错误号
        int errorCode = serializeReader.readInt(10);
        String debugInfor;
        String errorInfor;
        {
            // For example, a length field of "0005" is followed by a string read with size 5.
            int size = serializeReader.readInt(4);
            debugInfor = serializeReader.readString(size);
        }
        {
            int size = serializeReader.readInt(4);
            errorInfor = serializeReader.readString(size);
        }
        responseDataBean.errorCode = errorCode;
        responseDataBean.debugInfor = debugInfor;
        responseDataBean.setErrorInfor(errorInfor);
    }
    
    /**
     * Reads a 4-digit handling type and then a 2-digit version, which together cover the 6 prefix
     * bytes.
     */
    private static void buileResponseHeadOfPrefix(byte[] headPrefix, ResponseDataBean responseDataBean){
        SerializeReader serializeReader = new SerializeReader(headPrefix,"ASCII");
        int dateHandleType = serializeReader.readInt(4);
        int responseVersion = serializeReader.readInt(2);
        responseDataBean.dataHandleType = dateHandleType;
        responseDataBean.setVersion(responseVersion);
    }

    /**
     * Reads the head fields in wire order: encoding, response code, token, service code, message
     * number, client id and the last-part flag.
     */
    private static void buileResponseHead(byte[] head,ResponseDataBean responseDataBean){
        SerializeReader serializeReader = new SerializeReader(head,"ASCII");
        int encodingCode = serializeReader.readInt(2);
        int responseCode = serializeReader.readInt(2);
        String token = serializeReader.readString(20);
        String serviceCode = serializeReader.readString(8);
        String messageNumber = serializeReader.readString(20);
        String clientId = serializeReader.readString(20);
        // A one-digit flag, where only the value 1 marks the reply as the last part.
        int isLast = serializeReader.readInt(1);
        
        responseDataBean.setEncodingCode(encodingCode);
        responseDataBean.setResponseCode(responseCode);
        responseDataBean.setToken(token);
        responseDataBean.setServiceCode(serviceCode);
        responseDataBean.messageNumber = messageNumber;
        responseDataBean.clientId = clientId;
        responseDataBean.isLast = isLast == 1;
        
    }
}
