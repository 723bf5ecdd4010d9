package com.example.gaga.xingtaifangchan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.activity.AddZSZXActivity;
import com.example.gaga.xingtaifangchan.activity.ZhuangShiZhuangXiuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DecorationTest {

    private ZhuangShiZhuangXiuActivity list;
    private RecyclerView rv;
    private SwipeRefreshLayout srl;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        list = Robolectric.buildActivity(ZhuangShiZhuangXiuActivity.class).setup().get();
        rv = list.findViewById(R.id.zszx_rv);
        srl = list.findViewById(R.id.zszx_srl);
        TestServer.waitUntil(() -> !srl.isRefreshing());
    }

    // 发布 (供) with an SMS code; after a pull to refresh the firm is listed and its number dials.
    @Test
    public void publishedFirmListsAfterRefreshAndItsPhoneDials() throws Exception {
        String title = "装修" + word();
        String phone = publish(title);
        pull();
        View row = rv.getChildAt(0);
        assertEquals(title, text(row, R.id.zszx_item_tv_title));
        assertTrue(text(row, R.id.zszx_item_tv_date).matches("\\d{4}-\\d{2}-\\d{2}"));
        TextView phoneView = row.findViewById(R.id.zszx_item_phone);
        assertEquals(phone, phoneView.getText().toString());
        Spanned spanned = (Spanned) phoneView.getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(phoneView);
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
    }

    // Search finds the firm, the clear icon restores the full list, an empty search toasts and leaves no rows.
    @Test
    public void searchClearAndEmptySearch() throws Exception {
        String title = "搜装修" + word();
        publish(title);
        search(title);
        assertEquals(1, rv.getChildCount());
        assertEquals(title, text(rv.getChildAt(0), R.id.zszx_item_tv_title));
        View delete = list.findViewById(R.id.zszx_iv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        TestServer.waitUntil(() -> !srl.isRefreshing());
        layout();
        assertEquals("", ((EditText) list.findViewById(R.id.zszx_et_search)).getText().toString());
        assertEquals(View.INVISIBLE, delete.getVisibility());
        assertEquals(title, text(rv.getChildAt(0), R.id.zszx_item_tv_title));
        search("无此公司" + word());
        assertEquals("没有查询到相关数据", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rv.getChildCount());
    }

    // Fewer than 10 rows: scrolling only toasts; 11 firms: the end of page 1 loads page 2, then "没有更多数据了".
    @Test
    public void nextPageAtTheEnd() throws Exception {
        String word = "批装" + word();
        for (int i = 0; i < 11; i++) {
            publish(word + "号" + i + "户");
        }
        search(word + "号3户");
        ShadowToast.reset();
        scrollToEnd();
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rv.getAdapter().getItemCount());
        search(word);
        assertEquals(10, rv.getAdapter().getItemCount());
        scrollToEnd();
        TestServer.waitUntil(() -> rv.getAdapter().getItemCount() == 11);
        layout();
        rv.scrollToPosition(10);
        layout();
        assertEquals(word + "号0户", text(rv.getLayoutManager().findViewByPosition(10), R.id.zszx_item_tv_title));
        ShadowToast.reset();
        scrollToEnd();
        TestServer.waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, rv.getAdapter().getItemCount());
    }

    // The code's checks in order, with their toasts; nothing is posted.
    @Test
    public void publishChecksInOrder() throws Exception {
        AddZSZXActivity add = openAdd();
        View issue = add.findViewById(R.id.add_zszx_bt_issue);
        issue.performClick();
        assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
        set(add, R.id.add_zszx_et_phone, "1380000123");
        issue.performClick();
        assertEquals("发布的内容不能为空", ShadowToast.getTextOfLatestToast());
        set(add, R.id.add_zszx_et_intro, "查验" + word());
        issue.performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_verifyCode).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        code(add);
        set(add, R.id.add_zszx_et_phone, "13900001111");
        issue.performClick();
        assertEquals("请重新获取验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    private String publish(String title) throws Exception {
        AddZSZXActivity add = openAdd();
        set(add, R.id.add_zszx_et_intro, title);
        ((RadioButton) add.findViewById(R.id.add_zszx_gong)).setChecked(true);
        String phone = code(add);
        add.findViewById(R.id.add_zszx_bt_issue).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("发布中...", ((TextView) loading.findViewById(R.id.tv_loading_msg)).getText().toString());
        TestServer.waitUntil(add::isFinishing);
        idle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
        return phone;
    }

    private AddZSZXActivity openAdd() {
        list.findViewById(R.id.zszx_tv_issue).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(AddZSZXActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddZSZXActivity.class, intent).setup().get();
    }

    private String code(AddZSZXActivity add) throws Exception {
        String phone = "138" + (10000000 + (int) (Math.random() * 89999999));
        set(add, R.id.add_zszx_et_phone, phone);
        add.findViewById(R.id.tv_verifyCode).performClick();
        TestServer.waitUntil(() -> ReflectionHelpers.getField(add, "verifyCode") != null);
        set(add, R.id.et_verifyCode, ReflectionHelpers.getField(add, "verifyCode"));
        return phone;
    }

    private void pull() throws Exception {
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(srl, "mListener")).onRefresh();
        TestServer.waitUntil(() -> !srl.isRefreshing());
        layout();
    }

    private void search(String word) throws Exception {
        set(list, R.id.zszx_et_search, word);
        list.findViewById(R.id.zszx_tv_search).performClick();
        TestServer.waitUntil(() -> !srl.isRefreshing());
        layout();
    }

    private void scrollToEnd() {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout();
        ReflectionHelpers.callInstanceMethod(rv, "setScrollState",
                ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_DRAGGING));
        ReflectionHelpers.callInstanceMethod(rv, "setScrollState",
                ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
    }

    private void layout() {
        View decor = list.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    private static void set(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String word() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
