/*
 * Feeds a calendar view from a list of CalendarDay. Each cell shows its day number only when the
 * day is marked, and colours it by past, current-day and selected state. A dot appears when the
 * day has a plan. Cells are reused through a DayViewHolder kept in the view's tag, so every call
 * resets each attribute it touches.
 */
package cn.lanvelio.minddoctor.business.appointment.main;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.util.date.CalendarDay;
import cn.lanvelio.minddoctor.framework.util.date.Solar;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

public class CalendarAdapter extends BaseAdapter {
    /**
     * The list passed in is held as is, not copied. getItems returns that same list, so edits to
     * it appear the next time cells are drawn.
     */
    private List<CalendarDay> items = new ArrayList<>();

    public CalendarAdapter( List<CalendarDay> mListData) {
        items = mListData;

    }

    @Override public int getCount() {
        return items.size();
    }

    /**
     * Returns the position rather than the CalendarDay; callers must read getItems() to reach the
     * day.
     */
    @Override public Object getItem(int position) {
        return position;
    }

    @Override public long getItemId(int position) {
        return position;
    }

    public static class DayViewHolder {
        private TextView dayText;
        private View dot;
        private View itemLayout;

        public DayViewHolder(View itemView) {
            this.dayText = (TextView) itemView.findViewById(R.id.tv_day);
            this.dot = itemView.findViewById(R.id.dot);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }

    @Override public View getView(final int position, View convertView,  final ViewGroup parent) {
        CalendarDay calendarDay = items.get(position);
        DayViewHolder holder;
        View row = convertView;
        // Inflation attaches to no parent, so the adapter view can place the row itself. The
        // holder is then cached in the tag for reuse.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.item_calendar_appointment, parent,false);
            holder = new DayViewHolder(row);
            row.setTag(holder);
        } else {
            holder = (DayViewHolder) row.getTag();
        }
        // An unmarked day gets empty text, but its cell still gets a colour and dot state below.
        holder.dayText.setText(calendarDay.getSolar().isMarked ? "" + calendarDay.getSolar().day : "");

        // Any colour set here is overwritten by the chain below.
        if(calendarDay.isDayInt){
            holder.dayText.setTextColor(ContextCompat.getColor(LitePalApplication.getContext(),
                R.color.color_39BC65));
        }else{
            holder.dayText.setTextColor(ContextCompat.getColor(LitePalApplication.getContext(),
                R.color.color_333333));
        }

        Solar solar = items.get(position).getSolar();
        // Final colour precedence: past days are grey and others dark, the current-day flag
        // overrides both with green, and selection overrides everything with white. Example: a
        // selected past day ends up white.
        if (items.get(position).isBefore) {
            holder.dayText.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.dayText.setTextColor(Color.parseColor("#333333"));
        }

        if (items.get(position).isDayInt) {
            holder.dayText.setTextColor(Color.parseColor("#39bc65"));
        }
        if(items.get(position).isSelect()){
            holder.dayText.setTextColor(Color.parseColor("#ffffff"));
        }

        // INVISIBLE rather than GONE keeps the dot's space, so cells without a plan stay aligned
        // with those that have one.
        if (items.get(position).isPlan) {
            holder.dot.setVisibility(View.VISIBLE);
        } else {
            holder.dot.setVisibility(View.INVISIBLE);
        }

        return row;
    }

    public List<CalendarDay> getItems() {
        return items;
    }
}
