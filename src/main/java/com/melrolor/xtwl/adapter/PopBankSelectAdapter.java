/*
 * Fills a popup list with bank names, drawing each entry whose statue flag is true as white text
 * on the tab_bg color and every other entry as black on white. The adapter keeps the caller's list
 * itself, so flipping the flags and calling notifyDataSetChanged redraws the highlight. Rows are
 * reused through a ViewHolder stored as the view's tag.
 */
package com.melrolor.xtwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtwl.R;
import com.melrolor.xtwl.model.BankCardBean;

import java.util.List;

public class PopBankSelectAdapter extends BaseAdapter {
	private Context context;
	private List<BankCardBean> bankCardBeans; 

	public PopBankSelectAdapter(Context context, List<BankCardBean> bankCardBeans) {
		this.context = context;
		this.bankCardBeans = bankCardBeans;
	}

	@Override
	public int getCount() {
		return bankCardBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return bankCardBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across list changes.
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

			viewHolder.nameTv = (TextView) convertView
					.findViewById(R.id.name_tv);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		BankCardBean bankCardBean = bankCardBeans.get(position);
		if (bankCardBean != null) {
			viewHolder.nameTv.setText(bankCardBean.bankName);
			// Both branches set both colors because a recycled row may still carry the other
			// state's colors.
			if(bankCardBean.statue){
				viewHolder.nameTv.setTextColor(context.getResources().getColor(R.color.WHITE));
				viewHolder.nameTv.setBackgroundColor(context.getResources().getColor(R.color.tab_bg));
			}else{
				viewHolder.nameTv.setTextColor(context.getResources().getColor(R.color.BLACK));
				viewHolder.nameTv.setBackgroundColor(context.getResources().getColor(R.color.WHITE));
			}
		}

		return convertView;
	}

	class ViewHolder {
		
		TextView nameTv;
	}

}
