/*
 * A ViewPager whose swiping can be switched off, and is off until setNoScroll(false); on every
 * touch-down it also posts an InterceptTouchEvent with isInterceptMotionEventEvent false on the
 * default EventBus, whether or not swiping is enabled.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import de.greenrobot.event.EventBus;
import event.InterceptTouchEvent;

public class ViewPagerNoScroll extends ViewPager {

	private boolean noScroll = true;

	public ViewPagerNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * 设置ViewPager是否可以进行滑动
	 */
	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try{
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				InterceptTouchEvent loginSuccessEvent = new InterceptTouchEvent();
				loginSuccessEvent.isInterceptMotionEventEvent = false;
				EventBus.getDefault().post(loginSuccessEvent);
			}
			// With swiping off, both touch methods return false without consulting the superclass;
			// an IllegalArgumentException thrown by the superclass is printed and treated as not
			// handled.
			return !noScroll && super.onInterceptTouchEvent(ev);
		}catch (IllegalArgumentException e){
			e.printStackTrace();
		}
		return false;
	}

	@SuppressLint("ClickableViewAccessibility") @Override public boolean onTouchEvent(MotionEvent ev) {
		try{
			return !noScroll && super.onTouchEvent(ev);
		} catch (IllegalArgumentException ex){
			ex.printStackTrace();
		}
		return false;
	}

	public ViewPagerNoScroll(Context context) {
		super(context);
	}
}
