/*
 * Lists GoodBean entries as item_home_car_goods rows showing load and unload cities, price,
 * creation time, goods name, and a combined weight, vehicle type and volume line. Rows are
 * recycled through a ViewHolder tag holding six TextViews.
 */
package com.melrolor.xtwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtwl.R;
import com.melrolor.xtwl.model.GoodBean;
import com.melrolor.xtwl.utils.StringUtils;

import java.util.List;

public class HomeGoodsAdapter extends BaseAdapter {
	private Context context;
	private List<GoodBean> goods;

	public HomeGoodsAdapter(Context context, List<GoodBean> goods) {
		this.context = context;
		this.goods = goods;
	}

	public int getCount() {
		return goods.size();
	}

	public Object getItem(int position) {
		return goods.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_home_car_goods, null);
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
			viewHolder.goodNameTv = (TextView) convertView
					.findViewById(R.id.good_name_tv);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GoodBean goodBean = goods.get(position);
		if (goodBean != null) {
			viewHolder.startLocatioTv.setText(goodBean.loadAreaCity);
			viewHolder.endLocatioTv.setText(goodBean.unloadAreaCity);
			// Price and createTime are shown as stored, with 元 appended to the price and no date
			// formatting.
			viewHolder.priceTv.setText(goodBean.carrierPrice + "元");
			viewHolder.dateTv.setText(goodBean.createTime);
			String goodWeightUnit = "";
			// Only TNE gives tonnes. Any other code, including an empty one, falls to kilograms,
			// and a null weightUnitCode throws.
			if (goodBean.weightUnitCode.equals("TNE")) {
				goodWeightUnit = "吨";
			} else {
				goodWeightUnit = "千克";
			}

			viewHolder.goodNameTv.setText(goodBean.goodsName);
			String goodVolumeUnit = "";
			// Only MTQ gives cubic metres, and every other code gives litres. Unlike the weight
			// unit, the volume value itself is joined into this string here.
			if (goodBean.volumeUnitCode.equals("MTQ")) {
				goodVolumeUnit = goodBean.volume + "立方米";
			} else {
				goodVolumeUnit = goodBean.volume + "升";
			}

			// When StringUtils.isNotEmpty rejects vehicleTypeCodeSn, 不限 takes its place. For
			// weight 5 in TNE, vehicleTypeCodeSn A and volume 20 in MTQ, the line reads 5吨 ,A
			// ,20立方米.
			if (StringUtils.isNotEmpty(goodBean.vehicleTypeCodeSn)) {
				viewHolder.infoTv.setText(goodBean.weight + goodWeightUnit
						+ " ," + goodBean.vehicleTypeCodeSn + " ,"
						+ goodVolumeUnit);
			} else {
				viewHolder.infoTv.setText(goodBean.weight + goodWeightUnit
						+ " ," + "不限" + " ," + goodVolumeUnit);
			}

		}
		return convertView;
	}

	class ViewHolder {
		TextView startLocatioTv, endLocatioTv, priceTv, dateTv, infoTv,
				goodNameTv;
	}
}
