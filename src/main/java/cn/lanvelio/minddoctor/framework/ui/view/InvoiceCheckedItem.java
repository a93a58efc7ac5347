/*
 * A selectable row that shows a line of text and an icon-font glyph, inflated from
 * invoice_item_checked into itself. The Checkable state lives in checkedState. setChecked and
 * toggle switch the text between two colour resources and show or hide the icon. Because the
 * constructor never calls setChecked, the initial look is whatever the inflated layout defines.
 */
package cn.lanvelio.minddoctor.framework.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.widget.text.IconfontTextView;

/**
 * 可选中的发票条目
 */
public class InvoiceCheckedItem extends LinearLayout implements Checkable {

/** 布局view */
   private View rootView;

/** icon图标 */
   private IconfontTextView icon;

/** 内容文字 */
   private TextView contentText;

/** 状态 */
   private boolean checkedState;

   private OnClickListener clickListener;


    public InvoiceCheckedItem(Context context) {
        this(context, null);
    }

    public InvoiceCheckedItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvoiceCheckedItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();



    }

    private void initView() {
        // inflate with this as root attaches the layout's views to this item and returns the item,
        // so rootView is the item itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.invoice_item_checked, this);
        icon = findViewById(R.id.itv_right);
        contentText = findViewById(R.id.tv_content);
    }

    public void setTextContent(String data){
        // null and empty input both clear the text.
        if (TextUtils.isEmpty(data)) {
            contentText.setText("");
        } else {
            contentText.setText(data);
        }
    }

    public String getTextContent(){
       return contentText.getText().toString();
    }

    @Override
    public void setChecked(boolean checked) {
        checkedState = checked;
        if (checked) {
            contentText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_common_green));
            icon.setVisibility(VISIBLE);
        } else {
            contentText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            icon.setVisibility(GONE);
        }
    }

    @Override
    public boolean isChecked() {
        return checkedState;
    }

    /**
     * This colour holds only until the next setChecked or toggle, which replace it with a state
     * colour.
     */
    public void setTextColor(int color) {
        contentText.setTextColor(color);
    }

    @Override
    public void toggle() {
        setChecked(!checkedState);
    }

}
