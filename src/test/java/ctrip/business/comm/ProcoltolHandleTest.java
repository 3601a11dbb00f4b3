package ctrip.business.comm;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProcoltolHandleTest {

    @Test
    public void errorResponseSurfacesItsErrorInfo() throws Exception {
        String head = "00" + " 1" + pad("", 20) + "95003001" + pad("42", 20) + pad("", 20) + "1";
        byte[] message = "密码错误".getBytes("GBK");
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        plain.write((head + "0000001001" + "0005" + "debug" + String.format("%04d", message.length)).getBytes("ASCII"));
        plain.write(message);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write("000105".getBytes("ASCII"));
        GZIPOutputStream zip = new GZIPOutputStream(frame);
        zip.write(plain.toByteArray());
        zip.close();

        ResponseDataBean response = ProcoltolHandle.buileResponse(frame.toByteArray());

        assertEquals(1, response.getResponseCode());
        assertEquals(1001, response.errorCode);
        assertEquals("debug", response.debugInfor);
        assertEquals("密码错误", response.getErrorInfor());
    }

    private static String pad(String text, int width) {
        return String.format("%-" + width + "s", text);
    }
}
