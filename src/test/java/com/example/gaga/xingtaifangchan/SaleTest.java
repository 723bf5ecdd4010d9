/*
 * Tests publishing sales through IssueSellActivity from the personal and the agency sale lists,
 * then finding the new row and opening its detail. Unlike the rent form, the category travels in
 * the "issueClassfy" intent extra. Photos come either from the album or, once CAMERA is granted,
 * from the camera path. The tests also cover the form's check order, both lists stopping offline,
 * and a refresh reply handled after the list asked for page 2.
 */
package com.example.gaga.xingtaifangchan;

import static com.example.gaga.xingtaifangchan.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.example.gaga.xingtaifangchan.activity.GeRenShouFangActivity;
import com.example.gaga.xingtaifangchan.activity.IssueSellActivity;
import com.example.gaga.xingtaifangchan.activity.IssueSellDetailsActivity;
import com.example.gaga.xingtaifangchan.activity.ZhongJieShouFangActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SaleTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void personalSalePublishedShowsInListAndDetail() throws Exception {
        String word = word();
        Intent form = issue(GeRenShouFangActivity.class);
        assertEquals(IssueSellActivity.class.getName(), form.getComponent().getClassName());
        // The personal list passes "个人售房" as the form's category.
        assertEquals("个人售房", form.getStringExtra("issueClassfy"));
        IssueSellActivity a = Robolectric.buildActivity(IssueSellActivity.class, form).setup().get();
        fillSell(a, word);
        check(a, R.id.cb_cheku, R.id.cb_xiaoyuan);
        photos(a, true);
        publish(a, "13812345678");

        Intent detail = openRow(GeRenShouFangActivity.class, R.id.rv_gerenshoufang, word);
        assertEquals(IssueSellDetailsActivity.class.getName(), detail.getComponent().getClassName());
        Activity d = Robolectric.buildActivity(IssueSellDetailsActivity.class, detail).setup().get();
        TestServer.waitUntil(() -> text(d, R.id.tv_name).equals(word));
        // tv_context joins title, layout and area: word + "两室一厅" + "90㎡".
        assertEquals(word + "两室一厅90㎡", text(d, R.id.tv_context));
        assertEquals("3层", text(d, R.id.tv_floor));
        assertEquals("两室一厅", text(d, R.id.tv_apartment));
        assertEquals("精装", text(d, R.id.tv_renovation));
        // Property-age pick 2 is shown as "2016年".
        assertEquals("2016年", text(d, R.id.tv_premises));
        assertEquals("90(㎡)", text(d, R.id.tv_area));
        assertEquals("120", text(d, R.id.tv_price));
        assertDetail(d, 3, "13812345678");
        assertEquals(1, links(d.findViewById(R.id.tv_phone)));
        assertTrue(on(d, R.id.img_cheku) && on(d, R.id.img_xiaoyuan));
        assertTrue(!on(d, R.id.img_xiaofang) && !on(d, R.id.img_shuangqi) && !on(d, R.id.img_dixiashi));
    }

    @Test
    public void agencySaleFromItsListWithCameraPhotosShowsInItsList() throws Exception {
        String word = word();
        Intent form = issue(ZhongJieShouFangActivity.class);
        assertEquals("中介售房", form.getStringExtra("issueClassfy"));
        IssueSellActivity a = Robolectric.buildActivity(IssueSellActivity.class, form).setup().get();
        fillSell(a, word);
        // CAMERA is granted first so photos(a, false) is not stopped by the permission dialog that
        // sellChecksInOrder shows without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        photos(a, false);
        publish(a, "13912345678");
        Intent detail = openRow(ZhongJieShouFangActivity.class, R.id.rv_zhongjieshoufang, word);
        assertEquals(IssueSellDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("f_r_id").length() > 0);
    }

    @Test
    public void sellChecksInOrder() throws Exception {
        IssueSellActivity a = Robolectric.buildActivity(IssueSellActivity.class,
                new Intent().putExtra("issueClassfy", "个人售房")).setup().get();
        // An empty form stops at the incomplete-information message before any other check.
        assertEquals("请完善房源信息", tap(a, R.id.bt_issue));
        fillSell(a, word());
        set(a, R.id.et_phone, "1381234567");
        // A 10-digit phone is rejected when asking for a code.
        assertEquals("请输入正确的手机号", tap(a, R.id.tv_verifyCode));
        assertEquals("请输入正确的验证码", tap(a, R.id.bt_issue));
        code(a, R.id.et_phone, "13812345678");
        set(a, R.id.et_phone, "13800000000");
        // The code was sent to 13812345678, so changing the phone asks for a new code.
        assertEquals("请重新获取验证码", tap(a, R.id.bt_issue));
        set(a, R.id.et_phone, "13812345678");
        album(a, R.id.img_01);
        album(a, R.id.img_02);
        assertEquals("房屋照片不能少于三张", tap(a, R.id.bt_issue));
        a.findViewById(R.id.img_03).performClick();
        // Without CAMERA the camera button shows a permission dialog instead of taking a photo;
        // the third photo then comes from the album.
        popup().getContentView().findViewById(R.id.btn_photograph).performClick();
        assertEquals("需要开启权限才能使用此功能", text(ShadowDialog.getLatestDialog(), android.R.id.message));
        album(a, R.id.img_03);
        set(a, R.id.et_verifyCode, "000000");
        // Wrong code "000000" is refused by the server's reply, so answer is used, and the form
        // stays open.
        assertEquals("请输入正确的验证码", answer(a, R.id.bt_issue));
        assertFalse(a.isFinishing());
    }

    // with the network down both sale lists stop their spinner and say so
    @Test
    public void saleListsOfflineStopAndToast() throws Exception {
        TestServer.offline(() -> {
            offline(GeRenShouFangActivity.class, R.id.srl_gerenshoufang);
            offline(ZhongJieShouFangActivity.class, R.id.srl_zhongjieshoufang);
        });
    }

    private static void offline(Class<? extends Activity> list, int srlId) throws Exception {
        // Reset per list so each toast asserted belongs to that list's failed load.
        ShadowToast.reset();
        SwipeRefreshLayout srl = Robolectric.buildActivity(list).setup().get().findViewById(srlId);
        TestServer.waitUntil(() -> !srl.isRefreshing());
        assertEquals("出现异常，请重试", ShadowToast.getTextOfLatestToast());
    }

    // a refresh answered after the end of the list asked for page 2 still replaces the rows, never appends them
    @Test
    public void refreshAnsweredAfterNextPageReplacesTheRows() throws Exception {
        String word = word();
        // Ten forms publish titles word + "号" + 0 through 9, so searching word matches exactly
        // these ten rows.
        for (int i = 0; i < 10; i++) {
            IssueSellActivity a = Robolectric.buildActivity(IssueSellActivity.class,
                    new Intent().putExtra("issueClassfy", "个人售房")).setup().get();
            fillSell(a, word + "号" + i);
            photos(a, true);
            publish(a, "13812345678");
        }
        GeRenShouFangActivity l = Robolectric.buildActivity(GeRenShouFangActivity.class).setup().get();
        SwipeRefreshLayout srl = l.findViewById(R.id.srl_gerenshoufang);
        RecyclerView rv = l.findViewById(R.id.rv_gerenshoufang);
        TestServer.waitUntil(() -> !srl.isRefreshing());
        set(l, R.id.et_search, word);
        l.findViewById(R.id.tv_search).performClick();
        TestServer.waitUntil(() -> !srl.isRefreshing());
        // The search shows all ten on one page.
        assertEquals(10, rv.getAdapter().getItemCount());
        // Called through the reflected listener, so the refresh starts without a drag gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(srl, "mListener").onRefresh();
        // The loop ends as soon as the main looper has a queued task, or after 500 polls of 20 ms,
        // about 10 seconds.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20); // until the page-1 reply waits on the main thread
        }
        // The page-2 request is made while the refresh reply still waits; idle then runs both, and
        // the count must stay 10, not grow.
        scrollToEnd(l, rv);
        idle();
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    /**
     * Picks are list indices: floor 2 shows as "3层", layout 1 as "两室一厅", renovation 2 as "精装",
     * property age 2 as "2016年".
     */
    private static void fillSell(Activity a, String word) {
        set(a, R.id.et_name, word);
        pick(a, R.id.rl_louceng, 2);
        pick(a, R.id.rl_huxing, 1);
        pick(a, R.id.rl_zhuangxiu, 2);
        pick(a, R.id.rl_fangben, 2);
        set(a, R.id.et_mianji, "90");
        set(a, R.id.et_price, "120");
    }
}
