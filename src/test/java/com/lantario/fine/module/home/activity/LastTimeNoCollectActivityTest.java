/*
 * Drives LastTimeNoCollectActivity against the stub backend: its pull-to-refresh list, paging of
 * ten rows per request, footer texts, row clicks, token renewal at open and the back button. Each
 * test builds the activity, waits on the main looper for the list answer and inspects the inner
 * ListView. That list's adapter puts one header before the rows and one footer after them. Paging
 * is checked through request bodies, read in order with next.
 */
package com.lantario.fine.module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lantario.fine.R;
import com.lantario.fine.ScreenTestBase;
import com.lantario.fine.config.ConfigUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LastTimeNoCollectActivityTest extends ScreenTestBase {

    /**
     * Path of the paged list request; tests answer it with page().
     */
    private static final String LIST = "/finance/historyNotClosing.html";

    /**
     * Builds a success answer with rows numbered from to from + rows - 1 and count as the total.
     * For example, page(10, 10, 25) gives rows 10 to 19, amounts "1000" to "1900" and tenants
     * "T10" to "T19", out of 25.
     */
    private static String page(int from, int rows, int count) {
        StringBuilder data = new StringBuilder();
        for (int i = from; i < from + rows; i++) {
            data.append(i > from ? "," : "").append("{\"amount\":\"" + i + "00\",\"num\":\"2\",\"period_id\":\"p" + i
                    + "\",\"order_storied_name\":\"B" + i + "\",\"order_tenant_name\":\"T" + i
                    + "\",\"order_room_sn\":\"R" + i + "\",\"order_id\":\"o" + i + "\"}");
        }
        return "{\"service_code\":\"2000\",\"service_extra\":{\"data\":[" + data + "],\"page\":{\"count\":" + count + "}}}";
    }

    private static ListView inner(ActivityController<LastTimeNoCollectActivity> c) {
        // The view with id listViewLast is the pull-to-refresh wrapper; its only child is the
        // ListView.
        return (ListView) ((ViewGroup) c.get().findViewById(R.id.listViewLast)).getChildAt(0);
    }

    private static String footer(ListView list) {
        HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
        // The last adapter position is the footer, so this reads the loading state.
        return ((TextView) a.getView(a.getCount() - 1, null, list)).getText().toString();
    }

    private static int rows(ListView list) {
        // Counts the data rows alone, without header or footer.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static void scrollToEnd(ListView list) throws InterruptedException {
        // getCount includes header and footer, so count - 2 is the last data row; with 12 items it
        // selects position 10, which brings the end into view.
        list.setSelection(list.getCount() - 2);
        settle();
    }

    private ActivityController<LastTimeNoCollectActivity> openWithPage1() throws InterruptedException {
        // A total of 25 leaves more pages after the first, so the footer keeps the loading text.
        answer(LIST, page(0, 10, 25));
        ActivityController<LastTimeNoCollectActivity> c = Robolectric.buildActivity(LastTimeNoCollectActivity.class).setup();
        // Rows arrive asynchronously; the settle after this lets any follow-up callbacks finish.
        waitUntil(() -> rows(inner(c)) == 10);
        settle();
        return c;
    }

    @Test
    public void pagesThroughRowsWhenTheLastRowShows() throws Exception {
        // Sets a token without signing in, so no renewal request is sent and the first request is
        // the list.
        ConfigUtils.setAccess_token("at1");
        ActivityController<LastTimeNoCollectActivity> c = openWithPage1();
        assertEquals("往期未收", ((TextView) c.get().findViewById(R.id.textHeadTitle2)).getText().toString());
        // Pages are counted from 1, and the token is sent as a form field.
        assertEquals("access_token=at1&p=1&size=10", next().getBody().readUtf8());
        ListView list = inner(c);
        // Position 4 is row 3, because the header takes position 0.
        assertEquals("T3", ((TextView) list.getAdapter().getView(4, null, list).findViewById(R.id.tv_tenant)).getText().toString());
        assertEquals("正在加载...", footer(list));
        assertEquals(1, server.getRequestCount());
        // Set before scrolling, so the request the scroll triggers gets rows 10 to 19.
        answer(LIST, page(10, 10, 25));
        scrollToEnd(list);
        assertEquals("access_token=at1&p=2&size=10", next().getBody().readUtf8());
        waitUntil(() -> rows(list) == 20);
        // Position 16 is row 15, after the header.
        assertEquals("T15", ((TextView) list.getAdapter().getView(16, null, list).findViewById(R.id.tv_tenant)).getText().toString());
        // With 20 of 25 rows loaded, more pages remain.
        assertEquals("正在加载...", footer(list));
        c.destroy();
    }

    /** A finger drawn over the list from y to y + dy. */
    private static void drag(ActivityController<LastTimeNoCollectActivity> c, int y, int dy) {
        // Ten moves split the distance evenly before the release at y + dy; drag(c, 10, 200) steps
        // 20 px at a time to 210.
        long t = SystemClock.uptimeMillis();
        View ptr = c.get().findViewById(R.id.listViewLast);
        // Sent to the wrapper, whose dispatchTouchEvent sees the down and up before the list does.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, y + dy * i / 10, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }

    @Test // the rows go at once, so the emptied list can be touched while page 1 comes
    public void pullDownAtTopReloadsFirstPage() throws Exception {
        ActivityController<LastTimeNoCollectActivity> c = openWithPage1();
        // Consumes the first page-1 request, so the next next() returns the reload.
        next();
        // 200 px is more than the 60 dp pull threshold at any density below 3.33.
        drag(c, 10, 200);
        assertEquals(0, rows(inner(c)));
        // An upward stroke on the emptied list while page 1 is on its way; the reload must still
        // go out and fill the list.
        drag(c, 300, -250);
        // This test sets no token, so the field is sent empty.
        assertEquals("access_token=&p=1&size=10", next().getBody().readUtf8());
        waitUntil(() -> rows(inner(c)) == 10);
        c.destroy();
    }

    @Test // a pull while page 1 is on its way asks anew, and the first answer is dropped
    public void pullDuringFirstLoadShowsThePageOnce() throws Exception {
        // The one-second delay keeps the first answer pending while the pull asks for the same
        // page again.
        answers.put(LIST, new MockResponse().setBody(page(0, 10, 25)).setBodyDelay(1, TimeUnit.SECONDS));
        ActivityController<LastTimeNoCollectActivity> c = Robolectric.buildActivity(LastTimeNoCollectActivity.class).setup();
        // Straight after setup the list is at its top with only the header showing, so the pull
        // counts.
        drag(c, 10, 200);
        assertEquals("access_token=&p=1&size=10", next().getBody().readUtf8());
        assertEquals("access_token=&p=1&size=10", next().getBody().readUtf8());
        waitUntil(() -> rows(inner(c)) == 10);
        // The extra settles give the dropped first answer time to arrive; ten rows rather than
        // twenty show it was not appended.
        settle();
        settle();
        assertEquals(10, rows(inner(c)));
        c.destroy();
    }

    @Test
    public void clickingRowOpensItsDetail() throws Exception {
        ActivityController<LastTimeNoCollectActivity> c = openWithPage1();
        // Position 3 is data row 2 after the header, so the detail gets that row's fields.
        inner(c).performItemClick(null, 3, 3);
        Intent intent = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(LastMonthAdminMoneyActivity.class.getName(), intent.getComponent().getClassName());
        Bundle b = intent.getBundleExtra("bundle");
        assertEquals("T2", b.getString("name"));
        // Building name and room, joined by a space.
        assertEquals("B2 R2", b.getString("address"));
        assertEquals("p2", b.getString("periodId"));
        assertEquals("o2", b.getString("orderId"));
        // Starts the detail screen with the same intent to check that it reads the bundle.
        ActivityController<LastMonthAdminMoneyActivity> d = Robolectric.buildActivity(LastMonthAdminMoneyActivity.class, intent).setup();
        assertEquals("T2", ((TextView) d.get().findViewById(R.id.tv_name)).getText().toString());
        assertEquals("B2 R2", ((TextView) d.get().findViewById(R.id.tv_address)).getText().toString());
        d.destroy();
        c.destroy();
    }

    @Test
    public void renewsTokenOnOpenOnlyWhenSignedIn() throws Exception {
        ActivityController<LastTimeNoCollectActivity> c = openWithPage1();
        // Not signed in, so only the list request goes out.
        assertEquals(1, server.getRequestCount());
        assertEquals(LIST, next().getPath());
        c.destroy();
        signIn();
        // Signed in with refresh token rt1; this answer replaces both tokens.
        answer("/Token.html", "{\"service_code\":\"2000\",\"service_extra\":{\"access_token\":\"at2\",\"refresh_token\":\"rt2\"}}");
        c = openWithPage1();
        RecordedRequest r = next();
        // The renewal and list requests may arrive in either order, so the list request is skipped
        // if it comes first.
        r = "/Token.html".equals(r.getPath()) ? r : next();
        assertEquals("/Token.html", r.getPath());
        assertEquals("grant_type=refresh_token&refresh_token=rt1", r.getBody().readUtf8());
        assertTrue(r.getHeader("Authorization").startsWith("Basic "));
        // The tokens are stored from the response callback, so the looper has to run first.
        waitUntil(() -> "at2".equals(ConfigUtils.getAccess_token()) && "rt2".equals(ConfigUtils.getRefresh_token()));
        c.destroy();
    }

    @Test
    public void backClosesScreen() {
        ActivityController<LastTimeNoCollectActivity> c = Robolectric.buildActivity(LastTimeNoCollectActivity.class).setup();
        // No list answer is set, so the list request gets a 404.
        c.get().findViewById(R.id.btnBack2).performClick();
        assertTrue(c.get().isFinishing());
        c.destroy();
    }

    @Test // the last page stops paging
    public void lastPageStopsAsking() throws Exception {
        // A total of 10 equals the rows received, so the first page is the last.
        answer(LIST, page(0, 10, 10));
        ActivityController<LastTimeNoCollectActivity> c = Robolectric.buildActivity(LastTimeNoCollectActivity.class).setup();
        ListView list = inner(c);
        waitUntil(() -> "没有更多数据了".equals(footer(list)));
        scrollToEnd(list);
        // Reaching the end after the last page sends no further request.
        assertEquals(1, server.getRequestCount());
        // The footer, at the last position, is in view.
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        c.destroy();
    }

    @Test // empty page, refused answer, answer without rows and lost connection (server shut down)
    public void footerTellsWhyNothingMoreCame() throws Exception {
        // The null entry shuts the server down before its round, so that request cannot connect.
        MockResponse[] replies = {new MockResponse().setBody(page(0, 0, 0)),
                new MockResponse().setBody("{\"service_code\":\"4001\",\"service_extra\":{\"data\":[],\"page\":{\"count\":0}}}"),
                new MockResponse().setBody("{\"service_code\":\"4001\"}"), null};
        // A successful empty page gets the no-data text; the three failures share one text.
        String[] texts = {"暂无数据", "加载失败", "加载失败", "加载失败"};
        for (int i = 0; i < replies.length; i++) {
            if (replies[i] == null) {
                server.shutdown();
            }
            answers.put(LIST, replies[i]);
            ActivityController<LastTimeNoCollectActivity> c = Robolectric.buildActivity(LastTimeNoCollectActivity.class).setup();
            ListView list = inner(c);
            // The footer starts empty and gets its text only after the answer or the failure is
            // handled.
            waitUntil(() -> !footer(list).isEmpty());
            assertEquals(texts[i], footer(list));
            c.destroy();
        }
    }
}
