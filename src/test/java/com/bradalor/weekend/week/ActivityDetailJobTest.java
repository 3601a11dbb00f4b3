/*
 * Opens the page of activity 101 through the `activityID` extra and checks what it renders from
 * the stub server: title, the info text with one embedded link, the HTML in the web view, and the
 * product rows. Both the link in the info text and the product row must start a screen whose url
 * ends with the same product page path, so the two entry points lead to one product.
 */
package com.bradalor.weekend.week;

import android.content.Intent;
import android.widget.TextView;

import com.bradalor.weekend.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: an activity's page; its product link and product row open the product's page. */
public class ActivityDetailJobTest extends AppTestBase {

    @Test
    public void showsTheActivityWithItsProductsAndContents() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeekWebActivityDetailActivity_.class).putExtra("activityID", 101L);
        final WeekWebActivityDetailActivity detail = Robolectric.buildActivity(WeekWebActivityDetailActivity_.class, intent).setup().get();
        await(() -> detail.titleView.getText().length() > 0);

        assertEquals("崇明森林骑行一日游", detail.titleView.getText().toString());
        String info = detail.infoView.getText().toString();
        assertTrue(info, info.contains("时间：每天 9:00-17:00") && info.contains("电话：021-00000101")
                && info.contains("早鸟价：提前三天预订减20元"));
        // The info view holds a `Spanned`. Exactly one `ClickableUrlSpan` is expected, and its
        // start and end give the link text.
        android.text.Spanned spanned = (android.text.Spanned) detail.infoView.getText();
        com.bradalor.weekend.week.span.ClickableUrlSpan[] links = spanned.getSpans(0, spanned.length(), com.bradalor.weekend.week.span.ClickableUrlSpan.class);
        assertEquals(1, links.length);
        assertEquals("查看产品详情", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        // Calls the span's own `onClick`, which runs its handler without having to aim a touch at
        // the link's character offsets.
        links[0].onClick(detail.infoView);
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("url").endsWith("/pages/products/5001.html"));
        // Robolectric's web view shadow keeps the last HTML passed to `loadDataWithBaseURL`. It
        // must be a full document carrying the activity's content sections.
        String html = shadowOf(detail.webview).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<!DOCTYPE html>") && html.contains("<h2>路线</h2>") && html.contains("园内可租借头盔"));

        // Exactly one product row is expected for this activity.
        assertEquals(1, detail.productLayout.getChildCount());
        TextView name = (TextView) detail.productLayout.getChildAt(0).findViewById(com.bradalor.weekend.R.id.product_name);
        assertEquals("森林公园骑行套餐相关门票", name.getText().toString());
        detail.productLayout.getChildAt(0).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebActivity_.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/pages/products/5001.html"));
        // The intent's title is the product name alone, while the row's text adds extra words
        // after it.
        assertEquals("森林公园骑行套餐", web.getStringExtra("title"));
    }
}
