/*
 * Reads a byte array in order through one cursor, currentIndex, which each read moves forward by
 * the length it consumed. Text fields are decoded with the charset given, or GBK by default, and
 * numbers are stored as digit text.
 */
package ctrip.business.handle;

import ctrip.business.comm.CommLogUtil;
import ctrip.foundation.util.StringUtil;

import java.io.UnsupportedEncodingException;

//读取二进制数据
public class SerializeReader {

    private static final String searialize_tag = "searialize_tag";

    private byte[] data = null;
    private int currentIndex = 0;
    private String charsetName = "";

    public SerializeReader(byte[] byteData) {
        this.data = byteData;
        this.charsetName = "GBK";
    }

    public SerializeReader(byte[] byteData, String charset) {
        this.data = byteData;
        this.charsetName = charset;
    }

    /**
     * Past the end of the data this throws ArrayIndexOutOfBoundsException.
     */
    public byte readByte() {
        return data[currentIndex++];
    }

    /**
     * The cursor moves forward even when decoding fails and "" is returned; padded fixed-width
     * fields come back trimmed.
     */
    public String readString(int length) {
        String retStr = "";

        try {
            retStr = new String(data, currentIndex, length, charsetName);
            retStr = retStr.trim();
        } catch (UnsupportedEncodingException e) {
            CommLogUtil.e(searialize_tag, "UnsupportedEncodingException: " + e);
        }

        currentIndex += length;
        return retStr;
    }

    /**
     * For example, the bytes " 42" with length 3 give 42, blank text gives 0, and other text
     * throws NumberFormatException.
     */
    public int readInt(int length) {
        int retInt = 0;

        String strLength = readString(length);
        if (!StringUtil.emptyOrNull(strLength)) {
            retInt = Integer.parseInt(strLength);
        }

        return retInt;
    }

    public byte[] readByteArr(int length) {
        byte[] retByteArr = new byte[length];
        System.arraycopy(data, currentIndex, retByteArr, 0, length);

        currentIndex += length;
        return retByteArr;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void skip(int length) {
        currentIndex += length;
    }

    /**
     * Returns null rather than an empty array once the cursor is at or past the end.
     */
    public byte[] readRemainingByte() {
        int remainSize = data.length - currentIndex;
        if (remainSize <= 0)
            return null;

        return readByteArr(remainSize);
    }

    public String getCharsetName() {
        return charsetName;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

}
