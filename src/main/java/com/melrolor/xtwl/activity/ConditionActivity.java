/*
 * Lets the user build a freight search filter and hands it back to the caller. onCreate reads a
 * ConditionBean from the launching intent, or starts an empty one, and fills the date buttons,
 * length fields, address labels and the two type grids from it before wiring the clicks. Each
 * later click edits conditionBean or the statue flags of the TypeBean objects shown in the grids,
 * and address picks arrive through onActivityResult. On confirm, getResult copies the length
 * fields and the selected grid codes into conditionBean, which goes back with result code 1001
 * under the extra "condition".
 */
package com.melrolor.xtwl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.adapter.GvAdapter;
import com.melrolor.xtwl.model.ArearBean;
import com.melrolor.xtwl.model.ConditionBean;
import com.melrolor.xtwl.model.TypeBean;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.view.TitleBarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 货源查询条件页面
 */
@ContentView(R.layout.activity_condition)
public class ConditionActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	@ViewInject(R.id.clear_btn)
	private TextView clearTv;
	@ViewInject(R.id.start_location_tv)
	private TextView startLocationTv;
	@ViewInject(R.id.end_location_tv)
	private TextView endLocationTv;
	@ViewInject(R.id.unlimited_tv)
	private TextView timeUnlimitedTv;
	@ViewInject(R.id.today_tv)
	private TextView timeTodayTv;
	@ViewInject(R.id.tomorrow_tv)
	private TextView timeTomorrowTv;
	@ViewInject(R.id.after_tomorrow_tv)
	private TextView timeAfterTomorrowTv;
	@ViewInject(R.id.mini_et)
	private EditText miniEt;
	@ViewInject(R.id.max_et)
	private EditText maxEt;
	@ViewInject(R.id.car_type_gv)
	private GridView carTypeGv;
	@ViewInject(R.id.car_type_more_tv)
	private TextView carTypeMoreTv;
	@ViewInject(R.id.good_type_gv)
	private GridView goodTypeGv;
	@ViewInject(R.id.good_type_more_tv)
	private TextView goodTypeMoreTv;
	@ViewInject(R.id.confirm_btn)
	private TextView confirmTv;
	
	/**
	 * Working copy of the filter. Date buttons and address replies write into it at once, while
	 * lengths and type codes are written only by getResult.
	 */
	private ConditionBean conditionBean;
	/**
	 * True while the car grid shows every entry of carTypesAll, false while it shows only the
	 * first four; the more button flips it.
	 */
	private boolean isCarTypeAll = false;
	private boolean isGoodTypeAll = false;
	/**
	 * Rows the car grid shows. It holds the same TypeBean objects as carTypesAll, so a statue flag
	 * set through one list is seen through the other.
	 */
	private List<TypeBean> carTypes = new ArrayList<TypeBean>();
	private List<TypeBean> goodTypes = new ArrayList<TypeBean>();
	/**
	 * Full goods list, filled by goodTypeData. Index 0 is the "不限" entry with an empty code, and
	 * all grid logic treats position 0 as that entry.
	 */
	private List<TypeBean> goodTypesAll = new ArrayList<TypeBean>();
	private GvAdapter carTypeAdapter;
	private GvAdapter goodTypeAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		
		// These calls run before the condition is applied, because the code below reads
		// carTypesAll and goodTypesAll.
		carTypeData();
		
		goodTypeData();
		
		Intent intent = getIntent();
		if(intent != null){
			conditionBean = (ConditionBean) intent.getSerializableExtra("condition");
		}
		if(conditionBean == null){
			// Without a condition the screen opens as for an empty one.
			conditionBean = new ConditionBean();
		}
		if(conditionBean != null){
			if(StringUtils.isNotEmpty(conditionBean.loadAddress)){
				startLocationTv.setText(conditionBean.loadAddressName);
			}
			if(StringUtils.isNotEmpty(conditionBean.unLoadAddress)){
				endLocationTv.setText(conditionBean.unLoadAddressName);
			}
			// A non-empty flag selects the after-tomorrow button. The date is recomputed from the
			// current day rather than kept from the bean, and the flag is set to "1".
			if(StringUtils.isNotEmpty(conditionBean.startLoadDateFlag)){
				setCurBtUnSelelctStatue(timeUnlimitedTv);
				setCurBtUnSelelctStatue(timeTodayTv);
				setCurBtUnSelelctStatue(timeTomorrowTv);
				setCurBtSelelctStatue(timeAfterTomorrowTv);
				conditionBean.startLoadDate = getAfterTomorrow();
				conditionBean.startLoadDateFlag = "1";
			}else if(StringUtils.isNotEmpty(conditionBean.startLoadDate)){
				// Only the date string decides between today and tomorrow. A date equal to today's
				// "yyyy-MM-dd" selects today; any other non-empty date selects tomorrow and is
				// replaced with tomorrow's date.
				if(conditionBean.startLoadDate.equals(getToday())){
					setCurBtUnSelelctStatue(timeUnlimitedTv);
					setCurBtSelelctStatue(timeTodayTv);
					setCurBtUnSelelctStatue(timeTomorrowTv);
					setCurBtUnSelelctStatue(timeAfterTomorrowTv);
					conditionBean.startLoadDate = getToday();
				}else{
					setCurBtUnSelelctStatue(timeUnlimitedTv);
					setCurBtUnSelelctStatue(timeTodayTv);
					setCurBtSelelctStatue(timeTomorrowTv);
					setCurBtUnSelelctStatue(timeAfterTomorrowTv);
					conditionBean.startLoadDate = getTomorrow();
				}
			}else{
				setCurBtSelelctStatue(timeUnlimitedTv);
				setCurBtUnSelelctStatue(timeTodayTv);
				setCurBtUnSelelctStatue(timeTomorrowTv);
				setCurBtUnSelelctStatue(timeAfterTomorrowTv);
				conditionBean.startLoadDate = "";
			}
			if(StringUtils.isNotEmpty(conditionBean.vehicleMinLength)){
				miniEt.setText(conditionBean.vehicleMinLength);
			}
			if(StringUtils.isNotEmpty(conditionBean.vehicleMaxLength)){
				maxEt.setText(conditionBean.vehicleMaxLength);
			}
			// Stored codes open the grid expanded so every chosen cell is visible. "不限" is cleared
			// first, then each comma-separated code sets the first bean whose typeValue equals it;
			// a code with no match changes nothing.
			if(StringUtils.isNotEmpty(conditionBean.vehicleTypeCode)){
				carTypes.addAll(carTypesAll);
				isCarTypeAll = true;
				carTypes.get(0).statue = false;
				String [] carTypeCodes =conditionBean.vehicleTypeCode.split(",");
				for(int i = 0;i<carTypeCodes.length;i++){
					for(TypeBean bean : carTypes){
						if(bean.typeValue.equals(carTypeCodes[i])){
							bean.statue = true;
							break;
						}
					}
				}
			}else{
				// With no stored codes the grid opens collapsed to the first four entries, so
				// carTypesAll must hold at least four.
				carTypes.add(carTypesAll.get(0));
				carTypes.add(carTypesAll.get(1));
				carTypes.add(carTypesAll.get(2));
				carTypes.add(carTypesAll.get(3));
			}
			carTypeAdapter = new GvAdapter(this, carTypes);
			carTypeGv.setAdapter(carTypeAdapter);
			// Same steps for goods: "92,95" expands the grid, clears 不限 and sets the flags on 汽车
			// and 快速消费品.
			if(StringUtils.isNotEmpty(conditionBean.goodsType)){
				goodTypes.addAll(goodTypesAll);
				isGoodTypeAll = true;
				goodTypes.get(0).statue = false;
				String [] goodTypeCodes =conditionBean.goodsType.split(",");
				for(int i = 0;i<goodTypeCodes.length;i++){
					for(TypeBean bean : goodTypes){
						if(bean.typeValue.equals(goodTypeCodes[i])){
							bean.statue = true;
							break;
						}
					}
				}
			}else{
				goodTypes.add(goodTypesAll.get(0));
				goodTypes.add(goodTypesAll.get(1));
				goodTypes.add(goodTypesAll.get(2));
				goodTypes.add(goodTypesAll.get(3));
			}
			goodTypeAdapter = new GvAdapter(this, goodTypes);
			goodTypeGv.setAdapter(goodTypeAdapter);
		}
		
		startLocationTv.setOnClickListener(this);
		endLocationTv.setOnClickListener(this);
		timeUnlimitedTv.setOnClickListener(this);
		timeTodayTv.setOnClickListener(this);
		timeTomorrowTv.setOnClickListener(this);
		timeAfterTomorrowTv.setOnClickListener(this);
		clearTv.setOnClickListener(this);
		confirmTv.setOnClickListener(this);
		carTypeMoreTv.setOnClickListener(this);
		goodTypeMoreTv.setOnClickListener(this);
		// Position 0 ("不限") clears every other visible cell. Any other position clears "不限" and
		// sets that cell, leaving other chosen cells set, so several types can be picked; tapping
		// a set cell keeps it set. Only the visible list is walked, so while collapsed the flags
		// on hidden beans stay as they were.
		carTypeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(position == 0){
					TypeBean bean0 = carTypes.get(0);
					bean0.statue = true;
					carTypes.set(0, bean0);
					for(int i = 1 ;i<carTypes.size();i++){
						TypeBean bean = carTypes.get(i);
						bean.statue = false;
						carTypes.set(i, bean);
					}
				}else{
					TypeBean bean0 = carTypes.get(0);
					bean0.statue = false;
					carTypes.set(0, bean0);
					TypeBean bean = carTypes.get(position);
					bean.statue = true;
					carTypes.set(position, bean);
				}
				carTypeAdapter.notifyDataSetChanged();
			}
		});
		
		// The goods grid follows the same rules as the car grid.
		goodTypeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(position == 0){
					TypeBean bean0 = goodTypes.get(0);
					bean0.statue = true;
					goodTypes.set(0, bean0);
					for(int i = 1 ;i<goodTypes.size();i++){
						TypeBean bean = goodTypes.get(i);
						bean.statue = false;
						goodTypes.set(i, bean);
					}
				}else{
					TypeBean bean0 = goodTypes.get(0);
					bean0.statue = false;
					goodTypes.set(0, bean0);
					TypeBean bean = goodTypes.get(position);
					bean.statue = true;
					goodTypes.set(position, bean);
				}
				goodTypeAdapter.notifyDataSetChanged();
			}
		});
		
	}
	/**
	 * Appends the fixed goods entries in display order, with only "不限" starting selected. Each
	 * call appends again, so it runs once, before onCreate applies the condition.
	 */
	private void goodTypeData() {
		TypeBean typeBean = new TypeBean();
		typeBean.name = "不限";
		typeBean.typeValue = "";
		typeBean.statue = true;
		goodTypesAll.add(typeBean);
		TypeBean typeBean1 = new TypeBean();
		typeBean1.name = "电子产品";
		typeBean1.typeValue = "90";
		typeBean1.statue = false;
		goodTypesAll.add(typeBean1);
		TypeBean typeBean2 = new TypeBean();
		typeBean2.name = "汽车";
		typeBean2.typeValue = "92";
		typeBean2.statue = false;
		goodTypesAll.add(typeBean2);
		TypeBean typeBean3 = new TypeBean();
		typeBean3.name = "冷藏货物";
		typeBean3.typeValue = "93";
		typeBean3.statue = false;
		goodTypesAll.add(typeBean3);
		TypeBean typeBean4 = new TypeBean();
		typeBean4.name = "大宗货物";
		typeBean4.typeValue = "94";
		typeBean4.statue = false;
		goodTypesAll.add(typeBean4);
		TypeBean typeBean5 = new TypeBean();
		typeBean5.name = "快速消费品";
		typeBean5.typeValue = "95";
		typeBean5.statue = false;
		goodTypesAll.add(typeBean5);
		TypeBean typeBean6 = new TypeBean();
		typeBean6.name = "农产品";
		typeBean6.typeValue = "96";
		typeBean6.statue = false;
		goodTypesAll.add(typeBean6);
		TypeBean typeBean7 = new TypeBean();
		typeBean7.name = "其他";
		typeBean7.typeValue = "999";
		typeBean7.statue = false;
		goodTypesAll.add(typeBean7);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_btn:
			clearStatue();
			break;
		// The lengths and type codes are read from the views only here. setResult just carries the
		// intent back as result data; the HomeActivity component in it is not started.
		case R.id.confirm_btn:
			getResult();
			Intent resultIntent = new Intent(this, HomeActivity.class);
			resultIntent.putExtra("condition", conditionBean);
			setResult(1001, resultIntent);
			finish();
			break;
		case R.id.start_location_tv:
			// Request code 100 routes the reply to the load address in onActivityResult.
			Intent intent = new Intent(this, AreaSelelctActivity.class);
			intent.putExtra("isAdd", false);
			startActivityForResult(intent, 100);
			break;
		case R.id.end_location_tv:
			// Request code 101 routes the reply to the unload address in onActivityResult.
			Intent endIntent = new Intent(this, AreaSelelctActivity.class);
			endIntent.putExtra("isAdd", false);
			endIntent.putExtra("fromWhich", 2);
			startActivityForResult(endIntent, 101);
			break;
		// The four date buttons act as one choice: each case selects its own button, unselects the
		// other three and sets startLoadDate. Only after-tomorrow sets the flag to "1", and
		// onCreate checks that flag first when the screen is reopened.
		case R.id.unlimited_tv:
			setCurBtSelelctStatue(timeUnlimitedTv);
			setCurBtUnSelelctStatue(timeTodayTv);
			setCurBtUnSelelctStatue(timeTomorrowTv);
			setCurBtUnSelelctStatue(timeAfterTomorrowTv);
			conditionBean.startLoadDate = "";
			conditionBean.startLoadDateFlag = "";
			break;
		case R.id.today_tv:
			setCurBtUnSelelctStatue(timeUnlimitedTv);
			setCurBtSelelctStatue(timeTodayTv);
			setCurBtUnSelelctStatue(timeTomorrowTv);
			setCurBtUnSelelctStatue(timeAfterTomorrowTv);
			conditionBean.startLoadDate = getToday();
			conditionBean.startLoadDateFlag = "";
			break;
		case R.id.tomorrow_tv:
			setCurBtUnSelelctStatue(timeUnlimitedTv);
			setCurBtUnSelelctStatue(timeTodayTv);
			setCurBtSelelctStatue(timeTomorrowTv);
			setCurBtUnSelelctStatue(timeAfterTomorrowTv);
			conditionBean.startLoadDate = getTomorrow();
			conditionBean.startLoadDateFlag = "";
			break;
		case R.id.after_tomorrow_tv:
			setCurBtUnSelelctStatue(timeUnlimitedTv);
			setCurBtUnSelelctStatue(timeTodayTv);
			setCurBtUnSelelctStatue(timeTomorrowTv);
			setCurBtSelelctStatue(timeAfterTomorrowTv);
			conditionBean.startLoadDate = getAfterTomorrow();
			conditionBean.startLoadDateFlag = "1";
			break;
		// Toggles between the first four entries and the full list. Because the lists share
		// TypeBean objects, flags survive the toggle, but while collapsed getResult does not read
		// a selection past the fourth entry.
		case R.id.car_type_more_tv:
			if(isCarTypeAll){
				isCarTypeAll = false;
				carTypes.clear();
				carTypes.add(carTypesAll.get(0));
				carTypes.add(carTypesAll.get(1));
				carTypes.add(carTypesAll.get(2));
				carTypes.add(carTypesAll.get(3));
			}else {
				isCarTypeAll = true;
				carTypes.clear();
				carTypes.addAll(carTypesAll);
			}
			carTypeAdapter.notifyDataSetChanged();
			break;
		// Same toggle for goods; goodTypeData supplies the four entries the collapsed view needs.
		case R.id.good_type_more_tv:
			if(isGoodTypeAll){
				isGoodTypeAll = false;
				goodTypes.clear();
				goodTypes.add(goodTypesAll.get(0));
				goodTypes.add(goodTypesAll.get(1));
				goodTypes.add(goodTypesAll.get(2));
				goodTypes.add(goodTypesAll.get(3));
			}else {
				isGoodTypeAll = true;
				goodTypes.clear();
				goodTypes.addAll(goodTypesAll);
			}
			goodTypeAdapter.notifyDataSetChanged();
			break;
		}
	}
	
	/**
	 * Formats the current local day as yyyy-MM-dd. Setting DATE to its own value leaves the
	 * calendar unchanged.
	 */
	private String getToday() {
        Date d = new Date();
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        now.set(Calendar.DATE, (now.get(Calendar.DATE)));
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(now.getTime());
	}
	/**
	 * Adds one day by setting DATE one past its value. The default lenient Calendar rolls past the
	 * month end, so the 31st of a 31-day month gives the 1st of the next month.
	 */
	private String getTomorrow() {
        Date d = new Date();
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        now.set(Calendar.DATE, (now.get(Calendar.DATE)+1));
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(now.getTime());
	}
	/**
	 * Same as getTomorrow with two days, so the 30th of a 30-day month gives the 2nd of the next
	 * month.
	 */
	private String getAfterTomorrow() {
        Date d = new Date();
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        now.set(Calendar.DATE, (now.get(Calendar.DATE)+2));
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(now.getTime());
	}
	
	/**
	 * Must run before the bean is returned, because typed lengths and grid choices are written
	 * into conditionBean nowhere else. Lengths are stored as typed text, with no numeric check.
	 */
	private void getResult(){
		// An empty field clears any earlier length in the bean.
		if(StringUtils.isNotEmpty(miniEt.getText().toString())){
			conditionBean.vehicleMinLength = miniEt.getText().toString();
		}else{
			conditionBean.vehicleMinLength = "";
		}
		if(StringUtils.isNotEmpty(maxEt.getText().toString())){
			conditionBean.vehicleMaxLength = maxEt.getText().toString();
		}else{
			conditionBean.vehicleMaxLength = "";
		}
		
		// When "不限" is off, the codes of set cells after index 0 are joined in grid order, not tap
		// order.
		if(!carTypes.get(0).statue){
			StringBuilder carTs = new StringBuilder();
			for(int i = 1 ;i<carTypes.size();i++){
				if(carTypes.get(i).statue){
					carTs.append(carTypes.get(i).typeValue).append(",");
				}
			}
			// The loop leaves a trailing comma, which is cut here. For example, codes 90 and 93
			// build "90,93," and are stored as "90,93". Selecting "不限", or no visible cell, stores
			// an empty string instead.
			conditionBean.vehicleTypeCode = carTs.length() > 0 ? carTs.substring(0, carTs.length() - 1) : "";
		}else{
			conditionBean.vehicleTypeCode = "";
		}
		
		// Goods codes are joined the same way; 90 and 96 give "90,96".
		if(!goodTypes.get(0).statue){
			StringBuilder goodTs = new StringBuilder();
			for(int i = 1 ;i<goodTypes.size();i++){
				if(goodTypes.get(i).statue){
					goodTs.append(goodTypes.get(i).typeValue).append(",");
				}
			}
			conditionBean.goodsType = goodTs.length() > 0 ? goodTs.substring(0, goodTs.length() - 1) : "";
		}else{
			conditionBean.goodsType = "";
		}
	}
	
	/**
	 * Resets the date buttons to unlimited, leaves only "不限" set in each visible grid, empties the
	 * length fields and restores their hints and the address labels. conditionBean is replaced
	 * last with a new object, so addresses and dates chosen earlier are dropped; the grids keep
	 * their expanded or collapsed state.
	 */
	private void clearStatue(){
		setCurBtSelelctStatue(timeUnlimitedTv);
		setCurBtUnSelelctStatue(timeTodayTv);
		setCurBtUnSelelctStatue(timeTomorrowTv);
		setCurBtUnSelelctStatue(timeAfterTomorrowTv);
		
		TypeBean bean0 = carTypes.get(0);
		bean0.statue = true;
		carTypes.set(0, bean0);
		for(int i = 1 ;i<carTypes.size();i++){
			TypeBean bean = carTypes.get(i);
			bean.statue = false;
			carTypes.set(i, bean);
		}
		carTypeAdapter.notifyDataSetChanged();
		
		TypeBean goodBean0 = goodTypes.get(0);
		goodBean0.statue = true;
		goodTypes.set(0, goodBean0);
		for(int i = 1 ;i<goodTypes.size();i++){
			TypeBean bean = goodTypes.get(i);
			bean.statue = false;
			goodTypes.set(i, bean);
		}
		goodTypeAdapter.notifyDataSetChanged();
		
		miniEt.setText("");
		miniEt.setHint(getResources().getString(R.string.car_long_most));
		maxEt.setText("");
		maxEt.setHint(getResources().getString(R.string.car_long_longest));
		startLocationTv.setText(R.string.start_location_text);
		endLocationTv.setText(R.string.end_location_text);
		conditionBean = new ConditionBean();
		
	}
	
	/**
	 * Background and text colour are the only selection state the date buttons keep; the chosen
	 * date itself lives in conditionBean.
	 */
	private void setCurBtUnSelelctStatue(TextView tv){
		tv.setBackgroundResource(R.drawable.un_bg);
		tv.setTextColor(getResources().getColor(R.color.BLACK));
	}
	private void setCurBtSelelctStatue(TextView tv){
		tv.setBackgroundResource(R.drawable.on_ng);
		tv.setTextColor(getResources().getColor(R.color.WHITE));
	}
	
	/**
	 * Replies are matched by request code only and resultCode is not checked, so any reply with
	 * data under code 100 or 101 updates the label and the bean's id and name together.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			switch (requestCode) {
			case 100:
				ArearBean arearBean = (ArearBean) data.getSerializableExtra("area");
				startLocationTv.setText(arearBean.divisionName);
				conditionBean.loadAddress = arearBean.id;
				conditionBean.loadAddressName = arearBean.divisionName;
				break;
			case 101:
				ArearBean arearBean1 = (ArearBean) data.getSerializableExtra("area");
				endLocationTv.setText(arearBean1.divisionName);
				conditionBean.unLoadAddress = arearBean1.id;
				conditionBean.unLoadAddressName = arearBean1.divisionName;
				break;

			default:
				break;
			}
		}
	}
}
