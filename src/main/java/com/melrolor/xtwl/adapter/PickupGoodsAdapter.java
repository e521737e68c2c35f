/*
 * Shows a list of goods, each row giving load and unload cities, price, creation time, name and
 * weight, with a tap target labelled by the operate string from the constructor. Taps are handed
 * to the supplied GoodOperateListener with the row's bean and the fromWhich value, so the caller
 * decides what a tap does. Rows are reused through a ViewHolder stored as the view's tag.
 */
package com.melrolor.xtwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtwl.R;
import com.melrolor.xtwl.listener.GoodOperateListener;
import com.melrolor.xtwl.model.GoodBean;

import java.util.List;

public class PickupGoodsAdapter extends BaseAdapter {
	private Context context;
	private List<GoodBean> goods;
	private String operate;
	/**
	 * Passed back unchanged to the listener on every tap.
	 */
	private int fromWhich;
	private GoodOperateListener goodOperateListener;

	public PickupGoodsAdapter(Context context, String operate,
			List<GoodBean> goods, int fromWhich, GoodOperateListener goodOperateListener) {
		this.context = context;
		this.operate = operate;
		this.goods = goods;
		this.fromWhich = fromWhich;
		this.goodOperateListener = goodOperateListener;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row id is simply the position, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_car_goods, null);
			viewHolder.operateTv = (TextView) convertView
					.findViewById(R.id.pickup_btn);
			convertView.setTag(viewHolder);
			// The label is set only when a row is inflated, which is enough because the text is
			// the same for every row.
			viewHolder.operateTv.setText(operate);

			viewHolder.startLocatioTv = (TextView) convertView
					.findViewById(R.id.start_location_tv);
			viewHolder.endLocatioTv = (TextView) convertView
					.findViewById(R.id.end_location_tv);
			viewHolder.priceTv = (TextView) convertView
					.findViewById(R.id.price_tv);
			viewHolder.dateTv = (TextView) convertView
					.findViewById(R.id.time_tv);
			viewHolder.infoTv = (TextView) convertView
					.findViewById(R.id.info_tv);
			viewHolder.goodNameTv = (TextView) convertView.findViewById(R.id.good_name_tv);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final GoodBean goodBean = goods.get(position);
		if (goodBean != null) {
			
			viewHolder.startLocatioTv.setText(goodBean.loadAreaCity);
			viewHolder.endLocatioTv.setText(goodBean.unloadAreaCity);
			// The price is followed by "元", e.g. 300 becomes "300元".
			viewHolder.priceTv.setText(goodBean.carrierPrice+"元");
			viewHolder.dateTv.setText(goodBean.createTime);
			viewHolder.goodNameTv.setText(goodBean.goodsName);
			
			String weightCodeString;
			// Only the exact code "TNE" gives tonnes (吨); any other code, including an empty one,
			// is shown as kilograms (千克).
			if(goodBean.weightUnitCode.equals("TNE")){
				weightCodeString = "吨";
			}else{
				weightCodeString = "千克";
			}
			
			// The leading "" turns the weight into text before the unit is appended, so weight 5
			// with "TNE" reads "5吨".
			viewHolder.infoTv.setText(""+goodBean.weight+weightCodeString);

			// Attached on every bind so a recycled row reports its current bean; a row whose bean
			// is null gets no new listener.
			viewHolder.operateTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					goodOperateListener.onClick(goodBean, fromWhich);
				}
			});
		}

		return convertView;
	}

	class ViewHolder {
		TextView startLocatioTv;
		TextView endLocatioTv;
		TextView priceTv;
		TextView dateTv;
		TextView infoTv;
		TextView operateTv;
		TextView goodNameTv;
	}

}
