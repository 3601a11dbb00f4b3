/*
 * Holds the options for one business request: the business id, request bean, token, and flags for
 * connection type, retry, encryption, string charset, protocol buffer encoding, trace-id logging
 * and read timeout. getInstance is the only way to create one, and it returns a new object on each
 * call. Callers fill it in through setters. The defaults are retry on, UTF-8 strings and a 15 s
 * read timeout, with every other flag off.
 */
package ctrip.business;

public class BusinessRequestEntity
{
 
  private boolean isShortConn = false;
  private boolean needRetry = true;
  private boolean needEncrypted = false;
  private boolean isUTF8Encoded = true; //string's encode is UTF-8 or GBK
  private boolean isProtocolBuffer = false; // protocol buffer
  private boolean needLoggingTraceID = false; // whether the trace id of this request should be logged
  /**
   * In milliseconds: 15*1000 = 15000.
   */
  private long readTimeoutInterval = 15*1000L;
  
  /**
   * Stays 0 until setBusinessID is called.
   */
  private int businessID;
 
  private CtripBusinessBean requestBean;
  
  private String token;
  
  private BusinessRequestEntity(){
  }
  
  /**
   * Not a singleton: each call returns a separate instance with default values.
   */
  public static BusinessRequestEntity getInstance(){
    return new BusinessRequestEntity();
  } 

  /**
   * The initial "UTF-8" is always replaced. The result is "UTF-8" when isUTF8Encoded is true and
   * "GBK" when it is false.
   */
  public String getEncodingCharset(){
    String retCharset = "UTF-8";
    if(isUTF8Encoded){
      retCharset = "UTF-8";
    } else {
      retCharset = "GBK";
    }
    
    return retCharset;
  }
  
  public int getBusinessID() {
    return businessID;
  }
  public void setBusinessID(int businessID) {
    this.businessID = businessID;
  }

  public void setRequestBean(CtripBusinessBean inputBean){
    this.requestBean = inputBean;
  }  
  public CtripBusinessBean getRequestBean(){
    return this.requestBean;
  }

  public String getToken() {
    return token;
  }
  public void setToken(String token) {
    this.token = token;
  }
  
  public boolean isShortConn() {
    return isShortConn;
  }

  public void setShortConn(boolean isShortConn) {
    this.isShortConn = isShortConn;
  }

  public boolean isNeedRetry() {
    return needRetry;
  }

  public void setNeedRetry(boolean needRetry) {
    this.needRetry = needRetry;
  }
  
  public boolean isNeedEncrypted() {
    return needEncrypted;
  }

  public void setNeedEncrypted(boolean needEncrypted) {
    this.needEncrypted = needEncrypted;
  }

  public boolean isUTF8Encoded() {
    return isUTF8Encoded;
  }

  public void setUTF8Encoded(boolean isUTF8Encoded) {
    this.isUTF8Encoded = isUTF8Encoded;
  }

  public boolean isProtocolBuffer() {
    return isProtocolBuffer;
  }

  public void setProtocolBuffer(boolean isProtocolBufferEncoded) {
    this.isProtocolBuffer = isProtocolBufferEncoded;
  }
  
  public boolean isNeedLoggingTraceID(){
    return this.needLoggingTraceID;
  }

  public void setNeedLoggingTraceID(boolean needLoggingTraceID){
    this.needLoggingTraceID = needLoggingTraceID;
  }
  
  public long getReadTimeoutInterval(){
    return this.readTimeoutInterval;
  }
  public void setReadTimeoutInterval(long readTimeoutInterval){
    this.readTimeoutInterval = readTimeoutInterval;
  }
  
}
