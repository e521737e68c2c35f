/*
 * Lists drivers by real name and mobile number, with a select or unselect icon drawn to the right
 * of the phone text according to each driver's statue flag. The adapter keeps the caller's list,
 * so toggling the flags and refreshing the adapter changes the icons. Rows are reused through a
 * ViewHolder stored as the view's tag.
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

public class SetDriverAdapter extends BaseAdapter {
	private Context context;
	private List<DriverBean> driverBeans;

	public SetDriverAdapter(Context context, List<DriverBean> driverBeans) {
		this.context = context;
		this.driverBeans = driverBeans;
	}

	@Override
	public int getCount() {
		return driverBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return driverBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable if drivers are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_set_driver, null);
			convertView.setTag(viewHolder);

			viewHolder.driverNameTv = (TextView) convertView
					.findViewById(R.id.car_driver_name_tv);
			viewHolder.driverPhoneTv = (TextView) convertView
					.findViewById(R.id.car_driver_phone_tv);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		DriverBean driverBean = driverBeans.get(position);
		if (driverBean != null) {
			viewHolder.driverNameTv.setText(driverBean.realName);
			viewHolder.driverPhoneTv.setText(driverBean.mobile);

			// Setting an icon in both branches replaces whatever a recycled row showed before.
			if (driverBean.statue) {
				// The four arguments are left, top, right and bottom drawable resources; 0 means
				// none, so only the right side gets an icon, at its intrinsic size.
				viewHolder.driverPhoneTv.setCompoundDrawablesWithIntrinsicBounds(
						0, 0,R.drawable.select_icon, 0);
			} else {
				viewHolder.driverPhoneTv.setCompoundDrawablesWithIntrinsicBounds(
						0, 0,R.drawable.unselect_icon, 0);
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView driverNameTv;
		TextView driverPhoneTv;
	}

}
