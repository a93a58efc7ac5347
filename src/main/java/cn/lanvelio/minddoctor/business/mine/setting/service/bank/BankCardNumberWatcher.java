/*
 * Keeps a bank card number field grouped in blocks of four characters separated by spaces as the
 * user types. beforeTextChanged records the old length and space count. onTextChanged copies the
 * new text into a shared buffer and decides whether to reformat. afterTextChanged strips and
 * reinserts the spaces, writes the text back and moves the cursor. The isAdded flag links the
 * three callbacks and stops the written-back text from being reformatted again.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.bank;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class BankCardNumberWatcher implements TextWatcher {
    /**
     * 默认最大长度
     */
    private static final int DEFAULT_MAX_LENGTH = 26;
    private EditText editText = null;
    /**
     * 允许最大长度
     */
    private int maxLength = DEFAULT_MAX_LENGTH;

    /**
     * 输入前的长度
     */
    private int lastLength = 0;
    /**
     * Set by onTextChanged when the length changed and is over 3; afterTextChanged reformats only
     * while it is true.
     */
    private boolean isAdded = false;
    private int spaceNum = 0;
    /**
     * Carries the full new text from onTextChanged to afterTextChanged.
     */
    private StringBuffer stringBuffer = new StringBuffer();

    /**
     * 构造函数
     */
    public BankCardNumberWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
        editText.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isAdded) {
            // Cursor end in the just-edited text, before the spaces are recomputed.
            int index = editText.getSelectionEnd();
            int i = 0;
            // 遍历stringBuffer，如果有" "字符，都去掉（初始化）
            while (i < stringBuffer.length()) {
                if (stringBuffer.charAt(i) == ' ') {
                    stringBuffer.deleteCharAt(i);
                } else {
                    i += 1;
                }
            }
            // 遍历stringBuffer，在位置4,9,14,19,24都加一个" "（重新写）
            int j = 0;
            int newSpaceNum = 0;
            // Positions are tested after each insertion, so the spaces land after every four
            // characters: "123456789" gets spaces at 4 and 9 and becomes "1234 5678 9".
            for (; j < stringBuffer.length(); j++) {
                if (j == 4 || j == 9 || j == 14 || j == 19 || j == 24) {
                    stringBuffer.insert(j, ' ');
                    newSpaceNum++;
                }
            }

            // 判断是否添加了空格，如果有添加，index+1，添加过空格，进入
            if (newSpaceNum > spaceNum) {
                // Shifts the cursor by the number of spaces gained. Typing a fifth digit after
                // "1234" gives "1234 5", and the cursor moves from 5 to 6.
                index = index + (newSpaceNum - spaceNum);
            }
            char tempChar[] = new char[stringBuffer.length()];
            stringBuffer.getChars(0, stringBuffer.length(), tempChar, 0);
            String str = stringBuffer.toString();
            if (index > str.length()) {
                index = str.length();
            } else if (index < 0) {
                index = 0;
            }
            // setText re-enters this watcher while isAdded is still true, so onTextChanged clears
            // it and the nested afterTextChanged does nothing.
            editText.setText(str);
            Editable etable = editText.getText();
            // Only the cursor is capped at maxLength; the text itself is not cut.
            Selection.setSelection(etable, index >= maxLength ? maxLength : index);
            isAdded = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastLength = s.length();

        // 每次输入之前，都把stringBuffer初始化
        if (stringBuffer.length() > 0) {
            stringBuffer.delete(0, stringBuffer.length());
        }

        spaceNum = 0; // 输入前空格数归零
        for (int i = 0; i < s.length(); i++) { // 计算原编辑框已有的空格个数
            if (s.charAt(i) == ' ') {
                spaceNum++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        // 赋值操作
        stringBuffer.append(s.toString());
        // 新的长度不等于老的长度，而且大于3，需要添加" "
        if (length != lastLength && length > 3 && !isAdded) {
            isAdded = true;
            return;
        }
        isAdded = false;
    }

    public static void attach(EditText editText){
        new BankCardNumberWatcher(editText, DEFAULT_MAX_LENGTH);
    }

    public static void attachWithLimit(EditText editText, int maxLength){
        new BankCardNumberWatcher(editText, maxLength);
    }
}
