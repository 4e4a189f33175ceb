package com.github.florent37.materialviewpager;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Replacement for the MaterialViewPager library's view. Its children come from the layout: the
 * pages (a ViewPager or another container) fill it, and the header block above them holds the
 * Toolbar, the header views and the tabs. Lists leave placeholder cells of the header's height.
 */
public class MaterialViewPager extends FrameLayout {

    private Toolbar mToolbar;
    private TabLayout mTabs;
    private ViewPager mViewPager;

    public MaterialViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        MaterialViewPagerHelper.register(context, new MaterialViewPagerAnimator(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findParts(this);
    }

    private void findParts(View view) {
        if (view instanceof Toolbar) {
            mToolbar = (Toolbar) view;
        } else if (view instanceof TabLayout) {
            mTabs = (TabLayout) view;
        } else if (view instanceof ViewPager) {
            mViewPager = (ViewPager) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findParts(group.getChildAt(i));
            }
        }
    }

    /**
     * The height of the header block: the last child, drawn above the pages.
     */
    int getHeaderHeight() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1).getHeight() : 0;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public TabLayout getPagerTitleStrip() {
        return mTabs;
    }
}
