/*
 * Scrolls a single child in both directions, with touch events going through GestureForwarder,
 * which calls back the TouchListener methods here. A drag scrolls directly through scrollBy, which
 * clamps the offset inside the child. A fling hands the velocity to FlingRunner, which then calls
 * this view's scrollBy each frame, and a new down or drag stops a running fling. Scrollbar range
 * and offset come from the child's size and the fling position, and setScrollEnabled switches the
 * touch path off.
 */
package com.talvono.neobotschool.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TwoDirectionalScrollView extends FrameLayout implements GestureForwarder.TouchListener {

	private FlingRunner flingRunner;
	private GestureForwarder gestureForwarder;

	private boolean scrollEnabled = true;

	public TwoDirectionalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
		readAttributes(context, attrs);
	}

	/**
	 * Only the first child counts: it overflows when it is wider than the container minus
	 * horizontal padding. With no child there is no overflow.
	 */
	private boolean hasHorizontalOverflow() {
		View child = getChildAt(0);
		if (child != null) {
			int childWidth = child.getWidth(),
					containerWidth = getWidth();
			if (containerWidth < childWidth + getPaddingLeft() + getPaddingRight()) {
				return true;
			}
		}
		return false;
	}

	private boolean hasVerticalOverflow() {
		View child = getChildAt(0);
		if (child != null) {
			int childHeight = child.getHeight(),
					containerHeight = getHeight();
			if (containerHeight < childHeight + getPaddingTop() + getPaddingBottom()) {
				return true;
			}
		}
		return false;
	}

	private void initialize(Context context) {
		setFocusable(true);

		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		// Clears the will-not-draw flag a ViewGroup sets by default, so this view's own draw pass
		// runs.
		setWillNotDraw(false);

		flingRunner = new FlingRunner(this);

		gestureForwarder = new GestureForwarder(context);
		gestureForwarder.setListener(this);
	}

	private void readAttributes(Context context, AttributeSet attrs) {

	}

	@Override
	protected int computeHorizontalScrollExtent() {
		return getWidth();
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		// Make sure we are not returning a negative value
		return Math.max(0, super.computeHorizontalScrollOffset());
	}

	@Override
	protected int computeHorizontalScrollRange() {
		int count = getChildCount(),
				containerWidth = getWidth() - getPaddingLeft() - getPaddingRight();

		// Without a child or overflow the range is the inner width, which does not exceed the
		// extent returned above.
		if (count == 0 || !hasHorizontalOverflow()) {
			return containerWidth;
		}

		// Example: a child right edge of 1000 and an inner width of 400 give maxX 600. A fling at
		// x 650 widens the range to 1050, and one at -30 widens it to 1030. Reading getCurrentX
		// also advances the scroller's computed position.
		int scrollRange = getChildAt(0).getRight(),
				currentX = flingRunner.getCurrentX(),
				maxX = Math.max(0, scrollRange - containerWidth);

		// Extend the range when the fling position lies outside it on the left / right
		if (currentX < 0) {
			scrollRange -= currentX;
		}
		else if (currentX > maxX) {
			scrollRange += (currentX - maxX);
		}

		return scrollRange;
	}

	@Override
	protected int computeVerticalScrollExtent() {
		return getHeight();
	}

	@Override
	protected int computeVerticalScrollOffset() {
		// Make sure we are not returning a negative value
		return Math.max(0, super.computeVerticalScrollOffset());
	}

	@Override
	protected int computeVerticalScrollRange() {
		int count = getChildCount(),
				containerHeight = getHeight() - getPaddingBottom() - getPaddingTop();

		if (count == 0 || !hasVerticalOverflow()) {
			return containerHeight;
		}

		int scrollRange = getChildAt(0).getBottom(),
				currentY = flingRunner.getCurrentY(),
				maxY = Math.max(0, scrollRange - containerHeight);

		// Extend the range when the fling position lies outside it on the top / bottom
		if (currentY < 0) {
			scrollRange -= currentY;
		}

		else if (currentY > maxY) {
			scrollRange += (currentY - maxY);
		}

		return scrollRange;
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
		final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

		// Both specs are UNSPECIFIED, so the child may measure larger than the container. The size
		// is only the space left after padding, margins and used space, floored at 0.
		final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
				Math.max(0,
						MeasureSpec.getSize(parentWidthMeasureSpec) - getPaddingLeft() - getPaddingRight()
								- lp.leftMargin - lp.rightMargin
								- widthUsed
				), MeasureSpec.UNSPECIFIED);

		final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
				Math.max(0,
						MeasureSpec.getSize(parentHeightMeasureSpec) - getPaddingTop() - getPaddingBottom()
								- lp.topMargin - lp.bottomMargin
								- heightUsed
				), MeasureSpec.UNSPECIFIED);

		child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

		awakenScrollBars();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (!flingRunner.isFinished()) {
			// A new touch stops any running fling, so the finger takes over from the current
			// position.
			flingRunner.stop();
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		View child = getChildAt(0);
		// The fling starts at the current scroll offset with half the gesture velocity, bounded by
		// the child's size. The cast happens before halving, so a velocity of 1501.7 becomes 750.
		flingRunner.fling(getScrollX(),
				getScrollY(),
				(int)velocityX / 2,
				(int)velocityY / 2,
				child.getWidth(),
				child.getHeight());
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (!flingRunner.isFinished()) {
			flingRunner.stop();
		}
		// The cast truncates fractional distances, so a move of 0.8 pixel scrolls nothing.
		scrollBy((int)distanceX, (int)distanceY);
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	@Override
	public void scrollBy(int x, int y) {
		View child = getChildAt(0);
		final int childWidth = child.getWidth();
		final int childHeight = child.getHeight();

		if (hasHorizontalOverflow()) {
			// Clamps the offset to 0..childWidth - getWidth(). Example: with width 400, child
			// 1000, scrollX 550 and x 100, the sum 1050 exceeds 1000, so scrollX becomes 600.
			// Without overflow the offset is reset to 0.
			if (getScrollX() + x <= 0) {
				setScrollX(0);
			}
			else if (getScrollX() + x + getWidth() > childWidth) {
				setScrollX(childWidth - getWidth());
			}
			else {
				setScrollX(getScrollX() + x);
			}
		} else {
			this.setScrollX(0);
		}

		if (hasVerticalOverflow()) {
			if (getScrollY() + y <= 0) {
				setScrollY(0);
			}
			else if (getScrollY() + y + getHeight() > childHeight) {
				setScrollY(childHeight - getHeight());
			}
			else {
				setScrollY(getScrollY() + y);
			}
		} else {
			this.setScrollY(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scrollEnabled)
			gestureForwarder.handleTouch(ev);
		// Each event reaches the detector, but returning false leaves the gesture with the
		// children. Because the detector callbacks call scrollBy, a drag that starts on a child
		// still scrolls this view.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollEnabled)
			return gestureForwarder.handleTouch(ev);
		return false;
	}

	@Override
	public boolean onUp(MotionEvent ev)
	{
		return true;
	}

	public void setScrollEnabled(boolean scrollEnabled) {
		// While disabled, touches are neither fed to the detector nor consumed.
		this.scrollEnabled = scrollEnabled;
	}

}
