/*
 * Callbacks an action sheet reports: when it closes, and which option was tapped.
 */
package com.netease.epay.views;

public interface ActionSheetListener {
	/** 被销毁 */
	public void onDismiss();

	/** 点击了其第id个其它按钮（从0开始） */
	public void onItemClick(int id);
}
