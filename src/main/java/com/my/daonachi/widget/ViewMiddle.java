/*
 * Two-pane restaurant type picker. The left list holds the types. The right list holds an "all"
 * entry followed by the categories of the current type. Both come from parallel resource arrays
 * loaded in initData. Clicking a type stores typePosition and refills the shared showCategories
 * list behind the right adapter. Clicking a right row reports either the type index or a category
 * id through one of the two OnSelectListener overloads.
 */
package com.my.daonachi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.my.daonachi.R;
import com.my.daonachi.interfaces.ViewBaseAction;

import java.util.ArrayList;
import java.util.List;

/**
 * "餐厅类型"标签：左边是类型，右边是所点类型的分类。
 * 右边第一项"全部"按类型查询（position为类型下标，类型id = position + 1），
 * 其余按分类查询（position为分类id）。
 */
public class ViewMiddle extends LinearLayout implements ViewBaseAction {

    private ListView typeListView;
    private ListView categoryListView;
    private String[] types;
    //每个类型的分类名和分类id
    private List<String[]> categoryNames = new ArrayList<>();
    /**
     * Parallel to categoryNames: element i holds the ids of type i, in the same order as its
     * names.
     */
    private List<int[]> categoryIds = new ArrayList<>();
    /**
     * Backing list of categoryAdapter. showCategories changes it in place, so the adapter sees the
     * new rows only after notifyDataSetChanged.
     */
    private List<String> showCategories = new ArrayList<>();
    private ArrayAdapter<String> categoryAdapter;
    //左边当前的类型
    private int typePosition;
    private OnSelectListener mOnSelectListener;

    public ViewMiddle(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_middle, this, true);
        typeListView = (ListView) findViewById(R.id.widget_middle_types);
        categoryListView = (ListView) findViewById(R.id.widget_middle_categories);
        // Must run before the adapters are built, because types and the category lists are read
        // right after.
        initData(context.getResources());

        typeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        typeListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, types));
        // typePosition is still 0 here, so the first type starts checked and its categories are
        // shown first.
        typeListView.setItemChecked(typePosition, true);
        categoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        categoryAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, showCategories);
        categoryListView.setAdapter(categoryAdapter);
        showCategories(typePosition);

        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored so that later clicks on the right list know which type's ids to use.
                typePosition = position;
                showCategories(position);
            }
        });
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnSelectListener == null) {
                    return;
                }
                if (position == 0) {
                    // Row 0 is the "all" entry; it reports the type index, not a category id.
                    mOnSelectListener.getValue(types[typePosition], typePosition);
                } else {
                    // Rows are shifted by one because of the "all" entry. Example: if type 2 has
                    // ids {31, 32}, row 2 reports categoryIds.get(2)[1] = 32 with the name shown
                    // in that row.
                    mOnSelectListener.getValue(showCategories.get(position), categoryIds.get(typePosition)[position - 1], true);
                }
            }
        });
    }

    /**
     * 类型和分类来自 res/values/widget.xml
     */
    private void initData(Resources res) {
        types = res.getStringArray(R.array.widget_types);
        // Each element of these typed arrays refers to another array resource, which getResourceId
        // resolves. Both arrays are indexed by type, so each needs an entry for every type.
        TypedArray names = res.obtainTypedArray(R.array.widget_type_categories);
        TypedArray ids = res.obtainTypedArray(R.array.widget_type_category_ids);
        for (int i = 0; i < types.length; i++) {
            categoryNames.add(res.getStringArray(names.getResourceId(i, 0)));
            categoryIds.add(res.getIntArray(ids.getResourceId(i, 0)));
        }
        names.recycle();
        // Recycled only after the loop, because getResourceId reads from them on each pass.
        ids.recycle();
    }

    private void showCategories(int position) {
        // Rebuilt from scratch each time: first the "all" entry, then that type's category names.
        showCategories.clear();
        showCategories.add(getContext().getString(R.string.widget_all));
        for (String name : categoryNames.get(position)) {
            showCategories.add(name);
        }
        // Drops the old checked row, which would otherwise stay highlighted at the same position
        // in the new type's list.
        categoryListView.clearChoices();
        categoryAdapter.notifyDataSetChanged();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    @Override
    public void show() {
        // Scrolls the left list back to the remembered type when the tab is shown again.
        typeListView.setSelection(typePosition);
    }

    @Override
    public void hide() {
    }

    public interface OnSelectListener {
        //按类型选择，position为类型下标
        void getValue(String showText, int position);

        //按分类选择时isByCategory_id为true，position为分类id
        void getValue(String showText, int position, boolean isByCategory_id);
    }
}
