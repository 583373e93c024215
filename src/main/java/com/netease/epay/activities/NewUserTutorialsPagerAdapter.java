/*
 * Pages through the first-run tutorial, one page per entry in the activity's guideImages array.
 * Every page is inflated up front in the constructor and kept in views, so instantiateItem and
 * destroyItem only attach and detach those same objects by position. Each page gets its drawable
 * when it is attached. Only the last page shows the continue button, and its clicks go to the
 * activity.
 */
package com.netease.epay.activities;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.epay.R;

import java.util.ArrayList;

class NewUserTutorialsPagerAdapter extends PagerAdapter {

	final NewUserTutorialsActivity activity;

	/**
	 * Holds one inflated layout_tutorial root per guide image, indexed by page position.
	 */
	private ArrayList views;
	private Context context;

	public NewUserTutorialsPagerAdapter(NewUserTutorialsActivity activity, Context context) {
		this.activity = activity;
		
		this.context = context;
		views = new ArrayList();

		for (int i = 0; i < activity.guideImages.length; i++) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflating with a null parent attaches the view to nothing; the pager adds it later
			// in instantiateItem.
			ViewGroup v = (ViewGroup) inflater.inflate(
					R.layout.layout_tutorial, null);
			views.add(v);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) views.get(position));
	}

	@Override
	public int getCount() {
		// Reads guideImages.length live, while views was filled once in the constructor; the two
		// match only while that array keeps its length.
		return activity.guideImages.length;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) views.get(position));

		ImageView imageview = (ImageView) ((ViewGroup) views.get(position))
				.findViewById(R.id.tutorial_img);
		// The drawable is loaded again every time the page is attached; it is not cached.
		android.graphics.drawable.Drawable mDrawable = context.getResources()
				.getDrawable(activity.guideImages[position]);
		imageview.setBackgroundDrawable(mDrawable);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		imageview.setLayoutParams(params);

		// With three images, views.size() is 3, so only position 2 shows btn_continue and gets the
		// activity as its click listener.
		if (position == (views.size() - 1)) {
			((ViewGroup) views.get(position)).findViewById(R.id.btn_continue)
					.setVisibility(View.VISIBLE);
			((ViewGroup) views.get(position)).findViewById(R.id.btn_continue)
					.setOnClickListener(activity);
		} else {
			((ViewGroup) views.get(position)).findViewById(R.id.btn_continue)
					.setVisibility(View.GONE);
		}

		// The page view itself is the key object, which is why isViewFromObject is a plain
		// identity check.
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}
}
