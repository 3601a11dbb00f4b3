/*
 * Sets up a login fragment, a text action item wired to it, and a local receiver for
 * "KEY_USER_LOGIN_SUCCESS". The receiver is registered in init and unregistered in onDestroy, so a
 * success broadcast at any point in between closes the screen.
 */
package com.bradalor.weekend.week;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bradalor.weekend.BaseBackActivity;
import com.bradalor.weekend.R;
import com.bradalor.weekend.week.fragment.user.LoginFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Hosts the login form. Its action item submits the form; a login-success broadcast closes it.
 */
@EActivity(R.layout.layout_login)
public class LoginActivity extends BaseBackActivity {

    @ViewById(R.id.toolbar_actionbar)
    public Toolbar mToolbar;

    LoginFragment loginFragment;
    TextView menuButton;

    @AfterViews
    void init() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("登录携程账号");
        // Reused by tag after recreation; doLogin is called on whichever instance this finds or
        // adds.
        loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag("loginFragment");
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, loginFragment, "loginFragment").commit();
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("KEY_USER_LOGIN_SUCCESS"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action view is built once; while menuButton is set, later calls add no item.
        if (menuButton == null) {
            menuButton = (TextView) getLayoutInflater().inflate(R.layout.layout_menu_text, null);
            menuButton.setText("登录");
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Relies on init having set loginFragment.
                    loginFragment.doLogin();
                }
            });
            menu.add(Menu.NONE, 100, 1, "登录").setActionView(menuButton).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in init.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Created with the activity, so it exists when init registers it; any broadcast it receives
     * finishes the screen.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
}
