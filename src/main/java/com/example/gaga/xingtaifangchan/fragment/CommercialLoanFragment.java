/*
 * Runs a commercial mortgage calculator form: the user enters a loan amount, a base rate and a
 * rate multiplier, picks a first repayment month in a date dialog, and picks a repayment method
 * and a term in a bottom wheel popup. The listeners store their choices in shared fields
 * (CommPaybackMethod, CommTime, CommFirstYear, CommFirstMonth). The calculate button validates the
 * text fields, recomputes CommRate through setRateTextView and passes everything to
 * Activity_Result in a Bundle. onViewCreated must fill the option lists before building the views,
 * and must attach listeners only after the views are found.
 */
package com.example.gaga.xingtaifangchan.fragment;

import android.app.AlertDialog;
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
import com.example.gaga.xingtaifangchan.activity.Activity_Result;
import com.example.gaga.xingtaifangchan.utils.ScreenUtils;
import com.example.gaga.xingtaifangchan.utils.ToastUtils;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CommercialLoanFragment extends Fragment implements View.OnClickListener {

    /**
     * Calculation method codes; CommCalculationMethod starts at COMM_CAPITAL, which makes
     * checkValidity require a loan amount.
     */
    private static final int COMM_CAPITAL = 0;
    private static final int COMM_AREA = 1;

    /**
     * Loan amount text, copied from its field when calculate is pressed and sent as "mortgage".
     */
    private String CommMortgage;
    private String CommSum;
    private String CommRate;
    private String CommFirstPay;
    private String CommFirstPayPercent;
    /**
     * Term in years as text; "1" matches the first ageList entry shown at start, and the term
     * picker later sets it to index + 1.
     */
    private String CommTime = "1";

    private int CommCalculationMethod = COMM_CAPITAL;
    /**
     * Index into loansWayList: 0 is 等额本息 and 1 is 等额本金. Only the OK button of the repayment-method
     * popup changes it.
     */
    private int CommPaybackMethod = 0;
    private EditText CommMortgageEditText;
    private EditText CommRateEditText;
    private EditText CommDiscountEditText;

    private TextView CommRateTextView;
    private TextView CommFirstTimeTextView;
    private Calendar CommCalendar;
    private DatePickerDialog CommDatePickerDialog;
    /**
     * First repayment year and 1-based month; they start at the current month and are replaced by
     * the date dialog.
     */
    private int CommFirstYear;
    private int CommFirstMonth;

    private Button bt_reset;
    private Button bt_calculation;
    private TextView tv_loansWay, tv_ageLimit, tv_countWay;
    private RelativeLayout rl_loansWayList, rl_ageList;

    private List<String> loansWayList; //贷款方式
    private List<String> ageList;   //贷款年限
    private List<String> countWayList;  //商贷计算方式

    //当前弹窗：0 贷款方式，1 贷款年限
    private int flag;

    private PopupWindow mPopuWindow;
    private LinearLayout popupLayout;
    private LoopView pickerscrlllview;
    private TextView tv_title, tv_ok, tv_cancel;
    /**
     * str_title is set by onClick just before popWindow reads it for the popup header.
     */
    private String str_ageLimit, str_loansWay, str_title, str_countWay;
    /**
     * The wheel's current item and its index. Each popWindow call resets them to position 0, and
     * only the OK handler reads them.
     */
    private String str_select;
    private int index_select;
    /**
     * Used to hide the soft keyboard before a picker popup opens.
     */
    private InputMethodManager imm;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_commercialloan, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView reads loansWayList.get(0) and ageList.get(0), so the lists must exist first.
        // setListener needs the views that initView finds.
        initData();
        initView(view);
        setListener();

    }

    private void initData(){
        loansWayList = new ArrayList<>();
        loansWayList.add("等额本息");
        loansWayList.add("等额本金");

        ageList = new ArrayList<>();
        // Index i gives i+1 years and (i+1)*12 periods, so the 30 entries run from "1年(12期)" to
        // "30年(360期)".
        for (int i = 0; i < 30; i++) {
            ageList.add((i + 1) + "年(" + (i + 1) * 12 + "期)");
        }

        countWayList = new ArrayList<>();
    countWayList.add("贷款金额");
    countWayList.add("住房面积");
    }

    private void initView(View view) {
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        rl_loansWayList = view.findViewById(R.id.rl_loansWay);
        rl_ageList = view.findViewById(R.id.rl_ageLimit);

        tv_loansWay = view.findViewById(R.id.tv_loansWay);
        tv_ageLimit = view.findViewById(R.id.tv_ageLimit);

        tv_loansWay.setText(loansWayList.get(0));
        tv_ageLimit.setText(ageList.get(0));

        bt_reset = view.findViewById(R.id.bt_reset);
        bt_calculation = view.findViewById(R.id.bt_calculation);

        rl_loansWayList.setOnClickListener(this);
        rl_ageList.setOnClickListener(this);

        bt_reset.setOnClickListener(this);
        bt_calculation.setOnClickListener(this);

        CommCalendar = Calendar.getInstance();
        CommFirstYear = CommCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January (0) is stored as 1.
        CommFirstMonth = CommCalendar.get(Calendar.MONTH) + 1;
        CommRateEditText = view.findViewById(R.id.Commercial_RateEditText);
        CommDiscountEditText = view.findViewById(R.id.Commercial_DiscountEditText);
        CommRateTextView = view.findViewById(R.id.Commercial_RateTextView);
        CommFirstTimeTextView = view.findViewById(R.id.Commercial_FirstTimePickTextView);
        CommFirstTimeTextView.setText(CommFirstYear + " 年" + CommFirstMonth + " 月");
        CommMortgageEditText = view.findViewById(R.id.Commercial_MortgageEditText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reset:
                // Reset restores only the text fields and the rate display. The picker choices,
                // CommTime, CommPaybackMethod and the first month keep their values.
                CommMortgageEditText.setText("0");
                CommRateEditText.setText("4.9");
                CommDiscountEditText.setText("1");
                CommRateTextView.setText("4.900%");
                break;
            case R.id.bt_calculation:
                if (CommCalculationMethod == COMM_CAPITAL) {
                    // The amount is copied before the checks below, but it is sent only if all of
                    // them pass.
                    CommMortgage = CommMortgageEditText.getText().toString();
                }
                // The checks compare raw text, so "0" is rejected while "0.0" or "00" passes; the
                // first failing check decides the single toast shown.
                if ("".equals(CommMortgageEditText.getText().toString()) || "0".equals(CommMortgageEditText.getText().toString())) {
                    ToastUtils.showToast(getActivity(), "请填写贷款金额");
                } else if ("".equals(CommRateEditText.getText().toString()) || "0".equals(CommRateEditText.getText().toString())) {
                    ToastUtils.showToast(getActivity(), "利率不能为0");
                } else if ("".equals(CommDiscountEditText.getText().toString()) || "0".equals(CommDiscountEditText.getText().toString())) {
                    ToastUtils.showToast(getActivity(), "利率倍数不能为0");
                } else if (setRateTextView()) {
                    // setRateTextView recomputes CommRate from the fields, so a rate typed without
                    // pressing Done is used too.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Result.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("mortgage", CommMortgage);
                    bundle.putString("time", CommTime);
                    Log.i("3333TAG", "onClick: "+CommTime+"   "+CommPaybackMethod);
                    bundle.putString("rate", CommRate);
                    // The prepayment time is always sent as "0".
                    bundle.putString("aheadTime", "0");
                    bundle.putInt("firstYear", CommFirstYear);
                    bundle.putInt("firstMonth", CommFirstMonth);
                    bundle.putInt("paybackMethod", CommPaybackMethod);
                    // Always sends COMM_CAPITAL. CommCalculationMethod is never assigned
                    // after its initial value.
                    bundle.putInt("calculationMethod", COMM_CAPITAL);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                break;
            case R.id.rl_loansWay:
                // flag tells the popup's OK handler which field the chosen index goes to.
                flag = 0;
                str_title = "贷款方式";
                // Hides the keyboard so it is closed when the picker popup opens at the bottom of
                // the screen.
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                // Only the width is used; popWindow gives the popup a WRAP_CONTENT height.
                popWindow(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()), loansWayList, tv_loansWay);

                break;
            case R.id.rl_ageLimit:
                flag = 1;
                str_title = "贷款年限";
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                popWindow(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()), ageList, tv_ageLimit);

                break;
        }
    }

    private void setListener() {
        CommRateEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // For IME actions the event can be null, so the Enter-key test checks it first.
                // Returning false leaves the action unconsumed, so the system's default handling
                // still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Fills empty rate or multiplier fields with defaults and refreshes the rate
                    // display.
                    checkValidity(CommCalculationMethod);
                }
                return false;
            }
        });
        CommDiscountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    checkValidity(CommCalculationMethod);
                }
                return false;
            }
        });
        CommFirstTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap; any earlier instance is just replaced in the
                // field.
                CommDatePickerDialog =new DatePickerDialog(getActivity(),AlertDialog.THEME_HOLO_LIGHT,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are also zero-based. The day is ignored.
                        CommFirstTimeTextView.setText(year+" 年"+(month+1)+" 月");
                        CommFirstYear = year;
                        CommFirstMonth = month+1;
                    }
                },
                        CommCalendar.get(Calendar.YEAR), CommCalendar.get(Calendar.MONTH), CommCalendar.get(Calendar.DAY_OF_MONTH));
                CommDatePickerDialog.show();
            }
        });
    }

    public boolean setRateTextView(){
        // Both values are read fresh from the fields on each call, so edits made without pressing
        // Done are picked up.
        String rate = CommRateEditText.getText().toString();
        String times = CommDiscountEditText.getText().toString();

        // The effective rate is the base rate times the multiplier. For example, 4.9 × 1.1 = 5.39.
        // Non-numeric text such as "." only shows a toast and returns false.
        double tempRate;
        try {
            tempRate = Double.valueOf(rate)* Double.valueOf(times);
        } catch (NumberFormatException e) {
            ToastUtils.showToast(getActivity(), "请填写正确的利率和利率倍数");
            return false;
        }
        // Always three decimals, so 5.39 becomes "5.390".
        CommRate = new DecimalFormat("#.000").format(tempRate);
        CommRateTextView.setText(CommRate + "%");
        return true;
    }

    public void checkValidity(int methodTag) {
        // Only warns; the method carries on and still refreshes the rate.
        if (methodTag == COMM_CAPITAL && CommMortgageEditText.getText().toString().length() == 0) {
            ToastUtils.showToast(getActivity(), "请填写贷款金额");
        }


        String rate = CommRateEditText.getText().toString();
        String discount = CommDiscountEditText.getText().toString();
        // The local strings keep the old empty text, but setRateTextView rereads the fields. For
        // example, an empty rate with multiplier "1.1" becomes "4.9" and displays 5.390%.
        if (rate.length() == 0) {
            CommRateEditText.setText("4.9");
            ToastUtils.showToast(getActivity(), "请填写商业贷款利率");
        }
        if (discount.length() == 0) {
            CommDiscountEditText.setText("1");
            ToastUtils.showToast(getActivity(), "请填写商业贷款利率倍数");
        }
        // Runs even after a warning, so the display always reflects the current field values.
        setRateTextView();
    }

    private void popWindow(int width, int height, final List<String> dataList, final TextView textView) {
        // Dims the whole activity window while the popup is up; the dismiss listener sets it back
        // to 1.0.
        setBackgroundAlpha(0.7f);
        // The layout is inflated again on each call, so every popup has its own views and
        // listeners bound to this dataList and textView.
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

        // The picker always opens at position 0. Pressing OK without scrolling therefore applies
        // the first item.
        str_select = dataList.get(0);
        index_select = 0;
        // Scrolling stops at the ends of the list instead of wrapping from the last item to the
        // first.
        pickerscrlllview.setNotLoop();
        pickerscrlllview.setItems(dataList);
        //设置初始位置
        pickerscrlllview.setInitPosition(0);
        //弹出窗口对象
        mPopuWindow = new PopupWindow(popupLayout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopuWindow.setBackgroundDrawable(new BitmapDrawable());//要为popWindow设置一个背景才有效
//        设置哪一个父控件之下显示
        mPopuWindow.showAtLocation(popupLayout, Gravity.BOTTOM, 0, 0);
        mPopuWindow.update();

//        消失时恢复背景透明度
        mPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });

        //滚轮
        pickerscrlllview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // index refers to the same dataList passed to setItems, so the label and the index
                // always stay in step.
                str_select = dataList.get(index);
                index_select = index;
            }
        });
        //确定: the picked item is applied together with the label; 取消 keeps both
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag 0 stores the repayment-method index; flag 1 stores the term.
                if (flag == 0) {
                    CommPaybackMethod = index_select;
                } else if (flag == 1) {
                    // The index is turned into a year count: index 0 gives "1" and index 29 gives
                    // "30", matching the year in the chosen label.
                    CommTime = index_select + 1 + ""; //期数
                }
                textView.setText(str_select);
                mPopuWindow.dismiss();
                // The label turns black once the user has confirmed a choice.
                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // The alpha is set on the activity window's own attributes, so it affects the whole screen
        // beneath the popup.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }
}
