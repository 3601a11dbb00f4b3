package ctrip.business.handle;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Writes the fixed-width text fields that SerializeReader reads back: text is left-aligned and
 * padded with spaces to its slot, numbers are zero-padded decimal text ("0012", "-001"), and
 * the buffer grows past the capacity given. A value wider than its slot is an error.
 */
public class SerializeWriter {

    private byte[] data;
    private int currentIndex = 0;
    private String charsetName;

    public SerializeWriter(int capacity, String charset) {
        this.data = new byte[capacity];
        this.charsetName = charset;
    }

    /**
     * A null string writes as empty, that is, as a slot of spaces.
     */
    public void writeString(String value, int length) throws UnsupportedEncodingException {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(charsetName);
        // The slot is measured in encoded bytes: one Chinese character takes 3 bytes in UTF-8 and
        // 2 in GBK.
        if (bytes.length > length) {
            throw new SerializeException("Value \"" + value + "\" is " + bytes.length + " bytes, wider than its slot of " + length);
        }
        write(bytes);
        ensureCapacity(length - bytes.length);
        Arrays.fill(data, currentIndex, currentIndex + length - bytes.length, (byte) ' ');
        currentIndex += length - bytes.length;
    }

    public void writeInt(int value, int length) throws UnsupportedEncodingException {
        // Widened to long first, since Math.abs of Integer.MIN_VALUE stays negative as an int.
        String digits = String.valueOf(Math.abs((long) value));
        String sign = value < 0 ? "-" : "";
        StringBuilder sb = new StringBuilder(sign);
        // Zeros go between sign and digits: 12 in 4 gives "0012", -1 gives "-001", and 12345 in 4
        // throws.
        for (int i = sign.length() + digits.length(); i < length; i++) {
            sb.append('0');
        }
        sb.append(digits);
        writeString(sb.toString(), length);
    }

    public void write(byte[] bytes) {
        ensureCapacity(bytes.length);
        System.arraycopy(bytes, 0, data, currentIndex, bytes.length);
        currentIndex += bytes.length;
    }

    /**
     * Leaves length zero bytes, which the reader trims away like spaces.
     */
    public void skip(int length) {
        ensureCapacity(length);
        // The buffer only grows and is never reused, so the skipped bytes are always zero.
        currentIndex += length;
    }

    public byte[] toByteArr() {
        return Arrays.copyOf(data, currentIndex);
    }

    public String getCharsetName() {
        return charsetName;
    }

    private void ensureCapacity(int more) {
        if (currentIndex + more > data.length) {
            // At least doubles: a full 1024 plus 10 more gives 2048; one write of 5000 gives 5000.
            data = Arrays.copyOf(data, Math.max(data.length * 2, currentIndex + more));
        }
    }
}
