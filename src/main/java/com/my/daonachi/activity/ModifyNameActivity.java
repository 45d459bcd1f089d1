/*
 * Lets the user type a new name and hands it back to the activity that started this screen.
 * Pressing the confirm text takes the trimmed input, puts it into the result intent under "name"
 * with result code 200, and closes the screen.
 */
package com.my.daonachi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.my.daonachi.R;

/*
 * 修改姓名（昵称）
 * */
public class ModifyNameActivity extends MyStatueBarActivity {
    @BindView(R.id.get_name_edt)
    EditText getNameEdt;//输入的名字
    @BindView(R.id.confirm_modify_name_btn)
    TextView confirmModifyNameBtn;//确认修改按钮

    private String name;//名字
    private Intent intent;
    /**
     * Callers must compare resultCode with 200, not with RESULT_OK, which is -1.
     */
    private static final int GET_NAME_RESULT_CODE = 200;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        confirmModifyNameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or blank input is returned as an empty string, since nothing is checked.
                name = getNameEdt.getText().toString().trim();
                //将事件传至activity中
                Intent intent = new Intent();
                intent.putExtra("name", name);
                setResult(GET_NAME_RESULT_CODE, intent);
                finish();
            }
        });
    }
}
