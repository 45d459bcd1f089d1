/*
 * Shows the balance string passed in the "cash" extra, falling back to "0.00" when it is missing
 * or empty. When the withdraw button is tapped, the same string is forwarded as "cash" to
 * CashActivity. The views are filled by ButterKnife, which must run after the layout is set.
 */
package com.my.daonachi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.my.daonachi.R;

/**
 * 功能：我的钱包，显示“我的”页面传来的余额，提现按钮进入提现界面
 */
public class MyWalletActivity extends MyStatueBarActivity {
    @BindView(R.id.wallet_balance)
    TextView walletBalance;
    @BindView(R.id.my_wallet_list)
    ListView myWalletList;
    @BindView(R.id.to_cash_btn)
    TextView toCashBtn;
    @BindView(R.id.cash_tv)
    TextView cashTv;

    /**
     * 余额，单位元。还没取到余额时为 "0.00"
     */
    private String cash;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        // Must follow setContentView, because the bindings look up views in the decor view.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        cash = getIntent().getStringExtra("cash");
        // Both null and empty become "0.00", so the balance label is never blank.
        if (cash == null || "".equals(cash)) {
            cash = "0.00";
        }
        walletBalance.setText(cash);
        toCashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletActivity.this, CashActivity.class);
                // Forwards the normalised value, so CashActivity gets "0.00" instead of an empty
                // or missing extra.
                intent.putExtra("cash", cash);
                startActivity(intent);
            }
        });
    }
}
