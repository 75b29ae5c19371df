/*
 * Adapts a list of MyIntegrationDetailBean.DetailData entries to timeline rows showing year, date,
 * description and amount. Connector lines are drawn above and below each row, except above the
 * first row and below the last. setData replaces the list and redraws the rows.
 */
package com.galvovex.dps.main.my;

import com.galvovex.dps.main.adapter.ViewHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.bean.MyIntegrationDetailBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyAdapter extends BaseAdapter {
    /**
     * The list starts empty so getCount works before setData is called.
     */
    private List<MyIntegrationDetailBean.DetailData> detailDatas = new ArrayList<MyIntegrationDetailBean.DetailData>();
    Context context;

    public MyAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, not copied.
     */
    public void setData(List<MyIntegrationDetailBean.DetailData> data) {
        detailDatas = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return detailDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return detailDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(int position, View convertView, ViewGroup parent) {
        MyIntegrationDetailBean.DetailData detailData = detailDatas.get(position);
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_list_integration_detail, parent, false);
        }
        View view = ViewHolder.get(convertView, R.id.v_center);
        TextView tvYear = ViewHolder.get(convertView, R.id.tv_year);
        TextView tvDate = ViewHolder.get(convertView, R.id.tv_date);
        TextView tvDetail = ViewHolder.get(convertView, R.id.tv_detail);
        TextView tvIntegration = ViewHolder.get(convertView, R.id.tv_integration);
        View upView = ViewHolder.get(convertView, R.id.v_up);
        View downView = ViewHolder.get(convertView, R.id.v_down);

        // 当前年份不显示年份
        Calendar c1 = Calendar.getInstance();
        // The year is compared as text with the current calendar year. A matching year is blanked,
        // and any other year is shown.
        if(!detailData.getYear().equals(c1.get(Calendar.YEAR)+""))
        {
            tvYear.setText(detailData.getYear());
        }
        else
        {
            tvYear.setText("");
        }
        tvDate.setText(detailData.getDate());
        tvDetail.setText(detailData.getIntergrationDesc());
        tvIntegration.setText(detailData.getIntergrationNum());


        // The center marker is hidden only when both year and date are empty strings.
        if(detailData.getYear().equals("") && detailData.getDate().equals(""))
        {
            view.setVisibility(View.GONE);
        }
        else
        {
            view.setVisibility(View.VISIBLE);
        }

        // The first row hides its upper connector, so a single-row list hides both connectors.
        if(position==0)
        {
            upView.setVisibility(View.INVISIBLE);
        }
        else
        {
            upView.setVisibility(View.VISIBLE);
        }

        // The last row hides its lower connector, which ends the timeline there.
        if(position==detailDatas.size()-1)
        {
            downView.setVisibility(View.INVISIBLE);
        }
        else
        {
            downView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
