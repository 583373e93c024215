/*
 * A single point of a nine-point lock grid, holding its screen position, drawing offsets,
 * selection state and a current index that can differ from the index it started with. Sizes come
 * from the owning NinePointLineView: isHit tests a touch against a box padded by a gap derived
 * from the view's width, and the center getters add the lock image's half width to the offsets.
 */
package com.netease.epay.views;

class LockPoint {

	final NinePointLineView lineView;

	private int startIndex;
	private int index;
	// 图片原来X坐标
	private int x;
	// 图片原来Y坐标
	private int y;
	// 图片X坐标偏移量
	private int offsetX;
	// 图片Y坐标偏移量
	private int offsetY;
	private int previousX;
	private int previousY;
	private boolean selected = false;

	/**
	 * index starts equal to startIndex; setIndex can change it later, and hasChanged reports
	 * whether it has.
	 */
	public LockPoint(NinePointLineView lineView, int startIndex, int x, int y, int offsetX, int offsetY, int centerX, int centerY) {
		this.lineView = lineView;
		this.startIndex = startIndex;
		this.index = startIndex;
		this.x = x;
		this.y = y;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.previousX = offsetX;
		this.previousY = centerY;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return this.selected;
	}

	/** 手指按下时，判断是否击中当前点 */
	public boolean isHit(int xReal, int yReal) {
		// 计算各个点之间的间隙
		int gap = (lineView.viewWidth - lineView.lockBitmap.getWidth() * 3) / 4;
		// The gap is a quarter of the spacing between three lock images. Example: a view width of
		// 720 and a lock width of 120 give (720 - 360) / 4 = 90, and 90 / 4 = 22. A touch then
		// hits when it falls strictly between x - 22 and x + indicator width + 22, and likewise on
		// y.
		gap = gap / 4;
		boolean leftOrRight = xReal > (x - gap) && xReal < (x + lineView.indicatorBitmap.getWidth() + gap);
		boolean upOrBottom = yReal > (y - gap) && yReal < (y + lineView.indicatorBitmap.getHeight() + gap);
		return leftOrRight && upOrBottom;
	}

	public boolean isNotSelected() {
		return !isSelected();
	}

	public int getStartIndex() {
		return this.startIndex;
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	public int getOffsetX() {
		return this.offsetX;
	}

	public int getOffsetY() {
		return this.offsetY;
	}

	public int getCenterX() {
		// The center is the offset plus lockHalfWidth; getCenterY adds the same half width.
		return offsetX + lineView.lockHalfWidth;
	}

	public int getCenterY() {
		return offsetY + lineView.lockHalfWidth;
	}

	public boolean hasChanged() {
		return index != startIndex;
	}

	public int getIndex() {
		return this.index;
	}
} // class LockPoint
