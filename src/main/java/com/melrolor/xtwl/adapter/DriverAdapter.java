/*
 * Lists DriverBean entries in item_driver rows showing realName and mobile. A row is inflated only
 * when no recycled view is passed; otherwise the ViewHolder stored in its tag is reused.
 */
package com.melrolor.xtwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtwl.R;
import com.melrolor.xtwl.model.DriverBean;

import java.util.List;

public class DriverAdapter extends BaseAdapter {
	private Context context;
	private List<DriverBean> driverBeans;

	public DriverAdapter(Context context, List<DriverBean> driverBeans) {
		this.context = context;
		this.driverBeans = driverBeans;
	}

	public int getCount() {
		return driverBeans.size();
	}

	public Object getItem(int position) {
		return driverBeans.get(position);
	}

	/**
	 * Ids are positions, so they shift when entries are added or removed ahead of a row.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_driver, null);
			convertView.setTag(viewHolder);
			viewHolder.driverNameTv = (TextView) convertView
					.findViewById(R.id.driver_name_tv);
			viewHolder.driverPhoneTv = (TextView) convertView
					.findViewById(R.id.driver_phone_tv);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DriverBean driverBean = driverBeans.get(position);
		// Null beans are skipped, so a recycled row keeps the previous driver's name and number.
		if (driverBean != null) {
			viewHolder.driverNameTv.setText(driverBean.realName);
			viewHolder.driverPhoneTv.setText(driverBean.mobile);
		}
		return convertView;
	}

	class ViewHolder {
		TextView driverNameTv, driverPhoneTv;
	}
}
