/*
 * Builds its tabs once in the attribute constructor, inflating one TextView per title, giving each
 * equal weight and an id of idBase plus its index. Tab 0 starts selected. onClick maps a tapped
 * tab's id back to an index, swaps the text colours and the end or middle backgrounds between the
 * new and old selection, and then notifies the listener. Every colour and background getter picks
 * between two inverted schemes by style. The one-argument constructor builds no tabs.
 */
package com.netease.epay.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.R;
import com.netease.epay.listeners.TabSelectedListener;
import com.common.crypto.CommonUtils;

import java.util.Arrays;
import java.util.List;

/**
 * A row of equal-width text tabs built from a comma-separated attribute. The tapped tab's index
 * goes to TabSelectedListener.onTabSelected.
 */
public class TabsView extends LinearLayout implements View.OnClickListener {

    /**
     * Comes straight from split, so spaces around the commas remain part of the titles.
     */
    private List titles;

    /**
     * Used to recognise the last tab, which gets the right-end background.
     */
    private int titleCount;

    /**
     * style = 1 黑底白字/白底黑字 style = 2 白底白边黑字/黑底白边白字
     */
    private int style = 1;

    private Context context;

    /**
     * Tab ids are idBase + index, so 150 is tab 0 and onClick subtracts 150 to get the index back.
     */
    private int idBase = 150;

    /**
     * Set on every click, including a click on the already selected tab.
     */
    public int selectedIndex = 0;

    /**
     * The tab currently drawn as selected; onClick needs it to restore that tab's unselected look.
     */
    private TextView selectedView;

    private TabSelectedListener listener;

    public TabsView(Context context) {
        super(context);
    }

    public TabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    private int getFirstTabBackground() {
        return style == 2 ? R.drawable.shape_left_white_whitestroke
                : R.drawable.shape_left_black;
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.TabsView);
        // The style defaults to 1.
        style = ta.getInteger(R.styleable.TabsView_tabStyle, 1);
        String titlesStr = ta.getString(R.styleable.TabsView_tabTitles);
        if (!TextUtils.isEmpty(titlesStr)) {
            // String.split drops trailing empty strings, so "A,B," gives 2 tabs, while "A,,B"
            // gives 3, one of them empty.
            titles = Arrays.asList(titlesStr.split(","));
            titleCount = titles.size();

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < titleCount; i++) {
                TextView tv = (TextView) inflater.inflate(
                        R.layout.item_tabs_view, null);
                if (i == 0) {
                    tv.setTextColor(getSelectedTextColor());
                    selectedView = tv;
                } else
                    tv.setTextColor(getUnselectedTextColor());
                // Only tab 0 starts with a selected background; the last tab gets the unselected
                // right end and the others the unselected middle.
                if (i == 0)
                    tv.setBackgroundResource(getFirstTabBackground());
                else if (i == titleCount - 1)
                    tv.setBackgroundResource(getLastTabBackgroundUnselected());
                else
                    tv.setBackgroundResource(getMiddleTabBackgroundUnselected());
                tv.setText((String) titles.get(i));
                // A width of 0 with weight 1 shares the row equally among the tabs.
                LinearLayout.LayoutParams param = new LayoutParams(0,
                        LayoutParams.MATCH_PARENT);
                param.weight = 1;
                // 解决分割线双重边框问题
                if (i != 0)
                    param.leftMargin = -CommonUtils.dpToPxRounded(context, 1);
                tv.setLayoutParams(param);
                tv.setId(idBase + i);
                tv.setOnClickListener(this);
                addView(tv);
            }
        }
    }

    private int getFirstTabBackgroundUnselected() {
        return style == 2 ? R.drawable.shape_left_black_whitestroke
                : R.drawable.shape_left_white;
    }

    private int getMiddleTabBackground() {
        return style == 2 ? R.drawable.shape_middle_white_whitestroke
                : R.drawable.shape_middle_black;
    }

    private int getMiddleTabBackgroundUnselected() {
        return style == 2 ? R.drawable.shape_middle_black_whitestroke
                : R.drawable.shape_middle_white;
    }

    private int getLastTabBackground() {
        return style == 2 ? R.drawable.shape_right_white_whitestroke
                : R.drawable.shape_right_black;
    }

    private int getLastTabBackgroundUnselected() {
        return style == 2 ? R.drawable.shape_right_black_whitestroke
                : R.drawable.shape_right_white;
    }

    private int getSelectedTextColor() {
        Resources res = context.getResources();
        return style == 2 ? res.getColor(R.color.tabs_view_black_text_color)
                : res.getColor(R.color.tabs_view_white_text_color);
    }

    private int getUnselectedTextColor() {
        Resources res = context.getResources();
        return style == 2 ? res.getColor(R.color.tabs_view_white_text_color)
                : res.getColor(R.color.tabs_view_black_text_color);
    }

    public void setOnTabSelectedListener(TabSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Computed before the comparison, so tapping the selected tab still updates selectedIndex
        // but changes nothing else.
        selectedIndex = v.getId() - idBase;
        TextView tv = (TextView) v;
        if (tv != selectedView) {
            tv.setTextColor(getSelectedTextColor());
            selectedView.setTextColor(getUnselectedTextColor());
            if (selectedIndex == 0)
                tv.setBackgroundResource(getFirstTabBackground());
            else if (selectedIndex == titleCount - 1)
                tv.setBackgroundResource(getLastTabBackground());
            else
                tv.setBackgroundResource(getMiddleTabBackground());

            // The old tab's position comes from its id, so it can be given the matching unselected
            // end or middle background.
            int unselectedIndex = selectedView.getId() - idBase;
            if (unselectedIndex == 0)
                selectedView
                        .setBackgroundResource(getFirstTabBackgroundUnselected());
            else if (unselectedIndex == titleCount - 1)
                selectedView
                        .setBackgroundResource(getLastTabBackgroundUnselected());
            else
                selectedView
                        .setBackgroundResource(getMiddleTabBackgroundUnselected());

            selectedView = tv;

            // The listener only hears of real changes of tab.
            if (listener != null)
                listener.onTabSelected(selectedIndex);
            else
                System.err
                        .println("ERROR : You didn't set the listener of TabsView !!!");
        }
    }

}
