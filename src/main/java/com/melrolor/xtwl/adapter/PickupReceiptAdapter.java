/*
 * Lists goods offered for pickup, each row showing cities, price, time, name and a combined
 * weight, vehicle type and volume line, with a button that always reads "接单". Taps go to the
 * supplied GoodOperateListener with the row's bean and a constant 0 as the second argument. Rows
 * are recycled through a ViewHolder kept as the view's tag, so getView rewrites every text on each
 * bind.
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
import com.melrolor.xtwl.utils.StringUtils;

import java.util.List;

public class PickupReceiptAdapter extends BaseAdapter {
	private Context context;
	private List<GoodBean> goods;
	private GoodOperateListener goodOperateListener;

	public PickupReceiptAdapter(Context context, List<GoodBean> goods,
			GoodOperateListener goodOperateListener) {
		this.context = context;
		this.goods = goods;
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
		// The position serves as the id, so ids move when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_car_goods_receipt, null);
			convertView.setTag(viewHolder);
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
			viewHolder.operateTv = (TextView) convertView
					.findViewById(R.id.pickup_btn);
			viewHolder.goodNameTv = (TextView) convertView
					.findViewById(R.id.good_name_tv);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final GoodBean goodBean = goods.get(position);
		if (goodBean != null) {
			viewHolder.startLocatioTv.setText(goodBean.loadAreaCity);
			viewHolder.endLocatioTv.setText(goodBean.unloadAreaCity);
			// The price is wrapped in the yuan symbol and word, e.g. 300 shows as "￥300元".
			viewHolder.priceTv.setText("￥" + goodBean.carrierPrice + "元");
			viewHolder.dateTv.setText(goodBean.createTime);
			viewHolder.goodNameTv.setText(goodBean.goodsName);

			String weightCodeString;
			// Only "TNE" means tonnes (吨); any other weight code is shown as kilograms (千克).
			if (goodBean.weightUnitCode.equals("TNE")) {
				weightCodeString = "吨";
			} else {
				weightCodeString = "千克";
			}

			String volume;
			// Only "MTQ" means cubic metres (立方米); any other volume code is shown as litres (升).
			if (goodBean.volumeUnitCode.equals("MTQ")) {
				volume = goodBean.volume + "立方米";
			} else {
				volume = goodBean.volume + "升";
			}

			// When no vehicle type is given the slot reads "不限", so the line keeps three parts,
			// e.g. weight 5 "TNE", volume 10 "MTQ" and no vehicle give "5吨 ,不限 ,10立方米".
			if (StringUtils.isNotEmpty(goodBean.vehicleTypeCodeSn)) {
				viewHolder.infoTv.setText("" + goodBean.weight
						+ weightCodeString + " ,"
						+ goodBean.vehicleTypeCodeSn + " ," + volume);
			} else {
				viewHolder.infoTv.setText("" + goodBean.weight
						+ weightCodeString + " ," + "不限" + " ," + volume);
			}
		}
		// Label and listener are set outside the null check, so every row gets them; a tap on a
		// row whose bean was null passes null to the listener.
		viewHolder.operateTv.setText("接单");
		viewHolder.operateTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goodOperateListener.onClick(goodBean, 0);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView startLocatioTv;
		TextView endLocatioTv;
		TextView priceTv;
		TextView dateTv;
		TextView infoTv;
		TextView goodNameTv;
		TextView operateTv;
	}
}
