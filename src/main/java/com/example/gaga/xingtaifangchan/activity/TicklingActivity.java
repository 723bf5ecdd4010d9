/*
 * Collects feedback text, a name and a phone number and posts them to the leaveAdvisory endpoint.
 * The checks run in order: content, name, phone. Only the first empty field is reported by toast,
 * and the request is sent only when all three are non-empty. A code-200 reply clears the fields
 * and shows a success toast; any other code shows the server's message field.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈: 与楼盘详情的留言相同的检查和接口, 不带楼盘 id.
 */
public class TicklingActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText ed_text;//内容
    private EditText ed_name;//姓名
    private EditText ed_phone;//电话

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickling);
        ed_text = findViewById(R.id.ed_text);
        ed_name = findViewById(R.id.ed_name);
        ed_phone = findViewById(R.id.ed_phone);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Both views share this activity as their listener; onClick tells them apart by view id.
        findViewById(R.id.btn_submission).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submission:
                upLeaving();
                break;
        }
    }

    private void upLeaving() {
        String content = ed_text.getText().toString();
        String name = ed_name.getText().toString();
        String phone = ed_phone.getText().toString();
        // equals("") treats only zero-length text as empty, so input of spaces alone passes the
        // check.
        if (content.equals("")) {
            ToastUtils.showToast(this, "请输入想咨询的内容");
        } else if (name.equals("")) {
            ToastUtils.showToast(this, "请输入姓名");
        } else if (phone.equals("")) {
            ToastUtils.showToast(this, "请输入手机号");
        } else {
            // tag(this) groups the request under this activity in OkGo, so it can be cancelled by
            // tag.
            OkGo.<String>post("http://203.0.113.10/xthouse/index.php/index/leaveAdvisory")
                    .tag(this)
                    .params("full_name", name)
                    .params("phone", phone)
                    .params("content", content)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                if (jsonObject.getInt("code") == 200) {
                                    // Fields are cleared only on success, so a rejected submission
                                    // keeps what was typed.
                                    ed_text.setText("");
                                    ed_name.setText("");
                                    ed_phone.setText("");
                                    ToastUtils.showToast(TicklingActivity.this, "留言成功");
                                } else {
                                    // getString throws JSONException if "message" is absent. That
                                    // exception is caught below, and no toast appears.
                                    ToastUtils.showToast(TicklingActivity.this, jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                // A body that is not JSON or lacks "code" ends here with only a
                                // stack trace, and the user sees nothing.
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
