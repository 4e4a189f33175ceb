package com.github.florent37.materialviewpager;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Replacement for the MaterialViewPager library's helper: it finds the animator of the
 * MaterialViewPager that a screen holds and hands it the scrolls of the lists registered with it.
 */
public class MaterialViewPagerHelper {

    private static final Map<Context, MaterialViewPagerAnimator> ANIMATORS = new WeakHashMap<>();

    static void register(Context context, MaterialViewPagerAnimator animator) {
        ANIMATORS.put(context, animator);
    }

    public static MaterialViewPagerAnimator getAnimator(Context context) {
        return ANIMATORS.get(context);
    }

    /**
     * The given listener, when there is one, receives the list's scrolls as well.
     */
    public static void registerRecyclerView(final Activity activity, RecyclerView recyclerView,
                                            final RecyclerView.OnScrollListener onScrollListener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (onScrollListener != null) {
                    onScrollListener.onScrolled(recyclerView, dx, dy);
                }
                MaterialViewPagerAnimator animator = getAnimator(activity);
                if (animator != null) {
                    animator.onScrolled(dy);
                }
            }
        });
    }
}
