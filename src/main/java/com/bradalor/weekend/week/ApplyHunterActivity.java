/*
 * Shows a fixed text, built here, in a single-text fragment under a titled toolbar with an up
 * arrow.
 */
package com.bradalor.weekend.week;

import android.support.v7.widget.Toolbar;

import com.bradalor.weekend.BaseActionBarActivity;
import com.bradalor.weekend.R;
import com.bradalor.weekend.week.fragment.SingleTextFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Tells how to apply as a city hunter; tapping the text closes the screen.
 */
@EActivity(R.layout.layout_toolbar_activity_base_view)
public class ApplyHunterActivity extends BaseActionBarActivity {

    @ViewById(R.id.toolbar_actionbar)
    public Toolbar mToolbar;

    @AfterViews
    void init() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("申请城市猎人");

        // The text is built and the fragment added only when no tagged fragment exists; a restored
        // fragment keeps the text it was first built with.
        if (getSupportFragmentManager().findFragmentByTag("ApplyHunterActivity") == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("城市猎人是我们在每个城市的特约作者，亲身探访商家和活动，带来现场体验报道。");
            sb.append("\n\n");
            sb.append("☆申请方式：");
            sb.append("\n");
            sb.append("在PC上访问城市猎人平台，提交加入申请。请注意，申请与发布内容必须在电脑上进行。");
            sb.append("\n");
            sb.append("http://partners.example");
            // The text reaches the fragment through the desc argument of its generated builder.
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    SingleTextFragment_.builder().desc(sb.toString()).build(), "ApplyHunterActivity").commit();
        }
    }
}
