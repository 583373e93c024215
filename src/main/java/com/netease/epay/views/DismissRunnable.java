/*
 * Removes the action sheet's content layer from the decor view; dismiss posts it to run after its
 * exit animations.
 */
package com.netease.epay.views;

class DismissRunnable implements Runnable {

	final ActionSheetView actionSheet;
	
	DismissRunnable(ActionSheetView actionSheet) {
		this.actionSheet = actionSheet;
	}

	@Override
	public void run() {
		actionSheet.decorView.removeView(actionSheet.contentView);
	}
} // class DismissRunnable
