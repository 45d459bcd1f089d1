/*
 * ListView that is both the pull-to-refresh handler of its enclosing PtrFrameLayout and its own
 * scroll listener. A pull-down calls onRefresh on the registered listener, and reaching the bottom
 * calls addMore. The frame is known only after its first onRefreshBegin. The isLoadingMore flag,
 * shared by onScroll and refreshComplete, stops addMore from firing again until the caller reports
 * the data is back through refreshComplete.
 */
package com.my.daonachi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 它本身就是外层PtrClassicFrameLayout的PtrHandler：下拉时回调onRefresh()，
 * 滑到列表底部时回调addMore()；数据回来后调用refreshComplete()结束刷新或加载。
 */
public class UltraRefreshListView extends ListView implements PtrHandler, AbsListView.OnScrollListener {

    private UltraRefreshListener mListener;
    private PtrFrameLayout mPtrFrame;
    //是否正在加载更多
    private boolean isLoadingMore;

    public UltraRefreshListView(Context context) {
        super(context);
        init();
    }

    public UltraRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UltraRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The list listens to its own scrolling, so replacing the scroll listener from outside
        // would stop addMore from being called.
        setOnScrollListener(this);
    }

    public void setUltraRefreshListener(UltraRefreshListener listener) {
        this.mListener = listener;
    }

    /**
     * 结束下拉刷新和加载更多
     */
    public void refreshComplete() {
        // Cleared every time, so a finished page load re-arms addMore even when no refresh is
        // running. The frame is told to complete only while it is refreshing.
        isLoadingMore = false;
        if (mPtrFrame != null && mPtrFrame.isRefreshing()) {
            mPtrFrame.refreshComplete();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Delegates to the library's default check of whether the content can be pulled down.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Kept here because this is the only place the frame reaches this view. Until the first
        // pull, mPtrFrame is null and the refresh checks are skipped.
        mPtrFrame = frame;
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 列表滑动过（第一条已不在顶部）且最后一条已显示时加载下一页，加载中不重复触发
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mListener == null || isLoadingMore || totalItemCount == 0) {
            return;
        }
        // No page load starts while a pull-to-refresh is in progress.
        if (mPtrFrame != null && mPtrFrame.isRefreshing()) {
            return;
        }
        // Because firstVisibleItem must be above 0, a list that fits on screen does not load more
        // on its own. Example: with 20 rows and rows 12 to 19 visible, 12 + 8 >= 20, so addMore
        // fires once and isLoadingMore blocks repeats.
        if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            isLoadingMore = true;
            mListener.addMore();
        }
    }

    public interface UltraRefreshListener {
        //下拉刷新
        void onRefresh();

        //加载更多
        void addMore();
    }
}
