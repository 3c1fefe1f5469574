/*
 * Animates a fling on a view: fling starts an Android Scroller bounded to 0..width and 0..height
 * and posts this runnable. Each run steps the view's scroll by the change since the previous step,
 * and reposts while the scroller reports more motion. stop ends the animation, so the next run
 * returns at once.
 */
package com.talvono.neobotschool.lib.ui;

import android.view.View;
import android.widget.Scroller;

class FlingRunner implements Runnable {

	private final View view;

	private Scroller scroller;
	private int lastX;
	private int lastY;

	FlingRunner(View view) {
		this.view = view;
		scroller = new Scroller(view.getContext());
	}

	void stop() {
		if (!scroller.isFinished()) {
			scroller.forceFinished(true);
		}
	}

	public int getCurrentX() {
		scroller.computeScrollOffset();
		return scroller.getCurrX();
	}

	public int getCurrentY() {
		scroller.computeScrollOffset();
		return scroller.getCurrY();
	}

	boolean isFinished() {
		return scroller.isFinished();
	}

	void fling(int startX, int startY, int velocityX, int velocityY,
			   int width, int height) {

		scroller.fling(startX, startY, velocityX, velocityY, 0, width, 0,
				height);

		// lastX and lastY are the baseline for the first run's difference; a stale value here
		// would make the first step jump by the old end position.
		lastX = startX;
		lastY = startY;

		view.post(this);
	}

	@Override
	public void run() {
		// just exit if the scroller is finished
		if (scroller.isFinished()) {
			return;
		}

		boolean more = scroller.computeScrollOffset();
		int x = scroller.getCurrX();
		int y = scroller.getCurrY();
		int diffX = lastX - x;
		int diffY = lastY - y;
		if (diffX != 0 || diffY != 0) {
			view.scrollBy(diffX, diffY);
			lastX = x;
			lastY = y;
		}
		if (more) {
			view.post(this);
		}
	}

}
