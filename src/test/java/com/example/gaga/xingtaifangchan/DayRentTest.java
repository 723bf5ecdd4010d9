/*
 * Drives the day-rent screens under Robolectric against TestServer, which is started before each
 * test. One test publishes a listing from the form reached through the list and checks every field
 * on its detail page. The other taps the form's buttons one step at a time and checks the toast
 * each incomplete state gives. Each listing is named with a fresh word(), so the row lookup
 * matches only this run's entry.
 */
package com.example.gaga.xingtaifangchan;

import static com.example.gaga.xingtaifangchan.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.example.gaga.xingtaifangchan.activity.IssueRizuActivity;
import com.example.gaga.xingtaifangchan.activity.IssueRizuDetailsActivity;
import com.example.gaga.xingtaifangchan.activity.RiZuFangActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DayRentTest {

    @Before
    public void setUp() throws Exception {
        // Both tests load and post through this server, so it must be up before any activity is
        // built.
        TestServer.start();
    }

    @Test
    public void dayRentPublishedShowsInListAndDetail() throws Exception {
        String word = word();
        Activity list = Robolectric.buildActivity(RiZuFangActivity.class).setup().get();
        assertEquals("日租房", text(list, R.id.tv_title));
        Intent form = issue(RiZuFangActivity.class);
        assertEquals(IssueRizuActivity.class.getName(), form.getComponent().getClassName());
        IssueRizuActivity a = Robolectric.buildActivity(IssueRizuActivity.class, form).setup().get();
        set(a, R.id.et_name, word);
        set(a, R.id.et_address, "中兴大街8号");
        // Choice 1 of the price picker comes back as "45" on the detail page, checked further
        // down.
        pick(a, R.id.et_price, 1);
        check(a, R.id.cb_wifi, R.id.cb_reshui);
        set(a, R.id.et_intro, "近火车站");
        photos(a, true);
        publish(a, "15012345678");

        // The row is looked up by the unique name, so the entry just published is opened even when
        // other rows exist.
        Intent detail = openRow(RiZuFangActivity.class, R.id.rv_zhongjieshoufang, word);
        assertEquals(IssueRizuDetailsActivity.class.getName(), detail.getComponent().getClassName());
        Activity d = Robolectric.buildActivity(IssueRizuDetailsActivity.class, detail).setup().get();
        // The detail page fills in asynchronously, so waiting on the name makes the following
        // field checks see loaded data.
        TestServer.waitUntil(() -> text(d, R.id.tv_name).equals(word));
        assertEquals("近火车站", text(d, R.id.tv_context));
        assertEquals("中兴大街8号", text(d, R.id.tv_address));
        assertEquals("45", text(d, R.id.tv_price));
        assertDetail(d, 3, "15012345678");
        assertEquals(1, links(d.findViewById(R.id.tv_phone)));
        assertTrue(on(d, R.id.img_wifi) && on(d, R.id.img_reshui));
        // Only the two ticked tags (wifi and hot water) may light up on the detail page; the other
        // three icons must stay off.
        assertTrue(!on(d, R.id.img_kongtiao) && !on(d, R.id.img_dianshi) && !on(d, R.id.img_diannao));
    }

    @Test
    public void dayRentChecksInOrder() throws Exception {
        IssueRizuActivity a = Robolectric.buildActivity(IssueRizuActivity.class).setup().get();
        set(a, R.id.et_name, word());
        set(a, R.id.et_address, "中兴大街8号");
        // Choice 3 of the picker leaves the price empty and focusable, so the price is then typed
        // in, as the next lines do.
        pick(a, R.id.et_price, 3);
        assertEquals("", text(a, R.id.et_price));
        assertTrue(a.findViewById(R.id.et_price).isFocusable());
        // Each step below fixes only what the previous toast named, so the toasts show the check
        // order: missing info, phone format when asking for a code, photo count, code, phone
        // changed after the code, then tag or intro.
        assertEquals("请完善房源信息", tap(a, R.id.bt_issue));
        set(a, R.id.et_price, "60");
        set(a, R.id.et_phone, "1501234567");
        assertEquals("请输入正确的手机号", tap(a, R.id.tv_verifyCode));
        album(a, R.id.img_01);
        album(a, R.id.img_02);
        assertEquals("房屋照片不能少于三张", tap(a, R.id.bt_issue));
        album(a, R.id.img_03);
        assertEquals("请输入正确的验证码", tap(a, R.id.bt_issue));
        // The code is requested for one number, so switching the phone afterwards makes publishing
        // ask for a fresh code.
        code(a, R.id.et_phone, "15012345678");
        set(a, R.id.et_phone, "15000000000");
        assertEquals("请重新获取验证码", tap(a, R.id.bt_issue));
        set(a, R.id.et_phone, "15012345678");
        // With everything else valid, the last check wants a ticked tag or an intro.
        assertEquals("请勾选标签或者填写简介", tap(a, R.id.bt_issue));
    }
}
