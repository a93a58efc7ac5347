/*
 * Declares an empty subclass of PageResult that adds no members or behavior.
 */
package cn.lanvelio.minddoctor.business.home;

import cn.lanvelio.minddoctor.framework.ui.base.PageResult;

public class HomeBaseFragment extends PageResult {
}
