/*
 * EditText for phone numbers that caps input at 13 characters and, on every edit, reformats the
 * text into groups of 3, 4 and 4 digits separated by spaces. Formatting runs only inside watchers
 * added through addTextChangedListener, which wraps each caller's watcher. getPhoneText returns
 * the text with the spaces removed.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.text;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneEditText extends EditText {

    public PhoneEditText(Context context) {
        super(context);
        initFilters();
    }

    private void initFilters() {
        // 13 fits 11 digits plus the two spaces placed at positions 3 and 8.
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(13) });
    }

    /**
     * 去掉字符串中的所有空字符
     */
    private String stripWhitespace(String incoming) {
        String result = "";

        if (incoming != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(incoming);
            result = m.replaceAll("");
        }

        return result;
    }

    /** 获取实际手机号，不带空格 */
    public String getPhoneText() {
        return stripWhitespace(getText().toString());
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFilters();
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFilters();
    }

    @Override
    public void addTextChangedListener(final TextWatcher watcher) {
        super.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) {
                    watcher.onTextChanged(s, start, before, count);
                    return;
                }

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    // Spaces are dropped except at positions 3 and 8, and a space is put before
                    // the 4th and 9th kept character, so typing 1234 gives 123 4.
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
    
                if (!sb.toString().equals(s.toString())) {
                    // Typing the fourth digit (start 3, before 0) leaves a space at index 3, so
                    // the cursor goes to 5, after that digit. Deleting the space of 123 4 (start
                    // 3, before 1) rebuilds 123 4 and moves the cursor to 3, before the space.
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
    
                    // setText calls this watcher again. The rebuilt text is already formatted, so
                    // that nested pass changes nothing and only forwards the event.
                    setText(sb.toString());
                    setSelection(Math.min(index, sb.length()));
                }

                watcher.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                watcher.afterTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                watcher.beforeTextChanged(s, start, count, after);
            }
        });
    }
}
