/*
 * Feeds a ViewPager from two parallel lists. getItem and getCount use only the fragment list, and
 * getPageTitle takes the title at the same index.
 */
package pager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager of the plan tabs (MobileRechActivity, DthRechActivity): one fragment per plan type,
 * titled by the type at the same index.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final List<Fragment> fragments;
    private final List<String> titles;

    @SuppressWarnings("unchecked")
    public TabPagerAdapter(Context context, FragmentManager fragmentManager, List fragments, List titles) {
        // With this behavior only the visible fragment is resumed; the others stop at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Example: three fragments and two titles give a null title for the third tab instead of
        // an index error.
        return position < titles.size() ? titles.get(position) : null;
    }
}
