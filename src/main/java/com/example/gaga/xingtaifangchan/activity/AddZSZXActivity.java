/*
 * A form screen that publishes a listing with a description, a phone number and a type, and only
 * allows it after an SMS verification code has been requested for that phone. Tapping the code
 * label saves the phone in str_phone and calls postVerifyCode. A 200 reply is kept in
 * verifyCodeBean and starts a 60-second TimeCount that locks the label. Tapping issue checks the
 * fields, that verifyCodeBean holds a 200 reply, that a code was typed and that the phone still
 * matches str_phone, then calls postIssue. OkHttp callbacks run off the main thread, so toasts and
 * the shared loading dialog are posted with runOnUiThread.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.bean.AddZSZXBean;
import com.example.gaga.xingtaifangchan.bean.VerifyCodeBean;
import com.example.gaga.xingtaifangchan.utils.LoadDialogUtil;
import com.example.gaga.xingtaifangchan.utils.ToastUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布装饰装修页面
 */
public class AddZSZXActivity extends AppCompatActivity implements View.OnClickListener{


    EditText edInfo, edPhone, edVerifyCode;
    RadioButton mGong, mQiu;
    /**
     * Recreated on each successful code request; it drives the label countdown in TimeCount.
     */
    private TimeCount timeCount;
    TextView sendMSMCode;
    Dialog dialog;
    /**
     * Null until the first code reply arrives; onClick allows publishing only when this holds code
     * 200.
     */
    private VerifyCodeBean verifyCodeBean;
    /**
     * Phone captured when the code was requested; publishing later requires the phone field to
     * equal it.
     */
    String str_phone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_zszx);
        edInfo = findViewById(R.id.add_zszx_et_intro);
        edPhone = findViewById(R.id.add_zszx_et_phone);
        mGong = findViewById(R.id.add_zszx_gong);
        mQiu = findViewById(R.id.add_zszx_qiu);
        edVerifyCode= findViewById(R.id.et_verifyCode);
        // The issue and back buttons and the code label all go to onClick, which switches on the
        // view id.
        findViewById(R.id.add_zszx_bt_issue).setOnClickListener(this);
        findViewById(R.id.add_zszx_iv_back).setOnClickListener(this);
        sendMSMCode= findViewById(R.id.tv_verifyCode);
        sendMSMCode.setOnClickListener(this);
    }

    /**
     * 提交请求
     */
    public void postIssue(final String phone, final String content, final String type) {
        // The dialog is shown on the calling thread, before the background work starts, so
        // progress is visible at once.
        showDialog();
        // The code field is read here, on the calling thread, so the background runnable only
        // deals with strings.
        final String verifyCode = edVerifyCode.getText().toString().trim();
        final OkHttpClient client = new OkHttpClient();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // These form keys are what the server receives; cate is fixed, and type is the
                // checked radio label or an empty string.
                FormBody body = new FormBody.Builder()
                        .add("j_title", content)
                        .add("j_phone", phone)
                        .add("cate", "装饰装修")
                        .add("j_type", type)
                        .add("verifyCode", verifyCode)
                        .build();

                Request request = new Request.Builder()
                        .url("http://203.0.113.10/xthouse/index.php/index/issuanceZhuangxiu")
                        .post(body)
                        .build();

                // enqueue runs the call asynchronously, and its callbacks are not on the main
                // thread, hence the runOnUiThread wrappers below.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(AddZSZXActivity.this, "出现异常，请重试");
                                closeDialog();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body can be read only once, so it is kept in data for both logging
                        // and parsing.
                        String data = response.body().string();
                        Log.e("wangc", data);
                        // faBuJsonToBean swallows parse errors, so a malformed reply still yields
                        // a bean instead of throwing here.
                        final AddZSZXBean addZSZXBean=faBuJsonToBean(data);
                        int returnCode = addZSZXBean.getCode();
                        // 400 shows the server's message and leaves the form open; 200 shows the
                        // message and closes the screen; any other code gets a generic failure
                        // toast.
                        if (returnCode == 400) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(AddZSZXActivity.this, addZSZXBean.getMessage());
                                    closeDialog();
                                }
                            });
                        } else if (returnCode ==200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(AddZSZXActivity.this, addZSZXBean.getMessage());
                                    closeDialog();
                                }
                            });
                            // The toast and dialog dismissal are queued first, then the screen is
                            // finished.
                            finish();
                        } else {
                            Log.d("wangc",data);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(AddZSZXActivity.this,"发布失败，请稍后再次尝试");
                                    closeDialog();
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_zszx_iv_back:
                finish();
                break;
            case R.id.add_zszx_bt_issue:
                //获取输入框中的信息
                String phone = edPhone.getText().toString().trim();
                String info = edInfo.getText().toString().trim();

                // The checks run in order; the first one that fails shows its toast and breaks out
                // of the switch without posting.
                if (phone.isEmpty()) {
                    ToastUtils.showToast(this, "电话号码不能为空");
                    break;
                }
                if (info.isEmpty()){
                    ToastUtils.showToast(this,"发布的内容不能为空");
                    break;
                }
                // 验证码已发出且已填写；是否正确由服务器在发布时核对
                if (verifyCodeBean!=null && verifyCodeBean.getCode()==200 && !edVerifyCode.getText().toString().trim().isEmpty()){
                    // Example: a code requested for phone A, with the field then edited to phone
                    // B, fails this test and asks for a new code.
                    if (str_phone.equals(edPhone.getText().toString().trim())){
                        // Stays empty if neither radio button is checked.
                        String type = "";
                        if (mGong.isChecked()) {
                            type = mGong.getText().toString();
                        } else if (mQiu.isChecked()) {
                            type = mQiu.getText().toString();
                        }
                        postIssue(phone, info, type);
                    }else {
                        ToastUtils.showToast(this,"请重新获取验证码");
                    }
                }else {
                    ToastUtils.showToast(this,"请输入正确的验证码");
                }
                break;
            case R.id.tv_verifyCode:
                // str_phone is overwritten on every tap, even when the length check below fails.
                str_phone=edPhone.getText().toString().trim();
                // Only the length is checked here: 11 characters are needed before an SMS is
                // requested.
                if (str_phone.length()==11){
                    postVerifyCode();
                }else {
                    ToastUtils.showToast(this,"请输入正确的手机号");
                }
                break;
        }
    }

    /**
     * 发送验证码的请求
     */
    public void postVerifyCode(){
        // A new client is built for each code request.
        final OkHttpClient client=new OkHttpClient();
        new Thread(new Runnable() {
            @Override
            public void run() {
                FormBody body=new FormBody.Builder()
                        .add("phone",str_phone)
                        .add("token","YOUR_TOKEN")
                        .build();
                Request request=new Request.Builder()
                        .url("http://203.0.113.10/xthouse/index.php/index/sendShortMsg")
                        .header("root","YOUR_ROOT_KEY")
                        .post(body)
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(AddZSZXActivity.this, "出现异常，请重试");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String data=response.body().string();
                        Log.e("wangc",data);
                        // Stored as a field so that a later issue tap can see whether the code
                        // request succeeded.
                        verifyCodeBean=verifyCodeJsonToBean(data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (verifyCodeBean.getCode()==200){
                                    // 60000 ms in total with a 1000 ms interval gives one label
                                    // update per second, counting down from about 60s.
                                    timeCount = new TimeCount(60000, 1000);
                                    timeCount.start();
                                }else {
                                    ToastUtils.showToast(AddZSZXActivity.this,verifyCodeBean.getMessage());
                                }

                            }
                        });
                    }
                });
            }
        }).start();
    }

    private void showDialog() {
        // The dialog is created once and then reused for every later publish.
        if (dialog == null) {
            dialog = LoadDialogUtil.createLoadingDialog(this, "发布中...");
        }
        dialog.show();
    }

    // 关闭dialog
    private void closeDialog() {
        // The null check covers calls made before any dialog exists; the isShowing check avoids
        // dismissing twice.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Reads code and then message; if the JSON fails part way, the fields set so far are kept and
     * the rest stay at the bean's defaults.
     */
    private AddZSZXBean faBuJsonToBean(String data){
        AddZSZXBean addZSZXBean=new AddZSZXBean();
        JSONObject jsonObject= null;
        try {
            jsonObject = new JSONObject(data);
            addZSZXBean.setCode(jsonObject.getInt("code"));
            addZSZXBean.setMessage(jsonObject.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return addZSZXBean;
    }

    /**
     * Parses the same code/message shape as faBuJsonToBean, but into the bean that postVerifyCode
     * stores.
     */
    private VerifyCodeBean verifyCodeJsonToBean(String data){
        VerifyCodeBean verifyCodeBean=new VerifyCodeBean();
        try {
            JSONObject jsonObject=new JSONObject(data);
            verifyCodeBean.setCode(jsonObject.getInt("code"));
            verifyCodeBean.setMessage(jsonObject.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return verifyCodeBean;
    }







    /**
     * 验证码倒计时
     */
    class TimeCount extends CountDownTimer {
        /**
         * millisInFuture is the total duration and countDownInterval the time between ticks, both
         * in milliseconds.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The label is disabled again on every tick, so it cannot be tapped while the count
            // runs.
            sendMSMCode.setClickable(false);
            // Whole seconds left, rounded down: for example 45300 ms shows "45s".
            sendMSMCode.setText((millisUntilFinished / 1000) +"s");
        }

        @Override
        public void onFinish() {
            // Resets the label text and makes it tappable again, so a new code can be requested.
            sendMSMCode.setText("获取验证码");
            sendMSMCode.setClickable(true);
        }
    }
}
