/*
 * Tests publishing rentals through IssueRentActivity, from both tabs of the personal rent screen
 * and from the agency rent list, then finding the new row and opening its detail. The category is
 * not passed in the intent: the selected tab or the list sets Commend's classify ("出租", "合租" or
 * "中介出租") before the form opens, and the form reads it. Each published title comes from word() and
 * is later used to pick out the row. The tests also cover the form's check order, spinners
 * stopping offline, and a refresh whose reply races a next-page request.
 */
package com.example.gaga.xingtaifangchan;

import static com.example.gaga.xingtaifangchan.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.example.gaga.xingtaifangchan.activity.GeRenChuZuActivity;
import com.example.gaga.xingtaifangchan.activity.IssueRentActivity;
import com.example.gaga.xingtaifangchan.activity.IssueRentDetailsActivity;
import com.example.gaga.xingtaifangchan.activity.SearchActivity;
import com.example.gaga.xingtaifangchan.activity.ZhongJieChuZuActivity;
import com.example.gaga.xingtaifangchan.bean.GeRenHeZuBean;
import com.example.gaga.xingtaifangchan.utils.Commend;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.OkHttpClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RentTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void rentFromChuZuTabShowsInItsTabAndDetail() throws Exception {
        String word = word();
        Activity g = screen(0);
        assertEquals("出租", ((TabLayout) g.findViewById(R.id.tbl_GeRenChuZu)).getTabAt(0).getText());
        g.findViewById(R.id.iv_search).performClick();
        // The search icon starts SearchActivity and sets Commend's search flag to 1.
        assertEquals(SearchActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, Commend.getSearchFlag());
        IssueRentActivity a = form(g, "出租");
        fillRent(a, word);
        // Exactly these three facility boxes are ticked; the detail later shows these three on and
        // the other four off.
        check(a, R.id.cb_shuangqi, R.id.cb_jiaju, R.id.cb_jiadian);
        photos(a, true);
        publish(a, "13712345678");

        Intent detail = row(0, word);
        assertEquals(IssueRentDetailsActivity.class.getName(), detail.getComponent().getClassName());
        Activity d = Robolectric.buildActivity(IssueRentDetailsActivity.class, detail).setup().get();
        // The detail waits for tv_name to equal word, not just to have text, so it cannot match an
        // older row's data.
        TestServer.waitUntil(() -> text(d, R.id.tv_name).equals(word));
        // tv_context joins the title and the layout: word + "一室一厅".
        assertEquals(word + "一室一厅", text(d, R.id.tv_context));
        assertEquals("钢铁路1号", text(d, R.id.tv_address));
        assertEquals("5层", text(d, R.id.tv_floor));
        assertEquals("一室一厅", text(d, R.id.tv_apartment));
        assertEquals("简装", text(d, R.id.tv_renovation));
        // Area is shown with a "(㎡)" suffix, e.g. 60 becomes "60(㎡)".
        assertEquals("60(㎡)", text(d, R.id.tv_area));
        assertEquals("1500", text(d, R.id.tv_price));
        assertDetail(d, 3, "13712345678");
        // The phone view carries one link.
        assertEquals(1, links(d.findViewById(R.id.tv_phone)));
        assertTrue(on(d, R.id.img_shuangqi) && on(d, R.id.img_jiaju) && on(d, R.id.img_jiadian));
        assertTrue(!on(d, R.id.img_cheku) && !on(d, R.id.img_xiaofang) && !on(d, R.id.img_xiaoyuan) && !on(d, R.id.img_dixiashi));
    }

    @Test
    public void shareRentFromHeZuTabShowsInThatTab() throws Exception {
        String word = word();
        IssueRentActivity a = form(screen(1), "合租");
        fillRent(a, word);
        photos(a, true);
        publish(a, "13712345678");
        Intent detail = row(1, word);
        assertEquals(IssueRentDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is opened by a non-empty "f_r_id" extra.
        assertTrue(detail.getStringExtra("f_r_id").length() > 0);
    }

    // A pull, then a stop at the end before the pull's reply is handled: page 1 replaces the list, no row shows twice.
    @Test
    public void heZuTabRefreshWithMoreKeepsEachRowOnce() throws Exception {
        // Publishing first makes sure the share tab has at least one row.
        IssueRentActivity a = form(screen(1), "合租");
        fillRent(a, word());
        photos(a, true);
        publish(a, "13712345678");
        Activity g = screen(1);
        RecyclerView rv = g.findViewById(R.id.rv_hezu);
        SwipeRefreshLayout srl = (SwipeRefreshLayout) rv.getParent();
        // The first page must finish loading before the pull, or the refresh would overlap the
        // initial load instead of a next-page request.
        TestServer.waitUntil(() -> !srl.isRefreshing() && rv.getAdapter().getItemCount() > 0);
        // A fresh layout lets scrollToEnd reach the last row.
        layout(g);
        // The listener is read from SwipeRefreshLayout's "mListener" field and called directly, so
        // the refresh starts without a drag gesture and leaves its reply pending while the scroll
        // asks for the next page.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(srl, "mListener").onRefresh();
        scrollToEnd(g, rv);
        // settle lets both replies arrive and be handled before the rows are read.
        settle();
        Set<String> ids = new HashSet<>();
        // The adapter's "mList" is read by reflection; Set.add returns false for an f_r_id already
        // seen, so any row shown twice fails the test.
        for (GeRenHeZuBean.DataBean row : ReflectionHelpers.<List<GeRenHeZuBean.DataBean>>getField(rv.getAdapter(), "mList")) {
            assertTrue(ids.add(row.getF_r_id()));
        }
    }

    // With the network down both tabs stop their spinners and say so.
    @Test
    public void tabsStopSpinningWhenOffline() throws Exception {
        TestServer.offline(() -> {
            Activity g = screen(0);
            SwipeRefreshLayout chuZu = g.findViewById(R.id.srl_chuzu);
            SwipeRefreshLayout heZu = g.findViewById(R.id.srl_hezu);
            // Both tabs load at once on opening, so the test waits for both spinners before
            // reading the toast.
            TestServer.waitUntil(() -> !chuZu.isRefreshing() && !heZu.isRefreshing());
            assertEquals("出现异常，请重试", ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void agencyRentFromItsListShowsThere() throws Exception {
        String word = word();
        Activity list = Robolectric.buildActivity(ZhongJieChuZuActivity.class).setup().get();
        assertEquals("中介租房", text(list, R.id.tv_title));
        // issue returns the intent the list started; the agency list sets classify to "中介出租"
        // before the form opens.
        Intent form = issue(ZhongJieChuZuActivity.class);
        assertEquals(IssueRentActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("中介出租", Commend.getClassify());
        IssueRentActivity a = Robolectric.buildActivity(IssueRentActivity.class, form).setup().get();
        fillRent(a, word);
        photos(a, true);
        publish(a, "13712345678");
        Intent detail = openRow(ZhongJieChuZuActivity.class, R.id.rv_zhongjieshoufang, word);
        assertEquals(IssueRentDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("f_r_id").length() > 0);
    }

    @Test
    public void rentChecksInOrder() throws Exception {
        // Classify is set first because the form reads its category from Commend, which a list
        // screen would otherwise have set.
        Commend.setClassify("出租");
        IssueRentActivity a = Robolectric.buildActivity(IssueRentActivity.class).setup().get();
        fillRent(a, word());
        set(a, R.id.et_address, "");
        // Once the address is blanked, publishing stops at the incomplete-information message
        // before any phone or code check.
        assertEquals("请完善房源信息", tap(a, R.id.bt_issue));
        set(a, R.id.et_address, "钢铁路1号");
        set(a, R.id.et_phone, "137123456789");
        // A 12-digit phone is rejected when asking for a code.
        assertEquals("请输入正确的手机号", tap(a, R.id.tv_verifyCode));
        assertEquals("请输入正确的验证码", tap(a, R.id.bt_issue));
        // code requests a code for 13712345678; switching to another number then gives "请重新获取验证码",
        // so the code is tied to the phone it was sent to.
        code(a, R.id.et_phone, "13712345678");
        set(a, R.id.et_phone, "13700000000");
        assertEquals("请重新获取验证码", tap(a, R.id.bt_issue));
        set(a, R.id.et_phone, "13712345678");
        album(a, R.id.img_01);
        album(a, R.id.img_03);
        // Two photos are not enough; three are needed.
        assertEquals("房屋照片不能少于三张", tap(a, R.id.bt_issue));
        album(a, R.id.img_02);
        set(a, R.id.et_verifyCode, "000000");
        // answer is used instead of tap because the wrong code "000000" is rejected by the
        // server's reply, not by a local check.
        assertEquals("请输入正确的验证码", answer(a, R.id.bt_issue));
        // A rejected publish leaves the form open.
        assertFalse(a.isFinishing());
    }

    /** 个人租房 with the given tab selected, laid out so its pages exist. */
    private static Activity screen(int tab) {
        // layout and idle run before and after selecting the tab, so the chosen tab's page has
        // views and its list exists before callers search for it.
        Activity g = Robolectric.buildActivity(GeRenChuZuActivity.class).setup().get();
        layout(g);
        idle();
        ((TabLayout) g.findViewById(R.id.tbl_GeRenChuZu)).getTabAt(tab).select();
        layout(g);
        idle();
        return g;
    }

    /** Taps 发布 and starts the form it asks for; the selected tab is the category. */
    private static IssueRentActivity form(Activity g, String cate) throws Exception {
        IssueRentActivity form = open(g, R.id.tv_issue, IssueRentActivity.class);
        // The tab that was selected when 发布 was tapped must be the category the form will publish
        // under.
        assertEquals(cate, Commend.getClassify());
        return form;
    }

    /** Opens 个人租房 on a tab and taps the newest row, which must carry word. */
    private static Intent row(int tab, String word) throws Exception {
        Activity g = screen(tab);
        // Tab 0 holds the rv_chuzu list and any other tab the rv_hezu list.
        RecyclerView rv = g.findViewById(tab == 0 ? R.id.rv_chuzu : R.id.rv_hezu);
        SwipeRefreshLayout srl = (SwipeRefreshLayout) rv.getParent();
        // Waits for the load to end and rows to exist; index 0 is then the newest row.
        TestServer.waitUntil(() -> !srl.isRefreshing() && rv.getAdapter().getItemCount() > 0);
        return tapRow(g, rv, 0, word);
    }

    /** Waits until no request is running, then handles the replies. */
    private static void settle() throws Exception {
        // OkGo's shared OkHttpClient is read from the static "CLIENT" field so its dispatcher can
        // be polled.
        OkHttpClient client = ReflectionHelpers.getStaticField(com.lzy.okgo.request.base.Request.class, "CLIENT");
        // runningCallsCount reaches 0 only after every running call has finished, and idle then
        // runs the reply handlers they posted to the main looper.
        TestServer.waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
        idle();
    }

    /**
     * Picks are list indices: floor 4 shows as "5层", layout 0 as "一室一厅", renovation 1 as "简装", as
     * rentFromChuZuTabShowsInItsTabAndDetail checks.
     */
    private static void fillRent(Activity a, String word) {
        set(a, R.id.et_name, word);
        set(a, R.id.et_address, "钢铁路1号");
        pick(a, R.id.rl_louceng, 4);
        pick(a, R.id.rl_huxing, 0);
        pick(a, R.id.rl_zhuangxiu, 1);
        set(a, R.id.et_mianji, "60");
        set(a, R.id.et_price, "1500");
    }
}
