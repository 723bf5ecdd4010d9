/*
 * Shows the details of one property project, picked by the h_m_id extra in the launching Intent.
 * onCreate binds the text views, reads the id, and then posts it to the server with OkGo. On code
 * 200 the data object is mapped by Gson onto DetailsPropertiesSaleBean, and each field is copied
 * into its TextView. The request is tagged with the activity, so onDestroy can cancel it.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.bean.DetailsPropertiesSaleBean;
import com.example.gaga.xingtaifangchan.utils.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼盘详情界面
 */
public class DetailsPropertiesSaleActivity extends AppCompatActivity {
    private TextView tv_address;
    private TextView tv_developers;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_power_mode;
    private TextView tv_property_type;
    private TextView tv_shoulouaddress;
    private TextView tv_state;
    private TextView tv_time;
    private TextView tv_water_mode;
    private TextView tv_year;
    //占地面积
    private TextView tv_area_covered;
    //建筑面积
    private TextView tv_builtup_area;
    //楼栋座数
    private TextView tv_number;

    /**
     * Comes from the Intent extra of the same name; it is null if the launcher did not set it.
     */
    private String h_m_id;
    private DetailsPropertiesSaleBean detailsPropertiesSaleBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_properties_sale);
        init();
        // Must run before getDetails, otherwise the request is sent without the id.
        initDate();
        getDetails();
    }

    public void init() {
        tv_name = findViewById(R.id.tv_name);
        tv_property_type = findViewById(R.id.tv_property_type);
        tv_year = findViewById(R.id.tv_year);
        tv_developers = findViewById(R.id.tv_developers);
        tv_address = findViewById(R.id.tv_address);
        tv_state = findViewById(R.id.tv_state);
        tv_time = findViewById(R.id.tv_time);
        tv_shoulouaddress = findViewById(R.id.tv_shoulouaddress);
        tv_phone = findViewById(R.id.tv_phone);
        tv_area_covered = findViewById(R.id.tv_area_covered);
        tv_builtup_area = findViewById(R.id.tv_builtup_area);
        tv_number = findViewById(R.id.tv_number);
        tv_water_mode = findViewById(R.id.tv_water_mode);
        tv_power_mode = findViewById(R.id.tv_power_mode);
    }

    public void initDate() {
        h_m_id = getIntent().getStringExtra("h_m_id");
    }

    /**
     * 请求网络数据
     */
    private void getDetails() {
        OkGo.<String>post("http://203.0.113.10/xthouse/index.php/index/LouPanInformation")
                .tag(this)
                .params("h_m_id", h_m_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Any code other than 200 leaves the views as they are, with no
                            // message.
                            if (jsonObject.getInt("code") == 200) {
                                // getJSONObject throws a JSONException if data is missing, which
                                // ends in the catch block and its toast.
                                JSONObject jsonData = jsonObject.getJSONObject("data");
                                // The data object is turned back into a string so that Gson can
                                // fill the bean fields by matching JSON key names.
                                detailsPropertiesSaleBean = gson.fromJson(jsonData.toString(), DetailsPropertiesSaleBean.class);
                                tv_name.setText(detailsPropertiesSaleBean.getLou_pan_name());
                                tv_property_type.setText(detailsPropertiesSaleBean.getProperty_type());
                                tv_year.setText(detailsPropertiesSaleBean.getProperty_age_limit());
                                tv_developers.setText(detailsPropertiesSaleBean.getDeveloper());
                                tv_address.setText(detailsPropertiesSaleBean.getAddress());
                                tv_state.setText(detailsPropertiesSaleBean.getSales_status());
                                tv_time.setText(detailsPropertiesSaleBean.getUp_market_date());
                                tv_shoulouaddress.setText(detailsPropertiesSaleBean.getSales_address());
                                tv_phone.setText(detailsPropertiesSaleBean.getTel_phone());
                                tv_area_covered.setText(detailsPropertiesSaleBean.getZhan_di_area());
                                tv_builtup_area.setText(detailsPropertiesSaleBean.getBuilding_area());
                                tv_number.setText(detailsPropertiesSaleBean.getBuildings_number());
                                tv_water_mode.setText(detailsPropertiesSaleBean.getWater_supply_method());
                                tv_power_mode.setText(detailsPropertiesSaleBean.getPower_supply_method());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast(DetailsPropertiesSaleActivity.this, "出现异常，请重试");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops requests still pending for this screen, so their callbacks do not write to views
        // after the activity is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
