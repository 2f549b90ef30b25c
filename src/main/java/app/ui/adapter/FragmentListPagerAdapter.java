/*
 * Serves a fixed list of prebuilt fragments to a ViewPager, one page per entry in list order.
 * getItem hands back the stored instance rather than creating a new one, and the count falls back
 * to zero when no list was given.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        this(fragmentManager, fragments, null);
    }

    public FragmentListPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> fragmentTags) {
        // behavior 1: only the current fragment is resumed
        super(fragmentManager, 1);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }
}
