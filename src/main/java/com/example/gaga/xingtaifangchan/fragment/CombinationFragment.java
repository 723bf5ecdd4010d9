/*
 * Collects the inputs for a mortgage split into a housing-fund part and a commercial part, then
 * starts Activity_Result_Combination with them. onViewCreated builds the picker lists, binds the
 * views and attaches the editor and date listeners, in that order. Picker popups write the chosen
 * label back to a TextView and record the choice in CombPaybackMethod or CombTime. The calculation
 * click validates the fields, refreshes the rate previews and packs the amounts, both effective
 * rates, the term and the first repayment month into a Bundle.
 */
package com.example.gaga.xingtaifangchan.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.activity.Activity_Result_Combination;
import com.example.gaga.xingtaifangchan.utils.ScreenUtils;
import com.example.gaga.xingtaifangchan.utils.ToastUtils;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CombinationFragment extends Fragment implements View.OnClickListener{


    /**
     * COMB_CAPITAL is the mode in which both loan amounts are read straight from their EditTexts.
     */
    private static final int COMB_CAPITAL = 0;
    private static final int COMB_AREA = 1;
    private PopupWindow mPopuWindow;
    private LoopView pickerscrlllview;
    private TextView tv_cancel, tv_title, tv_ok;
    private String str_select, str_title,str_loansWay,str_ageLimit,str_countWay;
    /**
     * Index of the item currently under the picker wheel; reset to 0 each time a popup opens.
     */
    private int index_select;
    private RelativeLayout rl_loansWayList, rl_ageList;
    private List<String> loansWayList,ageList;
    private TextView tv_loansWay, tv_ageLimit, tv_countWay;
    /**
     * Tells the shared OK handler which list the open popup shows: 0 for repayment method, 1 for
     * term. It is set in onClick before popWindow runs.
     */
    private int flag;

    private Button bt_reset, bt_calculation;

    private List<String> countWayList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching, since the fragment manager adds the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_combination, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run first because initView reads the first item of each list for the
        // default labels, and setListeners needs the views bound by initView.
        initData();
        initView(view);
        setListeners();
    }

    private LinearLayout popupLayout;

    /**
     * Builds the picker data. Term labels are built from i+1 years and (i+1)*12 instalments, so i
     * = 0 gives "1年(12期)" and i = 29 gives "30年(360期)".
     */
    private void initData() {
        loansWayList = new ArrayList<>();
        loansWayList.add("等额本息");
        loansWayList.add("等额本金");
        ageList = new ArrayList<>();
        for (int i = 0; i < 30; i++){
            ageList.add((i+1) + "年(" + (i+1)*12 + "期)");
        }
        countWayList = new ArrayList<>();
        countWayList.add("贷款金额");
        countWayList.add("住房面积");
    }

    /**
     * Starts as COMB_CAPITAL; the calculation click compares against it and the editor listeners
     * pass it to checkValidity.
     */
    private int CombCalculationMethod = COMB_CAPITAL;

    private InputMethodManager imm;

    private void initView(View view) {
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        rl_loansWayList = view.findViewById(R.id.rl_loansWay);
        rl_ageList = view.findViewById(R.id.rl_ageLimit);
        tv_loansWay = view.findViewById(R.id.tv_loansWay);
        tv_ageLimit = view.findViewById(R.id.tv_ageLimit);
        // The defaults shown here match the field defaults, CombPaybackMethod 0 and CombTime "1",
        // so pressing calculate without opening a picker sends values consistent with the labels.
        tv_loansWay.setText(loansWayList.get(0));
        tv_ageLimit.setText(ageList.get(0));
        bt_reset = view.findViewById(R.id.bt_reset);
        bt_calculation = view.findViewById(R.id.bt_calculation);
        rl_loansWayList.setOnClickListener(this);
        rl_ageList.setOnClickListener(this);
        bt_reset.setOnClickListener(this);
        bt_calculation.setOnClickListener(this);

        // The calendar is read once, so the first repayment month defaults to the current month,
        // e.g. MONTH 0 (January) becomes 1.
        CombCalendar = Calendar.getInstance();
        CombFirstYear = CombCalendar.get(Calendar.YEAR);
        CombFirstMonth = CombCalendar.get(Calendar.MONTH) + 1;

        CombHAFRateEditText = view.findViewById(R.id.Combination_HAF_Rate_EditText);
        CombHAFDiscountEditText = view.findViewById(R.id.Combination_HAF_Discount_EditText);

        CombHAFRateTextView = view.findViewById(R.id.Combination_HAF_Rate_TextView);

        CombCommRateEditText = view.findViewById(R.id.Combination_Mortgage_Rate_EditText);
        CombCommDiscountEditText = view.findViewById(R.id.Combination_Mortgage_Discount_EditText);


        CombCommRateTextView = view.findViewById(R.id.Combination_Mortgage_Rate_TextView);

        CombFirstTimeTextView = view.findViewById(R.id.Combination_FirstTimePickTextView);
        CombFirstTimeTextView.setText(CombFirstYear + " 年" + CombFirstMonth + " 月");

        CombMortgageHAFEditText = view.findViewById(R.id.Combination_Mortgage_HAF_EditText);
        CombMortgageCommEditText = view.findViewById(R.id.Combination_Mortgage_Comm_EditText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_loansWay:
                flag = 0;
                str_title = "贷款方式";
                // The soft keyboard is hidden before the popup opens so that it does not sit over
                // the picker shown at the bottom of the screen.
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                popWindow(ScreenUtils.getScreenWidth(getActivity()),ScreenUtils.getScreenHeight(getActivity()),loansWayList, tv_loansWay);
                break;
            case R.id.rl_ageLimit:
                flag = 1;
                str_title = "贷款年限";
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                popWindow(ScreenUtils.getScreenWidth(getActivity()),ScreenUtils.getScreenHeight(getActivity()),ageList, tv_ageLimit);
                break;
            case R.id.bt_calculation:
                //计算公积金及商业贷款总金额
                if (CombCalculationMethod == COMB_CAPITAL) {
                    CombMortgageHAF = CombMortgageHAFEditText.getText().toString();
                    CombMortgageComm = CombMortgageCommEditText.getText().toString();
                }
                //未填写金额
                if ("".equals(CombMortgageHAFEditText.getText().toString()) || "0".equals(CombMortgageHAFEditText.getText().toString())) {
                    ToastUtils.showToast(getActivity(), "请填写公积金贷款金额");
                } else if ("".equals(CombMortgageCommEditText.getText().toString()) || "0".equals(CombMortgageCommEditText.getText().toString())) {
                    ToastUtils.showToast(getActivity(), "请填写商业贷款金额");
                }
                //未填写利率或利率倍数
                else if ("".equals(CombHAFRateEditText.getText().toString()) || "0".equals(CombHAFRateEditText.getText().toString()) || "".equals(CombCommRateEditText.getText().toString()) || "0".equals(CombCommRateEditText.getText().toString())) {
                    ToastUtils.showToast(getActivity(), "利率不能为0");
                } else if ("".equals(CombHAFDiscountEditText.getText().toString()) || "0".equals(CombHAFDiscountEditText.getText().toString()) || "".equals(CombCommDiscountEditText.getText().toString()) || "0".equals(CombCommDiscountEditText.getText().toString())) {
                    ToastUtils.showToast(getActivity(), "利率倍数不能为0");
                } else if (setRateTextView()) {
                    // The previews are recomputed from the fields first, so rates typed without
                    // pressing Done are used too. Drops the "%", so "3.250%" becomes "3.250".
                    CombHAFRate = CombHAFRateTextView.getText().toString().replace("%", "");         //公积金贷款利率
                    CombCommRate = CombCommRateTextView.getText().toString().replace("%", "");       //商业贷款利率
                    // The two amounts are added as doubles and stored as text, e.g. "200000" +
                    // "300000" gives "500000.0", once the checks above have passed.
                    CombPay = String.valueOf(Double.valueOf(CombMortgageHAF) + Double.valueOf(CombMortgageComm));
                    Log.i("555555TAG", "onClick: " + CombTime);
                    Intent IntentToResultCombination = new Intent();
                    IntentToResultCombination.setClass(getActivity(), Activity_Result_Combination.class);
                    Bundle bundleCombination = new Bundle();
                    bundleCombination.putString("mortgage", CombPay);
                    bundleCombination.putString("HAFMortgage", CombMortgageHAF);
                    bundleCombination.putString("commMortgage", CombMortgageComm);
                    bundleCombination.putString("time", CombTime);
                    bundleCombination.putString("HAFRate", CombHAFRate);
                    bundleCombination.putString("commRate", CombCommRate);
                    // No early repayment is sent from this screen, so the time is always "0".
                    bundleCombination.putString("aheadTime", "0");
                    bundleCombination.putInt("firstYear", CombFirstYear);
                    bundleCombination.putInt("firstMonth", CombFirstMonth);
                    // 0 for 等额本息, 1 for 等额本金, matching the index in loansWayList.
                    bundleCombination.putInt("paybackMethod", CombPaybackMethod);
                    IntentToResultCombination.putExtras(bundleCombination);
                    startActivity(IntentToResultCombination);
                }
                break;
            case R.id.bt_reset:
                // Reset restores the amounts and rates but leaves the method and term labels,
                // CombPaybackMethod, CombTime and the first repayment month as they were.
                CombMortgageHAFEditText.setText(0 + "");
                CombMortgageCommEditText.setText(0 + "");
                CombHAFRateEditText.setText(3.25 + "");
                CombHAFDiscountEditText.setText(1 + "");
                // The previews are written directly as the formatted products 3.25 × 1 and 4.9 × 1
                // rather than by calling setRateTextView.
                CombHAFRateTextView.setText("3.250%");
                CombCommRateEditText.setText(4.9 + "");
                CombCommDiscountEditText.setText(1 + "");
                CombCommRateTextView.setText("4.900%");
                break;

        }

    }

    private EditText CombMortgageHAFEditText;//公积金贷款
    private EditText CombMortgageCommEditText;//商业贷款

    private EditText CombHAFRateEditText;//公积金贷款利率基数
    private EditText CombHAFDiscountEditText;//公积金贷款利率倍数
    private EditText CombCommRateEditText;//商业贷款利率基数
    private EditText CombCommDiscountEditText;//商业贷款利率倍数

    private TextView CombHAFRateTextView;//公积金贷款利率预览
    private TextView CombCommRateTextView;//商业贷款利率预览

    private TextView CombFirstTimeTextView;//首次还款时间

    private Calendar CombCalendar;
    private DatePickerDialog CombDatePickerDialog;

    /**
     * Holds the preview with "%" after setRateTextView and without it after the calculation click
     * strips it.
     */
    private String CombHAFRate;
    private String CombCommRate;


    private String CombFirstPayPercent;
    /**
     * Index chosen in loansWayList; stays 0 until the repayment-method picker's OK is pressed.
     */
    private int CombPaybackMethod;
    private int CombFirstYear;
    /**
     * Stored 1-based (1 to 12), unlike Calendar.MONTH and the DatePicker month, which are 0-based.
     */
    private int CombFirstMonth;
    /**
     * Term in whole years as text, "1" to "30", set from the term picker's index plus one.
     */
    private String CombTime = "1";
    private String CombFirstPay;

    /**
     * Sum of both amounts as produced by String.valueOf(double), e.g. "500000.0".
     */
    private String CombPay;
    private String CombSum;
    private String CombMortgageHAF;
    private String CombMortgageComm;

    private int mYear, mMonth, mDay, mHour, mMinute;

    private void setListeners() {
        // Each of the four rate and multiplier fields reacts to the Done action or to a hardware
        // Enter; event can be null for IME actions, hence the null check.
        CombHAFRateEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    checkValidity(CombCalculationMethod);
                }
                // Returning false leaves the event unconsumed, so the keyboard's default handling
                // for the action still runs.
                return false;
            }
        });
        CombCommRateEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    checkValidity(CombCalculationMethod);
                }
                return false;
            }
        });
        CombHAFDiscountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    checkValidity(CombCalculationMethod);
                }
                return false;
            }
        });
        CombCommDiscountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    checkValidity(CombCalculationMethod);
                }
                return false;
            }
        });
        CombFirstTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog always opens on the date captured in initView, not on the month
                // chosen last time; only year and month of the result are kept.
                CombDatePickerDialog = new DatePickerDialog(
                        getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are 0-based, so choosing March gives month 2, shown
                        // and stored as 3.
                        CombFirstTimeTextView.setText(year + " 年" + (month + 1) + " 月");
                        CombFirstYear = year;
                        CombFirstMonth = month + 1;
                    }
                },
                        CombCalendar.get(Calendar.YEAR),
                        CombCalendar.get(Calendar.MONTH),
                        CombCalendar.get(Calendar.DATE));
                CombDatePickerDialog.show();
            }
        });
    }

    /**
     * 利率乘以倍数转成百分数保留三位小数
     */
    public boolean setRateTextView() {
        // Reads all four fields on every call, so it reflects whatever is typed even if no editor
        // action fired.
        String HAF_Rate = CombHAFRateEditText.getText().toString();
        String HAF_Discount = CombHAFDiscountEditText.getText().toString();
        String Comm_Rate = CombCommRateEditText.getText().toString();
        String Comm_Discount = CombCommDiscountEditText.getText().toString();
        // Rate times multiplier, e.g. 4.9 × 1.1 = 5.39, which is shown as "5.390%". The stored
        // strings keep the "%"; the calculation click drops it again. Non-numeric text such as
        // "." only shows a toast and returns false.
        double hafRate;
        double commRate;
        try {
            hafRate = Double.valueOf(HAF_Rate) * Double.valueOf(HAF_Discount);
            commRate = Double.valueOf(Comm_Rate) * Double.valueOf(Comm_Discount);
        } catch (NumberFormatException e) {
            ToastUtils.showToast(getActivity(), "请填写正确的利率和利率倍数");
            return false;
        }
        // The pattern forces three decimals and omits a leading zero, so 0.5 would show as
        // ".500%".
        DecimalFormat df = new DecimalFormat("#.000");
        CombHAFRate = df.format(hafRate) + "%";
        CombHAFRateTextView.setText(CombHAFRate);
        CombCommRate = df.format(commRate) + "%";
        CombCommRateTextView.setText(CombCommRate);
        return true;
    }

    /**
     * 检查各个EditText
     *
     * @param method 计算方式
     */
    public void checkValidity(int method) {
        // In capital mode empty amounts only raise a toast; execution continues to the rate checks
        // either way.
        if (method == COMB_CAPITAL) {
            String strLoanHAF = CombMortgageHAFEditText.getText().toString();
            String strLoanCommerce = CombMortgageCommEditText.getText().toString();
            if (strLoanHAF.length() == 0) {
                ToastUtils.showToast(getActivity(), "请填写贷款金额");
            }
            if (strLoanCommerce.length() == 0) {
                ToastUtils.showToast(getActivity(), "请填写商业贷款金额");
            }
        }

        String strHAFRate = CombHAFRateEditText.getText().toString();
        String strHAFDiscount = CombHAFDiscountEditText.getText().toString();

        String strCommRate = CombCommRateEditText.getText().toString();
        String strCommDiscount = CombCommDiscountEditText.getText().toString();

        // An empty rate or multiplier is refilled with its default (3.25, 1, 4.90 and 1) before
        // the previews are recomputed, so the products below always have text to parse for these
        // fields.
        if (strHAFRate.length() == 0) {
            CombHAFRateEditText.setText("3.25");
            ToastUtils.showToast(getActivity(), "请填写公积金贷款利率");
        }
        if (strHAFDiscount.length() == 0) {
            CombHAFDiscountEditText.setText("1");
            ToastUtils.showToast(getActivity(), "请填写公积金贷款利率倍数");
        }

        if (strCommRate.length() == 0) {
            CombCommRateEditText.setText("4.90");
            ToastUtils.showToast(getActivity(), "请填写商业贷款利率");
        }
        if (strCommDiscount.length() == 0) {
            CombCommDiscountEditText.setText("1");
            ToastUtils.showToast(getActivity(), "请填写商业贷款利率倍数");
        }

        // Recomputes both previews from the possibly refilled fields; its boolean result is not
        // used here.
        setRateTextView();
    }

    private void popWindow(int width, int height, final List<String> data, final TextView tv) {
        // The activity window is dimmed while the popup is open; the dismiss listener set below
        // restores full opacity however the popup closes.
        setBackgroundAlpha(0.7f);
        popupLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.populayout, null, false);
        pickerscrlllview = popupLayout.findViewById(R.id.pickerSlv);
        tv_cancel = popupLayout.findViewById(R.id.tv_cancel);
        tv_title = popupLayout.findViewById(R.id.tv_title);
        tv_ok = popupLayout.findViewById(R.id.tv_ok);
        tv_title.setText(str_title);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopuWindow.dismiss();
            }
        });
        // The selection starts at the first item on every opening, regardless of the current
        // label, so OK without scrolling applies item 0.
        str_select = data.get(0);
        index_select = 0;
        pickerscrlllview.setNotLoop();
        pickerscrlllview.setItems(data);
        pickerscrlllview.setInitPosition(0);
        // Full screen width, content height and focusable; the background drawable lets the
        // focusable popup be closed by touching outside it or by Back, which also runs the dismiss
        // listener.
        mPopuWindow = new PopupWindow(popupLayout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopuWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopuWindow.showAtLocation(popupLayout, Gravity.BOTTOM, 0, 0);
        mPopuWindow.update();
        mPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });

        // The wheel only updates the pending selection; nothing is written until OK is pressed.
        pickerscrlllview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                str_select = data.get(index);
                index_select = index;
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is applied when OK is pressed, with the label. flag 0 maps
                // index 0 to 等额本息 and 1 to 等额本金 as the paybackMethod value. flag 1 maps index i to
                // i+1 years, so index 29 gives "30".
                if (flag == 0){
                    CombPaybackMethod = index_select;
                }else if (flag == 1){
                    CombTime =  String.valueOf(index_select+1);
                }
                tv.setText(str_select);
                mPopuWindow.dismiss();
                // The label turns black once a value has been chosen through the picker.
                tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
            }
        });
    }

    //设置弹出选择框背景透明度
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, so it affects everything behind the
        // popup, not just this fragment's view.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }
}
