/*
 * Lists company names in item_change_company rows and colours each row by whether its position
 * matches the id in myUserInfo. It reads shared state from the XTWLApplication singleton at bind
 * time, so driverIdList there must line up index by index with companyNames.
 */
package com.melrolor.xtwl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtwl.R;
import com.melrolor.xtwl.app.XTWLApplication;

import java.util.List;

public class ChangeCompanyAdapter extends BaseAdapter {
	private Context context;
	private List<String> companyNames;
	@Override
	public int getCount() {
		return companyNames.size();
	}

	
	public ChangeCompanyAdapter(Context context, List<String> companyNames) {
		super();
		this.context = context;
		this.companyNames = companyNames;
	}


	@Override
	public Object getItem(int position) {
		return companyNames.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	


	class ViewHolder{
		TextView companyTv;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			convertView = layoutInflater.inflate(R.layout.item_change_company,null);
			convertView.setTag(viewHolder);
			viewHolder.companyTv=(TextView) convertView.findViewById(R.id.title);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every branch below sets both text and background colour, so a recycled row never keeps
		// an earlier row's highlight.
		viewHolder.companyTv.setText(companyNames.get(position));
		// With more than one name, the row whose driverIdList entry at the same position equals
		// myUserInfo.id gets on_ng_color, and the rest get tab_bg. driverIdList needs at least as
		// many entries as companyNames, and myUserInfoData must be non-null whenever myUserInfo
		// is.
		if(companyNames.size()>1){//有两个以上公司时，区分公司
			if(XTWLApplication.getInstance().myUserInfo!=null){//用户信息不为空
				if(XTWLApplication.getInstance().myUserInfoData.driverIdList.get(position).equals(XTWLApplication.getInstance().myUserInfo.id)){//如果是当前公司
					viewHolder.companyTv.setTextColor(context.getResources().getColor(R.color.WHITE));
					viewHolder.companyTv.setBackgroundColor(context.getResources().getColor(R.color.on_ng_color));
				}else{
					viewHolder.companyTv.setTextColor(context.getResources().getColor(R.color.WHITE));
					viewHolder.companyTv.setBackgroundColor(context.getResources().getColor(R.color.tab_bg));
				}
				
			}else{//没有用户信息
				viewHolder.companyTv.setTextColor(context.getResources().getColor(R.color.WHITE));
				viewHolder.companyTv.setBackgroundColor(context.getResources().getColor(R.color.tab_bg));
			}
			
		}else{//一个公司不区分公司
			// A single company is always drawn with on_ng_color, with no id check.
			viewHolder.companyTv.setTextColor(context.getResources().getColor(R.color.WHITE));
			viewHolder.companyTv.setBackgroundColor(context.getResources().getColor(R.color.on_ng_color));
		}

		return convertView;
	}

}
