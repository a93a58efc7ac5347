/*
 * Event object with one public flag, set before the event is posted.
 */
package event;

/**
 * EventBus 事件：ViewPagerNoScroll 按下时发出，告知是否拦截触摸事件
 */
public class InterceptTouchEvent {
    public boolean isInterceptMotionEventEvent;
}
