/*
 * UI tests of the shop screen's two tabs and of its publish form. Tab 0 is the 租/转 list and tab 1
 * the 出售 list, and the selected tab sets the form's title and price label. Listings are published
 * through the form by chaining helpers: openIssue selects a tab and opens the form, complete fills
 * it, adds three photos and publishes with a fresh phone, and openDetails pulls a list to reload
 * it, finds the row by its unique address and opens its details. All helpers work on the one
 * menShi built in setUp.
 */
package com.example.gaga.xingtaifangchan;

import static com.example.gaga.xingtaifangchan.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.activity.IssueMenShiActivity;
import com.example.gaga.xingtaifangchan.activity.IssueMenShiDetailsActivity;
import com.example.gaga.xingtaifangchan.activity.MenShiActivity;
import com.example.gaga.xingtaifangchan.activity.SearchActivity;
import com.example.gaga.xingtaifangchan.utils.Commend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Rebuilt in setUp for each test; the tab chosen last stays selected for later helpers.
     */
    private MenShiActivity menShi;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Camera permission is granted before any form is opened, for the tests that take their
        // photos by camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        menShi = Robolectric.buildActivity(MenShiActivity.class).setup().get();
        // Runs work the screen posted while it was created.
        idle();
    }

    // 租/转 tab: 发布 with 面议 and album photos; the refreshed list shows the shop, its row opens the details.
    @Test
    public void rentTabPublishesNegotiableShopThatListsAndOpensDetails() throws Exception {
        IssueMenShiActivity issue = openIssue(0);
        assertEquals("发布旺铺租转房源", text(issue, R.id.tv_bar_title));
        assertEquals("价格(元/月)", text(issue, R.id.tv_price_title));
        // A unique address lets findRow tell this shop from those of other tests.
        String address = "租铺" + word();
        // Price choice 0 with nothing typed leaves "面议", and the photos come from the album.
        String phone = complete(issue, address, 0, null, true);
        IssueMenShiDetailsActivity details = openDetails(R.id.srl_menshizu, R.id.rv_menshizu, address);
        assertTrue(text(details, R.id.tv_context).contains(address));
        assertEquals(address, text(details, R.id.tv_address));
        // The area typed by fill, "80", is shown with its unit, "80(㎡)".
        assertEquals("80(㎡)", text(details, R.id.tv_area));
        assertEquals("面议", text(details, R.id.tv_price));
        TextView tel = details.findViewById(R.id.tv_phone);
        assertEquals(phone, tel.getText().toString());
        assertEquals("tel:" + phone, dial(details, tel).getDataString());
        // The mobile number carries exactly one link.
        assertEquals(1, links(tel));
    }

    // 出售 tab: title/label follow the tab, a typed (自定义) price and camera photos; the shop lists only under 出售.
    @Test
    public void saleTabPublishesTypedPriceShopInItsOwnList() throws Exception {
        IssueMenShiActivity issue = openIssue(1);
        assertEquals("发布旺铺出售房源", text(issue, R.id.tv_bar_title));
        assertEquals("价格(万元)", text(issue, R.id.tv_price_title));
        String address = "售铺" + word();
        // Choice 1 is picked and then "150" is typed over the price.
        complete(issue, address, 1, "150", false);
        assertEquals("150", text(openDetails(R.id.srl_menshishou, R.id.rv_menshishou, address), R.id.tv_price));
        // A fresh pull of the 租/转 list must not contain the sale shop.
        assertNull(findRow(refresh(R.id.srl_menshizu, R.id.rv_menshizu), address));
    }

    // 11 shops: stopping at the end of the 租/转 list loads page 2, which holds the first of them.
    @Test
    public void rentTabLoadsNextPageAtTheEnd() throws Exception {
        // This local name hides Screens.word() in the rest of the method; the prefix and random
        // part make the 11 addresses unique to this test.
        String word = "页铺" + word();
        for (int i = 0; i < 11; i++) {
            // Shop 0 is published first; the checks below rely on the list showing newest first.
            complete(openIssue(0), word + "号" + i + "户", 0, null, false);
        }
        RecyclerView rv = refresh(R.id.srl_menshizu, R.id.rv_menshizu);
        // The first page holds 10 rows, so the eleventh shop is not loaded yet.
        assertEquals(10, rv.getAdapter().getItemCount());
        // Stopping at the last row is what asks for the next page.
        scrollToEnd(menShi, rv);
        TestServer.waitUntil(() -> rv.getAdapter().getItemCount() > 10);
        // Position 10 is the first row of page 2; layout binds it so it can be read.
        rv.scrollToPosition(10);
        layout(menShi);
        // Newest first means page 2 starts with the oldest shop, "号0户".
        assertTrue(text(rv.getLayoutManager().findViewByPosition(10), R.id.tv_title).contains(word + "号0户"));
    }

    // With the network down both tabs stop their spinners and say so.
    @Test
    public void tabsStopSpinningWhenOffline() throws Exception {
        // Both tabs load when the screen is created, so the screen is built inside the offline
        // block.
        TestServer.offline(() -> {
            MenShiActivity m = Robolectric.buildActivity(MenShiActivity.class).setup().get();
            layout(m);
            SwipeRefreshLayout zu = m.findViewById(R.id.srl_menshizu);
            SwipeRefreshLayout shou = m.findViewById(R.id.srl_menshishou);
            // Each tab must end its own spinner after the failure, not only the visible one.
            TestServer.waitUntil(() -> !zu.isRefreshing() && !shou.isRefreshing());
            assertEquals("出现异常，请重试", ShadowToast.getTextOfLatestToast());
        });
    }

    // The search icon opens SearchActivity as a category search (flag 1) of the selected tab.
    @Test
    public void searchIconOpensCategorySearch() {
        // Starting from flag 0 proves that the tap itself set flag 1.
        Commend.setSearchFlag(0);
        ((TabLayout) menShi.findViewById(R.id.tbl_menshi)).getTabAt(1).select();
        idle();
        menShi.findViewById(R.id.iv_search).performClick();
        // The started-activity queue was empty before this tap, so no drain is needed.
        Intent intent = shadowOf(menShi).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, Commend.getSearchFlag());
        // With tab 1 selected, the category is the sale category.
        assertEquals("门市旺铺场地出售", Commend.getClassify());
    }

    // The form's checks in the code's order, then a price the server refuses (toast, the form stays).
    @Test
    public void publishChecksInOrder() throws Exception {
        IssueMenShiActivity issue = openIssue(0);
        // With nothing filled in, the first check is for the listing fields.
        assertEquals("请完善房源信息", tap(issue, R.id.bt_issue));
        fill(issue, "查铺" + word(), 0, null);
        // The photo check comes before any code check.
        assertEquals("房屋照片不能少于三张", tap(issue, R.id.bt_issue));
        photos(issue, false);
        // With photos added and no code, the code check fails next.
        assertEquals("请输入正确的验证码", tap(issue, R.id.bt_issue));
        set(issue, R.id.et_phone, "1380000123");
        // A 10-digit number is refused before any code is requested.
        assertEquals("请输入正确的手机号", tap(issue, R.id.tv_verifyCode));
        String phone = phone();
        code(issue, R.id.et_phone, phone);
        set(issue, R.id.et_phone, "13900001111");
        // The code belongs to the phone it was sent to, so a different number asks for a new code.
        assertEquals("请重新获取验证码", tap(issue, R.id.bt_issue));
        set(issue, R.id.et_phone, phone);
        pick(issue, R.id.et_price, 1);
        set(issue, R.id.et_price, "1.5");
        issue.findViewById(R.id.bt_issue).performClick();
        // The refusal comes from the server's answer, so the test polls for that text instead of
        // using tap().
        TestServer.waitUntil(() -> "价格请填写整数或面议".equals(ShadowToast.getTextOfLatestToast()));
        // The form stays open after a refusal, so the user can correct it.
        assertFalse(issue.isFinishing());
    }

    private IssueMenShiActivity openIssue(int tab) throws Exception {
        ((TabLayout) menShi.findViewById(R.id.tbl_menshi)).getTabAt(tab).select();
        // The tab change must settle before the form opens, because the form takes its title and
        // price label from it.
        idle();
        return open(menShi, R.id.tv_issue, IssueMenShiActivity.class);
    }

    private String complete(IssueMenShiActivity a, String address, int priceChoice, String typed, boolean album) throws Exception {
        // Order matters: fill, then photos, then publish, matching the form's checks.
        fill(a, address, priceChoice, typed);
        photos(a, album);
        // A fresh phone for each publish means each listing's code request is new.
        String phone = phone();
        publish(a, phone);
        return phone;
    }

    private void fill(IssueMenShiActivity a, String address, int priceChoice, String typed) {
        set(a, R.id.et_address, address);
        set(a, R.id.et_mianji, "80");
        // Choice 0 is the item that shows "面议"; a typed price replaces the picked one.
        pick(a, R.id.et_price, priceChoice);
        if (typed != null) {
            set(a, R.id.et_price, typed);
        }
        // Checks that the field holds the price to be published.
        assertEquals(typed == null ? "面议" : typed, text(a, R.id.et_price));
    }

    private IssueMenShiDetailsActivity openDetails(int srlId, int rvId, String address) throws Exception {
        // A null from findRow (shop not among the laid-out rows) makes started() throw.
        Intent intent = started(menShi, findRow(refresh(srlId, rvId), address));
        assertEquals(IssueMenShiDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getStringExtra("f_r_id"));
        IssueMenShiDetailsActivity details = Robolectric.buildActivity(IssueMenShiDetailsActivity.class, intent).setup().get();
        // Details are loaded after the screen opens; a non-empty tv_context marks that they
        // arrived.
        TestServer.waitUntil(() -> text(details, R.id.tv_context).length() > 0);
        return details;
    }

    private RecyclerView refresh(int srlId, int rvId) throws Exception {
        // pull() waits for the reload, and layout binds the new rows before they are returned.
        pull(menShi.findViewById(srlId));
        layout(menShi);
        return menShi.findViewById(rvId);
    }

    private static View findRow(RecyclerView rv, String address) {
        // Only laid-out children are searched, i.e. rows visible on the 1080×1920 screen; a shop
        // further down gives null.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (text(row, R.id.tv_title).contains(address)) {
                return row;
            }
        }
        return null;
    }
}
