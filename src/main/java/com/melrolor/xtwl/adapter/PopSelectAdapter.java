/*
 * Fills a popup list with TypeBean names in the same item_pop layout as the bank picker, marking
 * each entry whose statue flag is true with white text on the tab_bg color. Unflagged entries are
 * drawn black on white. The caller's list is held directly, so changed flags show after the
 * adapter is refreshed.
 */
package com.melrolor.xtwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtwl.R;
import com.melrolor.xtwl.model.TypeBean;

import java.util.List;

public class PopSelectAdapter extends BaseAdapter {
	private Context context;
	private List<TypeBean> typeBeans;

	public PopSelectAdapter(Context context, List<TypeBean> typeBeans) {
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
		// The position doubles as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pop, null);
			convertView.setTag(viewHolder);

			// The holder field is named typeTv but binds the layout's name_tv view.
			viewHolder.typeTv = (TextView) convertView
					.findViewById(R.id.name_tv);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		TypeBean typeBean = typeBeans.get(position);
		if (typeBean != null) {
			viewHolder.typeTv.setText(typeBean.name);
			// Both colors are set in each branch so a recycled row never keeps the highlight of
			// the item it showed before.
			if(typeBean.statue){
				viewHolder.typeTv.setTextColor(context.getResources().getColor(R.color.WHITE));
				viewHolder.typeTv.setBackgroundColor(context.getResources().getColor(R.color.tab_bg));
			}else{
				viewHolder.typeTv.setTextColor(context.getResources().getColor(R.color.BLACK));
				viewHolder.typeTv.setBackgroundColor(context.getResources().getColor(R.color.WHITE));
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView typeTv;
	}

}
