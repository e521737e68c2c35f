/*
 * Lists settlement records with their creation date, total amount and a payment status label. The
 * status is an integer code translated to text in getView. Rows are reused through a ViewHolder
 * stored as the view's tag, so each bind rewrites all three texts.
 */
package com.melrolor.xtwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtwl.R;
import com.melrolor.xtwl.model.SettlementBean;

import java.util.List;

public class SettlementAdapter extends BaseAdapter {
	private Context context;
	private List<SettlementBean> settlementBeans;

	public SettlementAdapter(Context context,
			List<SettlementBean> settlementBeans) {
		this.context = context;
		this.settlementBeans = settlementBeans;
	}

	@Override
	public int getCount() {
		return settlementBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return settlementBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_settlement, null);
			convertView.setTag(viewHolder);
			viewHolder.dateTextView = (TextView) convertView
					.findViewById(R.id.date_tv);
			viewHolder.priceTextView = (TextView) convertView
					.findViewById(R.id.price_tv);
			// This view carries the status label, not the amount.
			viewHolder.statueTextView = (TextView) convertView
					.findViewById(R.id.price_statue_tv);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SettlementBean settlementBean = settlementBeans.get(position);
		if (settlementBean != null) {
			viewHolder.dateTextView.setText(settlementBean.createTime);
			// The amount is shown between the yuan symbol and word, e.g. 120.5 becomes "￥120.5元".
			viewHolder.priceTextView.setText("￥"+settlementBean.tatalAmount+"元");
			// Codes 1 to 4 map to awaiting payment, abnormal, received and awaiting confirmation.
			// Any other code clears the text.
			switch (settlementBean.payStatus) {
			case 1:
				viewHolder.statueTextView.setText("待收款");
				break;
			case 2:
				viewHolder.statueTextView.setText("异常");
				break;
			case 3:
				viewHolder.statueTextView.setText("已收款");
				break;
			case 4:
				viewHolder.statueTextView.setText("待确认");
				break;

			// Clearing matters because the row may be recycled; without it an unknown code would
			// keep the previous row's status.
			default:
				viewHolder.statueTextView.setText("");
				break;
			}

		}

		return convertView;
	}

	class ViewHolder {
		TextView dateTextView;
		TextView priceTextView;
		TextView statueTextView;

	}

}
