/*
 * Binds a list of CalendarDay entries to month-grid cells for an Android AdapterView, with one
 * cell per list entry. getView inflates item_calendar once per recycled cell and caches its views
 * in a ViewHolder2 stored as the view tag. It then fills in the day number, a secondary label and
 * a plan dot. Clickability and colours come from each day's isInThisMonth, isPlan, isDayInt and
 * isBefore flags. The adapter keeps the very list it was given, so getDays hands back that same
 * list.
 */
package cn.lanvelio.minddoctor.business.mine.plan;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.util.date.CalendarDay;
import cn.lanvelio.minddoctor.framework.util.date.Lunar;

import java.util.ArrayList;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {
    private List<CalendarDay> days = new ArrayList<>();

    public CalendarAdapter(List<CalendarDay> mListData){
        this.days = mListData;
    }
    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        CalendarDay day = days.get(position);
        CalendarAdapter.ViewHolder2 holder2;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_calendar, parent, false);
            holder2 = new ViewHolder2(convertView);
            convertView.setTag(holder2);
        } else {
            holder2 = (CalendarAdapter.ViewHolder2) convertView.getTag();
        }
        // Cells with isMarked false keep their grid slot but show no number.
        holder2.dayText.setText(day.getSolar().isMarked ? day.getSolar().day + "" : "");
        // Label priority: a solar term wins over a festival name, and only when both are empty
        // does the cell fall back to the lunar day written in Chinese numerals.
        String lunar;
        //显示数字
        if (!TextUtils.isEmpty(day.getSolar().solarTerm)) {
            lunar = day.getSolar().solarTerm;
        }
        //节日
        else if (!TextUtils.isEmpty(day.getSolar().festivalName)) {
            lunar = day.getSolar().festivalName;
        } else {
            day.getLunar();
            //农历日期
            lunar =  Lunar.toChineseDay(days.get(position).getLunar().day);
        }
        holder2.lunarText.setText(lunar);
        days.get(position).getSolar();
        // Only a current-month day with none of isPlan, isDayInt or isBefore set takes this
        // branch. It is made non-clickable and shows no dot, with white day text when selected and
        // dark text otherwise.
        if ((days.get(position).isInThisMonth() && !days.get(position).isPlan && !days.get(position).isDayInt) && !days.get(position).isBefore) {
            holder2.itemLayout.setClickable(false);
            holder2.dotView.setVisibility(View.INVISIBLE);
            holder2.dayText.setTextColor(Color.parseColor(days.get(position).isSelect() ? "#ffffff" : "#333333"));
        } else {
            holder2.itemLayout.setClickable(true);
            // The dot needs a planned day that is not flagged isDayInt and has a visible number,
            // so unmarked padding cells never show one.
            if (days.get(position).isPlan && !days.get(position).isDayInt && day.getSolar().isMarked) {
                holder2.dotView.setVisibility(View.VISIBLE);
            } else {
                holder2.dotView.setVisibility(View.INVISIBLE);

            }
            holder2.dayText.setTextColor(Color.parseColor("#999999"));
            holder2.lunarText.setTextColor(Color.parseColor("#D7D7D7"));
        }
        return convertView;
    }
    public List<CalendarDay> getDays(){
        return days;
    }


    /**
     * Holds the four views looked up once by id, so recycled cells skip findViewById on every
     * bind.
     */
    public static class ViewHolder2 {
        private TextView dayText;
        private TextView lunarText;
        private View dotView;
        private View itemLayout;
        public ViewHolder2(View itemView){
            this.dayText=itemView.findViewById(R.id.tv_day);
            this.lunarText=itemView.findViewById(R.id.tv_lunar_day);
            this.dotView=itemView.findViewById(R.id.dot);
            this.itemLayout=itemView.findViewById(R.id.item_layout);
        }
    }
}
