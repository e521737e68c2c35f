/*
 * Lists CarBean entries in item_car_info_list rows, with the licence number in one TextView and a
 * capacity summary in the other, both cached in a ViewHolder tag.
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

public class CarInfoAdapter extends BaseAdapter {
	private Context context;
	private List<CarBean> carBeans;
	public CarInfoAdapter(Context context,List<CarBean> carBeans) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_car_info_list , null);
			convertView.setTag(viewHolder);
			viewHolder.carNumbTv = (TextView) convertView.findViewById(R.id.car_numb_tv);
			viewHolder.carInfoTv = (TextView) convertView.findViewById(R.id.car_info_tv);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CarBean carBean = carBeans.get(position);
		if(carBean!=null){
			viewHolder.carNumbTv.setText(carBean.licenseNumber);
			// The summary gives rated load and full load in tonnes and length in metres, with the
			// values joined as stored. For example, vehicleQuality 10, vehicleFullQuality 12 and
			// vehicleLength 9.6 give 额定：10吨   满载：12吨   车长：9.6米. A null field shows as null.
			viewHolder.carInfoTv.setText("额定："+ carBean.vehicleQuality +"吨   "+
					"满载：" + carBean.vehicleFullQuality + "吨   "+
					"车长："+ carBean.vehicleLength + "米");
		}
		return convertView;
	}

	
	class ViewHolder{
		TextView carNumbTv, carInfoTv;
	}
}
