/*
 * The same zero-row adapter pattern: getCount returns zero, so a ListView using it never calls
 * getView and never reaches getItem's null result.
 */
package com.melrolor.xtwl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 消息列表。应用里还没有消息来源（没有对应的请求），所以列表总是空的。
 */
public class MsgAdapter extends BaseAdapter {

	public MsgAdapter(Context context) {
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
