/*
 * Title bar that inflates a back arrow and a title text into itself, reads the optional title and
 * arrow visibility from layout attributes once in the constructor, and lets setMyTitle change the
 * title later. A tap on the arrow walks the context chain to the hosting Activity and finishes it,
 * or does nothing if no Activity is found.
 */
package com.my.daonachi.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.daonachi.R;

/**
 * 标题栏：左边返回箭头（关闭所在的Activity），中间标题。
 * 布局里可用 app:myTitle 给标题，app:showBack="false" 隐藏返回箭头。
 */
public class TitleView extends RelativeLayout {

    private TextView backTv;
    private TextView titleTv;

    public TitleView(Context context) {
        // Passes null attrs, so the attribute block is skipped and the title keeps whatever text
        // the inflated layout gives it.
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
        backTv = (TextView) findViewById(R.id.widget_title_back);
        titleTv = (TextView) findViewById(R.id.widget_title_text);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
            String title = a.getString(R.styleable.TitleView_myTitle);
            if (title != null) {
                titleTv.setText(title);
            }
            // showBack defaults to true, so the arrow is hidden only when the attribute is set to
            // false.
            if (!a.getBoolean(R.styleable.TitleView_showBack, true)) {
                backTv.setVisibility(View.GONE);
            }
            // Returns the TypedArray to the system; it must not be read after this call.
            a.recycle();
        }
        backTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    public void setMyTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * 布局可能是用包装过的Context创建的，一层层找到Activity
     */
    private Activity getActivity() {
        Context context = getContext();
        // Unwraps wrapped contexts, such as themed ones, until an Activity turns up. A base
        // context that is not a ContextWrapper ends the loop and gives null, and the click then
        // does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
