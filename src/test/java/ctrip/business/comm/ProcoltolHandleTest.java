/*
 * Tests the comm layer's response decoding, port retry and IP choice. Each test rewrites
 * process-wide state: the CommConfig source and NetworkConfig's static port and payment-service
 * lists. The fields capture those values when each test instance is built, and the @After method
 * restores them, so no test's settings reach the next. useConfig installs a dynamic proxy as the
 * config source; it answers a few methods by name and gives defaults for the rest.
 */
package ctrip.business.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.ThreadStateManager;
import ctrip.business.ThreadStateEnum;
import ctrip.business.login.config.CTLoginConfig;
import ctrip.business.model.ClientIDRequest;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProcoltolHandleTest {

    private final CommConfig.ICommConfigSource source = CommConfig.getInstance().getCommConfigSource();
    private final ArrayList<Integer> mainPorts = NetworkConfig.mainPorts;
    private final ArrayList<String> paymentServices = NetworkConfig.wpg_paymentServices;

    @After
    public void restore() {
        CommConfig.getInstance().setCommConfigSource(source);
        NetworkConfig.mainPorts = mainPorts;
        NetworkConfig.wpg_paymentServices = paymentServices;
    }

    @Test
    public void errorResponseSurfacesItsErrorInfo() throws Exception {
        // The head is a run of fixed-width ASCII fields. pad left-aligns text in a space-filled
        // field, so pad("42", 20) is "42" followed by 18 spaces.
        String head = "00" + " 1" + pad("", 20) + "95003001" + pad("42", 20) + pad("", 20) + "1";
        byte[] message = "密码错误".getBytes("GBK");
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // After the head comes a ten-digit error code (1001), a four-digit length with that many
        // bytes of debug text, then a four-digit length for the message. That length counts GBK
        // bytes, not characters: four Chinese characters take 8 bytes, giving "0008".
        plain.write((head + "0000001001" + "0005" + "debug" + String.format("%04d", message.length)).getBytes("ASCII"));
        plain.write(message);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        // The frame starts with six uncompressed ASCII characters. Only what follows goes through
        // GZIPOutputStream, which writes into the same buffer after them.
        frame.write("000105".getBytes("ASCII"));
        GZIPOutputStream zip = new GZIPOutputStream(frame);
        zip.write(plain.toByteArray());
        // close writes the gzip trailer; without it the compressed body would be incomplete.
        zip.close();

        ResponseDataBean response = ProcoltolHandle.buileResponse(frame.toByteArray());

        assertEquals(1, response.getResponseCode());
        assertEquals(1001, response.errorCode);
        assertEquals("debug", response.debugInfor);
        assertEquals("密码错误", response.getErrorInfor());
    }

    @Test
    public void portRetryKeepsTheFirstPortThatConnects() throws Exception {
        try (ServerSocket open = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Binding a socket and closing it at once leaves a local port number with nothing
            // listening, so a connection to it is refused.
            ServerSocket gone = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
            gone.close();
            useConfig(CommConfig.EnvTypeEnum.ENV_TYPE_TEST);
            // The listening port is listed first. The test expects the task to succeed and to
            // report that port rather than move on to the closed one.
            NetworkConfig.mainPorts = new ArrayList<>(Arrays.asList(open.getLocalPort(), gone.getLocalPort()));
            BusinessRequestEntity entity = BusinessRequestEntity.getInstance();
            entity.setToken("retry");
            entity.setRequestBean(new ClientIDRequest());
            ThreadStateManager.setThreadState("retry", ThreadStateEnum.activite);
            Task task = new Task(entity);
            task.setNeedRetryPort(true);

            new ShortConnection().connectWithTask(task);

            assertTrue(task.isSuccess());
            assertEquals(open.getLocalPort(), task.getPortForLog());
        }
    }

    @Test
    public void mainLookupWithoutMainIPsKeepsPaymentWeights() {
        // Product environment with two payment IPs. Every list getter other than getPaymentIPList
        // returns an empty list, so no main IPs are configured.
        useConfig(CommConfig.EnvTypeEnum.ENV_TYPE_PRODUCT, "198.51.100.1", "198.51.100.2");
        NetworkConfig.wpg_paymentServices = new ArrayList<>(Arrays.asList("pay"));
        SocketFactory.getIP("main");
        // After a first main lookup, 1500 is reported for the second payment IP. The test expects
        // the main lookup to still return the address shown below, while the payment service now
        // gets the reported IP.
        SocketFactory.reportIP("198.51.100.2", 1500);

        assertEquals("203.0.113.10", SocketFactory.getIP("main"));
        assertEquals("198.51.100.2", SocketFactory.getIP("pay"));
    }

    private static void useConfig(CommConfig.EnvTypeEnum env, String... paymentIPs) {
        CTLoginConfig.setApplication(RuntimeEnvironment.getApplication());
        // The proxy dispatches on the method name. It returns the given environment for
        // getCurrentEnvType, the loopback address for getTestMainIP and a new list of the given
        // IPs for getPaymentIPList. Any other method returning ArrayList gets an empty list, an
        // int method gets 0, and everything else gets null.
        CommConfig.getInstance().setCommConfigSource((CommConfig.ICommConfigSource) Proxy.newProxyInstance(
                ProcoltolHandleTest.class.getClassLoader(), new Class<?>[]{CommConfig.ICommConfigSource.class},
                (proxy, method, args) -> "getCurrentEnvType".equals(method.getName()) ? env
                        : "getTestMainIP".equals(method.getName()) ? "127.0.0.1"
                        : "getPaymentIPList".equals(method.getName()) ? new ArrayList<>(Arrays.asList(paymentIPs))
                        : method.getReturnType() == ArrayList.class ? new ArrayList<String>()
                        : method.getReturnType() == int.class ? (Object) 0 : null));
    }

    /**
     * Longer text is not cut to the width, so the field would simply grow.
     */
    private static String pad(String text, int width) {
        return String.format("%-" + width + "s", text);
    }
}
