package com.jalvodex.monitor.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.activities.fragments.DeviceInfoDetailFragment;
import com.jalvodex.monitor.activities.fragments.RouteInfoFragment;

/**
 * Pages of the device bottom sheet: 0 the device details, 1 the route. Pages that exist are kept
 * by position, so the host can reach them with getRegisteredFragment.
 */
public class BottomSheetPagerAdapter extends FragmentPagerAdapter {

    private final SparseArray<Fragment> registeredFragments = new SparseArray<>();
    private final String[] titles;

    public BottomSheetPagerAdapter(FragmentManager fm, Context context) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        titles = new String[]{context.getString(R.string.tab_device_info), context.getString(R.string.tab_route)};
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return DeviceInfoDetailFragment.newInstance();
        }
        return RouteInfoFragment.newInstance();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * Also returns a page the fragment manager restored, which getItem did not create.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Null while the page at this position does not exist.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
