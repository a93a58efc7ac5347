/*
 * Eases a wheel view toward a target scroll offset on a timer. Each run moves totalScrollY by a
 * tenth of the distance left and sends handler message 1000. It cancels the future and sends
 * message 3000 once at most one unit remains, or when a non-looping wheel reaches an end.
 */
package cn.lanvelio.minddoctor.framework.ui.view.picker;

import java.util.TimerTask;

/**
 * <p>Description: 惯性滚动
 */

final class InertiaScrollTask extends TimerTask{
	final WheelView wheelView;
	int offset = Integer.MAX_VALUE;
	int realTotalOffset = Integer.MAX_VALUE;
	int realOffset = 0;

	InertiaScrollTask(WheelView wheelView, int offset) {
		this.wheelView= wheelView;
		this.offset = offset;
	}

	@Override
	public final void run() {
		if (realTotalOffset == Integer.MAX_VALUE) {
			realTotalOffset = offset;
		}
//把要滚动的范围细分成若干份,每隔一段时间执行一次.
		realOffset = (int) ((float) realTotalOffset * 0.1F);
		// Casting truncates, so remainders under 10 give 0 and are forced to ±1: a remainder of 50
		// steps by 5, 4, 4, 3 and so on, down to 1.
		if (realOffset == 0) {
			if (realTotalOffset < 0) {
				realOffset = -1;
			} else {
				realOffset = 1;
			}
		}
		if (Math.abs(realTotalOffset) <= 1) {
			wheelView.cancelFuture();
			wheelView.handler.sendEmptyMessage(3000);
		} else {
			wheelView.totalScrollY += realOffset;
//这里如果不是循环模式,则点击空白位置需要回滚,不然就会出现选到-1 item的情况
			if (!wheelView.isLoop) {
				float itemHeight = wheelView.itemHeight;
				float top = (float) (-wheelView.initPosition) * itemHeight;
				float bottom = (float) (wheelView.getItemsCount() - 1 - wheelView.initPosition) * itemHeight;
				// The step is undone before stopping, so totalScrollY stays between the first and
				// last item.
				if (wheelView.totalScrollY <= top || wheelView.totalScrollY >= bottom) {
					wheelView.totalScrollY -= realOffset;
					wheelView.cancelFuture();
					wheelView.handler.sendEmptyMessage(3000);
					return;
				}
			}
			wheelView.handler.sendEmptyMessage(1000);
			realTotalOffset = realTotalOffset - realOffset;

		}
	}
}
