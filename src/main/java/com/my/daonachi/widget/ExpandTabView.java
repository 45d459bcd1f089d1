/*
 * A horizontal bar of ToggleButtons, one per filter view; the views are shown one at a time in a
 * single shared PopupWindow anchored under the bar. setValue rebuilds the buttons from parallel
 * lists of titles and views, and each click goes to onTabClick, which closes whatever is open and
 * shows the tapped tab's view if its button became checked. selectPosition records the open tab,
 * so closePopup can uncheck that button and call hide on a view implementing ViewBaseAction, just
 * as show was called when it opened. onPressBack closes an open popup and reports whether it did.
 */
package com.my.daonachi.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.my.daonachi.R;
import com.my.daonachi.interfaces.ViewBaseAction;

import java.util.ArrayList;

/**
 * 筛选栏：每个标签一个ToggleButton，选中时在按钮下方弹出对应的筛选View，再点一次或按返回键收起
 */
public class ExpandTabView extends LinearLayout {

    /**
     * Button i opens the view at index i of mViewArray.
     */
    private ArrayList<ToggleButton> mToggleButtons = new ArrayList<>();
    private ArrayList<View> mViewArray = new ArrayList<>();
    private PopupWindow popupWindow;
    //当前弹出的标签，-1为没有
    private int selectPosition = -1;

    public ExpandTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 第i个标题对应第i个View
     */
    public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
        removeAllViews();
        mToggleButtons.clear();
        // The caller's view list is kept by reference. The loop runs over its size, so textArray
        // needs at least as many entries or get throws.
        mViewArray = viewArray;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < viewArray.size(); i++) {
            // Inflated with attachToRoot false so the layout's params apply; the button is then
            // added explicitly below.
            ToggleButton button = (ToggleButton) inflater.inflate(R.layout.view_expand_tab_toggle, this, false);
            setButtonText(button, textArray.get(i));
            // A final copy of i, so each listener keeps its own tab number.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(index);
                }
            });
            addView(button);
            mToggleButtons.add(button);
        }
    }

    public void setTitle(String title, int position) {
        // Out-of-range positions are ignored here; getTitle returns an empty string for them.
        if (position >= 0 && position < mToggleButtons.size()) {
            setButtonText(mToggleButtons.get(position), title);
        }
    }

    public String getTitle(int position) {
        if (position >= 0 && position < mToggleButtons.size()) {
            return mToggleButtons.get(position).getText().toString();
        }
        return "";
    }

    /**
     * 收起弹出的View
     *
     * @return 有弹出的View并已收起返回true，没有返回false
     */
    public boolean onPressBack() {
        if (popupWindow != null && popupWindow.isShowing()) {
            closePopup();
            return true;
        }
        return false;
    }

    private void setButtonText(ToggleButton button, String text) {
        // The same text is set for the on, off and current states, so the label stays the same
        // when the button toggles.
        button.setTextOn(text);
        button.setTextOff(text);
        button.setText(text);
    }

    private void onTabClick(int index) {
        // ToggleButton flips its checked state before the click listener runs. Unchecked here
        // therefore means the user tapped the already open tab to close it.
        ToggleButton button = mToggleButtons.get(index);
        if (!button.isChecked()) {
            closePopup();
            return;
        }
        // Example: with tab 0 open and tab 2 tapped, closePopup unchecks tab 0 and hides its view,
        // then tab 2 is re-checked and shown.
        closePopup();
        //closePopup会取消当前按钮的选中
        button.setChecked(true);
        selectPosition = index;
        View view = mViewArray.get(index);
        // Created once, on the first open, and reused after that. It is neither focusable nor
        // outside-touchable, so touches outside do not dismiss it and key events stay with the
        // window, which is why onPressBack exists.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getContext());
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.widget_popup_bg)));
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
        }
        // The content view is swapped on each open, so one window serves every tab.
        popupWindow.setContentView(view);
        if (view instanceof ViewBaseAction) {
            ((ViewBaseAction) view).show();
        }
        // Anchored under the whole bar rather than under the tapped button, at MATCH_PARENT width.
        popupWindow.showAsDropDown(this);
    }

    private void closePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // With nothing open, both checks fail and nothing happens. Otherwise selectPosition is
        // reset to -1, so a second call also does nothing.
        if (selectPosition >= 0) {
            mToggleButtons.get(selectPosition).setChecked(false);
            View view = mViewArray.get(selectPosition);
            if (view instanceof ViewBaseAction) {
                ((ViewBaseAction) view).hide();
            }
            selectPosition = -1;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismisses the popup when the bar leaves the window so it does not outlive its anchor.
        // The checked button and selectPosition are left as they are.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDetachedFromWindow();
    }
}
