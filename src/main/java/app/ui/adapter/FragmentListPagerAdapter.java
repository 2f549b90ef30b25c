package app.ui.adapter;

import androidx.fragment.app.Fragment;

import c.l.d.m_2;
import c.l.d.q;

import java.util.List;

public class FragmentListPagerAdapter extends q {

    public List<Fragment> fragments;

    public FragmentListPagerAdapter(m_2 fragmentManager, List<Fragment> fragments) {
        this(fragmentManager, fragments, null);
    }

    public FragmentListPagerAdapter(m_2 fragmentManager, List<Fragment> fragments, List<String> fragmentTags) {
        // behavior 1: only the current fragment is resumed
        super(fragmentManager, 1);
        // The third argument is accepted but never stored, so tags passed here have no effect.
        this.fragments = fragments;
    }

    @Override
    public Fragment b(int position) {
        return fragments.get(position);
    }

    @Override
    public int a() {
        // A null list reports zero pages instead of throwing.
        return fragments != null ? fragments.size() : 0;
    }
}
