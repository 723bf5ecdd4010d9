/*
 * Computes a combined loan by running compute separately on the housing-fund part and the
 * commercial part, using the same term and method, then adding the two result arrays.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.os.Bundle;

/**
 * 组合贷款的计算结果: 公积金部分与商业部分分别计算后相加, 界面同 Activity_Result.
 */
public class Activity_Result_Combination extends Activity_Result {

    @Override
    protected double[] calculate(Bundle bundle, int months, int method) {
        double[] result = compute(Double.parseDouble(bundle.getString("HAFMortgage")),
                Double.parseDouble(bundle.getString("HAFRate")), months, method);
        double[] comm = compute(Double.parseDouble(bundle.getString("commMortgage")),
                Double.parseDouble(bundle.getString("commRate")), months, method);
        // Adding slot by slot keeps each slot's meaning: for equal principal, both first-month
        // payments add up, and so do both monthly decreases.
        for (int i = 0; i < result.length; i++) {
            result[i] += comm[i];
        }
        return result;
    }
}
