/*
 * Binds a list of GoodBean records to list rows, one inflated row layout per item, and reuses rows
 * through a ViewHolder stored in each row's tag. getView fills the route, price, date and goods
 * name, then builds one info line from weight, vehicle type and volume, with units chosen by
 * comparing codes against Constant. getCount and getItem index straight into the list passed to
 * the constructor, which is kept by reference.
 */
package com.melrolor.xtwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtwl.R;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.model.GoodBean;
import com.melrolor.xtwl.utils.StringUtils;

import java.util.List;

public class SettlementDetailAdapter extends BaseAdapter
{
	/**
	 * Kept by reference, so changes made to the caller's list show once the adapter is refreshed;
	 * a null list makes getCount throw.
	 */
	private List<GoodBean> goodBeans;

	private Context context;

	public SettlementDetailAdapter(Context context, List<GoodBean> goodBeans)
	{
		this.context = context;
		this.goodBeans = goodBeans;
	}

	@Override
	public int getCount()
	{
		return this.goodBeans.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.goodBeans.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();

			// With a null parent, the root element's layout attributes are not resolved against
			// the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_settlemnt_detail, null);
			// The tag is set on every new row so that recycled rows can read the same holder back
			// in the else branch.
			convertView.setTag(viewHolder);

			viewHolder.startLocatioTv = (TextView) convertView.findViewById(R.id.start_location_tv);
			viewHolder.endLocatioTv = (TextView) convertView.findViewById(R.id.end_location_tv);
			viewHolder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
			viewHolder.dateTv = (TextView) convertView.findViewById(R.id.time_tv);
			viewHolder.infoTv = (TextView) convertView.findViewById(R.id.info_tv);
			viewHolder.goodNameTv = (TextView) convertView.findViewById(R.id.good_name_tv);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		GoodBean goodBean = this.goodBeans.get(position);
		// A null entry skips every setText, so a recycled row keeps showing the previous item's
		// text.
		if (goodBean != null)
		{
			viewHolder.startLocatioTv.setText(goodBean.loadAreaCity);
			viewHolder.endLocatioTv.setText(goodBean.unloadAreaCity);
			// The price gets a currency sign in front and a unit after it, so a carrierPrice of
			// 300 shows as "￥300元".
			viewHolder.priceTv.setText("￥" + goodBean.carrierPrice + "元");
			viewHolder.dateTv.setText(goodBean.createTime);
			viewHolder.goodNameTv.setText(goodBean.goodsName);

			String weightUnitCodeSN = "千克";
			// Any code other than TNE, including KGM, keeps the kilogram label; a null
			// weightUnitCode throws here.
			if (goodBean.weightUnitCode.equals(Constant.WEIGHTUNITCODE_TNE))
			{
				weightUnitCodeSN = "吨";
			}

			String volume = "0";
			// Only MTQ is labelled as cubic metres; every other code, including null-safe LTR,
			// falls to litres, so a volume of 2.5 with MTQ gives "2.5立方米".
			if (goodBean.volumeUnitCode.equals(Constant.VOLUMEUNITCODE_MTQ))
			{
				volume = goodBean.volume + "立方米";
			} else
			{
				volume = goodBean.volume + "升";
			}

			// For example, weight 10 with TNE, vehicle type V and the volume above gives "10吨 ,V
			// ,2.5立方米"; an empty vehicle type puts "不限" in the middle slot.
			if (StringUtils.isNotEmpty(goodBean.vehicleTypeCodeSn))
			{
				viewHolder.infoTv.setText(goodBean.weight + weightUnitCodeSN + " ," + goodBean.vehicleTypeCodeSn + " ," + volume);
			} else
			{
				//不限
				viewHolder.infoTv.setText(goodBean.weight + weightUnitCodeSN + " ," + "不限" + " ," + volume);
			}

		}

		return convertView;
	}

	/**
	 * Caches the six looked-up views, so findViewById runs only once per inflated row rather than
	 * on every bind.
	 */
	class ViewHolder
	{
		TextView startLocatioTv;
		TextView endLocatioTv;
		TextView priceTv;
		TextView dateTv;
		TextView infoTv;
		TextView goodNameTv;
	}
}
