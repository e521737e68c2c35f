/*
 * Supplies a ListView with no rows at all. The count is fixed at zero, so the list never asks
 * getView or getItem for a position.
 */
package com.melrolor.xtwl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 车辆挂靠列表。应用里还没有它的数据来源（没有对应的请求），所以列表总是空的。
 */
public class CarAnchoreAdapter extends BaseAdapter {

	/**
	 * The context is accepted but not kept.
	 */
	public CarAnchoreAdapter(Context context) {
	}

	public int getCount() {
		return 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
