/*
 * Horizontal scroll view that passes each scroll-position change to any number of registered
 * listeners through a nested hub, before the platform's own handling runs. The hub keeps listeners
 * in a list in the order they were added, so adding one listener twice makes it run twice. Touch
 * handling is left to the parent class.
 */
package cn.lanvelio.minddoctor.framework.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class HeaderScrollView extends HorizontalScrollView {
    private static final String TAG = "HTHorizontalScrollView";


    public static class ScrollListenerHub {
        List<OnScrollChangedListener> listeners = new ArrayList<>();

        /**
         * Walks the list by index and skips null entries, so a null passed to addListener is never
         * called.
         */
        public void dispatchScrollChanged(int l, int t, int oldl, int oldt){
            if (listeners ==null || listeners.size() ==0){
                return;
            }
            for (int i = 0; i < listeners.size(); i++) {
                if(listeners.get(i)!=null){
                    listeners.get(i).onScrollChanged2(l,t,oldl,oldt);
                }
            }
        }

        public void addListener(OnScrollChangedListener listener){
            listeners.add(listener);
        }

        public void removeListener(OnScrollChangedListener listener){
            // List.remove(Object) takes out only the first equal entry; removing a listener that
            // was never added changes nothing.
            listeners.remove(listener);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }


    /**
     * Created when the field is set up, so it is non-null whichever constructor ran.
     */
    ScrollListenerHub listenerHub = new ScrollListenerHub();



    public HeaderScrollView(Context context) {
        super(context);
    }

    public HeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnScrollChangedListener(OnScrollChangedListener listener){
        listenerHub.addListener(listener);
    }
    public void removeOnScrollChangedListener(OnScrollChangedListener listener){
        listenerHub.removeListener(listener);
    }


    /**
     * 监听滚动的变化
     *
     * @param l    变化后X轴方向的位置
     * @param t    变化后Y轴方向的位置
     * @param oldl 变化前X轴方向的位置
     * @param oldt 变化前Y轴方向的位置
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (listenerHub!=null){
            // Listeners receive the new and old positions before super.onScrollChanged runs.
            listenerHub.dispatchScrollChanged(l,t,oldl,oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
