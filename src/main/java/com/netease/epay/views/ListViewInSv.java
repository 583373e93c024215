/*
 * Lets a ListView sit inside a scrolling parent by measuring it to the full height of all its rows
 * instead of scrolling itself.
 */
package com.netease.epay.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewInSv extends ListView {
    public ListViewInSv(Context context) {
        super(context);
    }

    public ListViewInSv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewInSv(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 以最大可用高度测量，使列表展开全部条目
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted right by 2 because MeasureSpec keeps the mode in the top two bits of the int.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
