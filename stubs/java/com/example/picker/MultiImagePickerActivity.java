// Stand-in for the multi-picture picker library the app used (not served by any registry): lists the
// phone's pictures, a tap ticks or unticks one, and commit returns RESULT_OK with the ticked files'
// paths as the String ArrayList extra "select_result"; back returns nothing.
package com.example.picker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.melrolor.xtwl.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MultiImagePickerActivity extends Activity {

	private final ArrayList<String> paths = new ArrayList<String>();
	private final ArrayList<String> ticked = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_default);
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		while (cursor.moveToNext()) {
			paths.add(cursor.getString(0));
		}
		cursor.close();

		final BaseAdapter adapter = new BaseAdapter() {
			public int getCount() {
				return paths.size();
			}

			public Object getItem(int position) {
				return paths.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View row, ViewGroup parent) {
				if (row == null) {
					row = getLayoutInflater().inflate(R.layout.list_item_image, parent, false);
				}
				String path = paths.get(position);
				ImageLoader.getInstance().displayImage("file://" + path, (ImageView) row.findViewById(R.id.image));
				((ImageView) row.findViewById(R.id.checkmark)).setImageResource(
						ticked.contains(path) ? R.drawable.btn_selected : R.drawable.btn_unselected);
				return row;
			}
		};
		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				if (!ticked.remove(path)) {
					ticked.add(path);
				}
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", ticked));
				finish();
			}
		});
	}
}
