/*
 * Four dialog kinds, separate from DialogHelper.DialogType, which DialogBuilder takes.
 */
package cn.lanvelio.minddoctor.framework.ui.dialog;

public enum DialogType {
    SINGLE, EXCUTE, CUSTOMER, PROGRESS
}
