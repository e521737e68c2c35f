/*
 * Fills a grid of item_gv cells with TypeBean names and shows each bean's statue flag as a
 * selected or unselected look. Cells are recycled through a ViewHolder in the tag, so a change to
 * statue shows only after the grid redraws.
 */
package com.melrolor.xtwl.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtwl.R;
import com.melrolor.xtwl.model.TypeBean;

import java.util.List;

public class GvAdapter extends BaseAdapter {
	private Context context;
	private List<TypeBean> typeBeans;

	public GvAdapter(Context context, List<TypeBean> typeBeans) {
		this.context = context;
		this.typeBeans = typeBeans;
	}

	@Override
	public int getCount() {
		return typeBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return typeBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gv, null);
			convertView.setTag(viewHolder);
			viewHolder.typeTv = (TextView) convertView
					.findViewById(R.id.type_tv);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TypeBean typeBean = typeBeans.get(position);
		if (typeBean != null) {
			viewHolder.typeTv.setText(typeBean.name);
			// Logs each bound flag under the AOAO tag at debug level.
			Log.d("AOAO", "typeBean.statue--->" + typeBean.statue);
			// True gives the on_ng background with white text, and false gives the un_bg
			// background with black text. Both branches set background and colour, so a recycled
			// cell never keeps the other state.
			if (typeBean.statue) {
				viewHolder.typeTv.setBackgroundResource(R.drawable.on_ng);
				viewHolder.typeTv.setTextColor(context.getResources().getColor(
						R.color.WHITE));
			} else {
				viewHolder.typeTv.setBackgroundResource(R.drawable.un_bg);
				viewHolder.typeTv.setTextColor(context.getResources().getColor(
						R.color.BLACK));
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView typeTv;
	}

}
