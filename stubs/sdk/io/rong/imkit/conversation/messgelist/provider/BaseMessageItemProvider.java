// Stand-in for the RongCloud IM UI kit's message item provider base (io.rong.imkit.conversation.messgelist.provider
// .BaseMessageItemProvider): a provider makes and binds the bubble of one message type in the message list; the list
// item holds the bubble at the start of the row, or at the end for a sent message.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public abstract class BaseMessageItemProvider<T extends MessageContent> {
    protected MessageItemProviderConfig mConfig = new MessageItemProviderConfig();

    protected abstract ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, T content,
                                                         UiMessage uiMessage, int position, List<UiMessage> list,
                                                         IViewProviderListener<UiMessage> listener);

    protected abstract boolean onItemClick(ViewHolder holder, T content, UiMessage uiMessage, int position,
                                           List<UiMessage> list, IViewProviderListener<UiMessage> listener);

    protected abstract boolean isMessageViewType(MessageContent messageContent);

    public abstract Spannable getSummarySpannable(Context context, T content);

    public boolean isItemViewType(UiMessage item) {
        return isMessageViewType(item.getContent());
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is just a frame round the bubble, without the portrait and name of the kit's
        // row.
        FrameLayout item = new FrameLayout(parent.getContext());
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        item.addView(onCreateMessageContentViewHolder(item, viewType).itemView);
        return new ViewHolder(parent.getContext(), item);
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(ViewHolder holder, UiMessage uiMessage, int position, List<UiMessage> list,
                               IViewProviderListener<UiMessage> listener) {
        View bubble = ((ViewGroup) holder.itemView).getChildAt(0);
        ((FrameLayout.LayoutParams) bubble.getLayoutParams()).gravity =
                uiMessage.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START;
        // Passes the row holder twice; the kit gives a separate content holder as the first
        // argument.
        bindMessageContentViewHolder(holder, holder, (T) uiMessage.getContent(), uiMessage, position, list, listener);
    }

    public static class MessageItemProviderConfig {
        public boolean showReadState = false;
    }
}
