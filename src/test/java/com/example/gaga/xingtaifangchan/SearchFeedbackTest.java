/*
 * Robolectric tests of SearchActivity in its two modes, of the feedback form and of the privacy
 * page. The search mode is chosen through Commend's search flag and classify before the activity
 * is built: flag 0 is the home search, and flag 1 searches one category. The listings the searches
 * must find are created by posting directly to the API with OkHttp instead of through a form:
 * first sendShortMsg for the phone, then a multipart post carrying the fields, the code read from
 * TestServer and three small images. Each test uses a fresh random word, so only its own listings
 * match.
 */
package com.example.gaga.xingtaifangchan;

import static com.example.gaga.xingtaifangchan.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.example.gaga.xingtaifangchan.activity.IssueMenShiDetailsActivity;
import com.example.gaga.xingtaifangchan.activity.IssueRentDetailsActivity;
import com.example.gaga.xingtaifangchan.activity.PropertiesSaleDetailsActivity;
import com.example.gaga.xingtaifangchan.activity.SearchActivity;
import com.example.gaga.xingtaifangchan.activity.TicklingActivity;
import com.example.gaga.xingtaifangchan.activity.WebViewActivity;
import com.example.gaga.xingtaifangchan.utils.Commend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Arrays;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class SearchFeedbackTest {

    /**
     * Base path that sendShortMsg and the publish endpoint names are appended to.
     */
    private static final String API = "http://203.0.113.10/xthouse/index.php/index/";
    /**
     * JUnit makes a new instance for each test, so each test searches its own word.
     */
    private final String word = word();

    @Before
    public void setUp() throws Exception {
        // Started before any activity is built, so the first load already has a server.
        TestServer.start();
    }

    /** Publishes a listing as the publish forms do (multipart with three photos); setup only. */
    private void publish(String api, String... fields) throws Exception {
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // fields alternate name and value, so "cate", "出租" becomes the part cate=出租; every name
        // needs a following value.
        for (int i = 0; i < fields.length; i += 2) b.addFormDataPart(fields[i], fields[i + 1]);
        // The phone is the value after the "phone" name, so every call must include a phone pair.
        String phone = fields[Arrays.asList(fields).indexOf("phone") + 1];
        // A code has to be requested for the phone before the publish; the response is closed
        // without reading it.
        new OkHttpClient().newCall(new Request.Builder().url(API + "sendShortMsg")
                .post(new FormBody.Builder().add("phone", phone).build()).build()).execute().close();
        // The code is read after sendShortMsg has returned, so it is the code just issued.
        b.addFormDataPart("verifyCode", TestServer.start().sms(phone));
        for (int i = 1; i <= 3; i++) {
            // Three image parts, image1 to image3, each with three bytes typed image/jpeg, for the
            // three photos a listing needs.
            b.addFormDataPart("image" + i, "p" + i + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}));
        }
        String body = new OkHttpClient().newCall(new Request.Builder().url(API + api).post(b.build()).build()).execute().body().string();
        // The body is the failure message, so a refused publish shows the server's reply.
        assertTrue(body, body.contains("200"));
    }

    private SearchActivity search(int flag, String classify, String s) throws Exception {
        // Set before the activity is built.
        Commend.setSearchFlag(flag);
        Commend.setClassify(classify);
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        find(a, s);
        return a;
    }

    private void find(SearchActivity a, String s) throws Exception {
        // Reset so that a toast from an earlier search does not end the wait below.
        ShadowToast.reset();
        set(a, R.id.et_search, s);
        a.findViewById(R.id.tv_search).performClick();
        // Either result ends the wait: a toast (e.g. nothing found) or at least one row.
        TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null || rows(a).getAdapter().getItemCount() > 0);
    }

    private static RecyclerView rows(Activity a) {
        // Laid out on each call so that rows for the current data are bound before row() reads
        // them.
        layout(a);
        return a.findViewById(R.id.rv_search);
    }

    // flag 0: the home search finds a new-house project and opens its details
    @Test
    public void homeSearchFindsProjectAndOpensDetails() throws Exception {
        // The checks below expect the server to have a project for "翠湖" with this title and id
        // "1".
        SearchActivity a = search(0, null, "翠湖");
        // No toast means the search found rows.
        assertNull(ShadowToast.getTextOfLatestToast());
        View row = row(rows(a), 0);
        assertEquals("翠湖名苑 南北通透三居", text(row, R.id.tv_title));
        Intent i = started(a, row);
        assertEquals(PropertiesSaleDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("new", i.getStringExtra("category"));
        assertEquals("1", i.getStringExtra("id"));
        // a word nothing matches empties the list and says so
        find(a, word);
        // This second wait for the toast is therefore what marks the empty answer.
        TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有查询到相关数据", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(a).getAdapter().getItemCount());
    }

    // flag 1, rental: houseList with cate and s; the row opens the rent details after the pre-check
    @Test
    public void rentalSearchListsOwnCategoryAndOpensRentDetails() throws Exception {
        publish("issuanceRentHouse", "cate", "出租", "phone", "13800000000", "d_r_District", word, "d_r_floor", "3/6",
                "d_r_Decoration", "精装", "d_r_address", "中兴大街", "d_r_price", "1200", "d_r_hu_xing", "两室一厅",
                "d_r_area", "80", "d_r_label", "", "d_r_brief", "");
        SearchActivity a = search(1, "出租", word);
        View row = row(rows(a), 0);
        assertEquals(1, rows(a).getAdapter().getItemCount());
        // The row title is the district followed by the layout, e.g. word + "两室一厅".
        assertEquals(word + "两室一厅", text(row, R.id.tv_title));
        // The date must be shown as yyyy-MM-dd, four digits then two then two.
        assertTrue(text(row, R.id.tv_date).matches("\\d{4}-\\d\\d-\\d\\d"));
        Intent i = started(a, row);
        assertEquals(IssueRentDetailsActivity.class.getName(), i.getComponent().getClassName());
        // The rent details are opened by the listing's f_r_id, which must be non-empty.
        assertTrue(i.getStringExtra("f_r_id").length() > 0);
        // the same word under another category finds nothing
        SearchActivity b = search(1, "合租", word);
        assertEquals("没有查询到相关数据", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(b).getAdapter().getItemCount());
    }

    // flag 1, shops: the row opens the shop details after SiteDetails
    @Test
    public void shopSearchOpensShopDetails() throws Exception {
        String cate = "门市旺铺场地租/转";
        publish("issuanceSite", "cate", cate, "d_site_area", "60", "d_site_price", "面议", "d_site_address", word,
                "phone", "13800000000", "d_site_brief", "");
        SearchActivity a = search(1, cate, word);
        // The shop title is the address followed by the area and "㎡", e.g. word + "60㎡".
        assertEquals(word + "60㎡", text(row(rows(a), 0), R.id.tv_title));
        Intent i = started(a, row(rows(a), 0));
        assertEquals(IssueMenShiDetailsActivity.class.getName(), i.getComponent().getClassName());
        // The shop details are also keyed by f_r_id.
        assertTrue(i.getStringExtra("f_r_id").length() > 0);
    }

    // feedback: the checks in order, then a post clears the fields and thanks
    @Test
    public void feedbackChecksThenPosts() throws Exception {
        TicklingActivity a = Robolectric.buildActivity(TicklingActivity.class, new Intent()).setup().get();
        EditText text = a.findViewById(R.id.ed_text);
        EditText name = a.findViewById(R.id.ed_name);
        EditText phone = a.findViewById(R.id.ed_phone);
        View submit = a.findViewById(R.id.btn_submission);
        // Each step leaves one field empty, and its fourth entry is the toast expected for it, in
        // the order the form checks them.
        String[][] steps = {{"", "张三", "13800000000", "请输入想咨询的内容"}, {word, "", "13800000000", "请输入姓名"},
                {word, "张三", "", "请输入手机号"}};
        for (String[] s : steps) {
            text.setText(s[0]);
            name.setText(s[1]);
            phone.setText(s[2]);
            // These checks need no server, so tap() with one idle is enough.
            assertEquals(s[3], tap(a, R.id.btn_submission));
        }
        // The last step left only the phone empty; filling it gives a complete form.
        phone.setText("13800000000");
        ShadowToast.reset();
        submit.performClick();
        // The thanks come from the server's answer, so the test polls for it.
        TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
        // The three texts joined are empty only when all three fields were cleared.
        assertEquals("", text.getText().toString() + name.getText() + phone.getText());
    }

    // privacy page: the shipped asset is loaded, no share, back closes
    @Test
    public void privacyPageShowsAssetAndBackCloses() throws Exception {
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, new Intent()).setup().get();
        WebView web = a.findViewById(R.id.webview_detail);
        // The page is loaded from the app's assets and not from the network.
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = a.getAssets().open("privacy.html")) {
            // The asset exists and is not empty; read returns -1 for an empty stream.
            assertTrue(in.read() > 0);
        }
        // The share button is hidden on this page.
        assertEquals(View.GONE, a.findViewById(R.id.iv_share).getVisibility());
        a.findViewById(R.id.iv_back).performClick();
        // Back finishes the page instead of navigating inside the WebView.
        assertTrue(a.isFinishing());
    }
}
