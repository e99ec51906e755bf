/*
 * Swipe-right-to-dismiss container: it handles touches on a chosen view and scrolls its parent's
 * content with the finger. On release it either finishes sliding the content off to the right or
 * springs it back to zero. A Scroller animates both endings through computeScroll, which reports
 * onSlideClosed only when the closing flag was set on release. The sliding listener must be set
 * before any touch, since onTouch and slideBack call it without a null check. onLayout must have
 * run so that content and width exist.
 */
package com.it.hisk.bi.boost.wiot.ulck;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.mnai.StringDecoder;

public class MyTipSildingLayout extends LinearLayout
		implements View.OnTouchListener {

	private Scroller scroller;

	private View touchView;

	/**
	 * lastX feeds the per-move deltas, while downX anchors the slop test and the rightward-only
	 * rule.
	 */
	private int lastX;

	private int downX;

	private ViewGroup content;

	private int width;

	private boolean dragging;

	private SlidingListener listener;

	/**
	 * Set on release and read by computeScroll to decide whether to report onSlideClosed.
	 */
	private boolean closing;

	private OnClickListener clickListener;

	private int touchSlop;

	public MyTipSildingLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyTipSildingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context);
	}

	/**
	 * Ends the scroll at -width + 1. For example, with width 900 and scrollX -400, dx is 500, so
	 * it scrolls by -499 to -899 over 500 ms.
	 */
	private void slideToClose() {
		int scrolledX = content.getScrollX();
		int dx = width + scrolledX;
		int absDx = Math.abs(dx);
		scroller.startScroll(scrolledX, 0, -dx + 1, 0, absDx);
		postInvalidate();
	}

	/**
	 * Returns scrollX to 0 at one millisecond per pixel, so -200 takes 200 ms.
	 */
	private void slideBack() {
		int scrolledX = content.getScrollX();
		scroller.startScroll(content.getScrollX(), 0, -scrolledX, 0, Math.abs(scrolledX));
		listener.onSlideCanceled();
		postInvalidate();
	}

	private boolean isListTouchView() {
		return touchView instanceof AbsListView;
	}

	private boolean isScrollTouchView() {
		return touchView instanceof ScrollView;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			content.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			if (scroller.isFinished()) {
				if (listener != null && closing) {
					listener.onSlideClosed();
				}
			}
		}
	}

	public View getTouchView() {
		return touchView;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// Scrolling is applied to the parent, so the whole card moves, not just this layout's
			// children.
			content = (ViewGroup) getParent();
			width = getWidth();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = (int) event.getRawX();
			listener.onSlideStart();
			AdLogger.logError(StringDecoder.decode(""), StringDecoder.decode(""));
			break;
		case MotionEvent.ACTION_UP:
			AdLogger.logError(StringDecoder.decode(""), StringDecoder.decode(""));
			if (!dragging) {
				if (clickListener != null) {
					clickListener.onClick(this);
				}
				return false;
			}
			dragging = false;
			// Closes once the card is dragged right by a third of the width or more; width 900
			// needs scrollX <= -300.
			if (content.getScrollX() <= -width / 3) {
				closing = true;
				slideToClose();
			} else {
				slideBack();
				closing = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int currentX = (int) event.getRawX();
			// Moving right makes deltaX negative, and scrollBy with a negative delta shifts the
			// content right.
			int deltaX = lastX - currentX;
			lastX = currentX;
			if (Math.abs(currentX - downX) > touchSlop) {
				dragging = true;
				if (isListTouchView()) {
					// once dragging starts, cancel the list's own touch handling
					MotionEvent ev = MotionEvent.obtain(event);
					ev.setAction(MotionEvent.ACTION_CANCEL | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
					v.onTouchEvent(ev);
				}
			}
			// Positions left of the down point never scroll, even in the middle of a drag.
			if (currentX - downX < 0 || !dragging) {
				break;
			}
			content.scrollBy(deltaX, 0);
			if (isScrollTouchView() || isListTouchView()) {
				return true;
			}
			break;
		default:
			break;
		}
		// Lists and scroll views still get the event so they keep scrolling; for any other view
		// the event is consumed here.
		if (isScrollTouchView() || isListTouchView()) {
			return v.onTouchEvent(event);
		}
		return true;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Kept so onTouch can fire the click itself on tap-up, because this listener consumes the
		// touch stream.
		clickListener = l;
		super.setOnClickListener(l);
	}

	public void setOnSlidingListener(SlidingListener listener) {
		this.listener = listener;
	}

	public void setTouchView(View v) {
		touchView = v;
		touchView.setOnTouchListener(this);
	}

	public static interface SlidingListener {

		public void onSlideStart();

		public void onSlideClosed();

		public void onSlideCanceled();
	}
}
