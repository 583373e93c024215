/*
 * Callbacks from a text input dialog: the submitted text, or cancellation.
 */
package com.netease.epay.views;

public interface StringCallback {
	/** 输入框点击确定的回调 */
	public void onTextSubmit(String text);
	/** 输入框点击取消的回调 */
	public void onCancel();
}
