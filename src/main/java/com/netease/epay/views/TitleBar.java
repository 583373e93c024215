/*
 * Wraps the title_bar_common layout in a FrameLayout. It exposes the layout's left button, right
 * image and text buttons, title text, title image and middle layout as public fields. Every
 * constructor inflates and attaches the layout, so these fields are set before any other method
 * can run. The two right-hand show methods display one right button and hide the other, and
 * setTitleText shows the text in place of the image.
 */
package com.netease.epay.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.epay.R;

public class TitleBar extends FrameLayout {
  public ImageButton leftButton;
  public ImageButton rightButton;
  public Button rightTextButton;
  public TextView titleText;
  public ImageView titleImage;
  public RelativeLayout middleLayout;

  public TitleBar(Context context) {
    super(context);
    initViews(context);
  }

  public TitleBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public TitleBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews(context);
  }

  private void initViews(Context context) {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated with no parent, then added using FrameLayout's default params, which fill the bar
    // in both directions.
    View view = inflater.inflate(R.layout.title_bar_common, null);
    leftButton = (ImageButton) view.findViewById(R.id.btn_left);
    rightButton = (ImageButton) view.findViewById(R.id.btn_right);
    middleLayout = (RelativeLayout) view.findViewById(R.id.middle_layout);
    titleText = (TextView) view.findViewById(R.id.tv_title);
    titleImage = (ImageView) view.findViewById(R.id.imgv_title);
    rightTextButton = (Button) view.findViewById(R.id.text_btn_right);
    addView(view);
  }

  public void hideRightButtons() {
    rightTextButton.setVisibility(View.GONE);
    rightButton.setVisibility(View.GONE);
  }

  public void showRightImageButton(int drawableId, OnClickListener listener) {
    rightTextButton.setVisibility(View.GONE);
    rightButton.setVisibility(View.VISIBLE);
    // -1 keeps the current image and only replaces the click listener.
    if (drawableId != -1) {
      rightButton.setImageResource(drawableId);
    }
    rightButton.setOnClickListener(listener);
  }

  public void setBackClickListener(Activity activity) {
    // The listener is given both this bar and the activity.
    leftButton.setOnClickListener(new FinishClickListener(this, activity));
  }

  public void setTitleText(String text) {
    titleImage.setVisibility(View.GONE);
    titleText.setVisibility(View.VISIBLE);
    titleText.setText(text);
  }

  public void showRightTextButton(String text, OnClickListener listener) {
    rightButton.setVisibility(View.GONE);
    rightTextButton.setVisibility(View.VISIBLE);
    rightTextButton.setText(text);
    rightTextButton.setOnClickListener(listener);
  }

  public void hideLeftButton() {
    leftButton.setVisibility(View.GONE);
  }

  public void hideTitleText() {
    titleText.setVisibility(View.GONE);
  }
}
