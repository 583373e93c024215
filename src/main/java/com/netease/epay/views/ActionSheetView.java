/*
 * Shows a bottom action sheet over the current activity by adding a full-screen layer to the
 * window's decor view. The layer is a translucent mask with a vertical column of option buttons
 * and a cancel button anchored at the bottom. Callers set the texts, cancelability and listener,
 * then call show, which builds the style, the layer and the buttons in that order and plays fade
 * and slide-in animations. Every tap goes to onClick, which maps the view id back to an option
 * index, notifies the listener and calls dismiss. dismiss animates the layer out and posts a
 * DismissRunnable that removes it 300 ms later.
 */
package com.netease.epay.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.netease.epay.R;

public class ActionSheetView extends View implements View.OnClickListener {

	/**
	 * Assigned in show and read by DismissRunnable, which removes contentView from it; both stay
	 * null until show has run.
	 */
	ViewGroup decorView;
	private Activity activity;
	View contentView;

	private ActionSheetListener listener;

	private LinearLayout buttonLayout;
	private View maskView;

	private ActionSheetStyle style;

	private String cancelText;
	private String[] otherButtons;
	private boolean cancelable;

	public ActionSheetView(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Picks a background by position: a single option gets the single style, two options get top
	 * then bottom, and three or more get top for the first, bottom for the last and a middle
	 * drawable for the rest.
	 */
	private Drawable getButtonDrawable(String[] otherButtons, int i) {
		Drawable d = null;
		if (otherButtons.length == 1) {
			// 只有一个titles，使用BUTTON_SINGLE的背景
			d = style.singleButtonBackground;
		} else {
			// 只有两个titles，使用BUTTON_TOP和BUTTON_BOTTOM的背景
			if (otherButtons.length == 2) {
				switch (i) {
				case 0:
					d = style.otherTopBackground;
					break;
				case 1:
					d = style.otherBottomBackground;
					break;
				}
			} else {
				// 具体如下:TOP+MIDDLE...MIDDLE+BOTTOM
				if (otherButtons.length > 2) {
					if (i == 0) {
						d = style.otherTopBackground;
					} else if (i == otherButtons.length - 1) {
						d = style.otherBottomBackground;
					} else {
						// Middle buttons load their drawable from resources here on each call;
						// with four options, i = 1 and i = 2 reach this line.
						d = activity.getResources().getDrawable(
								R.drawable.slt_as_ios7_other_bt_middle);
					}
				}
			}
		}
		return d;
	}

	/** 默认创建样式实例 */
	private ActionSheetStyle createStyle() {
		// Starts from the code defaults, where padding, margins and text size are set in dp, then
		// replaces the backgrounds and text colors with app resources.
		ActionSheetStyle style = new ActionSheetStyle(activity);

		Resources res = activity.getResources();

		style.background = res.getDrawable(android.R.color.transparent);

		// 取消按钮图片背景
		style.cancelButtonBackground = res
				.getDrawable(R.drawable.slt_as_ios7_cancel_bt);

		style.otherTopBackground = res
				.getDrawable(R.drawable.slt_as_ios7_other_bt_top);
		style.otherMiddleBackground = res
				.getDrawable(R.drawable.slt_as_ios7_other_bt_middle);
		style.otherBottomBackground = res
				.getDrawable(R.drawable.slt_as_ios7_other_bt_bottom);
		style.singleButtonBackground = res
				.getDrawable(R.drawable.slt_as_ios7_other_bt_single);

		style.cancelButtonTextColor = res.getColor(R.color.cancelButtonTextColor);
		style.otherButtonTextColor = res.getColor(R.color.otherButtonTextColor);

		return style;
	}

	private View createContentView() {
		FrameLayout contentView = new FrameLayout(activity);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// content : background for click -> buttonLayout

		// background
		maskView = new View(activity);
		maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		maskView.setBackgroundColor(Color.argb(136, 0, 0, 0)); // 半透明
		// A tap on the mask reaches onClick with this id, and the sheet closes only when
		// cancelable is true.
		maskView.setId(CANCEL_ACTIONSHEET);
		maskView.setOnClickListener(this);

		// button panel
		buttonLayout = new LinearLayout(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Pins the button column to the bottom of the full-screen frame while the mask fills the
		// rest.
		params.gravity = Gravity.BOTTOM;
		buttonLayout.setLayoutParams(params);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);

		// The mask is added first so the button column is drawn above it and receives its own
		// taps.
		contentView.addView(maskView);
		contentView.addView(buttonLayout);

		return contentView;
	}

	/** 往Dialog中添加按钮 */
	private void addButtons() {
		Button bt = null;

		// 其他选项按钮设置
		if (otherButtons != null) {
			for (int i = 0; i < otherButtons.length; i++) {
				bt = new Button(activity);

				// Ids start at 101, so options never collide with the cancel button (100) or the
				// mask (10), and onClick maps an id back to its index as id - 100 - 1.
				bt.setId(OTHER_BUTTON_OFFSET + 1 + i);
				bt.setOnClickListener(this);

				bt.setBackgroundDrawable(getButtonDrawable(otherButtons, i));

				bt.setText(otherButtons[i]);
				bt.setTextColor(style.otherButtonTextColor);
				bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);

				// Only options after the first get the configurable top margin, which is 0 by
				// default.
				if (i > 0) {
					LinearLayout.LayoutParams params = createButtonLayoutParams();
					params.topMargin = style.otherButtonMargin;
					buttonLayout.addView(bt, params);
				} else {
					buttonLayout.addView(bt);
				}
			}
		}

		// 取消按钮设置
		bt = new Button(activity);
		bt.getPaint().setFakeBoldText(true);
		bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
		// The fixed id lets onClick dismiss without notifying onItemClick.
		bt.setId(CANCEL_BUTTON_ID);

		bt.setBackgroundDrawable(style.cancelButtonBackground);

		bt.setText(cancelText);
		bt.setTextColor(style.cancelButtonTextColor);
		bt.setOnClickListener(this);

		// The cancel button comes after all options and is separated from them by
		// cancelButtonMargin, which is 10 dp by default.
		LinearLayout.LayoutParams params = createButtonLayoutParams();
		params.topMargin = style.cancelButtonMargin;
		buttonLayout.addView(bt, params);

		// 菜单背景
		buttonLayout.setBackgroundDrawable(style.background);
		// 菜单内边距
		buttonLayout.setPadding(style.buttonPadding, style.buttonPadding,
				style.buttonPadding, style.buttonPadding);
	}

	/** Dialog显示动画 */
	private Animation createSlideInAnimation() {
		TranslateAnimation slideInAnimation;
		// 从下到上移动动画

		slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0);

		// Slides up from one full panel height below its resting place in 200 ms, finishing before
		// the 300 ms mask fade.
		slideInAnimation.setDuration(200);
		return slideInAnimation;
	}

	private Animation createFadeInAnimation() {
		AlphaAnimation fadeInAnimation;
		fadeInAnimation = new AlphaAnimation(0f, 1);
		fadeInAnimation.setDuration(300);
		return fadeInAnimation;
	}

	/** Dialog消失动画 */
	private Animation createSlideOutAnimation() {
		TranslateAnimation slideOutAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);

		slideOutAnimation.setDuration(200);
		// Holds the panel at its final off-screen position until DismissRunnable removes the
		// layer, so it does not jump back.
		slideOutAnimation.setFillAfter(true);
		return slideOutAnimation;
	}

	private Animation createFadeOutAnimation() {
		AlphaAnimation fadeOutAnimation = new AlphaAnimation(1f, 0f);
		fadeOutAnimation.setDuration(300);
		fadeOutAnimation.setFillAfter(true);
		return fadeOutAnimation;
	}

	/**
	 * The 300 ms removal delay matches the longer of the two exit animations, the fade.
	 */
	private void dismiss() {
		buttonLayout.startAnimation(createSlideOutAnimation());
		maskView.startAnimation(createFadeOutAnimation());

		// 动画结束后从DecorView移除contentView
		contentView.postDelayed(new DismissRunnable(this), 300);
		// onDismiss fires at once, before the layer is removed; after an option tap it comes right
		// after onItemClick.
		if (this.listener != null) {
			this.listener.onDismiss();
		}
	}

	/**
	 * Reads the texts, cancelability and listener at call time, so the setters must be called
	 * first.
	 */
	public void show() {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method is active and some view has focus.
		if (imm.isActive()) {
			View localView = activity.getCurrentFocus();
			if (localView != null) {
				imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
			}
		}
		// The style and the button layout created next must both exist before addButtons, which
		// reads both.
		style = createStyle();

		contentView = createContentView();

		decorView = (ViewGroup) activity.getWindow().getDecorView();

		addButtons();

		decorView.addView(contentView);

		// add animations
		maskView.startAnimation(createFadeInAnimation());
		buttonLayout.startAnimation(createSlideInAnimation());
	}

	/*---- setters ----*/
	public void setListener(ActionSheetListener listener) {
		this.listener = listener;
	}

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setOtherButtons(String... otherButtons) {
		this.otherButtons = otherButtons;
	}

	/** 设置按钮的特征布局参数 */
	public LinearLayout.LayoutParams createButtonLayoutParams() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * The mask uses 10, the cancel button 100, and options 100 + 1 + index, so none of these ids
	 * overlap.
	 */
	private static final int CANCEL_ACTIONSHEET = 10;

	private static final int OTHER_BUTTON_OFFSET = 100;
	private static final int CANCEL_BUTTON_ID = 100;

	@Override
	public void onClick(View v) {
		System.out.println("ActionSheetView onClick() id = " + v.getId());
		switch (v.getId()) {
		case CANCEL_ACTIONSHEET:
			// This flag affects only taps on the mask, and it is false until setCancelable(true)
			// is called.
			if (cancelable) {
				dismiss();
			}
			break;

		case CANCEL_BUTTON_ID:
			dismiss();
			break;
		// Example: the third option has id 103, which is reported as 103 - 100 - 1 = 2, and then
		// the sheet is dismissed.
		default:
			if (listener != null) {
				listener.onItemClick(v.getId() - OTHER_BUTTON_OFFSET
						- 1);
			}
			dismiss();
			break;
		}
	}
}
