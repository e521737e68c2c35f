/*
 * Lists BankCardBean entries as item_bank_card rows showing the bank name and a masked account
 * number, with rows recycled through a ViewHolder held in the view's tag.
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

/**
 * 银行卡
 */
public class BankCardAdapter extends BaseAdapter {
	private Context context;
	private List<BankCardBean> bankCardBeans;

	public BankCardAdapter(Context context, List<BankCardBean> bankCardBeans) {
		this.context = context;
		this.bankCardBeans = bankCardBeans;
	}

	public int getCount() {
		return bankCardBeans.size();
	}

	public Object getItem(int position) {
		return bankCardBeans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_bank_card, null);
			convertView.setTag(viewHolder);
			viewHolder.bankCardNameTv = (TextView) convertView
					.findViewById(R.id.bank_card_name_tv);
			viewHolder.bankCardNumbTv = (TextView) convertView
					.findViewById(R.id.bank_card_numb_tv);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BankCardBean bankCardBean = bankCardBeans.get(position);
		// bankAccountNo must be non-null and at least four characters long, or substring throws.
		// With four to seven characters the two ends overlap, so 12345 shows as 1234********2345.
		// A null bean skips binding and keeps a recycled row's old text.
		if (bankCardBean != null) {
			viewHolder.bankCardNameTv.setText(bankCardBean.bankName);
			// The first four and the last four digits show, as on the card's detail. For example,
			// 6212345678901232345 shows as 6212********2345.
			viewHolder.bankCardNumbTv.setText(bankCardBean.bankAccountNo
					.substring(0, 4) +
					"********" +
					bankCardBean.bankAccountNo.substring(bankCardBean.bankAccountNo.length() - 4));
		}
		return convertView;
	}

	class ViewHolder {
		TextView bankCardNameTv, bankCardNumbTv;
	}

}
