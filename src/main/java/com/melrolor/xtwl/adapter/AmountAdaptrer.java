/*
 * Turns a list of AmountBean records into rows of item_amount_detail, each showing a type label
 * joined to the account name, the trade time reformatted for display, and a signed, coloured
 * amount. getView inflates a row only when no recycled view is passed in. It caches that row's
 * three TextViews in a ViewHolder kept as the view's tag, then fills them from the bean at that
 * position. The list is kept by reference, so edits to it appear once the adapter is notified and
 * the list redraws.
 */
package com.melrolor.xtwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtwl.R;
import com.melrolor.xtwl.model.AmountBean;
import com.melrolor.xtwl.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AmountAdaptrer extends BaseAdapter{
	private List<AmountBean> amountBeans;
	private Context context;
	
	public AmountAdaptrer(Context context,List<AmountBean> amountBeans) {
		this.context = context;
		this.amountBeans = amountBeans;
	}

	public int getCount() {
		return amountBeans.size();
	}

	public Object getItem(int position) {
		return amountBeans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the layout parameters declared on the row's root
			// in XML are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_amount_detail, null);
			convertView.setTag(viewHolder);
			viewHolder.noteTv = (TextView) convertView.findViewById(R.id.note_tv);
			viewHolder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
			viewHolder.amountTv = (TextView) convertView.findViewById(R.id.amount_tv);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AmountBean amountBean = amountBeans.get(position);
		String type ="";
		String sign = "";
		// tab_bg is the fallback colour. A transType other than 00, 01 or 02 leaves the label and
		// sign empty and shows the bare amount in this colour. transType must not be null, since
		// equals is called on it.
		int moneyColor = context.getResources().getColor(R.color.tab_bg);
		// 00（转出），01（转入），02（冲正）
		if(amountBean.transType.equals("00")){
			type = "出金";
			sign = "-";
			moneyColor = context.getResources().getColor(R.color.BLACK);
			viewHolder.amountTv.setTextColor(moneyColor);
			viewHolder.amountTv.setText("-"+StringUtils.toFloat(Integer.parseInt(amountBean.tradeAmt), 100));
		}
		if(amountBean.transType.equals("01")){
			type = "入金";
			sign = "+";
			moneyColor = context.getResources().getColor(R.color.tab_bg);
		}
		if(amountBean.transType.equals("02")){
			type = "冲正";
			moneyColor = context.getResources().getColor(R.color.tab_bg);
			sign = "+";
		}
		viewHolder.noteTv.setText(type+"-"+amountBean.riaAccountName);
		SimpleDateFormat df 	= 	new SimpleDateFormat("yyyyMMddHHmmss");
		SimpleDateFormat dfnew 	= 	new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			// transDate and transTime are joined and parsed as one 14-digit value: 8 for the date,
			// then 6 for the time. If parsing fails, the stack trace is printed and the date text
			// is cleared.
			date = df.parse(amountBean.transDate+amountBean.transTime);
			viewHolder.dateTv.setText(dfnew.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
			viewHolder.dateTv.setText("");
		}
		
		viewHolder.amountTv.setTextColor(moneyColor);
		// tradeAmt must parse as an int. A non-numeric or empty value throws NumberFormatException
		// here, and nothing in getView catches it.
		viewHolder.amountTv.setText(sign+StringUtils.toFloat(Integer.parseInt(amountBean.tradeAmt), 100));
		return convertView;
	}
	
	class ViewHolder{
		TextView noteTv,dateTv,amountTv;
	}

}
