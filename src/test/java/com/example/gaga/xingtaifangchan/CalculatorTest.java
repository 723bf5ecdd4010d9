/*
 * Robolectric tests for MortgageCalculatorActivity, which has three tabs: commercial, housing-fund
 * and combination loans. The helpers switch to a page, fill fields through the statically imported
 * Screens helpers, press calculate and open the result activity from the Intent it started.
 * Expected amounts are recomputed here with the equal-instalment formula or the equal-principal
 * sums. Defaults seen through the tests are a commercial rate of 4.9, a fund rate of 3.25, a
 * multiplier of 1 and a 12-month term. Other tests check the validation toasts and their order,
 * and how empty rate fields are refilled.
 */
package com.example.gaga.xingtaifangchan;

import static com.example.gaga.xingtaifangchan.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.example.gaga.xingtaifangchan.activity.Activity_Result;
import com.example.gaga.xingtaifangchan.activity.Activity_Result_Combination;
import com.example.gaga.xingtaifangchan.activity.MortgageCalculatorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * A fresh activity per test, built and taken to resumed by setUp.
     */
    private MortgageCalculatorActivity calc;

    @Before
    public void setUp() {
        calc = Robolectric.buildActivity(MortgageCalculatorActivity.class).setup().get();
    }

    /** Swipes to the page (to its end: the pager's smooth scroll never ends without drawing) and returns its view. */
    private View page(int tab) {
        ViewPager vp = calc.findViewById(R.id.vp_calculator);
        vp.setCurrentItem(tab, false);
        idle();
        // The page view comes from the pager's own adapter, so the test reads the fragment's views
        // for that tab.
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(tab).getView();
    }

    private Activity calculate(View page, Class<? extends Activity> result) {
        page.findViewById(R.id.bt_calculation).performClick();
        idle();
        // Clicking calculate only records an Intent under Robolectric; this pulls it and checks it
        // targets the expected result class.
        Intent next = shadowOf(calc).getNextStartedActivity();
        assertEquals(result.getName(), next.getComponent().getClassName());
        // The result activity is built from that Intent so the test can read the text it computed.
        return Robolectric.buildActivity(result, next).setup().get();
    }

    private static String format(double v) {
        // Two decimals, matching the amounts the result screens show.
        return String.format("%.2f", v);
    }

    /**
     * Equal-instalment payment P·r·x/(x−1) with r = annual/1200 and x = (1+r)^n, e.g. 1,000,000 at
     * 5.39% over 360 months gives about 5609.07 a month.
     */
    private static double installment(double p, double annual, int n) {
        double r = annual / 100 / 12;
        double x = Math.pow(1 + r, n);
        return p * r * x / (x - 1);
    }

    /**
     * Checks the three tab titles and that page 0 keeps its chosen repayment method after page 2
     * is shown, so pages are not recreated; the back icon finishes the activity.
     */
    @Test
    public void threeTabsAllKeptAlive() {
        TabLayout tabs = calc.findViewById(R.id.tbl_calculator);
        assertEquals("商业贷款", tabs.getTabAt(0).getText().toString());
        assertEquals("公积金贷款", tabs.getTabAt(1).getText().toString());
        assertEquals("组合贷款", tabs.getTabAt(2).getText().toString());
        View commercial = page(0);
        pick(commercial, R.id.rl_loansWay, 1);
        assertEquals("等额本金", text(commercial, R.id.tv_loansWay));
        assertNotNull(page(2));
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals("等额本金", text(page(0), R.id.tv_loansWay));
        calc.findViewById(R.id.iv_back).performClick();
        assertTrue(calc.isFinishing());
    }

    /**
     * A multiplier of 1.1 on the default 4.9 gives 5.39, shown as "5.390%" after DONE. Picker
     * index 29 selects 30 years (360 months), and equal instalments hide the decrease row.
     */
    @Test
    public void commercialEqualInstallments() {
        View p = page(0);
        set(p, R.id.Commercial_MortgageEditText, "1000000");
        set(p, R.id.Commercial_DiscountEditText, "1.1");
        ((EditText) p.findViewById(R.id.Commercial_DiscountEditText)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("5.390%", text(p, R.id.Commercial_RateTextView));
        pick(p, R.id.rl_ageLimit, 29);
        assertEquals("30年(360期)", text(p, R.id.tv_ageLimit));
        Activity r = calculate(p, Activity_Result.class);
        double m = installment(1000000, 5.39, 360);
        assertEquals("贷款金额（元）：1000000.00", text(r, R.id.tv_mortgage));
        assertEquals("还款期数（月）：360", text(r, R.id.tv_months));
        assertEquals("每月月供（元）：" + format(m), text(r, R.id.tv_monthly));
        assertEquals(View.GONE, r.findViewById(R.id.tv_decrease).getVisibility());
        assertEquals("支付利息（元）：" + format(m * 360 - 1000000), text(r, R.id.tv_interest));
        assertEquals("还款总额（元）：" + format(m * 360), text(r, R.id.tv_total));
    }

    /**
     * 6.55 × 1.7 = 11.135, so the label must show all three decimals, and the payment uses 11.135
     * rather than a rounded rate.
     */
    @Test
    public void commercialRateOfTenPercentOrMoreIsKeptWhole() {
        View p = page(0);
        set(p, R.id.Commercial_MortgageEditText, "200000");
        set(p, R.id.Commercial_RateEditText, "6.55");
        set(p, R.id.Commercial_DiscountEditText, "1.7");
        ((EditText) p.findViewById(R.id.Commercial_DiscountEditText)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("11.135%", text(p, R.id.Commercial_RateTextView));
        pick(p, R.id.rl_ageLimit, 4);
        Activity r = calculate(p, Activity_Result.class);
        assertEquals("每月月供（元）：" + format(installment(200000, 11.135, 60)), text(r, R.id.tv_monthly));
    }

    /**
     * Reopening the term picker and pressing OK applies its first entry, so the label and the
     * result both become 1 year (12 months). Tapping an item and then cancelling keeps 等额本金, and
     * the result shows the decrease row.
     */
    @Test
    public void pickerAppliesWhatTheLabelShows() {
        View p = page(0);
        set(p, R.id.Commercial_MortgageEditText, "100000");
        pick(p, R.id.rl_ageLimit, 19);
        p.findViewById(R.id.rl_ageLimit).performClick();
        idle();
        popup().getContentView().findViewById(R.id.tv_ok).performClick();
        assertEquals("1年(12期)", text(p, R.id.tv_ageLimit));
        pick(p, R.id.rl_loansWay, 1);
        p.findViewById(R.id.rl_loansWay).performClick();
        idle();
        View content = popup().getContentView();
        ((ViewGroup) ((ViewGroup) content.findViewById(R.id.pickerSlv)).getChildAt(0)).getChildAt(0).performClick();
        content.findViewById(R.id.tv_cancel).performClick();
        assertEquals("等额本金", text(p, R.id.tv_loansWay));
        Activity r = calculate(p, Activity_Result.class);
        assertEquals("还款期数（月）：12", text(r, R.id.tv_months));
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_decrease).getVisibility());
    }

    /**
     * Fund loan at the default 3.25% for 12 months with equal principal, where r = 3.25/1200. The
     * first payment is P/12 + P·r (about 43020.83), each month falls by P/12·r (about 112.85), and
     * interest is P·r·13/2 (about 8802.08).
     */
    @Test
    public void fundEqualPrincipal() {
        View p = page(1);
        set(p, R.id.HAF_MortgageEditText, "500000");
        pick(p, R.id.rl_loansWay, 1);
        assertEquals("等额本金", text(p, R.id.tv_loansWay));
        Activity r = calculate(p, Activity_Result.class);
        double rate = 3.25 / 100 / 12;
        double interest = 500000 * rate * 13 / 2;
        assertEquals("还款期数（月）：12", text(r, R.id.tv_months));
        assertEquals("首月月供（元）：" + format(500000 / 12.0 + 500000 * rate), text(r, R.id.tv_monthly));
        assertEquals("每月递减（元）：" + format(500000 / 12.0 * rate), text(r, R.id.tv_decrease));
        assertEquals("支付利息（元）：" + format(interest), text(r, R.id.tv_interest));
        assertEquals("还款总额（元）：" + format(500000 + interest), text(r, R.id.tv_total));
    }

    /**
     * The monthly payment is the fund part (200,000 at 3.25%) plus the commercial part (300,000 at
     * 4.9%), each over 12 months; the loan amount shown is their sum, 500,000.
     */
    @Test
    public void combinationSumsFundAndCommercialParts() {
        View p = page(2);
        set(p, R.id.Combination_Mortgage_HAF_EditText, "200000");
        set(p, R.id.Combination_Mortgage_Comm_EditText, "300000");
        Activity r = calculate(p, Activity_Result_Combination.class);
        double m = installment(200000, 3.25, 12) + installment(300000, 4.9, 12);
        assertEquals("贷款金额（元）：500000.00", text(r, R.id.tv_mortgage));
        assertEquals("还款期数（月）：12", text(r, R.id.tv_months));
        assertEquals("每月月供（元）：" + format(m), text(r, R.id.tv_monthly));
        assertEquals("支付利息（元）：" + format(m * 12 - 500000), text(r, R.id.tv_interest));
        assertEquals("还款总额（元）：" + format(m * 12), text(r, R.id.tv_total));
    }

    /**
     * The checks run in order: missing amount, then a zero rate, then a zero multiplier, and no
     * result screen opens while any fails. Clearing both fields and pressing DONE refills 4.9 and
     * 1.
     */
    @Test
    public void commercialChecksAndRefill() {
        View p = page(0);
        p.findViewById(R.id.bt_calculation).performClick();
        assertEquals("请填写贷款金额", ShadowToast.getTextOfLatestToast());
        set(p, R.id.Commercial_MortgageEditText, "100000");
        set(p, R.id.Commercial_RateEditText, "");
        p.findViewById(R.id.bt_calculation).performClick();
        assertEquals("利率不能为0", ShadowToast.getTextOfLatestToast());
        set(p, R.id.Commercial_RateEditText, "4.9");
        set(p, R.id.Commercial_DiscountEditText, "0");
        p.findViewById(R.id.bt_calculation).performClick();
        assertEquals("利率倍数不能为0", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(calc).getNextStartedActivity());
        set(p, R.id.Commercial_RateEditText, "");
        set(p, R.id.Commercial_DiscountEditText, "");
        ((EditText) p.findViewById(R.id.Commercial_RateEditText)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("4.9", text(p, R.id.Commercial_RateEditText));
        assertEquals("1", text(p, R.id.Commercial_DiscountEditText));
        assertEquals("4.900%", text(p, R.id.Commercial_RateTextView));
    }

    /**
     * Fund page: an empty amount is refused, and DONE on either emptied field refills both the
     * rate (3.25) and the multiplier (1).
     */
    @Test
    public void fundChecksAndRefillOfBothRateFields() {
        View p = page(1);
        p.findViewById(R.id.bt_calculation).performClick();
        assertEquals("请填写贷款金额", ShadowToast.getTextOfLatestToast());
        set(p, R.id.HAF_RateEditText, "");
        set(p, R.id.HAF_DiscountEditText, "");
        ((EditText) p.findViewById(R.id.HAF_DiscountEditText)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("3.25", text(p, R.id.HAF_RateEditText));
        assertEquals("1", text(p, R.id.HAF_DiscountEditText));
        assertEquals("3.250%", text(p, R.id.HAF_RateTextView));
        assertNull(shadowOf(calc).getNextStartedActivity());
    }

    /**
     * The combination page checks the fund amount, then the commercial amount, then a rate, then a
     * multiplier. DONE on one field refills all four rate fields, and the commercial rate comes
     * back as "4.90" while the fund rate comes back as "3.25".
     */
    @Test
    public void combinationChecksInOrderAndRefill() {
        View p = page(2);
        p.findViewById(R.id.bt_calculation).performClick();
        assertEquals("请填写公积金贷款金额", ShadowToast.getTextOfLatestToast());
        set(p, R.id.Combination_Mortgage_HAF_EditText, "200000");
        p.findViewById(R.id.bt_calculation).performClick();
        assertEquals("请填写商业贷款金额", ShadowToast.getTextOfLatestToast());
        set(p, R.id.Combination_Mortgage_Comm_EditText, "300000");
        set(p, R.id.Combination_Mortgage_Rate_EditText, "");
        p.findViewById(R.id.bt_calculation).performClick();
        assertEquals("利率不能为0", ShadowToast.getTextOfLatestToast());
        set(p, R.id.Combination_Mortgage_Rate_EditText, "4.9");
        set(p, R.id.Combination_HAF_Discount_EditText, "");
        p.findViewById(R.id.bt_calculation).performClick();
        assertEquals("利率倍数不能为0", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(calc).getNextStartedActivity());
        set(p, R.id.Combination_HAF_Rate_EditText, "");
        set(p, R.id.Combination_Mortgage_Rate_EditText, "");
        set(p, R.id.Combination_Mortgage_Discount_EditText, "");
        ((EditText) p.findViewById(R.id.Combination_HAF_Rate_EditText)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("3.25", text(p, R.id.Combination_HAF_Rate_EditText));
        assertEquals("1", text(p, R.id.Combination_HAF_Discount_EditText));
        assertEquals("4.90", text(p, R.id.Combination_Mortgage_Rate_EditText));
        assertEquals("1", text(p, R.id.Combination_Mortgage_Discount_EditText));
        assertEquals("3.250%", text(p, R.id.Combination_HAF_Rate_TextView));
        assertEquals("4.900%", text(p, R.id.Combination_Mortgage_Rate_TextView));
    }

    /**
     * An unparsable "." is refused with a toast and leaves the label at 4.900%, and calculate then
     * opens nothing. A rate typed without DONE is still used, e.g. 6 on the commercial page, 3.25
     * × 1.2 = 3.9 on the fund page, and 6 for the commercial part of a combination.
     */
    @Test
    public void ratesAreReadFromTheFieldsWithoutDone() {
        View p = page(0);
        set(p, R.id.Commercial_MortgageEditText, "100000");
        set(p, R.id.Commercial_RateEditText, ".");
        ((EditText) p.findViewById(R.id.Commercial_RateEditText)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("请填写正确的利率和利率倍数", ShadowToast.getTextOfLatestToast());
        assertEquals("4.900%", text(p, R.id.Commercial_RateTextView));
        p.findViewById(R.id.bt_calculation).performClick();
        assertNull(shadowOf(calc).getNextStartedActivity());
        set(p, R.id.Commercial_RateEditText, "6");
        Activity r = calculate(p, Activity_Result.class);
        assertEquals("每月月供（元）：" + format(installment(100000, 6, 12)), text(r, R.id.tv_monthly));
        View h = page(1);
        set(h, R.id.HAF_MortgageEditText, "100000");
        set(h, R.id.HAF_DiscountEditText, "1.2");
        r = calculate(h, Activity_Result.class);
        assertEquals("每月月供（元）：" + format(installment(100000, 3.9, 12)), text(r, R.id.tv_monthly));
        View c = page(2);
        set(c, R.id.Combination_Mortgage_HAF_EditText, "200000");
        set(c, R.id.Combination_Mortgage_Comm_EditText, "300000");
        set(c, R.id.Combination_Mortgage_Rate_EditText, "6");
        r = calculate(c, Activity_Result_Combination.class);
        double m = installment(200000, 3.25, 12) + installment(300000, 6, 12);
        assertEquals("每月月供（元）：" + format(m), text(r, R.id.tv_monthly));
    }
}
