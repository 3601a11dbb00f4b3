/*
 * Stand-in for the sign-in server's side of the wire protocol that ctrip.business.comm.ProcoltolHandle
 * speaks: reads the request frames buileRequest writes and writes the response frames buileResponse
 * reads. Used by LoginStubServer only.
 */
package stubs.login;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;
import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.GzipUtil;

public class LoginFrames {

    /** One request: the 182-byte header's fields and the raw body. */
    public static class Request {
        public int encoding;            // 0 GBK, 1 UTF-8, 2 protobuf
        public String clientID;
        public String serviceCode;
        public String serialNumber;
        public byte[] body;

        public String charset() {
            return encoding == 1 ? "UTF-8" : "GBK";
        }
    }

    /**
     * Reads one frame: 8-digit length, then that many bytes of handle type (4), version (2) and the
     * payload (gzip of header and body, passed through EncodeUtil when the handle type is 2).
     * Returns null at the end of the stream.
     */
    public static Request readRequest(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        byte[] lengthBytes = new byte[8];
        try {
            data.readFully(lengthBytes);
        } catch (EOFException e) {
            return null;
        }
        int length = new SerializeReader(lengthBytes, "ASCII").readInt(8);
        byte[] frame = new byte[length];
        data.readFully(frame);

        SerializeReader prefix = new SerializeReader(frame, "ASCII");
        int handleType = prefix.readInt(4);
        prefix.readInt(2);
        byte[] payload = prefix.readRemainingByte();
        if (handleType == 2) {
            payload = EncodeUtil.Decode(payload);
        }
        byte[] headAndBody = GzipUtil.uncompress(payload);

        SerializeReader head = new SerializeReader(headAndBody, "ASCII");
        Request request = new Request();
        request.encoding = head.readInt(2);
        head.readString(2);                 // systemCode
        head.readString(2);                 // language
        head.readString(20);                // userID
        request.clientID = head.readString(20);
        head.readString(20);                // clientID by client
        head.readString(8);                 // version
        head.readString(8);                 // sourceID
        head.readString(8);                 // extSource
        request.serviceCode = head.readString(8);
        request.serialNumber = head.readString(20);
        head.readString(64);                // ticket
        byte[] body = head.readRemainingByte();
        request.body = body == null ? new byte[0] : body;
        return request;
    }

    /** A frame with response code 0 carrying the serialized response bean. */
    public static byte[] successFrame(Request request, byte[] body) throws IOException {
        return frame(request, 0, body);
    }

    /**
     * A frame with response code 1: error number (10), debug text and message, each after its
     * 4-digit byte length, in the request's charset.
     */
    public static byte[] errorFrame(Request request, int errorCode, String message) throws IOException {
        String charset = request.charset();
        byte[] debug = ("service " + request.serviceCode).getBytes(charset);
        byte[] text = message.getBytes(charset);
        SerializeWriter writer = new SerializeWriter(18 + debug.length + text.length, charset);
        writer.writeInt(errorCode, 10);
        writer.writeInt(debug.length, 4);
        writer.write(debug);
        writer.writeInt(text.length, 4);
        writer.write(text);
        return frame(request, 1, writer.toByteArr());
    }

    private static byte[] frame(Request request, int responseCode, byte[] body) throws IOException {
        SerializeWriter head = new SerializeWriter(73, "ASCII");
        head.writeInt(request.encoding, 2);
        head.writeInt(responseCode, 2);
        head.writeString("", 20);                       // token
        head.writeString(request.serviceCode, 8);
        head.writeString(request.serialNumber, 20);     // message number
        head.writeString(request.clientID, 20);
        head.writeInt(1, 1);                            // is last

        byte[] payload = GzipUtil.compress(head.toByteArr(), body);

        SerializeWriter prefix = new SerializeWriter(14, "ASCII");
        prefix.writeInt(6 + payload.length, 8);
        prefix.writeInt(1, 4);                          // handle type: gzip only
        prefix.writeInt(5, 2);                          // version

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(prefix.toByteArr());
        out.write(payload);
        return out.toByteArray();
    }
}
