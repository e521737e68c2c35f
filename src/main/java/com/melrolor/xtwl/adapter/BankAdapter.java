/*
 * Feeds a ListView with banks in the same way: one item_bank row per BankBean, recycled rows
 * reused, and the bank name written into the row's text view.
 */
package com.melrolor.xtwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtwl.R;
import com.melrolor.xtwl.model.BankBean;

import java.util.List;

/**
 * 开户银行列表，每行显示银行名称。
 */
public class BankAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference. An empty list gives zero rows, and a null one fails in getCount.
	 */
	private List<BankBean> bankBeans;

	public BankAdapter(Context context, List<BankBean> bankBeans) {
		this.context = context;
		this.bankBeans = bankBeans;
	}

	public int getCount() {
		return bankBeans.size();
	}

	public Object getItem(int position) {
		return bankBeans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Runs only for a fresh row. Recycled rows keep their inflated layout and get only new
			// text.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bank, null);
		}
		((TextView) convertView.findViewById(R.id.bank_name_tv)).setText(bankBeans.get(position).bankName);
		return convertView;
	}
}
