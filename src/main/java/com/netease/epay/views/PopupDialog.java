/*
 * Confirm-style dialog with a message and up to two buttons; the texts and listeners are stored by
 * the setters and applied once in onCreate. A button whose text is empty is removed from the
 * layout, together with the vertical divider between the buttons. The window background is made
 * transparent so only the layout's own shape shows.
 */
package com.netease.epay.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.crypto.CommonUtils;
import com.netease.epay.R;

public class PopupDialog extends Dialog{
	private String message;
	private String leftText;
	private String rightText;

	private View.OnClickListener leftListener;
	private View.OnClickListener rightListener;

	private Button leftButton;
	private Button rightButton;

	private TextView messageView;

	private View divider;

	public PopupDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setLeftButton(String leftText, View.OnClickListener listener) {
		this.leftListener = listener;
		this.leftText = leftText;
	}

	public void setRightButton(String rightText, View.OnClickListener listener) {
		this.rightListener = listener;
		this.rightText = rightText;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_popup_dialog);
		
		//设置背景透明
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		
		leftButton = (Button)findViewById(R.id.id_left_btn);
		rightButton = (Button)findViewById(R.id.id_right_btn);
		
		divider = findViewById(R.id.divider_dialog_vertical);
		
		// A button with text but no listener stays visible, and tapping it does nothing beyond the
		// dialog's defaults.
		if (!CommonUtils.isEmpty(leftText)) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(leftText);
			if (leftListener != null) {
				leftButton.setOnClickListener(leftListener);
			}
		} else {
			// The divider goes whenever either button is absent. Example: with only right text
			// set, the left button and the divider are hidden and the right button is shown alone.
			leftButton.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
		
		if (!CommonUtils.isEmpty(rightText)) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(rightText);
			if (rightListener != null) {
				rightButton.setOnClickListener(rightListener);
			}
		} else {
			// Either branch hides the divider, so it stays visible only when both texts are
			// non-empty.
			rightButton.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
		
		messageView = (TextView)findViewById(R.id.id_hint);
		messageView.setText(message);
	}

}
