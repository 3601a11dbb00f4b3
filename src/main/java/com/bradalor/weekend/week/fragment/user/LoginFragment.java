/*
 * Shows a login form and sends the entered credentials through LoginService, reporting the outcome
 * in a callback. doLogin checks that both fields are non-empty, shows a blocking progress dialog
 * and hides the keyboard. It then takes the token of the request built by sendLogin and binds a
 * CtripViewDataHandler to that token and to ctripServerInterfaceNormal. Last, it passes the same
 * token to ThreadPool for dispatch. The callback closes the dialog and either sends a local
 * "KEY_USER_LOGIN_SUCCESS" broadcast or shows a network or credential error.
 */
package com.bradalor.weekend.week.fragment.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bradalor.weekend.R;
import com.bradalor.weekend.utils.ActivityUtils;
import com.bradalor.weekend.utils.LogUtils;
import com.bradalor.weekend.utils.ToastUtil;
import com.bradalor.weekend.week.RegisterActivity_;
import com.bradalor.weekend.week.ctrip.helper.CtripViewDataHandler;
import com.bradalor.weekend.week.ctrip.interfaces.CtripServerInterfaceNormal;

import ctrip.business.ServerExceptionDefine;
import ctrip.business.base.logical.ResponseModel;
import ctrip.business.base.logical.SenderResultModel;
import ctrip.business.base.logical.ThreadPool;
import ctrip.business.login.sender.LoginService;
import ctrip.foundation.util.StringUtil;

public class LoginFragment extends Fragment {

    protected int inputErrorCount;
    ProgressDialog mDialog;

    // UI references.
    private EditText mUserEdInfoView;
    private EditText mPasswordView;

    /**
     * Holds the token of the latest doLogin request; bussinessFail treats a failure whose
     * contentType contains it as a wrong username or password.
     */
    private String loginToken = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.layout_fragment_login, container, false);

        View registeredView = rootView.findViewById(R.id.registeredView);

        // Set up the login form.
        mUserEdInfoView = (EditText) rootView.findViewById(R.id.login_username);

        mPasswordView = (EditText) rootView.findViewById(R.id.login_password);

        // Not cancelable, so once a request runs only the callback's dismiss closes it; doLogin
        // replaces the message set here before each show.
        mDialog = new ProgressDialog(getActivity());
        mDialog.setCancelable(false);
        mDialog.setMessage(getString(R.string.login_doing));

        registeredView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity_.intent(getActivity()).start();
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Uses the EditText fields found in onCreateView, so it must run after the view exists; each
     * call starts a new request and overwrites loginToken.
     */
    public void doLogin(){
        String uid = mUserEdInfoView.getText().toString();
        if (StringUtil.emptyOrNull(uid)) {
            //uid 为空 提示
            ToastUtil.show(getActivity(), "请输入登录名");
            return;
        }

        String passwd = mPasswordView.getText().toString();
        if (StringUtil.emptyOrNull(passwd)) {
            //passwd 为空 提示
            ToastUtil.show(getActivity(), "请输入密码");
            return;
        }

        mDialog.setMessage("正在登录...");
        mDialog.show();

        //隐藏输入法
        ActivityUtils.hideInputMethod(getActivity(), mUserEdInfoView);
        ActivityUtils.hideInputMethod(getActivity(), mPasswordView);

        // sendLogin returns a model whose token identifies this request; the same token keys both
        // the handler and the ThreadPool call below.
        SenderResultModel resultModel = LoginService.getInstance().sendLogin(uid, passwd);

        //发送登陆请求
        loginToken = resultModel.getToken();

        CtripViewDataHandler ctripViewDataHandler = new CtripViewDataHandler(loginToken);
        ctripViewDataHandler.addServerInterface(ctripServerInterfaceNormal);

        ctripViewDataHandler.setmIsGoback(true);

        ThreadPool.getInstance().getResponseModel(
                resultModel.getToken(), ctripViewDataHandler, Message
                        .obtain());
    }

    private CtripServerInterfaceNormal ctripServerInterfaceNormal = new CtripServerInterfaceNormal() {
        @Override
        public void bussinessSuccess(String contentType, ResponseModel responseModel, boolean isApache) {
            mDialog.dismiss();
            ToastUtil.show(getActivity(),"登录成功");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("KEY_USER_LOGIN_SUCCESS"));
        }

        @Override
        public void bussinessFail(String contentType, ResponseModel responseModel, boolean isApache) {
            mDialog.dismiss();
            // The network-unavailable code is checked first; a null responseModel falls through to
            // the token match, and a failure that matches neither closes the dialog without any
            // message.
            if (null != responseModel && responseModel.getErrorCode() == ServerExceptionDefine.EXP_NETWORK_NOTAVAILABLE) {
                ToastUtil.show(getActivity(),getResources().getString(R.string.network_error));
            }else if (contentType.contains(loginToken)) {
                LogUtils.d("CtripLogin", "用户名或者密码错误");
                ToastUtil.show(getActivity(),"用户名或者密码错误");
            }
        }
    };
}
