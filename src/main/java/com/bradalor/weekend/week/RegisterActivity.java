/*
 * Runs account registration inside a RegisterFragment and changes the toolbar action to match the
 * fragment's step. The action sends a verification code before step 2 and finishes registration at
 * step 2, based on step2, which onCreateOptionsMenu refreshes from currentStep. A local
 * KEY_USER_LOGIN_SUCCESS broadcast closes the screen.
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
import com.bradalor.weekend.week.fragment.user.RegisterFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.layout_login)
public class RegisterActivity extends BaseBackActivity {

    @AfterViews
    void init() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("注册携程账号");
        registerFragment = (RegisterFragment) getSupportFragmentManager().findFragmentByTag("registerFragment");
        if (registerFragment == null) {
            registerFragment = new RegisterFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, registerFragment, "registerFragment").commit();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("KEY_USER_LOGIN_SUCCESS");
        // Registration closes when a login-success broadcast arrives on the local broadcast
        // manager; the receiver is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @ViewById(R.id.toolbar_actionbar)
    public Toolbar mToolbar;

    TextView menuButton;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is rebuilt on every call, so it is cleared first to keep item 100 from being
        // added twice. A step change shows only when the menu is created again, such as after
        // invalidateOptionsMenu.
        menu.clear();
        if (registerFragment != null){
            step2 = registerFragment.currentStep == 2;
        }
        // The text view and its listener are made once. The listener reads step2 when clicked, so
        // it follows later rebuilds without being replaced.
        if (menuButton == null){
            menuButton = (TextView) getLayoutInflater().inflate(R.layout.layout_menu_text, null);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (step2){
                        registerFragment.finishRegister();
                    }else{
                        registerFragment.sendVerifyCodeRequest();
                    }
                }
            });
        }
        // At step 2 both the action text and the item title switch to their finish variants;
        // otherwise they show the next-step text and the send hint.
        menuButton.setText(step2?"完成":"下一步");
        menu.add(Menu.NONE, 100, 1, step2?R.string.finish_register:R.string.send_hint).setActionView(menuButton).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    RegisterFragment registerFragment;
    /**
     * Starts false, so before the fragment's step is read the action sends the verification code.
     */
    boolean step2 = false;

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The filter admits only this action, so every delivered intent matches and finishes
            // the activity.
            if (action.equalsIgnoreCase("KEY_USER_LOGIN_SUCCESS")) {
                if (RegisterActivity.this != null) {
                    finish();
                }
            }
        }};
}
