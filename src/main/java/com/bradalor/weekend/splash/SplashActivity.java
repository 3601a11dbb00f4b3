/*
 * Shows the splash layout, then opens the main screen after a fixed delay. The
 * AndroidAnnotations-generated subclass calls init() once the views exist. init() first hands the
 * install channel to the analytics library, then posts a delayed task that starts the main
 * activity, finishes the splash and fades between them.
 */
package com.bradalor.weekend.splash;

import android.os.Handler;
import android.support.v7.app.ActionBarActivity;

import com.bradalor.weekend.NewMainActivity_;
import com.bradalor.weekend.R;
import com.bradalor.weekend.preferences.MyPref_;
import com.bradalor.weekend.utils.ChannelUtil;
import com.umeng.analytics.AnalyticsConfig;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.act_splash)
public class SplashActivity extends ActionBarActivity {
    @Pref
    MyPref_ mPref;
    /**
     * Created when the activity is constructed on the main thread, so the posted task runs on the
     * main thread too.
     */
    Handler mHandler = new Handler();

    @AfterViews
    void init() {
        initAppChannel();
        // The delay is 1500 ms. The channel is set before this line, so analytics has it before
        // the main screen starts.
        postToMain(1500);
    }

    void postToMain(long delay){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NewMainActivity_.intent(SplashActivity.this).start();
                // finish() removes the splash from the back stack, so Back from the main screen
                // does not return here.
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, delay);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the delay ends drops the pending start of the main screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    public void initAppChannel(){
        String channelName = ChannelUtil.getChannel(this);
        AnalyticsConfig.setChannel(channelName);

    }
}
