/*
 * Serves fragments by position from one list and tab titles by the same position from a parallel
 * list. Both lists must be in the same order, and the title list needs at least as many entries as
 * the fragment list.
 */
package com.my.daonachi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * TabLayout + ViewPager 的页面适配器：一个页面一个Fragment，标题按同样的顺序取自titleList。
 */
public class Find_tab_Adapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private List<String> titleList;

    public Find_tab_Adapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks here only when no fragment is attached yet for a position.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from the fragment list alone; a null list gives zero pages.
        return fragmentList == null ? 0 : fragmentList.size();
    }

    /**
     * setupWithViewPager 用这里的标题重建TabLayout的标签
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // A title list shorter than the fragment list makes this throw IndexOutOfBoundsException
        // for the extra pages.
        return titleList.get(position);
    }
}
