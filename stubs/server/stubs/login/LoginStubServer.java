/*
 * Stand-in for the sign-in server, the TCP peer of ctrip.business.comm (ProcoltolHandle's frames).
 * It serves the ClientID refresh and the services LoginService's called methods send (member login,
 * verify code send and check, register by auth token, login by auth token, user summary), keeping its
 * accounts, issued codes, auth tokens and tickets in memory. Bodies are read and written with the
 * SDK's own serializer and beans. Start: main(port [mobile password name]...).
 */
package stubs.login;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.Serialize;
import ctrip.business.login.businessmodel.OtherUserInformationModel;
import ctrip.business.login.businessmodel.UserSummaryInfoModel;
import ctrip.business.login.sender.LoginByMoblieAuthTokenRequest;
import ctrip.business.login.sender.LoginByMoblieAuthTokenResponse;
import ctrip.business.login.sender.OtherUserLoginRequest;
import ctrip.business.login.sender.OtherUserLoginResponse;
import ctrip.business.login.sender.RegisterByMobileAuthTokenRequest;
import ctrip.business.login.sender.RegisterByMobileAuthTokenResponse;
import ctrip.business.login.sender.SendVerifyCodeRequest;
import ctrip.business.login.sender.SendVerifyCodeResponse;
import ctrip.business.login.sender.UserSummaryInfoRequest;
import ctrip.business.login.sender.UserSummaryInfoResponse;
import ctrip.business.login.sender.ValidateMobilePhoneRequest;
import ctrip.business.login.sender.ValidateMobilePhoneResponse;
import ctrip.business.model.ClientIDRequest;
import ctrip.business.model.ClientIDResponse;
import ctrip.foundation.util.EncryptUtil;

public class LoginStubServer {

    /** Error numbers sent in error frames. */
    public static final int ERROR_LOGIN = 1001;
    public static final int ERROR_TICKET = 2001;
    public static final int ERROR_VERIFY_CODE = 302;

    static class Account {
        String uid;
        String mobile;
        String password;
        String name;
    }

    private final ServerSocket serverSocket;
    private final Random random = new Random();
    private final Map<String, Account> accountsByMobile = new HashMap<>();
    private final Map<String, Account> accountsByUid = new HashMap<>();
    private final Map<String, String> codesByMobile = new HashMap<>();
    private final Map<String, String> mobilesByAuthToken = new HashMap<>();
    private final Map<String, Account> accountsByTicket = new HashMap<>();
    private final Map<String, Class<?>> requestClasses = new HashMap<>();
    private int issued;

    public LoginStubServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        for (CtripBusinessBean request : new CtripBusinessBean[] {new ClientIDRequest(), new OtherUserLoginRequest(),
                new SendVerifyCodeRequest(), new ValidateMobilePhoneRequest(), new RegisterByMobileAuthTokenRequest(),
                new LoginByMoblieAuthTokenRequest(), new UserSummaryInfoRequest()}) {
            requestClasses.put(request.getRealServiceCode(), request.getClass());
        }
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public synchronized void addAccount(String mobile, String password, String name) {
        Account account = new Account();
        account.uid = "M" + (100000000 + accountsByUid.size() + 1);
        account.mobile = mobile;
        account.password = password;
        account.name = name;
        accountsByMobile.put(mobile, account);
        accountsByUid.put(account.uid, account);
    }

    /** The last verify code "sent" to this mobile and not yet used. */
    public synchronized String getIssuedCode(String mobile) {
        return codesByMobile.get(mobile);
    }

    public LoginStubServer start() {
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        Thread connection = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }, "login-stub-connection");
                        connection.setDaemon(true);
                        connection.start();
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        }, "login-stub-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    /** Answers the frames of one connection until the client closes it (keep-alive or short). */
    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            LoginFrames.Request request;
            while ((request = LoginFrames.readRequest(in)) != null) {
                out.write(answer(request));
                out.flush();
            }
        } catch (Exception e) {
            System.out.println("[sign-in stand-in] connection ended: " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private byte[] answer(LoginFrames.Request request) throws Exception {
        Class<?> requestClass = requestClasses.get(request.serviceCode);
        if (requestClass == null) {
            return LoginFrames.errorFrame(request, 90004, "unknown service " + request.serviceCode);
        }
        if (requestClass == ClientIDRequest.class) {
            ClientIDRequest in = (ClientIDRequest) Serialize.readMessage(request.body, ClientIDRequest.class);
            ClientIDResponse out = new ClientIDResponse();
            out.clientID = newClientID(in.deviceID);
            return LoginFrames.successFrame(request, Serialize.writeMessage(out));
        }
        String charset = request.charset();
        Object in = Serialize.deserialize(request.body, requestClass, charset);
        synchronized (this) {
            Object result = handle(in);
            if (result instanceof String) {
                int errorNumber = in instanceof OtherUserLoginRequest ? ERROR_LOGIN
                        : in instanceof ValidateMobilePhoneRequest ? ERROR_VERIFY_CODE : ERROR_TICKET;
                return LoginFrames.errorFrame(request, errorNumber, (String) result);
            }
            return LoginFrames.successFrame(request, Serialize.serialize((CtripBusinessBean) result, charset));
        }
    }

    /** Returns the response bean, or the message of an error frame. */
    private Object handle(Object in) throws Exception {
        if (in instanceof OtherUserLoginRequest) {
            OtherUserLoginRequest request = (OtherUserLoginRequest) in;
            Account account = null;
            for (Account each : accountsByUid.values()) {
                // The id and password come encrypted the SDK's way, which gives the same text for
                // the same input; the id may be the mobile or the uid.
                if (request.userId.equals(EncryptUtil.encrypt(each.mobile)) || request.userId.equals(EncryptUtil.encrypt(each.uid))) {
                    account = each;
                }
            }
            if (account == null || !request.password.equals(EncryptUtil.encrypt(account.password))) {
                return "用户名或者密码错误";
            }
            OtherUserLoginResponse response = new OtherUserLoginResponse();
            response.result = 0;
            response.userModel = userModel(account, newTicket(account));
            return response;
        }
        if (in instanceof SendVerifyCodeRequest) {
            SendVerifyCodeRequest request = (SendVerifyCodeRequest) in;
            String code = String.format("%06d", random.nextInt(1000000));
            codesByMobile.put(request.mobilePhoneNumber, code);
            System.out.println("[sign-in stand-in] verify code for " + request.mobilePhoneNumber + ": " + code);
            SendVerifyCodeResponse response = new SendVerifyCodeResponse();
            response.result = 0;
            return response;
        }
        if (in instanceof ValidateMobilePhoneRequest) {
            ValidateMobilePhoneRequest request = (ValidateMobilePhoneRequest) in;
            String code = codesByMobile.get(request.mobilePhoneNumber);
            if (code == null || !code.equals(request.verifyCode)) {
                return "验证码不正确";
            }
            codesByMobile.remove(request.mobilePhoneNumber);
            String authToken = "A" + System.nanoTime() + (++issued);
            mobilesByAuthToken.put(authToken, request.mobilePhoneNumber);
            Account account = accountsByMobile.get(request.mobilePhoneNumber);
            ValidateMobilePhoneResponse response = new ValidateMobilePhoneResponse();
            response.result = 0;
            response.token = authToken;
            response.uID = account == null ? "" : account.uid;
            return response;
        }
        if (in instanceof RegisterByMobileAuthTokenRequest) {
            RegisterByMobileAuthTokenRequest request = (RegisterByMobileAuthTokenRequest) in;
            String mobile = mobilesByAuthToken.get(request.token);
            if (mobile == null || accountsByMobile.containsKey(mobile)) {
                return "注册失败";
            }
            mobilesByAuthToken.remove(request.token);
            addAccount(mobile, request.password, mobile);
            RegisterByMobileAuthTokenResponse response = new RegisterByMobileAuthTokenResponse();
            response.returnCode = 0;
            response.uID = accountsByMobile.get(mobile).uid;
            return response;
        }
        if (in instanceof LoginByMoblieAuthTokenRequest) {
            LoginByMoblieAuthTokenRequest request = (LoginByMoblieAuthTokenRequest) in;
            String mobile = mobilesByAuthToken.get(request.token);
            Account account = mobile == null ? null : accountsByMobile.get(mobile);
            if (account == null) {
                return "登录失败";
            }
            mobilesByAuthToken.remove(request.token);
            LoginByMoblieAuthTokenResponse response = new LoginByMoblieAuthTokenResponse();
            response.result = 0;
            response.ticket = newTicket(account);
            return response;
        }
        UserSummaryInfoRequest request = (UserSummaryInfoRequest) in;
        Account account = accountsByTicket.get(request.authToken);
        if (account == null) {
            return "登录已失效";
        }
        UserSummaryInfoModel model = new UserSummaryInfoModel();
        model.userID = account.uid;
        model.userName = account.name;
        model.mobilephone = account.mobile;
        model.authentication = request.authToken;
        UserSummaryInfoResponse response = new UserSummaryInfoResponse();
        response.result = 0;
        response.userModel = model;
        return response;
    }

    private String newTicket(Account account) {
        String ticket = "T" + System.nanoTime() + (++issued);
        accountsByTicket.put(ticket, account);
        return ticket;
    }

    private static OtherUserInformationModel userModel(Account account, String ticket) {
        OtherUserInformationModel model = new OtherUserInformationModel();
        model.userID = account.uid;
        model.userName = account.name;
        model.mobilephone = account.mobile;
        model.authentication = ticket;
        return model;
    }

    /** 20 digits with a non-zero tenth digit, which the client takes as a new-style ClientID. */
    private synchronized String newClientID(String deviceID) {
        return String.format("%09d1%010d", ++issued, (deviceID == null ? 0 : deviceID.hashCode()) & 0x7fffffff);
    }

    public static void main(String[] args) throws Exception {
        LoginStubServer server = new LoginStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        for (int i = 1; i + 2 < args.length; i += 3) {
            server.addAccount(args[i], args[i + 1], args[i + 2]);
        }
        server.start();
        System.out.println("[sign-in stand-in] listening on 127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }
}
