/*
 * Repeats one message string across a list, showing nothing until setMessage gives a non-null
 * message.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.singncalendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lanvelio.minddoctor.R;

public class MessageAdapter extends BaseAdapter {

    private String message;
    private Context context;
    public MessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Notifies the list so the rows redraw with the new text and count.
     */
    public void setMessage(String message) {
        this.message = message;
        this.notifyDataSetChanged();
    }

    public View getView(int pos, View view, ViewGroup parent) {
        MessageHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.calendar_listview_item, null);
            holder = new MessageHolder();
            holder.messageText = (TextView) view.findViewById(R.id.msg);
        } else {
            holder = (MessageHolder) view.getTag();
        }

        holder.messageText.setText(message);
        // Tagged here because the inflate branch does not set the tag.
        view.setTag(holder);
        return view;
    }

    class MessageHolder {
        public TextView messageText;
    }

    public int getCount() {
        // Eight rows whenever a message is set, even an empty string; none while it is null.
        return message == null?0:8;
    }
    public Object getItem(int pos) { return null; }
    public long getItemId(int pos) { return 0; }
}
