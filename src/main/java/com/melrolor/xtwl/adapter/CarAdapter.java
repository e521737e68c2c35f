/*
 * Lists CarBean entries by licenseNumber in item_car rows, inflating a row only when no recycled
 * view is given and otherwise reusing its cached TextView.
 */
package com.melrolor.xtwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtwl.R;
import com.melrolor.xtwl.model.CarBean;

import java.util.List;

public class CarAdapter extends BaseAdapter {
	private Context context;
	private List<CarBean> carBeans;
	public CarAdapter(Context context,List<CarBean> carBeans) {
		this.context = context;
		this.carBeans = carBeans;
	}
	public int getCount() {
		return carBeans.size();
	}

	public Object getItem(int position) {
		return carBeans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_car , null);
			viewHolder.carNumbTv = (TextView) convertView.findViewById(R.id.license_numb_tv);
			// Setting the tag after the lookup works the same as setting it before, since the tag
			// is the same ViewHolder object that was just filled.
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CarBean carBean = carBeans.get(position);
		// A null bean is skipped, leaving whatever plate a recycled row last showed.
		if(carBean!=null){
			viewHolder.carNumbTv.setText(carBean.licenseNumber);
		}
		return convertView;
	}

	
	class ViewHolder{
		TextView carNumbTv;
	}
}
