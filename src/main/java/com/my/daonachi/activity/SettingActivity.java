/*
 * Settings screen that makes itself the click listener for five rows and chooses an action by the
 * clicked view's id. Four rows show a short toast with fixed text. The about-us row opens
 * AboutUsActivity.
 */
package com.my.daonachi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.my.daonachi.R;

public class SettingActivity extends MyStatueBarActivity implements View.OnClickListener{
    private Context context;
    @BindView(R.id.shop_center_btn)
    RelativeLayout shopCenterBtn;
    @BindView(R.id.customer_service_btn)
    RelativeLayout customerServiceBtn;
    @BindView(R.id.service_text_btn)
    RelativeLayout serviceTextBtn;
    @BindView(R.id.disclaimer_text_btn)
    RelativeLayout disclaimerTextBtn;
    @BindView(R.id.about_us_btn)
    RelativeLayout aboutUsBtn;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks the views up
        // in the window content.
        setContentView(R.layout.activity_setting);
        // Kept so the listener can build toasts and intents without qualifying this.
        context=this;
        ButterKnife.bind(this);
        // Runs after bind because the row fields are null until binding has assigned them.
        init();
    }

    private void init() {
        shopCenterBtn.setOnClickListener(this);
        customerServiceBtn.setOnClickListener(this);
        serviceTextBtn.setOnClickListener(this);
        disclaimerTextBtn.setOnClickListener(this);
        aboutUsBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the five row ids registered in init reach this listener, and any other id falls
        // through to default and does nothing.
        switch (v.getId()){
            case R.id.shop_center_btn:
                Toast.makeText(context,"招商中心完善中，尽请期待",Toast.LENGTH_SHORT).show();
                break;
            case R.id.customer_service_btn:
                Toast.makeText(context,"客服完善中，尽请期待",Toast.LENGTH_SHORT).show();
                break;
            case R.id.service_text_btn:
                Toast.makeText(context,"服务条款完善中，尽请期待",Toast.LENGTH_SHORT).show();
                break;
            case R.id.disclaimer_text_btn:
                Toast.makeText(context,"免责声明完善中，尽请期待",Toast.LENGTH_SHORT).show();
                break;
            case R.id.about_us_btn:
                // Explicit intent with no extras, so AboutUsActivity receives nothing from this
                // screen.
                Intent intent=new Intent(context, AboutUsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
