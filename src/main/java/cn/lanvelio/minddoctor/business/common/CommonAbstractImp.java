/*
 * Groups do-nothing listener bases. AnimationImp gives all three Animation.AnimationListener
 * callbacks empty bodies, and being abstract, it is used only through a subclass.
 */
package cn.lanvelio.minddoctor.business.common;

import android.view.animation.Animation;

/**
 * 常用监听接口的空实现，使用时只覆写需要的方法。
 */
public class CommonAbstractImp {

    public abstract static class AnimationImp implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
