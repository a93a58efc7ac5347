/*
 * Callback that hands one item of type M to the caller.
 */
package cn.lanvelio.minddoctor.framework.ui.base;

public interface ItemCallback<M> {

	void onItem(M item);

}
