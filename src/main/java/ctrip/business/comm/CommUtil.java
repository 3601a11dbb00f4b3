package ctrip.business.comm;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a response frame from the socket: an 8-digit ASCII length, then that many bytes.
 */
public class CommUtil {

    private static final int LENGTH_WIDTH = 8;

    /**
     * An IOException means the length could not be read; a RuntimeException means what was read is
     * no valid length.
     */
    public static int readLength(InputStream in) throws IOException {
        byte[] lengthBytes = readData(in, LENGTH_WIDTH, LENGTH_WIDTH);
        // trim allows space padding: "00000123" and "     123" both give 123; other text throws
        // NumberFormatException.
        int length = Integer.parseInt(new String(lengthBytes, "ASCII").trim());
        // Zero counts as invalid too, so readData is never asked for an empty frame.
        if (length <= 0) {
            throw new IllegalArgumentException("invalid response length: " + length);
        }
        return length;
    }

    /**
     * Reads exactly length bytes, at most bufferSize at a time.
     */
    public static byte[] readData(InputStream in, int length, int bufferSize) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(length);
        byte[] buffer = new byte[bufferSize];
        int left = length;
        while (left > 0) {
            // read may return fewer bytes than asked, hence the loop; bufferSize must be positive
            // or it never advances.
            int n = in.read(buffer, 0, Math.min(bufferSize, left));
            if (n < 0) {
                throw new EOFException("stream ended with " + left + " of " + length + " bytes unread");
            }
            out.write(buffer, 0, n);
            left -= n;
        }
        return out.toByteArray();
    }
}
