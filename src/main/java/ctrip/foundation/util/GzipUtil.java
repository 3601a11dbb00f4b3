package ctrip.foundation.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip for the frame payload: the head and the body are compressed together as one stream, and
 * the answer is uncompressed as one buffer holding its head followed by its body.
 */
public class GzipUtil {

    public static byte[] compress(byte[] head, byte[] body) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream zip = new GZIPOutputStream(out);
        zip.write(head);
        // A null body compresses the head alone; a null head throws.
        if (body != null) {
            zip.write(body);
        }
        // close writes the gzip trailer, so the bytes must be read only after it.
        zip.close();
        return out.toByteArray();
    }

    public static byte[] uncompress(byte[] data) throws IOException {
        GZIPInputStream zip = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // read gives -1 at the end of the stream.
        while ((n = zip.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        zip.close();
        return out.toByteArray();
    }
}
