/*
 * Lets the user drill down from province to city to district and hands the choice back to the
 * caller as an activity result with code 1000. onCreate fills the list from the province cache on
 * the application singleton, or fetches it when the cache is empty. Each item click raises
 * divisionType and loads the children of the clicked id through getArea. The back button steps
 * down one level, restoring the previous list from a single snapshot. isAdd decides whether each
 * list starts with a placeholder entry, and in non-add mode picking that entry returns early.
 */
package com.melrolor.xtwl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.adapter.AreaSelelctAdapter;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.ArearBean;
import com.melrolor.xtwl.network.request.AreaRequest;
import com.melrolor.xtwl.network.response.AreaResponse;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择列表
 */
@ContentView(R.layout.activity_area_selelct)
public class AreaSelelctActivity extends BaseActivity {

	@ViewInject(R.id.back_btn)
	private ImageView backBtn;
	@ViewInject(R.id.title_tv)
	private TextView titleTv;
	@ViewInject(R.id.area_list)
	private ListView areaListView;
	/**
	 * The same list instance is handed to the adapter, so it is only ever cleared and refilled in
	 * place and then announced with notifyDataSetChanged, never reassigned.
	 */
	private List<ArearBean> arearBeans = new ArrayList<ArearBean>();
	private AreaSelelctAdapter areaSelelctAdapter;
	/**
	 * The level the next click will move to is divisionType + 1, and getArea requests the children
	 * for this level.
	 */
	private int divisionType = 1;// 1省，2市，3区县
	/**
	 * Parent id sent with each request; it is overwritten with the clicked item's id before every
	 * forward fetch.
	 */
	private String pid = "86";
	private String province;
	private String city;
	private String district;
	private String preTitle;
	private String curTitle;
	/**
	 * Holds only one level of history, which is enough because the back button is shown only at
	 * levels 2 and 3; level 1 is rebuilt from the cache.
	 */
	private List<ArearBean> preAreas = new ArrayList<ArearBean>();
	private boolean isAdd;
	/**
	 * Last clicked bean; returned as the area when the placeholder is picked at the city or
	 * district level.
	 */
	private ArearBean preBean;
	private ArearBean provinceBean;
	/**
	 * Chooses which activity class the result intent names.
	 */
	private int fromWhcih;//1首页，2条件页，3添加主播公司，4基本信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to add mode, which has no placeholder, when the extra is missing.
			isAdd = intent.getBooleanExtra("isAdd", true);
			fromWhcih =intent.getIntExtra("fromWhich", 1);
		}

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// A factor of 1.0 stretches the window to the full display width.
		p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕宽度
		getWindow().setAttributes(p);

		areaSelelctAdapter = new AreaSelelctAdapter(this, arearBeans);
		areaListView.setAdapter(areaSelelctAdapter);
		if (XTWLApplication.getInstance().provinces != null
				&& XTWLApplication.getInstance().provinces.size() > 0) {
			arearBeans.addAll(XTWLApplication.getInstance().provinces);
			if (isAdd) {
				// A non-add session inserts the placeholder into the shared cache itself, so add
				// mode must strip it again here.
				if (arearBeans.get(0).divisionName.equals("\u4e0d\u9650")) {
					arearBeans.remove(0);
				}
			} else {
				if (!arearBeans.get(0).divisionName.equals("\u4e0d\u9650")) {
					ArearBean bean = new ArearBean();
					bean.divisionName = "\u4e0d\u9650";
					arearBeans.add(0, bean);
					XTWLApplication.getInstance().provinces.add(0, bean);
				}
			}
			areaSelelctAdapter.notifyDataSetChanged();
		} else {
			getArea();
		}
		// divisionType is still 1 during onCreate, so the else branch is the one that runs.
		if (divisionType != 1) {
			backBtn.setVisibility(View.VISIBLE);
		} else {
			titleTv.setText("\u9009\u62e9\u7701");
			backBtn.setVisibility(View.GONE);
		}

		areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Snapshot before the list is replaced, so the back button can restore it.
				preAreas.clear();
				preAreas.addAll(arearBeans);

				preTitle = titleTv.getText().toString();
				// Incremented before branching, so a value of 2 means a province row was just
				// clicked.
				divisionType++;
				Log.d("AOAO", "divisionType---->" + divisionType);
				pid = arearBeans.get(position).id;
				if (divisionType == 2) {
					province = arearBeans.get(position).divisionName;
					provinceBean = arearBeans.get(position);
					if (!isAdd) {
						// Position 0 is the placeholder in non-add mode; it returns a bean with an
						// empty id and always names HomeActivity, whatever fromWhich was.
						if (position == 0) {
							Intent intent = new Intent(AreaSelelctActivity.this,
									HomeActivity.class);
							ArearBean areaBean = new ArearBean();
							areaBean.divisionName = "\u4e0d\u9650";
							areaBean.id = "";
							intent.putExtra("area", areaBean);

							setResult(1000, intent);
							finish();
						} else {
							titleTv.setText(arearBeans.get(position).divisionName);
							backBtn.setVisibility(View.VISIBLE);
							getArea();
						}
					} else {
						titleTv.setText(arearBeans.get(position).divisionName);
						backBtn.setVisibility(View.VISIBLE);
						getArea();
					}
				} else {
					titleTv.setText(arearBeans.get(position).divisionName);
					backBtn.setVisibility(View.VISIBLE);
					if (!isAdd && position == 0) {
						Intent intent = new Intent();
						switch (fromWhcih) {
						case 1:
							intent.setClass(AreaSelelctActivity.this, HomeActivity.class);
							break;
						case 2:
							intent.setClass(AreaSelelctActivity.this, ConditionActivity.class);
							break;
						case 3:
							intent.setClass(AreaSelelctActivity.this, AddAnchoreCompanyActivity.class);
							break;
						case 4:
							intent.setClass(AreaSelelctActivity.this, BaseInfoActivity.class);
							break;	
						}
						intent.putExtra("area", preBean);
						intent.putExtra("province", province);
						intent.putExtra("city", city);
						intent.putExtra("district", district);
						setResult(1000, intent);
						finish();
						return;
					}

					// Level 4 means a district row was clicked, so the clicked bean itself is
					// returned along with the three names.
					if (divisionType == 4) {
						// 选中区县，返回结果
						district = arearBeans.get(position).divisionName;
						Intent intent = new Intent();
						switch (fromWhcih) {
						case 1:
							intent.setClass(AreaSelelctActivity.this, HomeActivity.class);
							break;
						case 2:
							intent.setClass(AreaSelelctActivity.this, ConditionActivity.class);
							break;
						case 3:
							intent.setClass(AreaSelelctActivity.this, AddAnchoreCompanyActivity.class);
							break;	
						}
						intent.putExtra("area", arearBeans.get(position));
						intent.putExtra("province", province);
						intent.putExtra("city", city);
						intent.putExtra("district", district);
						setResult(1000, intent);
						finish();
					} else {
						// Level 3: a city was clicked, so its name is kept and its districts are
						// fetched.
						city = arearBeans.get(position).divisionName;
						getArea();
					}
				}
				// Runs after every forward step that does not return early.
				preBean = arearBeans.get(position);
			}
		});

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: on the district list (3), back gives 2 and restores the city snapshot;
				// on the city list (2), back gives 1 and rebuilds the list from the province
				// cache.
				divisionType--;
				// 把数据恢复
				if (divisionType == 1) {
					titleTv.setText("\u9009\u62e9\u7701");
					backBtn.setVisibility(View.GONE);
					arearBeans.clear();
					arearBeans.addAll(XTWLApplication.getInstance().provinces);
					// As in onCreate, the add mode shows no placeholder.
					if (isAdd && arearBeans.get(0).divisionName.equals("\u4e0d\u9650")) {
						arearBeans.remove(0);
					}
				} else {
					// preTitle was captured on the forward click, so it is the title of the list
					// being restored.
					titleTv.setText(preTitle);
					arearBeans.clear();
					arearBeans.addAll(preAreas);
					// The city list again: its placeholder stands for the province.
					preBean = provinceBean;
					city = null;
				}
				areaSelelctAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Fetches the areas for the current divisionType and pid. A response that arrives after the
	 * level changed (the back button was pressed) is dropped.
	 */
	private void getArea() {
		// Captured so that the callback can detect a level change made while the request was in
		// flight.
		final int requestType = divisionType;
		AreaRequest req = new AreaRequest(new Response.Listener<AreaResponse>() {
					@Override
					public void onResponse(AreaResponse response) {
						// 关闭等待对话框
						Utils.closeDialog();
						// Failures and stale responses leave the current list untouched.
						if (null != response && response.getCode() == Constant.REQUEST_SUCCESS && requestType == divisionType) {
							List<ArearBean> areas = response.data;
							arearBeans.clear();
							arearBeans.addAll(areas);
							ArearBean bean = new ArearBean();
							// Every level prepends a placeholder in non-add mode, then appends the
							// list to an application-wide collection; level 1 fills the province
							// cache that onCreate and the back button read.
							switch (divisionType) {
							case 1:
								if (!isAdd) {
									bean.divisionName = "\u4e0d\u9650";
									arearBeans.add(0, bean);
								}
								XTWLApplication.getInstance().provinces
										.addAll(arearBeans);
								break;
							case 2:
								if (!isAdd) {
									bean.divisionName = "\u4e0d\u9650";
									arearBeans.add(0, bean);
								}
								XTWLApplication.getInstance().citys
										.addAll(arearBeans);
								break;
							case 3:
								if (!isAdd) {
									bean.divisionName = "\u4e0d\u9650";
									arearBeans.add(0, bean);
								}
								XTWLApplication.getInstance().areas
										.addAll(arearBeans);
								break;
							}

							areaSelelctAdapter.notifyDataSetChanged();
						}
					}
				}, this);
		// Sent as a decimal string; for example, level 2 is sent as "2".
		req.setDivisionType(divisionType + "");
		req.setPid(pid);
		WebUtils.doPost(req);
	}
}
