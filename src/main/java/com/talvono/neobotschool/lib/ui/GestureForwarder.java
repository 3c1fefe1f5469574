/*
 * Wraps a GestureDetectorCompat and passes its callbacks to one optional TouchListener.
 * handleTouch is the entry point. It reports ACTION_UP to the listener itself, since
 * OnGestureListener has no up callback, then feeds the event to the detector, which calls back
 * into this class. With no listener set, onDown and onFling report handled, while onScroll and
 * onSingleTapUp report not handled.
 */
package com.talvono.neobotschool.lib.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.view.GestureDetectorCompat;

class GestureForwarder implements GestureDetector.OnGestureListener {

	private final GestureDetectorCompat detector;
	private TouchListener listener;

	interface TouchListener {
		boolean onUp(MotionEvent e);

		boolean onDown(MotionEvent e);

		boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						float velocityY);

		void onLongPress(MotionEvent e);

		boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
						 float distanceY);

		boolean onSingleTapUp(MotionEvent e);
	}

	GestureForwarder(Context context) {
		detector = new GestureDetectorCompat(context, this);
		detector.setIsLongpressEnabled(true);
	}

	boolean handleTouch(MotionEvent e) {
		// The return value of listener.onUp is ignored; handleTouch's result always comes from the
		// detector.
		if (e.getAction() == MotionEvent.ACTION_UP) {
			if (listener != null) {
				listener.onUp(e);
			}
		}
		return detector.onTouchEvent(e);
	}

	void setListener(TouchListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (listener != null) {
			return listener.onDown(e);
		}

		// Returning true for the down event makes the detector's onTouchEvent report it as
		// consumed, so the view keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		if (listener != null) {
			return listener.onFling(e1, e2, velocityX, velocityY);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (listener != null) {
			listener.onLongPress(e);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
		if (listener != null) {
			return listener.onScroll(e1, e2, distanceX, distanceY);
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (listener != null) {
			return listener.onSingleTapUp(e);
		}
		return false;
	}

}
