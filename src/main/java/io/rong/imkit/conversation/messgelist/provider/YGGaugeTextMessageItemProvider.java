/*
 * Renders custom assessment messages in the conversation list as a text bubble with one clickable
 * region. Binding reuses a spannable cached on the UiMessage, which TextViewUtils builds on first
 * use. It copies that into a builder that may gain a trailing 查看详情 line and a ClickableSpan placed
 * from the Gson-parsed msgContent. Tapping the span posts a gauge-history event except for the
 * evaluation subtype, and URL links go first to the configured conversation click listener, then
 * to the web activity.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;

import cn.lanvelio.minddoctor.R;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.component.emoticon.AndroidEmoji;
import io.rong.imkit.event.Event;
import io.rong.imkit.message.YGGaugeMessage;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.model.YGGaugeContentModel;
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
 * @description: 自定义测评消息展示
 */
public class YGGaugeTextMessageItemProvider extends BaseMessageItemProvider<YGGaugeMessage> {

    /**
     * Turns on read-state display for every message this provider renders.
     */
    public YGGaugeTextMessageItemProvider() {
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
            YGGaugeMessage textData,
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
        // The spannable is built once per UiMessage and cached on it. getSpannable's return value
        // is stored at once, and finish may later replace it. finish sets the text only if the
        // view's tag still equals this message id, because a recycled view may by then show
        // another message, and it posts the update to the view's thread.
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
        // Works on a copy, so the appended line and the span never alter the cached spannable that
        // later binds reuse.
        final SpannableStringBuilder builder = new SpannableStringBuilder(message.getContentSpannable());
        // The endsWith check keeps the 查看详情 line from being added twice. For evaluation_result, a
        // cached text of "Done" becomes "Done\n查看详情".
        if ("evaluation_result".equals(textData.subType) && !builder.toString().endsWith("查看详情")) {
            builder.append("\n查看详情");
        }
        // msgContent is JSON parsed into YGGaugeContentModel, whose content field names the text
        // to make clickable. Malformed JSON is logged and the text is shown without a span.
        if(!TextUtils.isEmpty(textData.getMsgContent())) {
            try {
                YGGaugeContentModel contentModel = new Gson().fromJson(textData.getMsgContent(),YGGaugeContentModel.class);
                // A click posts the gauge-history event for every subtype except evaluation, where
                // it does nothing.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        //点击事件
                        if (!"evaluation".equals(textData.subType)){
                            //发送测评历史页面跳转通知
                            EventBus.getDefault().post(Event.GaugeHistoryEvent.obtain());
                        }
                    }

                    // evaluation_result gets its own color. evaluation and any other subtype share
                    // one color, and only those other subtypes are underlined.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        //修改字体颜色和是否显示下划线
                        switch (textData.subType) {
                            case "evaluation":
                                ds.setColor(Color.parseColor("#FFEACC"));
                                ds.setUnderlineText(false);
                                break;
                            case "evaluation_result":
                                ds.setColor(Color.parseColor("#39BC65"));
                                ds.setUnderlineText(false);
                                break;
                            default:
                                ds.setColor(Color.parseColor("#FFEACC"));
                                ds.setUnderlineText(true);
                        }
                    }
                };
                // The position is looked up in the cached text. Because the builder starts with
                // that same text, the indices also fit the builder. Example: cached "Please finish
                // Test A" with content "Test A" gives start 14 and end 20.
                int start = message.getContentSpannable().toString().indexOf(contentModel.content);
                int end = start + contentModel.content.length();
                // For evaluation_result the span covers the appended 查看详情 instead: in "Done\n查看详情"
                // that is start 5 and end 9.
                if ("evaluation_result".equals(textData.subType)) {
                    start = builder.toString().indexOf("查看详情");
                    end = start + "查看详情".length();
                }
                // indexOf returns -1 when the text is absent, and then no span is set.
                if (start >= 0) {
                    // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the span's end extend it.
                    builder.setSpan(clickableSpan,start,end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        view.setText(builder);
        // A link tap is first offered to the configured conversation click listener, and a true
        // result consumes it. Otherwise a link starting with http in any letter case opens in the
        // web activity and counts as handled. Anything else returns false.
        view.setMovementMethod(
                new LinkTextViewMovementMethod(
                        new ILinkClickListener() {
                            @Override
                            public boolean onLinkClick(String link) {
                                boolean result = false;
                                if (link != null) {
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
        // Long presses are forwarded the same way, and the parent's result is returned, so the
        // press is consumed only if the parent handled it. Without a parent view the result is
        // false.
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
     * Newlines become spaces and the text is cut to its first 100 characters, so a 130-character
     * content keeps 100, before AndroidEmoji.ensure processes it. A null message or empty content
     * gives an empty summary.
     */
    @Override
    public Spannable getSummarySpannable(Context context, YGGaugeMessage yggaugeMessage) {
        if (yggaugeMessage == null || TextUtils.isEmpty(yggaugeMessage.getContent())) {
            return new SpannableString("");
        }
        return new SpannableString(AndroidEmoji.ensure(yggaugeMessage.getContent().replace("\n", " ").length() > 100 ? yggaugeMessage.getContent().replace("\n", " ").substring(0,100) : yggaugeMessage.getContent().replace("\n", " ")));
    }


    /**
     * Matches only YGGaugeMessage content that is not marked destruct.
     */
    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof YGGaugeMessage && !messageContent.isDestruct();
    }

    /**
     * Returning false leaves the item click unhandled by this provider.
     */
    @Override
    protected boolean onItemClick(
            ViewHolder holder,
            YGGaugeMessage content,
            UiMessage message,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {
        return false;
    }

}
