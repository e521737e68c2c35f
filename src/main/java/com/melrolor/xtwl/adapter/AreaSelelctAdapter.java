/*
 * Shows each ArearBean's divisionName in a one-TextView item_area_selelct row, reusing recycled
 * rows through a ViewHolder stored as the view's tag.
 */
package com.melrolor.xtwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtwl.R;
import com.melrolor.xtwl.model.ArearBean;

import java.util.List;

public class AreaSelelctAdapter extends BaseAdapter {
	private Context context;
	private List<ArearBean> arearBeans;
	public AreaSelelctAdapter(Context context,List<ArearBean> arearBeans) {
		this.context = context;
		this.arearBeans = arearBeans;
	}

	public int getCount() {
		return arearBeans.size();
	}

	public Object getItem(int position) {
		return arearBeans.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so it does not stay with an item if the list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_area_selelct, null);
			convertView.setTag(viewHolder);
			viewHolder.arearTv = (TextView) convertView.findViewById(R.id.area_tv);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ArearBean arearBean = arearBeans.get(position);
		// A null entry leaves the text a recycled row already had, so that row can show another
		// area's name.
		if(arearBean!=null){
			viewHolder.arearTv.setText(arearBean.divisionName);
		}
		return convertView;
	}
	
	class  ViewHolder{
		 TextView arearTv;
	}

}
