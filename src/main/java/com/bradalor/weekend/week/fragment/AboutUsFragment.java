/*
 * Shows an about-us screen through AndroidAnnotations. After the views are injected, init fills
 * the two description TextViews with fixed text and labels the third with the current location
 * city's name. Tapping that label opens the user list activity.
 */
package com.bradalor.weekend.week.fragment;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.app.WeekendApplication_;
import com.bradalor.weekend.week.UserListActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(value = R.layout.layout_about_us)
public class AboutUsFragment extends Fragment {

    @ViewById(R.id.desc1)
    TextView desc1;

    @ViewById(R.id.desc2)
    TextView desc2;

    @ViewById(R.id.activity)
    TextView activity;
    @AfterViews
    void init() {

        StringBuilder sb = new StringBuilder();
        sb.append("「携程周末」报道城市中有趣有话题的活动、展出、演出、小店。");
        sb.append("\n");
        sb.append("如果你是这样的商家，或者活动主办方，请联系我们，携程周末会免费进行报道。");
        sb.append("\n");
        sb.append("不要吃惊，的的确确是“免费报道”，不会向你收取任何费用，但对于“是否值得报道”会有苛刻的标准要求。");
        sb.append("\n\n");
        sb.append("☆申请方式：");
        sb.append("\n");
        sb.append("在PC上访问城市猎人平台，提交加入申请。请注意，申请与发布内容必须在电脑上进行。");
        sb.append("\n");
        sb.append("http://partners.example");
        desc1.setText(sb.toString());

        // A new builder is used so that desc2 gets only its own text and not the paragraphs
        // already set on desc1.
        sb = new StringBuilder();
        sb.append("「携程周末」在每个城市发掘“特别会玩”的特约作者，亲身探访商家和活动，带来现场体验报道，有图有真相。");
        sb.append("\n");
        sb.append("这样的特约作者，被称之为“城市猎人”，为你验证那些值得消磨光阴的去处。");
        sb.append("\n");
        sb.append("所以，携程周末的内容综合了官方信息，用户评价与现场体验，可信度与可读性俱佳，实乃业界良心。");
        desc2.setText(sb.toString());

        // The city name is read from the application singleton each time the views are set up, so
        // the label follows the location known at that moment.
        String city = WeekendApplication_.getInstance().getLocationCityName();
        activity.setText("查看" + city + "城市猎人");
    }


    /**
     * Bound to the same view that shows the city label; the generated intent builder starts the
     * activity from this fragment.
     */
    @Click(R.id.activity)
    void openUserListActivity(){
        UserListActivity_.intent(this).start();
    }
}
