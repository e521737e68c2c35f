/*
 * Binds a list of dispatch orders to rows that show origin, destination and a summary line, plus
 * an action button. The button's label and visibility follow the order type fixed at construction.
 * getView reuses a recycled row through its ViewHolder tag, sets the button by type, then fills
 * the texts from the bean at that position. A button tap opens TransportImageInfoUpActivity with
 * the adapter's type and the row's dispatch id as the extras "type" and "dispatchId".
 */
package com.melrolor.xtwl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melrolor.xtwl.R;
import com.melrolor.xtwl.activity.TransportImageInfoUpActivity;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.model.DispatchListBean;
import com.melrolor.xtwl.utils.StringUtils;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private Context context;
	private List<DispatchListBean> list;
	/**
	 * Set once by the caller, so it is the same for every row; it picks the button state in
	 * getView and is forwarded on tap.
	 */
	private int orderType;

	public OrderAdapter(Context context, int orderType,
			List<DispatchListBean> list) {
		this.context = context;
		this.orderType = orderType;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order, null);
			viewHolder.operationBtn = (Button) convertView
					.findViewById(R.id.operation_btn);
			
			viewHolder.startPlaceTv = (TextView)convertView.findViewById(R.id.start_place);
			viewHolder.endPlaceTv = (TextView)convertView.findViewById(R.id.end_place);
			viewHolder.moreInfoTv = (TextView)convertView.findViewById(R.id.more_info);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		// The Constant labels must be compile-time constants distinct from 0, 1 and each other, or
		// the switch will not compile; types 0 and 1 change nothing on the button.
		switch (orderType) {
		case 0:
			break;
		case 1:
			break;
		case Constant.UNDELIVERORDER:
			viewHolder.operationBtn.setVisibility(View.VISIBLE);
			viewHolder.operationBtn.setText(context.getResources().getString(R.string.operat_recive_text));
			break;
		case Constant.UNSERVICE:
			viewHolder.operationBtn.setVisibility(View.VISIBLE);
			viewHolder.operationBtn.setText(context.getResources().getString(R.string.operat_arrive_text));
			break;
		case Constant.COMPLETE:
			viewHolder.operationBtn.setVisibility(View.GONE);
			break;
		}
		
		final DispatchListBean bean = list.get(position);
		// The listener is replaced on each bind, so a recycled row launches with the dispatch id
		// of the bean it now shows, not the one it was inflated for.
		viewHolder.operationBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent undeliverorderIntent = new Intent(context,TransportImageInfoUpActivity.class);
				undeliverorderIntent.putExtra("type", orderType);
				undeliverorderIntent.putExtra("dispatchId",bean.dispatchId);
				context.startActivity(undeliverorderIntent);
			}
		});
		
		if(bean != null){
			
			// An empty city falls back to the province alone; otherwise city and district are
			// joined by one space, e.g. city "X" and district "Y" give "X Y".
			if(StringUtils.isEmpty(bean.loadAreaCity)){
				viewHolder.startPlaceTv.setText(bean.loadAreaProvince);
			}else{
				viewHolder.startPlaceTv.setText(bean.loadAreaCity+" "+bean.loadAreaDistrict);
			}
			
			if(StringUtils.isEmpty(bean.unloadAreaCity)){
				viewHolder.endPlaceTv.setText(bean.unloadAreaProvince);
			}else{
				viewHolder.endPlaceTv.setText(bean.unloadAreaCity+" "+bean.unloadAreaDistrict);	
			}

			// Weight and its unit are joined with no gap, while the other parts are separated by a
			// comma and a space.
			viewHolder.moreInfoTv.setText(bean.goodsName+", "+bean.weight+bean.weightUnitChinese+", "+bean.vehicleTypeChinese+", "+bean.payStatusChinese);
		}
	

		return convertView;
	}

	class ViewHolder {
		private Button operationBtn;
		private TextView startPlaceTv;
		private TextView endPlaceTv;
		private TextView moreInfoTv;
	
	}

}
