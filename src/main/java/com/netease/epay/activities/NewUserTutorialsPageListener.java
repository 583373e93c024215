package com.netease.epay.activities;

import android.support.v4.view.ViewPager;

/**
 * Moves the dot indicator to the page the user has turned to.
 */
class NewUserTutorialsPageListener implements ViewPager.OnPageChangeListener {

	final NewUserTutorialsActivity activity;

	NewUserTutorialsPageListener(NewUserTutorialsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.indicator.setCurrentPosition(position);
	}
}
