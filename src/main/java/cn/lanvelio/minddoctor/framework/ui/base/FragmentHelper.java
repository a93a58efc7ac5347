/*
 * Static helpers that run FragmentManager transactions to add, remove, replace, detach, show and
 * hide fragments, most often over android.R.id.content. The add path is layered: addFragment and
 * addFragmentToContent call addFragmentWithDefaultAnim, which fills in the four trans_* animation
 * ids and calls addFragmentWithAnim, where the tag check and the back stack entry happen.
 * showFragment and the hide methods rely on that back stack entry being named by the tag, since
 * they pop to it by name. Each transaction is committed with commit, so it runs later on the main
 * thread unless executePendingTransactions is called, as the hide methods do.
 */
package cn.lanvelio.minddoctor.framework.ui.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.lanvelio.minddoctor.R;

/**
 * Fragment相关工具类
 */
public class FragmentHelper {

    /**
     * 添加fragment(带动画)，防止重复添加
     */
    public static void addFragmentWithAnim(final FragmentManager accFm, final Fragment fragment,
                                           final int resid, final String tag, final int animIn, final int animOut,
                                           final int animPopIn, final int animPopOut, boolean flag) {

        // do not add fragment again
        if (accFm.findFragmentByTag(tag) != null) {
            // A fragment already registered under this tag ends the call, so the passed fragment
            // is neither added nor given a second back stack entry.
            return;
        }
        FragmentTransaction tx = accFm.beginTransaction();
        // With flag false no custom animations are set on the transaction.
        if (flag) {
            // 设置切换动画
            tx.setCustomAnimations(animIn, animOut, animPopIn, animPopOut);
        }
        // The fragment is added on top of whatever container resid already holds; nothing there is
        // removed.
        tx.add(resid, fragment, tag);
        // The back stack entry is named with the same tag, which the tag-based methods below pass
        // to popBackStack.
        tx.addToBackStack(tag);// 加入回退栈
        // commit only schedules the transaction, so findFragmentByTag does not see the new
        // fragment until it has run.
        tx.commit();
    }

    public static void removeFragmentWithAnim(FragmentManager fm, Fragment fragment, int resid,
                                              String tag, int animIn, int animOut, int animPopIn, int animPopOut,
                                              boolean hasAnim) {
        // The removal is not added to the back stack, so the back button does not undo it.
        FragmentTransaction tx = fm.beginTransaction();
        if (hasAnim) {
            // 设置切换动画
            tx.setCustomAnimations(animIn, animOut, animPopIn, animPopOut);
        }
        tx.remove(fragment);
        tx.commit();
    }

    /**
     * 显示fragment
     */
    public static void showFragment(FragmentManager fm, String tag, Fragment fm1, boolean flag) {
        // A null manager makes the call a no-op, and any exception from the lookup, pop or add is
        // caught and dropped, so the caller gets no sign of failure.
        if (fm != null) {
            try {
                if (fm.findFragmentByTag(tag) != null) {
                    // A tag already present goes to popBackStack with flags 0. A new one is added over
                    // android.R.id.content with the default trans_* animations.
                    fm.popBackStack(tag, 0);
                } else {
                    addFragmentWithDefaultAnim(fm, fm1, android.R.id.content, tag, flag);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 隐藏fragment
     */
    public static void hideFragment(FragmentManager fm, Fragment fm1) {
        // Only fm is null-checked; fm1 must be non-null because its tag is read at once, and that
        // tag is the back stack name used below.
        if (fm != null) {
            String tag = fm1.getTag();
            try {
                if (fm.findFragmentByTag(tag) != null) {
                    // POP_BACK_STACK_INCLUSIVE pops the entry named tag and every entry above it:
                    // with entries A, B, C, hiding B pops both B and C, reversing their adds.
                    fm.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            } catch (Exception e) {
            }
            try {
                // executePendingTransactions runs the queued pop and hide at once, so the lookup
                // that follows sees their result.
                FragmentTransaction t = fm.beginTransaction();
                t.hide(fm1);
                t.commit();
                fm.executePendingTransactions();
                // The tag is looked up again after executePendingTransactions, and a fragment still found under it goes to
                // hide as well.
                Fragment fragment = fm.findFragmentByTag(tag);
                if (fragment != null) {
                    t.hide(fragment);
                    t.commit();
                    fm.executePendingTransactions();
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * 隐藏fragment
     */
    public static void hideFragmentByTag(FragmentManager fm, String tag) {
        // Same pop as hideFragment, but the fragment is found only by its tag, so nothing is
        // hidden for a tag that no longer names a fragment.
        if (fm != null) {
            try {
                if (fm.findFragmentByTag(tag) != null) {
                    fm.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            } catch (Exception e) {
            }
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment != null) {
                FragmentTransaction t = fm.beginTransaction();
                t.hide(fragment);
                t.commit();
                fm.executePendingTransactions();
            }

        }
    }

    /**
     * 替换fragment
     */
    public static void replaceFragment(FragmentManager fm, Fragment fm1, String tag, int id) {
        // replace removes every fragment currently in container id before adding fm1 under tag; no
        // back stack entry is made, so back does not restore the removed ones.
        FragmentTransaction tx = fm.beginTransaction();
        tx.replace(id, fm1, tag);
        tx.commit();
    }

    /**
     * detach fragment
     */
    public static void detachFragment(FragmentManager supportFragmentManager,
                                      Fragment mFragment0) {
        // detach tears down the fragment's view but keeps it in the manager, where attach can
        // restore it; the change is not put on the back stack.
        FragmentTransaction tx = supportFragmentManager.beginTransaction();
        tx.detach(mFragment0);
        tx.commit();
    }

    public static void detachFragmentWithAnim(FragmentManager supportFragmentManager,
                                              Fragment mFragment0, int id, String tag, int animIn, int animOut,
                                              int animPopIn, int animPopOut, boolean flag) {
        // Same as detachFragment, with optional custom animations; with flag false the animation
        // ids are ignored.
        FragmentTransaction tx = supportFragmentManager.beginTransaction();
        if (flag) {
            // 设置切换动画
            tx.setCustomAnimations(animIn, animOut, animPopIn, animPopOut);
        }
        tx.detach(mFragment0);
        tx.commit();
    }

    public static void addFragmentWithDefaultAnim(FragmentManager fm, Fragment fragment, int resid,
                                                  String tag, boolean flag) {
        // The four resources fill the enter, exit, pop-enter and pop-exit slots in that order, and
        // take effect only when flag is true.
        addFragmentWithAnim(fm, fragment, resid, tag, R.anim.trans_from_right_show,
                R.anim.trans_from_left_hidden, R.anim.trans_from_left_show,
                R.anim.trans_from_right_hidden, flag);
    }

    public static void addFragment(FragmentManager fm, Fragment fragment, String tag) {
        // flag false means the fragment goes over android.R.id.content without custom animations,
        // still guarded by its tag and still put on the back stack.
        addFragmentToContent(fm, fragment, tag, false);
    }

    /**
     * 添加fragment(带动画)，防止重复添加
     */
    public static void addFragmentToContent(FragmentManager fm, Fragment fragment, String tag,
            boolean flag) {
        addFragmentWithDefaultAnim(fm, fragment, android.R.id.content, tag, flag);
    }

    /**
     * 移除Fragment
     */
    public static void removeFragmentFromContent(FragmentManager fm, Fragment fragment, String tag) {
        // hasAnim is false, so the four animation ids passed here have no effect and the removal
        // is unanimated.
        removeFragmentWithAnim(fm, fragment, android.R.id.content, tag, R.anim.trans_from_right_show,
                R.anim.trans_from_left_hidden, R.anim.trans_from_left_show,
                R.anim.trans_from_right_hidden, false);
    }

    /**
     * 替换fragment
     */
    public static void replaceFragmentToContent(FragmentManager fm, Fragment fragment, String tag) {
        replaceFragment(fm, fragment, tag, android.R.id.content);
    }

    /**
     * detach fragment
     */
    public static void detachFragmentFromContent(FragmentManager fm, Fragment fragment, String tag) {
        // With flag false the animation ids are ignored and the detach is unanimated.
        detachFragmentWithAnim(fm, fragment, android.R.id.content, tag,
                R.anim.trans_from_right_show, R.anim.trans_from_left_hidden,
                R.anim.trans_from_left_show, R.anim.trans_from_right_hidden, false);
    }
}
