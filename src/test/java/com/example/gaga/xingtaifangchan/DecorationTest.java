/*
 * Tests the decoration-firm list and its publish form. setUp opens the list, keeps its
 * RecyclerView and SwipeRefreshLayout in fields and lets the first load finish. The private
 * publish helper posts a "supply" entry with an SMS code and waits for the form to close. The
 * tests then refresh, search, clear and page the list, or walk the form's checks one at a time.
 * Each title carries a fresh word(), so a search matches only this run's firms.
 */
package com.example.gaga.xingtaifangchan;

import static com.example.gaga.xingtaifangchan.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.gaga.xingtaifangchan.activity.AddZSZXActivity;
import com.example.gaga.xingtaifangchan.activity.ZhuangShiZhuangXiuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DecorationTest {

    /**
     * Set in setUp for each test; rv and srl are the list and pull-to-refresh views of this one
     * activity.
     */
    private ZhuangShiZhuangXiuActivity list;
    private RecyclerView rv;
    private SwipeRefreshLayout srl;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        list = Robolectric.buildActivity(ZhuangShiZhuangXiuActivity.class).setup().get();
        rv = list.findViewById(R.id.zszx_rv);
        srl = list.findViewById(R.id.zszx_srl);
        loaded(list);
    }

    // 发布 (供) with an SMS code; after a pull to refresh the firm is listed and its number dials.
    @Test
    public void publishedFirmListsAfterRefreshAndItsPhoneDials() throws Exception {
        String title = "装修" + word();
        String phone = publish(title);
        // The new firm shows only after a pull, and the layout pass is needed before getChildAt
        // returns row views.
        pull(srl);
        layout(list);
        View row = rv.getChildAt(0);
        assertEquals(title, text(row, R.id.zszx_item_tv_title));
        // The date cell holds a four-digit year, then a two-digit month and day, separated by
        // hyphens.
        assertTrue(text(row, R.id.zszx_item_tv_date).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertDial(list, row.findViewById(R.id.zszx_item_phone), phone);
        assertEquals(1, links(row.findViewById(R.id.zszx_item_phone)));
    }

    // Search finds the firm, the clear icon restores the full list, an empty search toasts and leaves no rows.
    @Test
    public void searchClearAndEmptySearch() throws Exception {
        String title = "搜装修" + word();
        publish(title);
        // Searching the unique title narrows the list to exactly one row.
        search(list, title);
        assertEquals(1, rv.getChildCount());
        assertEquals(title, text(rv.getChildAt(0), R.id.zszx_item_tv_title));
        View delete = list.findViewById(R.id.zszx_iv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Clearing reloads the full list, so loaded() is called again before rows are read.
        loaded(list);
        assertEquals("", text(list, R.id.zszx_et_search));
        assertEquals(View.INVISIBLE, delete.getVisibility());
        // The list is newest first, so the firm just published is back at position 0.
        assertEquals(title, text(rv.getChildAt(0), R.id.zszx_item_tv_title));
        search(list, "无此公司" + word());
        assertEquals("没有查询到相关数据", ShadowToast.getTextOfLatestToast());
        // An unmatched search empties the list instead of keeping the previous results.
        assertEquals(0, rv.getChildCount());
    }

    // Fewer than 10 rows: scrolling only toasts; 11 firms: the end of page 1 loads page 2, then "没有更多数据了".
    @Test
    public void nextPageAtTheEnd() throws Exception {
        String word = "批装" + word();
        // Eleven firms is one more than the 10-row page seen below, so exactly one firm spills
        // onto page 2.
        for (int i = 0; i < 11; i++) {
            publish(word + "号" + i + "户");
        }
        // A search matching one firm gives a page shorter than 10, so scrolling to the end only
        // toasts and loads nothing.
        search(list, word + "号3户");
        ShadowToast.reset();
        scrollToEnd(list, rv);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rv.getAdapter().getItemCount());
        search(list, word);
        assertEquals(10, rv.getAdapter().getItemCount());
        scrollToEnd(list, rv);
        // Page 2 arrives asynchronously and takes the count from 10 to 11.
        TestServer.waitUntil(() -> rv.getAdapter().getItemCount() == 11);
        layout(list);
        // Position 10 is off screen until scrolled to and laid out. Newest first, it holds the
        // first-published firm, "号0户".
        rv.scrollToPosition(10);
        layout(list);
        assertEquals(word + "号0户", text(rv.getLayoutManager().findViewByPosition(10), R.id.zszx_item_tv_title));
        ShadowToast.reset();
        scrollToEnd(list, rv);
        // A further end-scroll asks for page 3, which is empty, so it only toasts and the count
        // stays at 11.
        TestServer.waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, rv.getAdapter().getItemCount());
    }

    // The code's checks in order, with their toasts; nothing is stored (the post fails: the network is down).
    @Test
    public void publishChecksInOrder() throws Exception {
        AddZSZXActivity add = open(list, R.id.zszx_tv_issue, AddZSZXActivity.class);
        // Each tap fills in only the field the previous toast named: phone, then content, then
        // code, then the number the code was sent to.
        assertEquals("电话号码不能为空", tap(add, R.id.add_zszx_bt_issue));
        set(add, R.id.add_zszx_et_phone, "1380000123");
        assertEquals("发布的内容不能为空", tap(add, R.id.add_zszx_bt_issue));
        set(add, R.id.add_zszx_et_intro, "查验" + word());
        assertEquals("请输入正确的验证码", tap(add, R.id.add_zszx_bt_issue));
        // Asking for a code with a ten-digit number is refused as a bad phone number.
        assertEquals("请输入正确的手机号", tap(add, R.id.tv_verifyCode));
        String phone = phone();
        code(add, R.id.add_zszx_et_phone, phone);
        set(add, R.id.add_zszx_et_phone, "13900001111");
        assertEquals("请重新获取验证码", tap(add, R.id.add_zszx_bt_issue));
        set(add, R.id.add_zszx_et_phone, phone);
        // With the network down the post fails. The error toast shows, the loading dialog is
        // closed and the form stays open.
        TestServer.offline(() -> assertEquals("出现异常，请重试", answer(add, R.id.add_zszx_bt_issue)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(add.isFinishing());
    }

    /**
     * Fills the intro with the title, ticks "supply", gets a code for a fresh phone and submits.
     * It returns that phone so callers can check the row's dial link.
     */
    private String publish(String title) throws Exception {
        AddZSZXActivity add = open(list, R.id.zszx_tv_issue, AddZSZXActivity.class);
        set(add, R.id.add_zszx_et_intro, title);
        check(add, R.id.add_zszx_gong);
        String phone = phone();
        code(add, R.id.add_zszx_et_phone, phone);
        add.findViewById(R.id.add_zszx_bt_issue).performClick();
        // The loading dialog must be showing while the post is in flight and closed once it
        // succeeds.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("发布中...", text(loading, R.id.tv_loading_msg));
        // The form finishing marks a successful post, so the wait follows the server's reply
        // rather than a fixed delay.
        TestServer.waitUntil(add::isFinishing);
        idle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
        return phone;
    }
}
