/*
 * Makes a view draggable by setting a touch listener that shifts the view's translation by the
 * finger's movement in raw screen coordinates. Dragging starts only after the finger moves past
 * the touch slop from the down point.
 */
package com.solravia.android.extra.linkage;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/** 让一个view可以跟随手指拖动移动 */
public class ViewFollowFingerLinkage {
	private View view;
	private int scaledTouchSlop;
	private float initX, initY;
	private float initTranslationX, initTranslationY;
	private float fingerMoveX, fingerMoveY;
	private float initMoveX, initMoveY;
	private float viewMoveX, viewMoveY;
	private boolean haveMoved;

	public ViewFollowFingerLinkage(View view) {
		this.view = view;
		scaledTouchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
		view.setOnTouchListener(new OnTouchImpl());
	}

	private class OnTouchImpl implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					initX = event.getRawX();
					initY = event.getRawY();
					initTranslationX = view.getTranslationX();
					initTranslationY = view.getTranslationY();
					haveMoved = false;
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					fingerMoveX = event.getRawX() - initX;
					fingerMoveY = event.getRawY() - initY;
					// Once past the slop, the reference point resets to the finger's current
					// position so the view does not jump by the slop distance. With a slop of 8,
					// crossing at +10 gives an offset of 0, and reaching +15 gives 5.
					if (Math.abs(fingerMoveX) > scaledTouchSlop || Math.abs(fingerMoveY) > scaledTouchSlop) {
						if (!haveMoved) {
							initMoveX = event.getRawX();
							initMoveY = event.getRawY();
						}
						viewMoveX = event.getRawX() - initMoveX;
						viewMoveY = event.getRawY() - initMoveY;
						view.setTranslationX(initTranslationX + viewMoveX); // 移动view
						view.setTranslationY(initTranslationY + viewMoveY);
						haveMoved = true;
					}
					break;
				}
			}
			// Returning true once dragging has started consumes the event, so the view's own touch
			// handling is skipped. haveMoved is only reset on the next down.
			return haveMoved;
		}
	}
}
