package com.github.florent37.materialviewpager;

import android.util.Log;

/**
 * Replacement for the MaterialViewPager library's animator: it knows its view's header height and
 * logs the scrolls of the lists registered with it while ENABLE_LOG is on.
 */
public class MaterialViewPagerAnimator {

    private static final String TAG = "MaterialViewPagerAnimator";

    public static boolean ENABLE_LOG = true;

    private final MaterialViewPager mMaterialViewPager;

    MaterialViewPagerAnimator(MaterialViewPager materialViewPager) {
        mMaterialViewPager = materialViewPager;
    }

    public int getHeaderHeight() {
        return mMaterialViewPager.getHeaderHeight();
    }

    void onScrolled(int dy) {
        if (ENABLE_LOG) {
            Log.d(TAG, "onScrolled: " + dy);
        }
    }
}
