/*
 * Single-choice list of sort options read from a string array resource. A click reports the option
 * as a one-based sort value string, together with its text and zero-based row, and show scrolls
 * back to the last checked row.
 */
package com.my.daonachi.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.my.daonachi.R;
import com.my.daonachi.interfaces.ViewBaseAction;

/**
 * "排序"标签：排序方式列表
 */
public class ViewRight extends LinearLayout implements ViewBaseAction {

    private ListView listView;
    private String[] items;
    private OnSelectListener mOnSelectListener;

    public ViewRight(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_expand_list, this, true);
        listView = (ListView) findViewById(R.id.widget_expand_list);
        // The order of this array sets the sort values given out below, so reordering it changes
        // what each label sends.
        items = context.getResources().getStringArray(R.array.widget_sort);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: the third row gives sortValue "3", its own label and position 2.
                if (mOnSelectListener != null) {
                    //排序值从1开始
                    mOnSelectListener.getValue(String.valueOf(position + 1), items[position], position);
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    @Override
    public void show() {
        // Gives INVALID_POSITION until a row has been picked, and then the scroll position is left
        // alone.
        int checked = listView.getCheckedItemPosition();
        if (checked != ListView.INVALID_POSITION) {
            listView.setSelection(checked);
        }
    }

    @Override
    public void hide() {
    }

    public interface OnSelectListener {
        void getValue(String sortValue, String showText, int position);
    }
}
