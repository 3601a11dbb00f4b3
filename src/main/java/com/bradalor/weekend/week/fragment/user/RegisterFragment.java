/*
 * Runs a phone-number registration in two steps: step 1 takes a mobile number, asks the server to
 * text a code and checks the code the user enters, and step 2 takes a password and completes the
 * account. Every request follows one pattern: a LoginService call builds it and returns a token, a
 * CtripViewDataHandler is bound to that token and to one callback object, and ThreadPool
 * dispatches it. Callbacks read the outcome from result, uID and token fields of beans taken from
 * VerifyCodeCacheBean.getInstance(). If the checked number already has an account, the user is
 * sent to a token login instead of step 2. Login or registration success is announced with a local
 * "KEY_USER_LOGIN_SUCCESS" broadcast.
 */
package com.bradalor.weekend.week.fragment.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.utils.ToastUtil;
import com.bradalor.weekend.week.ctrip.helper.CtripViewDataHandler;
import com.bradalor.weekend.week.ctrip.interfaces.CtripServerInterfaceNormal;

import ctrip.business.base.enumclass.LoginEntranceEnum;
import ctrip.business.base.enumclass.LoginTypeEnum;
import ctrip.business.base.enumclass.LoginWayEnum;
import ctrip.business.base.logical.ResponseModel;
import ctrip.business.base.logical.SenderResultModel;
import ctrip.business.base.logical.ThreadPool;
import ctrip.business.login.cachebean.LoginCacheBean;
import ctrip.business.login.cachebean.VerifyCodeCacheBean;
import ctrip.business.login.sender.LoginService;
import ctrip.business.login.util.LoginUtil;
import ctrip.foundation.util.StringUtil;

public class RegisterFragment extends Fragment
{
    /**
     * Not cancelable; each flow's bussinessStar sets the message before showing it, and the flow's
     * callbacks close it.
     */
    ProgressDialog mDialog;

    /** 1：第一步，手机号。2：第二步：密码 */
    public int currentStep;
    /** 定时器 */
    private TimeCount time;
    /** 重新获取验证码按钮 */
    private TextView sendView;

    /** 获取验证码里面的token */
    private VerifyCodeCacheBean vccachebean, vccachebean_sv, vccachebean_rt;

    /**
     * Panels for step 1 (phone and code) and step 2 (password); initViewWithRegistPage shows one
     * and hides the other.
     */
    protected LinearLayout mRegist1Layout, mRegist2Layout;
    /** 输入手机号 ＋ 获取验证码 */
    private EditText phoneView, verificationCodeView;
    /** 输入密码 */
    private EditText passwordView;

    /** 是否正在计时 */
    private boolean isCounting = false;
    /** 验证次数控制 */
    private int verifycount = 0;
    /** 手机号码 */
    private String mobileNum = "";

    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.layout_fragment_registered, container, false);

        mRegist1Layout = (LinearLayout) rootView.findViewById(R.id.login1_input_layout);
        mRegist2Layout = (LinearLayout) rootView.findViewById(R.id.login2_input_layout);

        phoneView = (EditText)rootView.findViewById(R.id.phoneView);
        passwordView = (EditText)rootView.findViewById(R.id.passwordView);
        verificationCodeView = (EditText)rootView.findViewById(R.id.verificationCodeView);

        sendView = (TextView)rootView.findViewById(R.id.sendView);
        //倒计时60秒，一次1秒
        time = new TimeCount(60000, 1000);
        // The same button sends the first code and resends later ones; TimeCount disables it while
        // the countdown runs.
        sendView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendPhoneNumberRequest();
            }
        });

        mDialog = new ProgressDialog(getActivity());
        mDialog.setCancelable(false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view always opens on step 1.
        initViewWithRegistPage(1);
    }

    /** 显示注册的视图 */
    public void initViewWithRegistPage(int step) {
        // currentStep is updated before the menu is invalidated, so menu code that reads it sees
        // the new step.
        currentStep = step;

        getActivity().invalidateOptionsMenu();

        // A step other than 1 or 2 only updates currentStep and the menu; both panels keep their
        // visibility.
        switch (step) {
            case 1:
                mRegist1Layout.setVisibility(View.VISIBLE);
                mRegist2Layout.setVisibility(View.GONE);

                // When going back to step 1 after a number was sent, the number is restored and
                // any stale code is cleared.
                if (!StringUtil.emptyOrNull(mobileNum)) {
                    phoneView.setText(mobileNum);
                    verificationCodeView.setText("");
                }
                break;
            case 2:
                mRegist1Layout.setVisibility(View.GONE);
                mRegist2Layout.setVisibility(View.VISIBLE);
                // The password field is emptied each time step 2 is shown.
                passwordView.setText("");
                break;
        }
    }

    /**
     * Drives the resend countdown: built with 60000 ms and 1000 ms ticks, so the label counts down
     * in whole seconds, for example 42500 ms left shows "42s后可重发", and the button comes back when
     * the timer finishes.
     */
    class TimeCount extends CountDownTimer
    {
        // 构造方法
        public TimeCount (long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }
        // 计时完毕时触发
        @Override
        public void onFinish ()
        {
            // Runs when the 60 s expire: the button is enabled again for a resend.
            isCounting = false;
            sendView.setEnabled(true);
            sendView.setText("重发验证码");
        }
        // 计时过程显示
        @Override
        public void onTick (long millisUntilFinished)
        {
            // Every tick keeps the button disabled and rewrites the label from integer division of
            // the remaining milliseconds.
            isCounting = true;
            sendView.setText("  "+ millisUntilFinished / 1000 +"s后可重发  ");
            sendView.setEnabled(false);
        }
    }

    // -------------------------------------------------------------------------------------------------------------------
    // ---> 1、发送手机号码请求
    // -------------------------------------------------------------------------------------------------------------------
    private void sendPhoneNumberRequest()
    {
        // mobileNum is stored before validation, so it holds whatever was last submitted here;
        // sendVerifyCodeRequest checks only that it is non-empty.
        mobileNum = phoneView.getText().toString();

        if (StringUtil.emptyOrNull(mobileNum)) //手机号为空时
        {
            ToastUtil.show(getActivity(),"请输入手机号码");
        }
        else if (LoginUtil.isMobileNumber_login(mobileNum) == 0) //输入手机号码的合法性验证
        {
            // LoginUtil.isMobileNumber_login returning 0 marks a malformed number; the next branch
            // also demands a leading "1".
            ToastUtil.show(getActivity(),"手机号码不正确");
        }
        else if (!mobileNum.startsWith("1"))
        {
            ToastUtil.show(getActivity(), "该手机号码不是大陆手机，请确认你输入的手机号码正确");
        }
        else
        {
            // After the fragment is detached getActivity() is null and no request is sent.
            if (getActivity() != null) {

                vccachebean = VerifyCodeCacheBean.getInstance() ; //单例
                // clean() resets the bean before reuse, so the result read by the callback comes
                // from this request.
                vccachebean.clean(); //重新初始化

                /**注册1:获取短信验证码：
                 *  phoneNumber_core: 手机号码
                 *  sendType： 102
                 */
                SenderResultModel resultModel = LoginService.getInstance().sendGetVerifyCode(mobileNum, 102, vccachebean);

                // The handler is keyed by the request's token and reports to
                // sendPhoneNumberCallBack; the same token is handed to ThreadPool below.
                CtripViewDataHandler ctripViewDataHandler = new CtripViewDataHandler(resultModel.getToken());
                ctripViewDataHandler.addServerInterface(sendPhoneNumberCallBack);
                ctripViewDataHandler.setmIsGoback(true);

                ThreadPool.getInstance().getResponseModel(resultModel.getToken(), ctripViewDataHandler, Message.obtain());
            }
        }
    }

    /** 第一步、获取手机号码回调 */
    private CtripServerInterfaceNormal sendPhoneNumberCallBack = new CtripServerInterfaceNormal()
    {
        // Only delegates; this flow does not call it by hand, so sending a code shows no progress
        // dialog.
        @Override
        public void bussinessStar(SenderResultModel resultModel)
        {
            super.bussinessStar(resultModel);
        }

        // The countdown starts only on success, and a new code gets five new tries. After a failure
        // the send button stays enabled.
        @Override
        public void bussinessSuccess(String contentType, ResponseModel responseModel, boolean isApache)
        {
            //验证码发送成功
            verifycount = 0;
            time.start();
        }

        @Override
        public void bussinessFail(String contentType, ResponseModel responseModel, boolean isApache)
        {
            // The callback reads result from vccachebean: 303 means a code was requested within
            // the last 60 s and 301 means the number hit its verification limit; any other value
            // gets the generic send-failed message.
            if(303 == vccachebean.result)
            {
                if(getResources() != null) { //每隔60s才能获取一次动态密码
                    ToastUtil.show(getActivity(), "每隔60s才能获取一次动态密码");
                }
            }
            else if(301 == vccachebean.result)
            {
                ToastUtil.show(getActivity(), "该手机验证次数已达上限，请稍候再试");
            }
            else
            {
                //验证码发送失败
                ToastUtil.show(getActivity(),"验证短信发送失败");
            }
        }

        // Only delegates to the base class; no dialog is open in this flow.
        @Override
        public void bussinessCancel(String contentType, ResponseModel responseModel)
        {
            super.bussinessCancel(contentType, responseModel);
        }
    };

    // -------------------------------------------------------------------------------------------------------------------
    // ---> 2、点击"下一步"发送验证码，和手机号匹配
    // -------------------------------------------------------------------------------------------------------------------
    public void sendVerifyCodeRequest()
    {
        // mobileNum is assigned only in sendPhoneNumberRequest, so a code can be checked only
        // after the send button has been pressed with a non-empty number.
        if (StringUtil.emptyOrNull(mobileNum)) //手机号为空时
        {
            ToastUtil.show(getActivity(),"请输入手机号码");
        }
        else
        {
            String verifycode = verificationCodeView.getText().toString();
            if (StringUtil.emptyOrNull(verifycode))
            {
                ToastUtil.show(getActivity(),"请输入验证码");
            }
            else if (verifycount >= 5)
            {
                // verifycount is raised by a local format failure and by server result 302. From 5
                // onward, the user is told to request a new code, whose sending resets it.
                ToastUtil.show(getActivity(), "您输入的验证码已过期，请重新获取");
            }
            else
            {
                //输入验证码的合法性验证
                if (LoginUtil.isVerifyCode(verifycode, 6) == 0)
                {
                    // A code that fails the 6-digit check never reaches the server.
                    ToastUtil.show(getActivity(),"验证码不正确");

                    // This counts toward the limit of 5. For example, three malformed codes plus
                    // two server 302 replies give 5, and checks stay blocked until a new code is
                    // sent.
                    verifycount++;
                }
                else if (getActivity() != null)
                {
                    vccachebean_sv= VerifyCodeCacheBean.getInstance() ; //单例
                    // Reset before the check so the callback's result, uID and token all come from
                    // this request.
                    vccachebean_sv.clean(); //重新初始化

                    /** 注册2:短信验证码验证（验证码和手机号绑定）：
                     *  phoneNumber_core: 手机号码
                     *  verificationCode：输入的验证码
                     *  sendType： 102
                     */
                    SenderResultModel resultModel = LoginService.getInstance().sendCheckVerifyCode(mobileNum, verifycode, 102, vccachebean_sv);

                    CtripViewDataHandler ctripViewDataHandler = new CtripViewDataHandler(resultModel.getToken());
                    ctripViewDataHandler.addServerInterface(sendVerifyCodeCallBack);
                    // bussinessStar is called here by hand to put up the verifying dialog before
                    // the request is dispatched.
                    sendVerifyCodeCallBack.bussinessStar(resultModel);
                    ctripViewDataHandler.setmIsGoback(true);

                    ThreadPool.getInstance().getResponseModel(resultModel.getToken(), ctripViewDataHandler, Message.obtain());

                }
            }
        }
    }

    /** 第二步，验证手机号码回调 */
    private CtripServerInterfaceNormal sendVerifyCodeCallBack = new CtripServerInterfaceNormal()
    {
        // Sets and shows the verifying dialog.
        @Override
        public void bussinessStar(SenderResultModel resultModel)
        {
            super.bussinessStar(resultModel);
            mDialog.setMessage(getString(R.string.verify_code));
            mDialog.show();
        }

        @Override
        public void bussinessSuccess(String contentType, ResponseModel responseModel, boolean isApache)
        {
            mDialog.dismiss();

            // Only result 0 is acted on; any other result here leaves the dialog closed with no
            // message.
            if(vccachebean_sv.result == 0)
            {
                // A non-empty uID means the number already has an account. The dialog cannot be
                // cancelled and has one button, so the user can only log in with the verification
                // token.
                if(!StringUtil.emptyOrNull(vccachebean_sv.uID))
                {
                    /** 该号码已注册，提示直接登录 */

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(null)
                            .setMessage("此号码已被注册")
                            .setPositiveButton("直接登录", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    sendLoginByTokenRequest();
                                }
                            })
                            .setCancelable(false);
                    builder.show();
                }
                else /** 验证码验证成功 */
                {
                    // A code verified for a new number moves the user to the password step.
                    initViewWithRegistPage(2);
                }

            }
        }

        @Override
        public void bussinessFail(String contentType, ResponseModel responseModel, boolean isApache)
        {
            mDialog.dismiss();

            // The result codes are those of the check request: 301 means too many attempts, 302 a
            // wrong code (counted in verifycount), 304 an expired code, and anything else gets the
            // generic message.
            if(301 == vccachebean_sv.result)
            {
                ToastUtil.show(getActivity(), "该手机已超过尝试限制，请稍候再试");
            }
            else if(302 == vccachebean_sv.result)
            {
                ToastUtil.show(getActivity(), "验证码不正确");
                verifycount++;
            }
            else if(304 == vccachebean_sv.result)
            {
                ToastUtil.show(getActivity(), "您输入的验证码已过期，请重新获取");
            }
            else
            {
                ToastUtil.show(getActivity(), "验证短信发送失败");
            }
        }

        @Override
        public void bussinessCancel(String contentType, ResponseModel responseModel) {
            super.bussinessCancel(contentType, responseModel);
            // A cancelled check must still close the dialog opened by bussinessStar.
            mDialog.dismiss();
        }
    };

    // -------------------------------------------------------------------------------------------------------------------
    // ---> 3、直接登录接-口
    // -------------------------------------------------------------------------------------------------------------------
    private void sendLoginByTokenRequest()
    {
        if (getActivity() != null)
        {
            // No clean() here: the token is read as the verification call left it in the bean, and
            // that call must have succeeded first.
            vccachebean_rt = VerifyCodeCacheBean.getInstance() ;

            /** 短信验证码验证成功后，使用该接口登录(不需要提供用户名密码)
             *  token: 验证码校验返回的token
             *  loginType: 使用LoginTypeEnum枚举
             *  loginEntrance: 使用LoginEntranceEnum枚举
             *  loginWay: 使用LoginWayEnum枚举
             */
            SenderResultModel resultModel = LoginService.getInstance().sendLoginByMobileAuthToken(vccachebean_rt.token, LoginTypeEnum.Other, LoginEntranceEnum.Other, LoginWayEnum.Other);

            // The login request is bound to sendLoginByTokenCallBack, and the dialog is shown
            // before dispatch.
            CtripViewDataHandler ctripViewDataHandler = new CtripViewDataHandler(resultModel.getToken());
            ctripViewDataHandler.addServerInterface(sendLoginByTokenCallBack);
            sendLoginByTokenCallBack.bussinessStar(resultModel);
            ctripViewDataHandler.setmIsGoback(true);

            ThreadPool.getInstance().getResponseModel(resultModel.getToken(), ctripViewDataHandler, Message.obtain());
        }
    }

    private CtripServerInterfaceNormal sendLoginByTokenCallBack = new CtripServerInterfaceNormal()
    {
        @Override
        public void bussinessStar(SenderResultModel resultModel)
        {
            super.bussinessStar(resultModel);
            // Reuses the login-in-progress text for the token login.
            mDialog.setMessage(getResources().getString(R.string.login_doing));
            mDialog.show();
        }

        @Override
        public void bussinessSuccess(String contentType, ResponseModel responseModel, boolean isApache)
        {
            mDialog.dismiss();

            // The broadcast needs a Context, so it is skipped once the fragment is detached.
            if(getActivity() != null)
            {
                ToastUtil.show(getActivity(), "登录成功");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("KEY_USER_LOGIN_SUCCESS"));
            }
        }

        @Override
        public void bussinessFail(String contentType, ResponseModel responseModel, boolean isApache)
        {
            // The base class handles the failure; this override only closes the dialog.
            super.bussinessFail(contentType, responseModel, isApache);
            mDialog.dismiss();
        }

        @Override
        public void bussinessCancel(String contentType, ResponseModel responseModel)
        {
            // Closes the dialog shown in bussinessStar.
            super.bussinessCancel(contentType, responseModel);
            mDialog.dismiss();
        }
    };

    // -------------------------------------------------------------------------------------------------------------------
    // ---> 4、完成注册
    // -------------------------------------------------------------------------------------------------------------------
    public void finishRegister()
    {
        // Checks run in order: empty, then length, then LoginUtil.isPassword; the first check that
        // fails shows its message and nothing is sent.
        String pwd = passwordView.getText().toString();

        if(StringUtil.emptyOrNull(pwd))
        {
            ToastUtil.show(getActivity(),"请输入密码");
        }
        else if (pwd.length() < 6 || pwd.getBytes().length >40)
        {
            // Length is at least 6 characters and at most 40 bytes in UTF-8, Android's default
            // charset. For example, "abc12" (5 chars) fails, and 14 Chinese characters (42 bytes)
            // fail despite being only 14 chars.
            ToastUtil.show(getActivity(), "密码需为6-20位字母、数字和符号");
        }
        else if (LoginUtil.isPassword(pwd) == 0)
        {
            // LoginUtil.isPassword returning 0 rejects the content with the same message as the
            // length check.
            ToastUtil.show(getActivity(), "密码需为6-20位字母、数字和符号");
        }
        else
        {
            if (getActivity() != null)
            {
                // Like sendLoginByTokenRequest, it reads the token left by the successful code
                // check, without clean().
                vccachebean_rt = VerifyCodeCacheBean.getInstance() ;

                /**  短信验证码验证成功后，使用该接口完成注册
                 *  token: 验证码校验返回的token
                 *  passwd: 6-20位密码
                 */
                SenderResultModel resultModel = LoginService.getInstance().sendRegisterByMobileAuthToken(vccachebean_rt.token, pwd);

                CtripViewDataHandler ctripViewDataHandler = new CtripViewDataHandler(resultModel.getToken());
                ctripViewDataHandler.addServerInterface(sendRegistCallBack);
                // bussinessStar is called by hand to show the password-verifying dialog before
                // dispatch.
                sendRegistCallBack.bussinessStar(resultModel);
                ctripViewDataHandler.setmIsGoback(true);

                ThreadPool.getInstance().getResponseModel(resultModel.getToken(), ctripViewDataHandler, Message.obtain());
            }
        }
    }

    /** 第三步、注册回调 */
    private CtripServerInterfaceNormal sendRegistCallBack = new CtripServerInterfaceNormal()
    {
        @Override
        public void bussinessStar(SenderResultModel resultModel)
        {
            // Delegates, then sets and shows the password-verifying dialog.
            super.bussinessStar(resultModel);
            mDialog.setMessage(getString(R.string.verify_password));
            mDialog.show();
        }

        @Override
        public void bussinessSuccess(String contentType, ResponseModel responseModel, boolean isApache)
        {
            // The toast is shown first; the broadcast needs a Context, so it is skipped once the
            // fragment is detached.
            ToastUtil.show(getActivity(), "注册成功");
            if(getActivity() != null) {
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("KEY_USER_LOGIN_SUCCESS"));
            }
        }

        @Override
        public void bussinessFail(String contentType, ResponseModel responseModel, boolean isApache)
        {
            mDialog.dismiss();

            // A non-empty registration message from LoginCacheBean is shown as is; otherwise a
            // generic failure text is used.
            final LoginCacheBean cacheBean = LoginCacheBean.getInstance();

            if (!StringUtil.emptyOrNull(cacheBean.regMsgString)) {
                ToastUtil.show(getActivity(), cacheBean.regMsgString);
            } else {
                ToastUtil.show(getActivity(), "注册失败");
            }
        }

        @Override
        public void bussinessCancel(String contentType, ResponseModel responseModel) {
            super.bussinessCancel(contentType, responseModel);
            // Closes the dialog shown in bussinessStar.
            mDialog.dismiss();
        }
    };
}
