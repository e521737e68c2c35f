/*
 * Fills a popup list with one text row per car, showing its license number, and reuses rows
 * through a ViewHolder stored as the view's tag.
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

public class PopCarSelectAdapter extends BaseAdapter {
	private Context context;
	private List<CarBean> carBeans;

	public PopCarSelectAdapter(Context context, List<CarBean> carBeans) {
		this.context = context;
		this.carBeans = carBeans;
	}

	@Override
	public int getCount() {
		// The count is read live from the caller's list, so changes to that list show once the
		// adapter is told to refresh.
		return carBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return carBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id, so ids are not stable if items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_car_pop, null);
			convertView.setTag(viewHolder);

			viewHolder.nameTv = (TextView) convertView
					.findViewById(R.id.name_tv);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CarBean carBean = carBeans.get(position);
		// A null entry leaves the recycled row's previous text in place.
		if (carBean != null) {
			viewHolder.nameTv.setText(carBean.licenseNumber);
		}

		return convertView;
	}

	class ViewHolder {
		TextView nameTv;
	}

}
