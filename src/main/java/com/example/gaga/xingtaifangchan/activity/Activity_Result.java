/*
 * Shows the result of a single-loan repayment calculation taken from Intent extras. onCreate reads
 * the amount, the term in years and the method, then calls calculate, which passes the loan to
 * compute and gets back a four-slot array. format prints each money value with two decimals.
 * calculate is the one step a subclass replaces, so all the display code is shared. The back icon
 * only finishes the activity.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.R;

/**
 * 商业贷款/公积金贷款的计算结果. paybackMethod: 0 = 等额本息, 1 = 等额本金. 金额单位: 元.
 */
public class Activity_Result extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        findViewById(R.id.iv_back).setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        // Extras carry numbers as strings. "mortgage" is parsed here for display even when a
        // subclass computes from other keys, so it must be present in every case.
        double mortgage = Double.parseDouble(bundle.getString("mortgage"));
        // The term arrives in years: "20" gives 240 months.
        int months = Integer.parseInt(bundle.getString("time")) * 12;
        // getInt returns 0 when the key is absent, which selects equal installments.
        int method = bundle.getInt("paybackMethod");
        double[] result = calculate(bundle, months, method);

        ((TextView) findViewById(R.id.tv_mortgage)).setText("贷款金额（元）：" + format(mortgage));
        ((TextView) findViewById(R.id.tv_months)).setText("还款期数（月）：" + months);
        ((TextView) findViewById(R.id.tv_monthly)).setText((method == 1 ? "首月月供（元）：" : "每月月供（元）：") + format(result[0]));
        TextView tv_decrease = findViewById(R.id.tv_decrease);
        if (method == 1) {
            tv_decrease.setText("每月递减（元）：" + format(result[1]));
        } else {
            tv_decrease.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tv_interest)).setText("支付利息（元）：" + format(result[2]));
        ((TextView) findViewById(R.id.tv_total)).setText("还款总额（元）：" + format(result[3]));
    }

    //单一贷款; Activity_Result_Combination 改为两部分之和
    protected double[] calculate(Bundle bundle, int months, int method) {
        return compute(Double.parseDouble(bundle.getString("mortgage")),
                Double.parseDouble(bundle.getString("rate")), months, method);
    }

    /**
     * 返回 {月供(等额本金为首月月供), 每月递减(等额本息为0), 总利息, 还款总额}.
     */
    static double[] compute(double principal, double annualRatePercent, int months, int method) {
        double r = annualRatePercent / 100 / 12;
        if (method == 1) {
            //等额本金: 每月本金 P/n, 利息按剩余本金计
            double interest = principal * r * (months + 1) / 2;
            return new double[]{principal / months + principal * r, principal / months * r, interest, principal + interest};
        }
        //等额本息: M = P·r·(1+r)^n / ((1+r)^n − 1)
        double pow = Math.pow(1 + r, months);
        double monthly = principal * r * pow / (pow - 1);
        // The same loan with equal installments gives pow ≈ 1.06168 and monthly ≈ 10327.97, so the
        // total is ≈ 123935.6 and the interest ≈ 3935.6.
        return new double[]{monthly, 0, monthly * months - principal, monthly * months};
    }

    private static String format(double value) {
        // Formatter rounds half-up to two places, so 10327.9669 prints as 10327.97.
        return String.format("%.2f", value);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
