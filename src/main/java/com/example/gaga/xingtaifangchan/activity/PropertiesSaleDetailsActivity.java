/*
 * Shows one property's details, fetched by the "category" and "id" extras, and lets the user dial
 * the sales number, open the further-details, all-dynamics and mortgage-calculator screens, and
 * leave an inquiry. onCreate binds the views, reads the extras and then starts the detail request.
 * A successful response sets propertSaleDetailsBean and fills the text views, a coloured status
 * label, comma-separated tags and an auto-playing image banner. Until that bean is set, the
 * details and phone buttons and the inquiry submission do nothing, because they need its id or
 * phone number.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.adapter.TagAdapter;
import com.example.gaga.xingtaifangchan.bean.PropertSaleDetailsBean;
import com.example.gaga.xingtaifangchan.tag.FlowTagLayout;
import com.example.gaga.xingtaifangchan.utils.GlideImageLoader;
import com.example.gaga.xingtaifangchan.utils.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//销售的楼盘详情
public class PropertiesSaleDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btn_details;//详情按钮
    private FlowTagLayout flowTag;//标签
    private TextView tv_all_dynamic;//全部动态
    private TextView tv_calculation;//房贷计算器
    private Button btn_phone, btn_submission;//打电话, 点击提交留言
    private RelativeLayout rl_state;//楼盘状态背景
    private TextView tv_name;//楼盘名称
    private TextView tv_state;//楼盘状态
    private TextView tv_money;//楼盘金额
    private TextView tv_address;//楼盘地址
    private TextView tv_developers;//开发商
    private TextView tv_time;//上市时间
    private TextView tv_phone;//电话
    private TextView tv_year;//年限
    private TextView tv_shoulouaddress;//售楼处地址
    private TextView tv_introduction;//楼盘简介
    private EditText ed_text;//留言内容
    private EditText ed_name;//留言名字
    private EditText ed_phone;//留言电话
    private Banner banner;//banner图
    /**
     * Banner image URLs, appended from the bean on each successful detail load.
     */
    private List<String> imgList = new ArrayList();
    /**
     * Created anew on each successful load and attached to flowTag.
     */
    private TagAdapter<String> mTagAdapter;

    /**
     * Sent as "id" to the detail endpoint; comes from the list screen's row.
     */
    private String id;//楼盘详情id
    /**
     * Sent as "category" to the detail endpoint; the list screen passes its own category, "new" or
     * "trip" there, or null.
     */
    private String category;//楼盘类别
    /**
     * Null until a detail response with at least one element arrives; button handlers and
     * upLeaving check it before using it.
     */
    private PropertSaleDetailsBean propertSaleDetailsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before getDetails so views exist when the response fills them, and
        // initDate must run before it so category and id are set.
        setContentView(R.layout.activity_properties_sale_details);
        init();
        initDate();
        getDetails();
    }

    public void init() {
        btn_details = findViewById(R.id.btn_details);
        btn_details.setOnClickListener(this);

        flowTag = findViewById(R.id.flowTag);

        tv_all_dynamic = findViewById(R.id.tv_all_dynamic);
        tv_calculation = findViewById(R.id.tv_calculation);
        tv_all_dynamic.setOnClickListener(this);
        tv_calculation.setOnClickListener(this);

        btn_phone = findViewById(R.id.btn_phone);
        btn_submission = findViewById(R.id.btn_submission);
        btn_phone.setOnClickListener(this);
        btn_submission.setOnClickListener(this);

        tv_name = findViewById(R.id.tv_name);
        rl_state = findViewById(R.id.rl_state);
        tv_state = findViewById(R.id.tv_state);
        tv_money = findViewById(R.id.tv_money);
        tv_address = findViewById(R.id.tv_address);
        tv_developers = findViewById(R.id.tv_developers);
        tv_time = findViewById(R.id.tv_time);
        tv_phone = findViewById(R.id.tv_phone);
        tv_year = findViewById(R.id.tv_year);
        tv_shoulouaddress = findViewById(R.id.tv_shoulouaddress);

        ed_text = findViewById(R.id.ed_text);
        ed_name = findViewById(R.id.ed_name);
        ed_phone = findViewById(R.id.ed_phone);

        banner = findViewById(R.id.banner);
        tv_introduction = findViewById(R.id.tv_introduction);

    }

    public void initDate() {
        // Both extras come from the list screen's onDetailClick; either is null if absent, and the
        // request still goes out with it.
        category = getIntent().getStringExtra("category");
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_details://详情按钮
                if (propertSaleDetailsBean == null) break;//详情未加载
                Intent intent = new Intent(this, DetailsPropertiesSaleActivity.class);
                intent.putExtra("h_m_id", propertSaleDetailsBean.getH_m_id());
                startActivity(intent);
                break;
            case R.id.btn_phone://打电话
                if (propertSaleDetailsBean == null) break;//详情未加载
                // ACTION_DIAL opens the dialer with the number filled in and lets the user place
                // the call, so no call permission is required.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + propertSaleDetailsBean.getTel_phone())));
                break;
            case R.id.btn_submission://点击提交留言
                upLeaving();
                break;
            case R.id.tv_all_dynamic://全部动态
                startActivity(new Intent(this, AllDynamicActivity.class));
                break;
            case R.id.tv_calculation://房贷计算器
                startActivity(new Intent(this, MortgageCalculatorActivity.class));
                break;

        }
    }

    //获取楼盘详情
    private void getDetails() {
        // GET request for one property; the response fills every detail view below.
        OkGo.<String>get("http://203.0.113.10/xthouse/index.php/index/louPanDetail")
                .tag(this)
                .params("category", category)
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        try {
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject(response.body());
                            switch (jsonObject.getInt("code")) {
                                case 200:
                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    // Details sit in data.data; each element overwrites the bean,
                                    // so after the loop the last element is the one shown. An
                                    // empty array leaves the bean as it was, null on the first
                                    // load, and the break below skips all UI work.
                                    JSONArray jsonArray = dataObject.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        propertSaleDetailsBean = gson.fromJson(jsonArray.getJSONObject(i).toString(), PropertSaleDetailsBean.class);
                                    }
                                    if (propertSaleDetailsBean == null) break;//无详情数据
                                    tv_name.setText(propertSaleDetailsBean.getTitle());

                                    // The status is compared by exact string: the two known values
                                    // each get their own background, label and text colour, and
                                    // any other value gets the third style.
                                    if (propertSaleDetailsBean.getSales_status().equals("在售")) {
                                        rl_state.setBackgroundColor(Color.parseColor("#D8F2E7"));
                                        tv_state.setText("在售");
                                        tv_state.setTextColor(Color.parseColor("#76D3AC"));
                                    } else if (propertSaleDetailsBean.getSales_status().equals("待售")) {
                                        rl_state.setBackgroundColor(Color.parseColor("#FEE6D9"));
                                        tv_state.setText("待售");
                                        tv_state.setTextColor(Color.parseColor("#FF7D36"));
                                    } else {
                                        rl_state.setBackgroundColor(Color.parseColor("#EFF0F0"));
                                        tv_state.setText("售馨");
                                        tv_state.setTextColor(Color.parseColor("#A7AAAC"));
                                    }
                                    mTagAdapter = new TagAdapter<>(PropertiesSaleDetailsActivity.this);
                                    // Tags are shown in the no-check mode, as a plain display.
                                    flowTag.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
                                    flowTag.setAdapter(mTagAdapter);
                                    // The tag string is split on commas, so "a,b,c" becomes three
                                    // tags; Arrays.asList returns a fixed-size list backed by the
                                    // split array.
                                    List<String> tag=Arrays.asList(propertSaleDetailsBean.getTag().split(","));
                                    mTagAdapter.onlyAddAll(tag);

                                    // The price is shown followed by a fixed per-area unit suffix.
                                    tv_money.setText(propertSaleDetailsBean.getSelling_price() + " 均价/平");
                                    tv_address.setText(propertSaleDetailsBean.getAddress());
                                    tv_developers.setText(propertSaleDetailsBean.getDeveloper());
                                    tv_time.setText(propertSaleDetailsBean.getUp_market_date());
                                    tv_phone.setText(propertSaleDetailsBean.getTel_phone());
                                    tv_year.setText(propertSaleDetailsBean.getProperty_age_limit());
                                    tv_shoulouaddress.setText(propertSaleDetailsBean.getSales_address());
                                    tv_introduction.setText(propertSaleDetailsBean.getContent());

                                    // Banner setup runs inside runOnUiThread; imgList is appended
                                    // to and never cleared, so each successful load adds its URLs
                                    // after any already there.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Copies each banner URL from the bean into imgList,
                                            // which the banner uses as its image source.
                                            for (int i = 0; i < propertSaleDetailsBean.getBanner().size(); i++) {
                                                imgList.add(propertSaleDetailsBean.getBanner().get(i));
                                            }
                                            //设置banner样式
                                            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                                            //设置图片加载器
                                            banner.setImageLoader(new GlideImageLoader());
                                            //设置图片集合
                                            banner.setImages(imgList);
                                            //设置banner动画效果
                                            banner.setBannerAnimation(Transformer.DepthPage);
                                            //设置自动轮播
                                            banner.isAutoPlay(true);
                                            //设置轮播时间
                                            banner.setDelayTime(5000);
                                            //设置指示器位置（当banner模式中有指示器时）
                                            banner.setIndicatorGravity(BannerConfig.CENTER);
                                            //banner设置方法全部调用完毕时最后调用
                                            banner.start();
                                            banner.setOnBannerListener(new OnBannerListener() {
                                                @Override
                                                public void OnBannerClick(int position) {

                                                }
                                            });
                                        }
                                    });

                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //留言
    private void upLeaving() {
        // Reads the three inquiry fields and checks them in order: content, then name, then phone.
        // The first empty one gets its own prompt and stops the submission, so with all three
        // blank only the content prompt appears.
        String content = ed_text.getText().toString();
        String name = ed_name.getText().toString();
        String phone = ed_phone.getText().toString();
        if (content.equals("") || content == null) {
            ToastUtils.showToast(this, "请输入想咨询的内容");
        } else if (name.equals("") || name == null) {
            ToastUtils.showToast(this, "请输入姓名");
        } else if (phone.equals("") || phone == null) {
            ToastUtils.showToast(this, "请输入手机号");
        } else if (propertSaleDetailsBean != null) {//详情未加载时不提交
            // POST form with the property id, the visitor's name, phone and message text.
            OkGo.<String>post("http://203.0.113.10/xthouse/index.php/index/leaveAdvisory")
                    .tag(this)
                    .params("h_m_id", propertSaleDetailsBean.getH_m_id())
                    .params("full_name", name)
                    .params("phone", phone)
                    .params("content", content)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                // Only code 200 is acted on; other codes fall through with nothing
                                // done, and a JSON error is only printed.
                                switch (jsonObject.getInt("code")) {
                                    case 200:
                                        // Fields are emptied only after the server confirms, so a
                                        // failed post keeps what the user typed.
                                        ed_text.setText("");
                                        ed_name.setText("");
                                        ed_phone.setText("");
                                        ToastUtils.showToast(PropertiesSaleDetailsActivity.this, "留言成功");
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

}
