/*
 * Single-choice list for the nearby filter. Its first row is the given city name, or a whole-city
 * string when the city is null, and the distance strings from resources follow. A click reports
 * the row through OnSelectListener, and show scrolls back to the row last checked.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * "附近"标签：第一项是整个城市（没有城市时为"全城"），后面是距离
 */
public class ViewCityDistance extends LinearLayout implements ViewBaseAction {

    private ListView listView;
    private String city;
    /**
     * Backs the adapter and is read again in the click handler to get the reported text.
     */
    private List<String> items = new ArrayList<>();
    private OnSelectListener mOnSelectListener;

    /**
     * @param city 当前城市，可为null
     */
    public ViewCityDistance(Context context, String city) {
        super(context);
        this.city = city;
        LayoutInflater.from(context).inflate(R.layout.view_expand_list, this, true);
        listView = (ListView) findViewById(R.id.widget_expand_list);
        // Row 0 is always the city entry, and the click handler relies on that to tell a city pick
        // from a distance pick.
        items.add(city != null ? city : context.getString(R.string.widget_whole_city));
        items.addAll(Arrays.asList(context.getResources().getStringArray(R.array.widget_distance)));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnSelectListener != null) {
                    //选城市时area为城市名，选距离时area为null
                    String area = position == 0 ? ViewCityDistance.this.city : null;
                    mOnSelectListener.getValue(area, items.get(position));
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    @Override
    public void show() {
        // Gives INVALID_POSITION until a row has been clicked, and then the list is left where it
        // is.
        int checked = listView.getCheckedItemPosition();
        if (checked != ListView.INVALID_POSITION) {
            listView.setSelection(checked);
        }
    }

    @Override
    public void hide() {
    }

    public interface OnSelectListener {
        void getValue(String area, String showText);
    }
}
