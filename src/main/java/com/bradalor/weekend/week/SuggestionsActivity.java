/*
 * Collects a feedback text and a contact, remembers the contact in MyPref and sends both with
 * WeekendClient.feedback. submit refuses empty text, disables the button while the request is in
 * flight, finishes on success and re-enables the button on error.
 */
package com.bradalor.weekend.week;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradalor.weekend.BaseActionBarActivity;
import com.bradalor.weekend.R;
import com.bradalor.weekend.api.WeekendClient;
import com.bradalor.weekend.preferences.MyPref_;
import com.bradalor.weekend.utils.StringUtils;
import com.bradalor.weekend.utils.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Feedback form: a text and a contact, the contact prefilled with the one given last time.
 */
@EActivity(R.layout.act_suggestions)
public class SuggestionsActivity extends BaseActionBarActivity {

    @ViewById(R.id.toolbar_actionbar)
    public Toolbar mToolbar;
    @ViewById(R.id.suggestionText)
    public EditText suggestionText;
    @ViewById(R.id.contactText)
    public EditText contactText;
    @ViewById(R.id.submit)
    public Button submitButton;

    @Pref
    MyPref_ mPref;

    @AfterViews
    void init() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("意见反馈");
        contactText.setText(mPref.suggestionDefaultContact().get());
    }

    @Click(R.id.submit)
    void submit() {
        // Trimmed first, so text of only spaces is refused just like empty text.
        String text = suggestionText.getText().toString().trim();
        if (StringUtils.isReallyEmpty(text)) {
            ToastUtil.show(this, "请输入反馈内容");
            return;
        }
        // The trimmed contact may be empty; it is still saved and sent.
        String contact = contactText.getText().toString().trim();
        // The contact given is offered again next time.
        mPref.edit().suggestionDefaultContact().put(contact).apply();
        // Disabled until the answer comes, so repeated taps do not send the feedback twice.
        submitButton.setEnabled(false);
        WeekendClient.feedback(text, contact, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ToastUtil.show(SuggestionsActivity.this, "感谢您的反馈");
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Re-enabled so the user can retry; the typed text stays in place.
                submitButton.setEnabled(true);
                ToastUtil.show(SuggestionsActivity.this, getString(R.string.network_error));
            }
        }, "feedback");
    }
}
