/*
 * A ListView whose parent-style touch interception can be vetoed by a callback. When a callback is
 * set and its intercept() returns false, onInterceptTouchEvent returns false, so the list does not
 * take the gesture from its children. Otherwise ListView's own logic decides.
 */
package cn.lanvelio.minddoctor.framework.ui.listview.noscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class NoScrollListView extends ListView {

	/**
	 * Null means no veto, and interception behaves exactly as in ListView.
	 */
	private InterceptCallback interceptCallback;

	public NoScrollListView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(interceptCallback!=null){
			if(!interceptCallback.intercept()){
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCallback(InterceptCallback callback){
		this.interceptCallback = callback;
	}

	public interface InterceptCallback {
		boolean intercept();
	}
}
