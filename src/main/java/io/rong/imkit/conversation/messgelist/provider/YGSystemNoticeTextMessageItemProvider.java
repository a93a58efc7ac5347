/*
 * Renders custom system-notice messages in the conversation list as a text bubble. Binding picks
 * the bubble background and text color from the subtype and direction. It then builds and caches
 * the content spannable through TextViewUtils on first use and shows it, falling back to
 * msgContent when the cached text is empty. Link taps go to the configured conversation click
 * listener first and then to the web activity, and plain taps and long presses are forwarded to
 * the parent view.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;

import app.util2.StringUtils;

import cn.lanvelio.minddoctor.R;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.component.emoticon.AndroidEmoji;
import io.rong.imkit.message.YGSystemNoticeMessage;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.utils.TextViewUtils;
import io.rong.imkit.widget.ILinkClickListener;
import io.rong.imkit.widget.LinkTextViewMovementMethod;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;
import java.util.Locale;

/**
 * @description: 自定义系统通知消息展示
 */
public class YGSystemNoticeTextMessageItemProvider extends BaseMessageItemProvider<YGSystemNoticeMessage> {

    /**
     * Turns on read-state display for every message this provider renders.
     */
    public YGSystemNoticeTextMessageItemProvider() {
        mConfig.showReadState = true;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int viewType) {
        View view =
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.rc_text_message_item, viewGroup, false);
        return new ViewHolder(viewGroup.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(
            final ViewHolder holder,
            ViewHolder parentHolder,
            YGSystemNoticeMessage textData,
            final UiMessage message,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {
        final TextView view = holder.getView(R.id.rc_text);
        // A layout direction of 1 is right-to-left, and in that case the text is aligned to the
        // view's end.
        if(TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1){
            view.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
        }
        // 这里要设置setTag
        view.setTag(message.getMessageId());
        //设置文字颜色
        if (message.getMessage().getMessageDirection() == Message.MessageDirection.SEND) {
            holder.setTextColor(R.id.rc_text, Color.parseColor("#ffffff"));
        } else {
            holder.setTextColor(R.id.rc_text, Color.parseColor("#333333"));
        }

        //区分关闭消息和接通消息
        try{
            // A subtype of closed gets the regular chat bubbles, with white text when sent and
            // dark text when received. Every other subtype gets the system bubbles with dark text
            // on both sides. These view.setTextColor calls override the color set through the
            // holder just above.
            if(textData instanceof YGSystemNoticeMessage){
                // The subtype is read from message.getContent() cast to YGSystemNoticeMessage, not
                // from textData. If that cast or read throws, the catch below applies the
                // system-bubble style.
                if("closed".equals(((YGSystemNoticeMessage)message.getContent()).getSubType())){
                    if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                        view.setBackgroundResource(R.drawable.rc_ic_bubble_right);
                        view.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        view.setBackgroundResource(R.drawable.rc_ic_bubble_left);
                        view.setTextColor(Color.parseColor("#333333"));
                    }
                }else{
                    if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                        view.setBackgroundResource(R.drawable.rc_ic_bubble_right_system);
                        view.setTextColor(Color.parseColor("#333333"));
                    } else {
                        view.setBackgroundResource(R.drawable.rc_ic_bubble_left_system);
                        view.setTextColor(Color.parseColor("#333333"));
                    }
                }
            }
        }catch (Exception e){
            // The fallback matches the non-closed branch: system bubbles with dark text for either
            // direction.
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                view.setBackgroundResource(R.drawable.rc_ic_bubble_right_system);
                view.setTextColor(Color.parseColor("#333333"));
            } else {
                view.setBackgroundResource(R.drawable.rc_ic_bubble_left_system);
                view.setTextColor(Color.parseColor("#333333"));
            }
        }
        // The spannable is built once per UiMessage and cached. finish replaces the cached value
        // and, only while the view's tag still equals this message id, posts setText to the view's
        // thread, so a recycled view showing another message is not overwritten.
        if (message.getContentSpannable() == null) {
            message.setContentSpannable(TextViewUtils.getSpannable(textData.getContent(), new TextViewUtils.RegularCallBack() {
                @Override
                public void finish(SpannableStringBuilder textSpannable) {
                    // 回调中，要先setContentSpannable，再setText
                    message.setContentSpannable(textSpannable);
                    if (view.getTag().equals(message.getMessageId())) {
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setText(message.getContentSpannable());
                            }
                        });
                    }
                }
            }));
        }
        // Shows the cached spannable when its text is non-empty, otherwise the raw msgContent when
        // that is non-empty. When both are empty, setText is not called here.
        if(!StringUtils.isEmpty(message.getContentSpannable().toString())){
            view.setText(message.getContentSpannable());
        }else if(!StringUtils.isEmpty(textData.msgContent)){
            view.setText(textData.msgContent);
        }
        // A link tap is first offered to the configured conversation click listener, and a true
        // result consumes it. Otherwise a link starting with http in any letter case opens in the
        // web activity and counts as handled.
        view.setMovementMethod(
                new LinkTextViewMovementMethod(
                        new ILinkClickListener() {
                            @Override
                            public boolean onLinkClick(String link) {
                                boolean result = false;
                                if (RongConfigCenter.conversationConfig()
                                        .getConversationClickListener()
                                        != null) {
                                    result =
                                            RongConfigCenter.conversationConfig()
                                                    .getConversationClickListener()
                                                    .onMessageLinkClick(
                                                            holder.getContext(),
                                                            link,
                                                            message.getMessage());
                                }
                                if (result) {
                                    return true;
                                }
                                String linkTemp = link.toLowerCase();
                                if (linkTemp.startsWith("http")
                                        || linkTemp.startsWith("https")) {
                                    RouteUtils.routeToWebActivity(view.getContext(), link);
                                    result = true;
                                }

                                return result;
                            }
                        }));

        // Plain taps are forwarded to the parent view, so the surrounding item receives them.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewParent parent = v.getParent();
                        if (parent instanceof View) {
                            ((View) parent).performClick();
                        }
                    }
                });
        // Long presses are forwarded the same way and return the parent's result, or false without
        // a parent view.
        view.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ViewParent parent = v.getParent();
                        if (parent instanceof View) {
                            return ((View) parent).performLongClick();
                        }
                        return false;
                    }
                });
    }

    /**
     * Newlines become spaces and the text is cut to its first 100 characters before
     * AndroidEmoji.ensure. A null message or empty content gives an empty summary.
     */
    @Override
    public Spannable getSummarySpannable(Context context, YGSystemNoticeMessage yggaugeMessage) {
        if (yggaugeMessage == null || TextUtils.isEmpty(yggaugeMessage.getContent())) {
            return new SpannableString("");
        }
        return new SpannableString(AndroidEmoji.ensure(yggaugeMessage.getContent().replace("\n", " ").length() > 100 ? yggaugeMessage.getContent().replace("\n", " ").substring(0,100) : yggaugeMessage.getContent().replace("\n", " ")));
    }


    /**
     * Matches only YGSystemNoticeMessage content that is not marked destruct.
     */
    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof YGSystemNoticeMessage && !messageContent.isDestruct();
    }

    /**
     * Returning false leaves the item click unhandled by this provider.
     */
    @Override
    protected boolean onItemClick(
            ViewHolder holder,
            YGSystemNoticeMessage content,
            UiMessage message,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {
        return false;
    }

}
