/*
 * Covers the news-detail and push-message screens. News detail loads its URL, keeps links in its
 * WebView and walks the web history on back. Its share popup hands each of four targets a subject
 * and a text. The push list is checked on refresh, next page and offline pull, and the push detail
 * page is opened from a row. The share helper opens the popup stored in the activity's mPopuWindow
 * field, taps a target and unpacks the chooser's wrapped ACTION_SEND intent into "subject|text",
 * so one comparison checks both extras.
 */
package com.example.gaga.xingtaifangchan;

import static com.example.gaga.xingtaifangchan.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.example.gaga.xingtaifangchan.activity.NewsDetailActivity;
import com.example.gaga.xingtaifangchan.activity.PushDetailActivity;
import com.example.gaga.xingtaifangchan.activity.PushMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewsPushTest {

    /**
     * NEWS is the full page for news 2. PUSH is a prefix the push screens complete with a message
     * id, as in PUSH + "4".
     */
    private static final String NEWS = "http://203.0.113.1/xthouse/index.php/index/newsDetail?id=2";
    private static final String PUSH = "http://203.0.113.10/xthouse/index.php/index/newsDetail?id=";

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    // opens the share popup, taps the target and returns the text shared through the chooser as subject|text
    private static String share(Activity a, int target) {
        a.findViewById(R.id.iv_share).performClick();
        // The popup is read by reflection through this field name, so renaming the field breaks
        // the helper.
        PopupWindow popup = ReflectionHelpers.getField(a, "mPopuWindow");
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(target).performClick();
        // The chooser is read from the application's shadow, not the activity's, because that is
        // where it is recorded as started.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual send intent is wrapped inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_SUBJECT) + "|" + send.getStringExtra(Intent.EXTRA_TEXT);
    }

    // the news page loads; a link stays in the page, back goes back in it and then closes
    @Test
    public void newsPageLoadsAndBackWalksHistory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("newsDetail", NEWS).putExtra("newsTitle", "翠湖名苑二期即将开盘").putExtra("newsImg", "news.png");
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        WebView web = a.findViewById(R.id.webview_detail);
        assertEquals(NEWS, shadowOf(web).getLastLoadedUrl());
        final Uri link = Uri.parse(PUSH + "4");
        // A hand-built main-frame GET request with a gesture, so the client's
        // shouldOverrideUrlLoading can be called directly with a link.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return link; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // The client returns true and loads the link into the same WebView, so the link opens
        // inside the page and not elsewhere.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request));
        assertEquals(PUSH + "4", shadowOf(web).getLastLoadedUrl());
        // The back history is faked: with history, back calls goBack once and the page stays open;
        // without it, back finishes the activity.
        shadowOf(web).setCanGoBack(true);
        a.findViewById(R.id.iv_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        shadowOf(web).setCanGoBack(false);
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    // the four share targets hand the title, text and link to the share stand-in
    @Test
    public void newsShareTargets() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("newsDetail", NEWS).putExtra("newsTitle", "翠湖名苑二期即将开盘").putExtra("newsImg", "news.png");
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // QQ sends the title as subject and the bare link as text. Qzone and wx send the app name
        // as subject and "title link" as text. wxFriends sends the title as subject and puts "ss"
        // before the link.
        assertEquals("翠湖名苑二期即将开盘|" + NEWS, share(a, R.id.ll_QQ));
        assertEquals("邢台房产|翠湖名苑二期即将开盘 " + NEWS, share(a, R.id.ll_Qzone));
        assertEquals("邢台房产|翠湖名苑二期即将开盘 " + NEWS, share(a, R.id.ll_wx));
        assertEquals("翠湖名苑二期即将开盘|ss " + NEWS, share(a, R.id.ll_wxFriends));
    }

    // messages from historyMsg; refresh reloads page 1, the end loads page 2 (empty) and appends nothing
    @Test
    public void pushMessagesRefreshAndNextPage() throws Exception {
        PushMessageActivity a = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
        final RecyclerView rv = a.findViewById(R.id.rv_pushMessage);
        final SwipeRefreshLayout srl = a.findViewById(R.id.srl_PushMessage);
        // The first page arrives asynchronously, so rows are read only after the adapter has
        // items.
        TestServer.waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        layout(a);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("春季房交会本周末举行", text(row(rv, 0), R.id.tv_push_title));
        assertEquals("2019-03-20 09:00:00", text(row(rv, 0), R.id.tv_push_date));

        // A pull reloads page 1 and replaces the rows instead of appending, so the count stays at
        // 3.
        pull(srl);
        assertEquals(3, rv.getAdapter().getItemCount());

        // The scroll listeners are read by reflection so the load-more listener can be called
        // directly; index 0 assumes it was the first one added.
        List<RecyclerView.OnScrollListener> listeners = ReflectionHelpers.getField(rv, "mScrollListeners");
        // Refreshing is switched on first so the test can wait for it to turn off, which marks the
        // end of the page-2 request.
        srl.setRefreshing(true);
        // A downward scroll of 10 followed by the idle state stands for reaching the end, which
        // asks for page 2.
        listeners.get(0).onScrolled(rv, 0, 10);
        listeners.get(0).onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        TestServer.waitUntil(() -> !srl.isRefreshing());
        layout(a);
        // Page 2 is empty, so the same three rows remain and the last one is unchanged.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("租房合同签订注意事项", text(row(rv, 2), R.id.tv_push_title));
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    // a pull with the network down stops the spinner and says so
    @Test
    public void pushMessagesOfflinePullStopsAndToasts() throws Exception {
        PushMessageActivity a = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
        final RecyclerView rv = a.findViewById(R.id.rv_pushMessage);
        TestServer.waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        // The offline pull must stop the spinner and toast the error while keeping the three rows
        // already shown.
        TestServer.offline(() -> pull(a.findViewById(R.id.srl_PushMessage)));
        assertEquals("出现异常，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    // a message opens PushDetailActivity with its id; that page loads newsDetail?id= and shares as 邢台房产
    @Test
    public void messageOpensPushDetailAndShares() throws Exception {
        PushMessageActivity list = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
        final RecyclerView rv = list.findViewById(R.id.rv_pushMessage);
        TestServer.waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        layout(list);
        Intent intent = started(list, row(rv, 1));
        assertEquals(PushDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Row 1 carries message id "4", passed as a string extra.
        assertEquals("4", intent.getStringExtra("id"));

        PushDetailActivity a = Robolectric.buildActivity(PushDetailActivity.class, intent).setup().get();
        // The detail page builds its URL from the PUSH prefix and the id extra.
        assertEquals(PUSH + "4", shadowOf((WebView) a.findViewById(R.id.webview_detail)).getLastLoadedUrl());
        // Push detail has no title to share, so the app name takes the title's place in subject
        // and text.
        assertEquals("邢台房产|" + PUSH + "4", share(a, R.id.ll_QQ));
        assertEquals("邢台房产|邢台房产 " + PUSH + "4", share(a, R.id.ll_Qzone));
        assertEquals("邢台房产|邢台房产 " + PUSH + "4", share(a, R.id.ll_wx));
        assertEquals("邢台房产|ss " + PUSH + "4", share(a, R.id.ll_wxFriends));
        // Each share call already took its own chooser intent, so no further activity was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }
}
