/*
 * Loading dialog whose content is inflated from a layout, sized 210 dp wide and as tall as its
 * background drawable, with that drawable as the window background. The message text and the
 * close-button listener are stored first and applied only in onCreate.
 */
package com.netease.epay.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.crypto.CommonUtils;
import com.netease.epay.R;

public class LoadingDialog extends Dialog {
	private String message;
	private View.OnClickListener listener;
	
	public LoadingDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

    /**
     * Call this before the dialog is first shown, because onCreate reads the message and listener
     * only once, when it builds the views.
     */
    public void setMessageAndListener(String message, View.OnClickListener listener) {
        this.message = message;
        this.listener = listener;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        //弹窗内容布试图
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_loading_dialog, null);
        //获取背景图
        Drawable bitmap_bg = getContext().getResources().getDrawable(R.drawable.bg_loading_dialog);
        //设置对话框宽高
        int width = CommonUtils.dpToPxRounded(getContext(), 210);
        // The height comes from the background drawable's intrinsic height, so the window fits the
        // image without scaling it vertically.
        int height = bitmap_bg.getIntrinsicHeight();
        setContentView(rootView, new ViewGroup.LayoutParams(width, height));

        //设置背景
        getWindow().setBackgroundDrawableResource(R.drawable.bg_loading_dialog);
        ((ImageButton) findViewById(R.id.id_cross_dissmis)).setOnClickListener(listener);
		((TextView)findViewById(R.id.id_hint_msg)).setText(message);
	}
}
