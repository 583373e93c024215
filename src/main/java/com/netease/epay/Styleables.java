package com.netease.epay;

/**
 * Attribute arrays of the custom views, in the index order the views read them.
 */
public final class Styleables {

    /** 0 titles (comma-separated), 1 style (1 or 2). */
    public static final int[] tabsView = R.styleable.TabsView;

    /** 0 outline colour, 1 fill colour. */
    public static final int[] pagerCircleIndicator = R.styleable.PagerCircleIndicator;
}
