/*
 * Draws month group headers in a RecyclerView backed by PatientAdapter, plus a header pinned at
 * the top that the next month's header pushes up. getItemOffsets reserves a headerHeight gap above
 * each row the adapter marks as a month header and a 1px gap above every other row. onDraw then
 * paints the grey background and month text into those gaps, and onDrawOver paints the floating
 * header over the list for the first visible row. All three do nothing unless the adapter is a
 * PatientAdapter, and onDrawOver also needs a LinearLayoutManager.
 */
package cn.lanvelio.minddoctor.business.patient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

/**
 * 实现效果为:
 * 列表中每月份之间的间距为40dp
 * 列表上方悬浮月份
 * 滑动时吸顶月份有推进效果,推进之后在item首个头部显示月份
 */
public class StickyHeaderDecoration extends  RecyclerView.ItemDecoration{

    private int headerHeight;
    private int textPadding;

    private Paint backgroundPaint;
    private Paint textPaint;
    private Paint dividerPaint;
    private Rect textBounds;

    public StickyHeaderDecoration(Context context) {
        // For example at a density of 2.0, the 40dp header becomes 80px and the 24dp text inset
        // becomes 48px.
        headerHeight = dpToPx(context,40); //行头高度
        textPadding = dpToPx(context,24);  //行头文字paddingLeft
        textBounds = new Rect();
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#f5f5f5"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DeviceUtils.sp2px(context,14));
        textPaint.setColor(Color.parseColor("#434343"));
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The divider paint is transparent, so the 1px gaps between rows show whatever lies behind
        // the list.
        dividerPaint.setColor(Color.TRANSPARENT);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() instanceof PatientAdapter) {
            PatientAdapter adapter = (PatientAdapter) parent.getAdapter();
            int position = parent.getChildLayoutPosition(view);
            if(adapter.isMonthHeader(position)) { //是行头
                outRect.top = headerHeight;   //设置行头高
            } else {
                outRect.top = 1;   //默认为1px分隔线
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() instanceof PatientAdapter) {
            PatientAdapter adapter = (PatientAdapter) parent.getAdapter();
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildLayoutPosition(child);
                boolean isHeader = adapter.isMonthHeader(position);
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();

                if (isHeader) {
                    // The background fills exactly the gap reserved by getItemOffsets, from
                    // headerHeight above the row's top down to its top.
                    c.drawRect(left, child.getTop() - headerHeight, right, child.getTop(), backgroundPaint);
                    textPaint.getTextBounds(adapter.getServiceMonth(position), 0, adapter.getServiceMonth(position)
                            .length(), textBounds);
                    // The baseline is put at the gap's middle plus half the text height, which
                    // centres the text vertically; with an 80px header and a 20px text height the
                    // baseline sits 50px below the top of the gap.
                    c.drawText(adapter.getServiceMonth(position), left+textPadding,
                            child.getTop() -headerHeight  + headerHeight/2+textBounds.height()/2, textPaint);

                } else {
                    //画分割线
                    c.drawRect(left, child.getTop()-1, right, child.getTop(), dividerPaint);
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() instanceof PatientAdapter) {
            PatientAdapter adapter = (PatientAdapter) parent.getAdapter();
            // The cast throws if the list uses another layout manager; -1 means no row is visible,
            // as with an empty list.
            int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition(); //列表首个可视行
            if (position == -1) return;
            RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(position);
            // The holder can be null when that row has no bound view yet, in which case no pinned
            // header is drawn this frame.
            if (holder == null) return;
            View itemView = holder.itemView; //当前悬浮行的itemView
            boolean isHeader = adapter.isMonthHeader(position);

            int topPadding = parent.getPaddingTop();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            if(isHeader){
                // When the first visible row is itself a month header, its bottom edge limits the
                // pinned header so the new month pushes the old one off; e.g. with an 80px header
                // and the row's bottom at 30px, bottom is 30 and the text is moved up by 50px.
                int bottom = Math.min(headerHeight, itemView.getBottom());  //行头能够移动的范围
                c.drawRect(left, topPadding + (itemView.getTop() - headerHeight), right, topPadding + bottom, backgroundPaint);
                //添加行头数据
                textPaint.getTextBounds(adapter.getServiceMonth(position), 0, adapter.getServiceMonth(position)
                        .length(), textBounds);
                c.drawText(adapter.getServiceMonth(position), left + textPadding,
                        topPadding + (headerHeight / 2 + textBounds.height() / 2) - (headerHeight - bottom), textPaint);
            } else {
                //画背景
                c.drawRect(left, topPadding, right, topPadding + headerHeight, backgroundPaint);
                textPaint.getTextBounds(adapter.getServiceMonth(position), 0, adapter.getServiceMonth(position)
                        .length(), textBounds);
                //文字
                c.drawText(adapter.getServiceMonth(position), left + textPadding,
                        topPadding + headerHeight / 2 + textBounds.height() / 2, textPaint);
            }
            c.save();

        }
    }

    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 25dp at density 1.5 gives
        // 37.5 + 0.5 = 38.
        return (int) (dp * scale + 0.5f);
    }

}
