/*
 * Shows a full-screen, untitled tutorial pager over three guide images with a circle indicator,
 * and closes on any click routed to onClick.
 */
package com.netease.epay.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.epay.R;
import com.netease.epay.views.PagerCircleIndicator;

public class NewUserTutorialsActivity extends Activity implements View.OnClickListener
{
	private ViewPager viewPager;
	PagerCircleIndicator indicator;

	int[] guideImages = new int[]
	{ R.drawable.icon_new_user_guide0, R.drawable.icon_new_user_guide1, R.drawable.icon_new_user_guide2 };

	@Override
	public void onClick(View v)
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The window feature and the full-screen flag are set before setContentView, because
		// requestWindowFeature must come before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_new_user_tutorials);

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		indicator = (PagerCircleIndicator) findViewById(R.id.vpindicator_newuserguide);
		// The indicator count follows the image array, so changing the array changes the indicator
		// without further edits.
		indicator.setCount(guideImages.length);
		// The activity is handed to the adapter, and a page listener is built around it.
		NewUserTutorialsPagerAdapter adapter = new NewUserTutorialsPagerAdapter(this, this);
		viewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		viewPager.setOnPageChangeListener(new NewUserTutorialsPageListener(this));

	}
}
