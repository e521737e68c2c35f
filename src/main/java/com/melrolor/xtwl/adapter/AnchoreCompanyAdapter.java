/*
 * Feeds a ListView with companies. Each row is inflated once, reused when the list hands back a
 * recycled view, and filled with the qualificationName of the bean at that position.
 */
package com.melrolor.xtwl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtwl.R;
import com.melrolor.xtwl.model.AnchoreCompnayBean;

import java.util.List;

/**
 * 挂靠企业列表，每行显示企业名称。
 */
public class AnchoreCompanyAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is kept, not copied, so later changes to it appear after
	 * notifyDataSetChanged. It must not be null, because getCount reads its size.
	 */
	private List<AnchoreCompnayBean> companys;

	public AnchoreCompanyAdapter(Context context, List<AnchoreCompnayBean> companys) {
		this.context = context;
		this.companys = companys;
	}

	public int getCount() {
		return companys.size();
	}

	public Object getItem(int position) {
		return companys.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent. A non-null convertView skips this step and only has its
			// text replaced below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_anchore_company, null);
		}
		((TextView) convertView.findViewById(R.id.company_name_tv)).setText(companys.get(position).qualificationName);
		return convertView;
	}
}
