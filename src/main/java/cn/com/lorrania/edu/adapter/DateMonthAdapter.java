/*
 * Renders the days of a month as calendar cells, each with a day number and a luna text taken from
 * a DateEntity. getView reuses cells through the tagged ViewHolder, blanks entries whose date is
 * empty, and colours the rest first by whether their date equals dateString, then by
 * selectedPosition and isToday. Callers supply the cells with setData, the comparison date with
 * setDateString and the highlighted cell with setSelectedPosition, which redraws the grid.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.DateEntity;

import java.util.ArrayList;

/**
 * 展示日历的适配器
 */
public class DateMonthAdapter extends BaseAdapter<DateEntity> {

    /**
     * -1 matches no position, so no cell is drawn as selected until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    /**
     * Must be set before any cell with a non-empty date is drawn, since getView calls equals on it
     * directly and a null value would throw.
     */
    private String dateString;

    public DateMonthAdapter(Context mContext) {
        super( mContext);
    }

    /**
     * Does not redraw by itself; the new value takes effect on the next getView.
     */
    public void setDateString(String dateString) {
        this.dateString=dateString;
    }

    @Override
    public void setData(ArrayList<DateEntity> list) {
        super.setData(list);
    }
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // A new cell inflates item_month_data and keeps its views in a ViewHolder tag; a recycled
        // convertView reuses that tag, so every colour below must be set on each call.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView=View.inflate(mContext, R.layout.item_month_data,null);
            viewHolder.data= viewHolder.data = (TextView) convertView.findViewById(R.id.data);
            viewHolder.luna= viewHolder.luna = (TextView) convertView.findViewById(R.id.luna);
            viewHolder.bg=convertView.findViewById(R.id.bg);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        DateEntity dateTime = getData().get(position);
        // An empty date marks a padding cell with no text and a white background.
        if (TextUtils.isEmpty(dateTime.date)) {
            viewHolder.data.setText("");
            viewHolder.luna.setText("");
            viewHolder.bg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            viewHolder.luna.setText(dateTime.luna);
            viewHolder.data.setText(dateTime.day);
            // A day matching dateString shows blue_66 text on white if it is today, or select_bg
            // with white text otherwise; other days use white with blue_66 for today, or black_02
            // and gray_88.
            if (dateString.equals(dateTime.date)) {
                if (dateTime.isToday){
                    viewHolder.bg.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
                    viewHolder.data.setTextColor(ContextCompat.getColor(mContext, R.color.blue_66));
                    viewHolder.luna.setTextColor(ContextCompat.getColor(mContext, R.color.blue_66));
                }else {
                    viewHolder.bg.setBackgroundResource(R.drawable.select_bg);
                    viewHolder.data.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    viewHolder.luna.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                }

            } else {
                if (dateTime.isToday){
                    viewHolder.bg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    viewHolder.data.setTextColor(ContextCompat.getColor(mContext, R.color.blue_66));
                    viewHolder.luna.setTextColor(ContextCompat.getColor(mContext, R.color.blue_66));
                }else {
                    viewHolder.bg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    viewHolder.data.setTextColor(ContextCompat.getColor(mContext, R.color.black_02));
                    viewHolder.luna.setTextColor(ContextCompat.getColor(mContext, R.color.gray_88));
                }
            }

        }
        // This block sets the background and both colours again in every case except a selected
        // empty cell, so the final look follows selectedPosition and isToday. With
        // selectedPosition 10, cell 10 gets select_green_bg if it is today and select_bg
        // otherwise, with white text either way; unselected cells get select_green_bg for today
        // and white with black_02 and gray_88 otherwise.
        if (selectedPosition == position) {
            if (!TextUtils.isEmpty(dateTime.date)) {
                if (dateTime.isToday){
                    viewHolder.bg.setBackgroundResource(R.drawable.select_green_bg);
                    viewHolder.data.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                    viewHolder.luna.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                }else {
                    viewHolder.bg.setBackgroundResource(R.drawable.select_bg);
                    viewHolder.data.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    viewHolder.luna.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                }
            }
        }else {
            if (dateTime.isToday){
                viewHolder.bg.setBackgroundResource(R.drawable.select_green_bg);
                viewHolder.data.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                viewHolder.luna.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            } else {
                viewHolder.bg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                viewHolder.data.setTextColor(ContextCompat.getColor(mContext, R.color.black_02));
                viewHolder.luna.setTextColor(ContextCompat.getColor(mContext, R.color.gray_88));
            }
        }
        return convertView;
    }
    /**
     * Views cached per cell: data holds the day number, luna the second text line and bg the view
     * whose background is painted.
     */
    public class ViewHolder{
        TextView data;
        TextView luna;
        View bg;
    }


}
