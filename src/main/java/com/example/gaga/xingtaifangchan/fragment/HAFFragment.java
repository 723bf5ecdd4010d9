/*
 * Loan calculator form: the user types an amount, a base rate and a rate multiplier, picks a
 * repayment method and a term from a bottom popup wheel, and picks a first-payment year and month
 * from a date dialog. Picker choices and the date are stored in fields (HAFPaybackMethod, HAFTime,
 * HAFFirstYear, HAFFirstMonth) as soon as they are confirmed. Rate edits become a previewed
 * effective rate through setRateTextView. Tapping calculate checks the fields, recomputes that
 * rate and passes everything to Activity_Result in a Bundle. initData must run before initView,
 * because initView reads the first entry of both lists.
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
import com.example.gaga.xingtaifangchan.activity.Activity_Result;
import com.example.gaga.xingtaifangchan.utils.ScreenUtils;
import com.example.gaga.xingtaifangchan.utils.ToastUtils;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HAFFragment extends Fragment implements View.OnClickListener {


    /**
     * The Comm and HAF constants share the values 0 and 1, so checkValidity treats a value of
     * either kind the same way.
     */
    private static final int COMM_CAPITAL = 0;  //商业贷款按金额计算

    private static final int COMM_AREA = 1;     //商业贷款按面积计算

    private static final int HAF_CAPITAL = 0;   //公积金贷款按金额计算

    private static final int HAF_AREA = 1;      //公积金贷款按面积计算

    /*私  有  变  量*/
    private int CommCalculationMethod = COMM_CAPITAL;   //商业贷款计算方式，默认按照金额计算

    /**
     * Nothing in this class reassigns it, so it stays HAF_CAPITAL and calculate always copies the
     * amount from HAFMortgageEditText.
     */
    private int HAFCalculationMethod = HAF_CAPITAL;     //公积金贷款计算方式，默认按照金额计算

    private String HAFSum;    //公积金借款金额

    /**
     * After setRateTextView it holds the formatted rate with a trailing "%". Calculate then stores
     * the bare number, and that bare form is the one put in the Bundle.
     */
    private String HAFRate;

    /**
     * Amount text exactly as typed, copied when calculate is tapped and sent unparsed under
     * "mortgage".
     */
    private String HAFMortgage;
    /**
     * Term in years as text. It matches the first ageList entry shown by default, and the picker
     * sets it to index + 1.
     */
    private String HAFTime = "1";

    private String HAFFirstPay;
    private String HAFFirstPayPercent;
    /**
     * Defaults to the current year and month, with the month in the range 1 to 12. The date dialog
     * overwrites both fields.
     */
    private int HAFFirstYear;       //首期时间-年
    private int HAFFirstMonth;      //首期时间-月
    /**
     * Index into loansWayList: 0 for the first entry, 1 for the second. It defaults to 0, matching
     * the label set in initView.
     */
    private int HAFPaybackMethod;   //还款方式

    private List<String> loansWayList;//贷款方式列表
    private List<String> ageList;//贷款年限
    private List<String> countWayList; //计算方式 商业

    private LinearLayout HAFAreaDynamicLayout;             //公积金按面积计算时的动态布局
    private LinearLayout HAFMortgageDynamicLayout;         //公积金按金额计算时的动态布局

    private EditText HAFMortgageEditText;           //公积金贷款金额
    private EditText HAFRateEditText;               //利率
    private EditText HAFDiscountEditText;           //利率倍数
    private TextView HAFRateTextView;       //计算后的利率
    private TextView HAFFirstTimeTextView;          //首期还款时间




    /*四  组  控  件*/
    private PopupWindow mPopuWindow;
    private LinearLayout popupLayout;
    private RelativeLayout rl_loansWayList;
    private RelativeLayout rl_ageList;
    private InputMethodManager imm;
    private TextView tv_loansWay;
    private TextView tv_ageLimit;
    private TextView tv_countWay;
    private Button bt_reset;
    private Button bt_calculation;

    /**
     * 选择器
     */
    private LoopView pickerscrlllview;

    private  String str_title; //标题
    private  String str_loansWay; //贷款方式
    private  String str_ageLimit; //贷款年限
    private  String str_countWay; //计算方式
    private  String str_select ;
    /**
     * Follows the wheel position of the open popup and is applied only when OK is tapped.
     */
    private int index_select;
    /**
     * Set by onClick before the popup opens: 0 means the repayment list, 1 means the term list.
     * The OK listener reads it to decide which field to update.
     */
    private int flag;

    private DatePickerDialog HAFDatePickerDialog;
    /**
     * Captured once in initView and never updated, so the date dialog always opens on that date
     * rather than on the last one picked.
     */
    private Calendar HAFCalendar;

    //popuWindow
    private TextView tv_title;
    private TextView tv_cancel;
    private TextView tv_ok;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_haf, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();

        // initView reads loansWayList.get(0) and ageList.get(0), so initData has to run first.
        // setListeners needs the views that initView finds.
        initView(view);

        setListeners();
    }

    private void initData() {

        //贷款方式
        loansWayList =new ArrayList<>();
        loansWayList.add("等额本息");
        loansWayList.add("等额本金");
        //贷款年限
        ageList =new ArrayList<>();
        // Thirty entries for 1 to 30 years, each labelled with its month count. Entry i is i + 1
        // years, e.g. i = 19 gives "20年(240期)".
        for (int i = 0; i < 30; i++) {
            ageList.add((i+1)+"年("+(i+1)*12+"期)");
        }



    }

    private void initView(View view) {
        //软键盘管理类
        imm= (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        rl_loansWayList= view.findViewById(R.id.rl_loansWay);
        rl_ageList= view.findViewById(R.id.rl_ageLimit);
        //设置贷款方式初始数据
        tv_loansWay= view.findViewById(R.id.tv_loansWay);
        //设置贷款年限初始数据
        tv_ageLimit= view.findViewById(R.id.tv_ageLimit);
        // These labels match the defaults HAFPaybackMethod = 0 and HAFTime = "1", so the screen
        // and the fields agree before any pick.
        tv_loansWay.setText(loansWayList.get(0));
        tv_ageLimit.setText(ageList.get(0));
        //重置与计算
        bt_reset= view.findViewById(R.id.bt_reset);
        bt_calculation= view.findViewById(R.id.bt_calculation);
        rl_loansWayList.setOnClickListener(this);
        rl_ageList.setOnClickListener(this);
        bt_reset.setOnClickListener(this);
        bt_calculation.setOnClickListener(this);

        HAFCalendar = Calendar.getInstance();
        HAFFirstYear = HAFCalendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12. The date listener adjusts the
        // same way.
        HAFFirstMonth = HAFCalendar.get(Calendar.MONTH) + 1;

        HAFRateEditText = view.findViewById(R.id.HAF_RateEditText);
        HAFDiscountEditText = view.findViewById(R.id.HAF_DiscountEditText);
        HAFRateTextView = view.findViewById(R.id.HAF_RateTextView);
        HAFFirstTimeTextView = view.findViewById(R.id.HAF_FirstTimePickTextView);
        HAFFirstTimeTextView.setText(HAFFirstYear + " 年" + HAFFirstMonth + " 月");

        HAFMortgageDynamicLayout = view.findViewById(R.id.HAF_Dynamic_Mortgage_Layout);
        HAFMortgageEditText = view.findViewById(R.id.HAF_MortgageEditText);



    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reset:    //重置功能
                // Resets the text fields only; the repayment method, term, first-payment date and
                // label colours keep their current values. The preview is set straight to the
                // result of 3.25 × 1 rather than recomputed.
                HAFMortgageEditText.setText("0");
                HAFRateEditText.setText("3.25");
                HAFDiscountEditText.setText("1");
                HAFRateTextView.setText("3.250%");

                break;
            case R.id.rl_loansWay:
                // flag and str_title must be set before popWindow, which reads the title while
                // building the popup and leaves flag for the OK listener.
                flag=0;
                str_title="贷款方式";
                //去掉软键盘
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                popWindow(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()),loansWayList,tv_loansWay);
                break;
            case R.id.rl_ageLimit:
                flag=1;
                str_title="贷款年限";
                //去掉软键盘
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                popWindow(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()),ageList,tv_ageLimit);
                break;
            case R.id.bt_calculation:  //计算功能

                if (HAFCalculationMethod == HAF_CAPITAL) {
                    HAFMortgage = HAFMortgageEditText.getText().toString();
                }


                // Only an empty field or the exact text "0" is stopped here; text such as "0.0"
                // moves on to the next checks. The rate and multiplier checks follow the same
                // rule.
                if ("".equals(HAFMortgageEditText.getText().toString()) || "0".equals(HAFMortgageEditText.getText().toString())) {

                    ToastUtils.showToast(getActivity(), "请填写贷款金额");

                } else if ("".equals(HAFRateEditText.getText().toString()) || "0".equals(HAFRateEditText.getText().toString())) {

                    ToastUtils.showToast(getActivity(), "利率不能为0");

                } else if ("".equals(HAFDiscountEditText.getText().toString()) || "0".equals(HAFDiscountEditText.getText().toString())) {

                    ToastUtils.showToast(getActivity(), "利率倍数不能为0");

                } else if (setRateTextView()) {
                    // The preview is recomputed from the fields first, so a rate typed without
                    // pressing Done is used too. Drops the "%", e.g. "3.250%" gives "3.250".
                    HAFRate = HAFRateTextView.getText().toString().replace("%", "");
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Result.class);

                    Bundle bundle = new Bundle();

                    // The values go in as text, except the ints. aheadTime and calculationMethod
                    // are fixed here at "0" and 1, and time is the term in years.
                    bundle.putString("mortgage", HAFMortgage);
                    bundle.putString("time", HAFTime);
                    bundle.putString("rate", HAFRate);
                    bundle.putString("aheadTime", "0");
                    bundle.putInt("firstYear", HAFFirstYear);
                    bundle.putInt("firstMonth", HAFFirstMonth);
                    bundle.putInt("paybackMethod", HAFPaybackMethod);
                    bundle.putInt("calculationMethod", 1);

                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Effective rate = base rate × multiplier, shown with three decimals and a "%", e.g. 3.25 ×
     * 1.2 gives "3.900%". Double.valueOf throws on an empty field, so callers fill defaults first;
     * non-numeric text such as "." only shows a toast and returns false.
     */
    public boolean setRateTextView() {

        String rateString = HAFRateEditText.getText().toString();
        String discountString = HAFDiscountEditText.getText().toString();

        double rate;
        double discount;
        try {
            rate = Double.valueOf(rateString);
            discount = Double.valueOf(discountString);
        } catch (NumberFormatException e) {
            ToastUtils.showToast(getActivity(), "请填写正确的利率和利率倍数");
            return false;
        }

        rate = rate * discount;

        // The pattern always gives three decimals and no leading zero below 1, e.g. 3.9 gives
        // "3.900" and 0.5 gives ".500".
        DecimalFormat decimalFormat = new DecimalFormat("#.000");

        HAFRate = decimalFormat.format(rate) + "%";

        HAFRateTextView.setText(HAFRate);
        return true;
    }

    private void setListeners() {


        HAFRateEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The branch runs on Done from the soft keyboard or on a hardware Enter key.
                // Returning false leaves the event unconsumed, so the editor's default action
                // still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    checkValidity(HAFCalculationMethod);
                }
                return false;
            }
        });

        HAFDiscountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // CommCalculationMethod is 0, equal to HAF_CAPITAL, so the amount check runs
                    // just as it does for the rate field.
                    checkValidity(CommCalculationMethod);
                }
                return false;
            }
        });



        HAFFirstTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, opening on the HAFCalendar date. The listener
                // gets a month counted from 0, hence the + 1 for both the label and HAFFirstMonth.
                HAFDatePickerDialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        HAFFirstTimeTextView.setText(year + " 年" + (month + 1) + " 月");
                        HAFFirstYear = year;
                        HAFFirstMonth = (month + 1);
                    }
                }, HAFCalendar.get(Calendar.YEAR), HAFCalendar.get(Calendar.MONTH), HAFCalendar.get(Calendar.DATE));
                HAFDatePickerDialog.show();
            }
        });
    }

    /**
     * Warnings here do not stop anything: setRateTextView always runs at the end. An empty rate is
     * refilled with 3.25 and an empty multiplier with 1.
     */
    public void checkValidity(int method) {
        String discountString;

        //按金额计算，且金额为空，弹出提示
        if (method == HAF_CAPITAL && (HAFMortgageEditText.getText().toString().length() == 0)) {
            ToastUtils.showToast(getActivity(), "请填写贷款金额");
        }
            String rate = HAFRateEditText.getText().toString();
            discountString = HAFDiscountEditText.getText().toString();


            // Defaults are written before setRateTextView runs, so its parse never sees an empty
            // field from here.
            if (rate.length() == 0) {
                HAFRateEditText.setText("3.25");
                ToastUtils.showToast(getActivity(), "请填写商业贷款利率");
            }
            if (discountString.length() == 0) {
                HAFDiscountEditText.setText("1");
                ToastUtils.showToast(getActivity(), "请填写商业贷款利率倍数");
            }

            setRateTextView();

    }




    /**
     * popuwindow
     */
    private void popWindow(int width, int height, final List<String> list,  final TextView tv) {
        // 设置背景颜色变暗
        setBackgroundAlpha(0.7f);

        //找到popuWindow布局
        popupLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.populayout, null,false);

        // A fresh layout and popup are built on every call, so each set of listeners captures that
        // call's list and TextView.
        pickerscrlllview=popupLayout.findViewById(R.id.pickerSlv);
        tv_cancel=popupLayout.findViewById(R.id.tv_cancel);
        tv_title=popupLayout.findViewById(R.id.tv_title);
        tv_ok=popupLayout.findViewById(R.id.tv_ok);
        tv_title.setText(str_title);

        //点击取消按钮，popuwindow消失
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopuWindow.dismiss();
            }
        });
        // The wheel starts at position 0, and these two fields are reset to match it. Tapping OK
        // without scrolling therefore picks the first entry.
        str_select=list.get(0);
        index_select=0;
        pickerscrlllview.setNotLoop();
        pickerscrlllview.setItems(list);
        //设置原始数据
        pickerscrlllview.setInitPosition(0);

        // The popup takes the passed screen width and a height that wraps the wheel. The true flag
        // makes it focusable; together with the background drawable below, a tap outside closes
        // it.
        mPopuWindow = new PopupWindow(popupLayout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 需要设置一下此参数，点击外边可消失
        mPopuWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopuWindow.showAtLocation(popupLayout, Gravity.BOTTOM, 0, 0);
        mPopuWindow.update();
        // Every way of closing the popup (OK, cancel or an outside tap) passes through here, so
        // the dim is always undone.
        mPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            @Override
            public void onDismiss()
            {
                setBackgroundAlpha(1f);
            }
        });



        //滚动选择器实现监听
        pickerscrlllview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Runs each time the wheel settles on an item. Nothing is written to the form
                // fields until OK is tapped.
                str_select=list.get(index);
                index_select=index;
            }
        });

        //设置textview值，并且设置颜色
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag tells which list is open. The index is applied when OK is tapped, together
                // with the label.
                if (flag == 0) {
                    HAFPaybackMethod = index_select;
                } else if (flag == 1) {
                    // Term is index + 1 years, e.g. index 4 ("5年(60期)") gives "5".
                    HAFTime = String.valueOf(index_select + 1);
                }
                //获取选择item值，并且设置到 textview
                tv.setText(str_select);
                //popu消失
                mPopuWindow.dismiss();
                // The label turns black after the first confirmed pick, and reset does not change
                // it back.
                tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
            }
        });

    }

    /**
     * Dims or restores the whole activity window: 0.7 while the popup is shown, 1 once it closes.
     * The window's attribute object is changed and then written back with setAttributes so the
     * change takes effect.
     */
    public void setBackgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }
}
