/*
 * Frame layout that inflates a RecyclerView and a message TextView, then switches between them.
 * The show methods make one of the two visible and set the other to INVISIBLE, so both keep their
 * layout space. The default empty message is read in the constructor from the first attribute of
 * the SimpleRecyclerView styleable, after the views are inflated. Error states 1 to 3 set a
 * network icon and one of three string resources; any other state only swaps visibility.
 */
package cn.lanvelio.minddoctor.framework.ui.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

public class StatefulRecyclerView extends FrameLayout {
    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * Overwritten in the constructor; TypedArray.getString returns null when the attribute is not
     * set in XML.
     */
    private String emptyMessage = "";

    public StatefulRecyclerView(Context context) {
        // Chains to the three-argument constructor with no attributes and style 0.
        this(context, null, 0);
    }

    public StatefulRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatefulRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attributeSet) {
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.SimpleRecyclerView);
        // Index 0 is the first attribute declared in the SimpleRecyclerView styleable.
        emptyMessage = a.getString(0);
        // Returns the TypedArray to the platform pool, so it must not be read after this.
        a.recycle();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's views as children, which the following
        // findViewById calls depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_simple, this);
        recyclerView = findViewById(R.id.recyclerList);
        emptyView = findViewById(R.id.recyclerlist_emptyview);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);
    }

    public void showDefaultEmptyView() {
        showEmptyView(emptyMessage);
    }

    public void showEmptyView(String message) {
        // Any icon set by an earlier error or icon call stays in place; only the text changes.
        emptyView.setText(message);
        emptyView.setVisibility(VISIBLE);
        recyclerView.setVisibility(INVISIBLE);
    }
    /**
     * topDrawable is a drawable resource id drawn above the text with 10dp padding; the zeros
     * clear the left, right and bottom drawables.
     */
    public void showEmptyViewWithIcon(String message ,int topDrawable) {
        emptyView.setText(message);
        emptyView.setCompoundDrawablePadding(DeviceUtils.dp2px(10.0F));
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0,topDrawable,0,0);
        emptyView.setVisibility(VISIBLE);
        recyclerView.setVisibility(INVISIBLE);
    }

    public void showErrorView(int state) {
        emptyView.setVisibility(VISIBLE);
        recyclerView.setVisibility(INVISIBLE);
        // For any state other than 1 to 3, the message view becomes visible but keeps whatever
        // text and icon it had before.
        switch (state) {
            case 1:
                emptyView.setCompoundDrawablePadding(DeviceUtils.dp2px(10.0F));
                emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.error_net, 0, 0);
                emptyView.setText(R.string.error_message_network_connecting);
                break;
            case 2:
                emptyView.setCompoundDrawablePadding(DeviceUtils.dp2px(10.0F));
                emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.error_net, 0, 0);
                emptyView.setText(R.string.error_message_click_to_refresh);
                break;
            case 3:
                emptyView.setCompoundDrawablePadding(DeviceUtils.dp2px(10.0F));
                emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.error_net, 0, 0);
                emptyView.setText(R.string.error_message_network_disconnected);
                break;
            default:
                break;
        }
    }

    public void showRecyclerView() {
        recyclerView.setVisibility(VISIBLE);
        emptyView.setVisibility(INVISIBLE);
    }

    public RecyclerView getRecycleView() {
        return recyclerView;
    }

    /**
     * The listener goes on the message view, so taps on the empty or error message reach the
     * caller.
     */
    public void setMessageViewClickListener(View.OnClickListener listener) {
        emptyView.setOnClickListener(listener);
    }
}
