/*
 * Hosts the four main tabs (home, activity, find and mine) in a pager driven by a bottom
 * navigation bar, and asks for a second back press before closing. init adds the four navigation
 * items and the four fragments in the same order, so navigation position n shows mTabs entry n.
 * The pager's offscreen limit keeps all pages alive. setListener moves the pager without animation
 * when a different tab is tapped. onKeyDown handles only the back key and passes other keys to the
 * superclass.
 */
package com.jalvalin.activity.zfss.activity;

import android.view.KeyEvent;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.fragment.ActivityFragment;
import com.jalvalin.activity.zfss.fragment.FindFragment;
import com.jalvalin.activity.zfss.fragment.HomeFragment;
import com.jalvalin.activity.zfss.fragment.MineFragment;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.jalvalin.activity.zfss.view.FixViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面模块
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.fix_view_pager)
    FixViewPager mMainViewPager;
    @BindView(R.id.navigation)
    AHBottomNavigation mBottomNavigation;
    //连按两次退出程序
    private long mExitTime = 0;
    /**
     * Fragments by tab index; the order must match the navigation items added in init.
     */
    private List<Fragment> mTabs = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        mBottomNavigation.setForceTitlesDisplay(true);
        mBottomNavigation.setAccentColor(ContextCompat.getColor(getApplicationContext(), R.color.red_6666));
        mBottomNavigation.setInactiveColor(ContextCompat.getColor(getApplicationContext(), R.color.grey_A7B3));

        AHBottomNavigationItem home = new AHBottomNavigationItem(R.string.home, R.drawable.ic_home);
        AHBottomNavigationItem activity = new AHBottomNavigationItem(R.string.activity, R.drawable.ic_activity);
        AHBottomNavigationItem find = new AHBottomNavigationItem(R.string.find, R.drawable.ic_find);
        AHBottomNavigationItem mine = new AHBottomNavigationItem(R.string.mine, R.drawable.ic_mine);
        mBottomNavigation.addItem(home);
        mBottomNavigation.addItem(activity);
        mBottomNavigation.addItem(find);
        mBottomNavigation.addItem(mine);

        HomeFragment mHomeFragment = new HomeFragment();
        mTabs.add(mHomeFragment);

        ActivityFragment mActivityFragment = new ActivityFragment();
        mTabs.add(mActivityFragment);

        FindFragment mFindFragment = new FindFragment();
        mTabs.add(mFindFragment);

        MineFragment mMineFragment = new MineFragment();
        mTabs.add(mMineFragment);

        // The adapter serves the fragments already built in mTabs instead of creating new ones.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mTabs.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mTabs.get(position);
            }
        };
        // The limit equals the tab count, 4, so no page is destroyed while switching tabs.
        mMainViewPager.setOffscreenPageLimit(mTabs.size());
        mMainViewPager.setAdapter(fragmentPagerAdapter);
        // Pager and bar both start on index 0, so they agree at launch.
        mMainViewPager.setCurrentItem(0);
        mBottomNavigation.setCurrentItem(0);

    }

    @Override
    protected void setListener() {
        mBottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {
            // Reselecting the current tab does nothing; a new tab jumps the pager straight there
            // with smooth scrolling off.
            if (!wasSelected) {
                mMainViewPager.setCurrentItem(position, false);
            }
        });
    }

    /**
     * 监听返回--是否退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press within 2000 ms of the last prompt finishes the screen. Otherwise it shows
        // the prompt and restarts the 2000 ms window. The first press always prompts, since
        // mExitTime starts at 0.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ToastUtil.showShort(getApplicationContext(), R.string.exit_prompt);
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back key in both cases, so the default back handling
            // never runs for it.
            return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
