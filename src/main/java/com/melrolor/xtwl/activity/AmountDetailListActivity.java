/*
 * Lists the trades of one account for a single month, fetched page by page from the server and
 * shown in a pull-to-refresh list. onCreate reads the account and customer ids from the launching
 * intent, sets the date range to the current month and requests page 1. Pulling the list calls
 * getPage, which works out the next page number from the rows already held and then calls
 * getDetail again. Picking a month in the date popup resets the range and the page, then reloads.
 * getDetail's callback is the only place that fills amountBeans: it clears the list on page 1 and
 * strips type-03 records, whose count in dropped feeds back into the paging arithmetic.
 */
package com.melrolor.xtwl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.adapter.AmountAdaptrer;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.AmountBean;
import com.melrolor.xtwl.network.request.AmountDetailRequest;
import com.melrolor.xtwl.network.response.AmountResponse;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;
import com.melrolor.xtwl.view.date.AmountDatePopwindow;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 金额明细
 *
 */
@ContentView(R.layout.activity_amount_detail_list)
public class AmountDetailListActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	@ViewInject(R.id.back_iv)
	private ImageView backIv;

	private AmountAdaptrer amountAdaptrer;

	private List<AmountBean> amountBeans = new ArrayList<AmountBean>();
	@ViewInject(R.id.date_tv)
	private TextView dateTv;
	/**
	 * Month picked last in the popup, with its last character stripped; it is null until the first
	 * pick and is handed back to the popup each time it opens.
	 */
	private String curMonth;
	private String vacctNo;
	private String customerId;
	/**
	 * Inclusive query range as yyyyMMdd strings, sent with every request; onCreate sets it to the
	 * current month and each month pick replaces it.
	 */
	private String beginDate;
	private String endDate;
	/**
	 * How many type-03 records have been dropped from the list since page 1; paging adds them back
	 * to the adapter count.
	 */
	private int dropped = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		mTitleBar.setListener(this);
		// The account and customer ids stay null if the extras are absent, and they are sent
		// unchanged with each request.
		Intent intent = getIntent();
		if (intent != null) {
			vacctNo = intent.getStringExtra("vacctNo");
			customerId = intent.getStringExtra("customerId");
		}

		backIv.setOnClickListener(this);
		dateTv.setOnClickListener(this);

		ptrListView = (PullToRefreshListView) findViewById(R.id.amount_list_view);
		ptrListView.setOnRefreshListener(this);
		ptrListViewInit();

		amountAdaptrer = new AmountAdaptrer(this, amountBeans);
		ptrListView.getRefreshableView().setAdapter(amountAdaptrer);

		// getMonth is 1-based, and both helpers rely on that; see getSupportBeginDayofMonth.
		beginDate = getDate(getSupportBeginDayofMonth(Integer.parseInt(getYear()), Integer.parseInt(getMonth())));
		endDate = getDate(getSupportEndDayofMonth(Integer.parseInt(getYear()), Integer.parseInt(getMonth())));
		Utils.showProgressDialog(this, getResources().getString(R.string.geting));
		getDetail();
	}

	private String getDate(Date dt){
		// Only the calendar day survives formatting, so the hours, minutes and seconds set by the
		// helpers never reach the request.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd");
		return formatter.format(dt);
	}
	@Override
	protected boolean getPage(int type) {
		if (!getPageNew(type)) {
			return false;
		} else {
			getDetail();
		}
		return true;
	}

	private boolean getPageNew(int type) {

		boolean ret = true;
		// Without a list view there is no row count, so paging simply steps curPage forward or
		// resets it.
		if (ptrListView == null) {
			switch (type) {
			case LOAD_MORE:
				curPage++;
				break;

			case LOAD_REFRESH:

				// A refresh stores the current time in the application and restarts at page 1, so
				// the response will clear the list.
				pageTime = System.currentTimeMillis();
				XTWLApplication.getInstance().setPageTime(pageTime);

				curPage = 1;
				break;
			}
		} else {
			switch (type) {
			case LOAD_MORE:
				BaseAdapter adapter = (BaseAdapter) ptrListView
						.getRefreshableView().getAdapter();
				// Dropped type-03 records leave the count short of full pages. Example:
				// 15 fetched, 2 dropped, 13 shown: (13+2) % 15 == 0, so curPage becomes 2.
				if (dropped > 0){
					if ((adapter.getCount()+dropped) % NUMBER_PER_PAGE == 0) {
						curPage = (adapter.getCount()+dropped) / NUMBER_PER_PAGE + 1;
					} else {
						ret = false;
						ptrListviewRefreshComplete();
						Utils.makeToastAndShow(this, "已经没有更多记录", Toast.LENGTH_SHORT);
					}
				}else {
					// A count that is an exact multiple of the page size means the last page came
					// back full, so another may exist. With an empty list the count is 0, which
					// passes, and page 1 is requested again.
					if (adapter.getCount() % NUMBER_PER_PAGE == 0) {
						curPage = adapter.getCount() / NUMBER_PER_PAGE + 1;
					} else {
						// A short count means the last page was partial, so this stops the
						// spinner, tells the user there is nothing more and leaves curPage
						// unchanged.
						ret = false;
						ptrListviewRefreshComplete();
						Utils.makeToastAndShow(this, "已经没有更多记录", Toast.LENGTH_SHORT);
					}
				}

				break;

			case LOAD_REFRESH:

				pageTime = System.currentTimeMillis();
				XTWLApplication.getInstance().setPageTime(pageTime);

				curPage = 1;
				break;
			}
		}

		return ret;
	}
	private void getDetail(){
		AmountDetailRequest amountDetailRequest = new AmountDetailRequest(new Response.Listener<AmountResponse>() {

			@Override
			public void onResponse(AmountResponse response) {
				// The dialog and the pull spinner are dismissed before the result is checked, so
				// they close on success and failure alike.
				Utils.closeDialog();
				ptrListviewRefreshComplete();
				onLoaded(ptrListView);
				if (response!=null&&response.getCode()==Constant.REQUEST_SUCCESS) {
					if (response.data!=null&&response.data.bizContent!=null) {
						// Page 1 replaces the list, even with no rows, and later pages append to it.
						if (curPage==1) {
							// dropped restarts with the list because it counts removals since page
							// 1.
							amountBeans.clear();
							amountAdaptrer.notifyDataSetChanged();
							dropped = 0;
						}
						if (response.data.bizContent.vacctTradeList!=null&&response.data.bizContent.vacctTradeList.size()!=0) {
							List<AmountBean> list = response.data.bizContent.vacctTradeList;
							amountBeans.addAll(list);
							//去除交易类型为03的记录
							for (Iterator<AmountBean> it = amountBeans.iterator(); it.hasNext();) {
								if (it.next().transType.equals("03")){
									it.remove();
									dropped++;
								}
							}
							// If filtering left nothing, the no-data toast replaces a redraw; on
							// page 1 the earlier notify has already shown the cleared list.
							if (amountBeans.size()==0) {
								Utils.makeToastAndShow(AmountDetailListActivity.this, getResources().getString(R.string.get_null));
							}else {
								amountAdaptrer.notifyDataSetChanged();
							}
						}else{
							Utils.makeToastAndShow(AmountDetailListActivity.this, getResources().getString(R.string.get_null));
						}
					}
				}else
				{
					// A null response or a non-success code only shows a toast, and the list and
					// curPage keep their state. A success whose data or bizContent is null changes
					// nothing at all.
					Utils.makeToastAndShow(AmountDetailListActivity.this, getResources().getString(R.string.get_failed));
				}
			}
		}, this);

		amountDetailRequest.setCustomerId(customerId);
		amountDetailRequest.setVacctNo(vacctNo);
		// Page number and size go as strings, and the range is the one last set by onCreate or the
		// month picker.
		amountDetailRequest.setQueryPage(curPage+"");
		amountDetailRequest.setShowNum("15");
		amountDetailRequest.setBeginDate(beginDate);
		amountDetailRequest.setEndDate(endDate);

		WebUtils.doPost(amountDetailRequest);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			// 返回按钮
			break;
		case R.id.date_tv:
			AmountDatePopwindow amountDatePopwindow = new AmountDatePopwindow(
					this,curMonth);
			amountDatePopwindow
					.setBirthdayListener(new AmountDatePopwindow.OnBirthListener() {

						@Override
						public void onClick(String year, String month) {
							dateTv.setText(year + month);
							// Both picker strings lose their last character before parsing, and
							// the month is then treated as 1-based, the same as getMonth.
							beginDate = getDate(getSupportBeginDayofMonth(Integer.parseInt(year.substring(0, year.length()-1)), Integer.parseInt(month.substring(0, month.length()-1))));
							curMonth = month.substring(0, month.length()-1);
							endDate = getDate(getSupportEndDayofMonth(Integer.parseInt(year.substring(0, year.length()-1)), Integer.parseInt(month.substring(0, month.length()-1))));
							// Back to page 1, so the callback clears the previous month's rows
							// instead of appending to them.
							curPage = 1;
							Utils.showProgressDialog(AmountDetailListActivity.this, getResources().getString(R.string.geting));
							getDetail();
						}
					});
			amountDatePopwindow.showPopupWindow(v);
			break;

		default:
			break;
		}

	}
	/**
	 * Returns the first day of a 1-based month. Setting Calendar.MONTH to that value lands in the
	 * following month, stepping back one day reaches the month's last day, and setting day 1
	 * returns to its start at 00:00:00. For month 3, MONTH=3 is April, and April 1 minus a day is
	 * March 31, so the result is March 1. Month 12 rolls over to January of the next year and then
	 * back to December of the given year.
	 */
	public static Date getSupportBeginDayofMonth(int year, int monthOfYear) {  
        Calendar cal = Calendar.getInstance();  
        cal.set(Calendar.YEAR,year);  
        cal.set(Calendar.MONTH, monthOfYear);  
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY,0);
        cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.SECOND,0);
        cal.add(Calendar.DATE, -1);
        cal.getTime();
        
        cal.set(Calendar.DAY_OF_MONTH,1);  
        Date firstDate = cal.getTime();  
        return firstDate;  
    }  
    
    /**
     * Returns the last day of the 1-based month at 23:59:59, using the same step into the
     * following month and back one day. The Date is read before the final set to day 1, and a Date
     * holds a fixed instant, so that set does not change the result. For month 2, MONTH=2 is March
     * 1, and one day earlier is the last day of February, in leap years too.
     */
    public static Date getSupportEndDayofMonth(int year, int monthOfYear) {  
        Calendar cal = Calendar.getInstance();  
        cal.set(Calendar.YEAR,year);  
        cal.set(Calendar.MONTH, monthOfYear);  
        cal.set(Calendar.DAY_OF_MONTH,1);  
        cal.set(Calendar.HOUR_OF_DAY,23);
        cal.set(Calendar.MINUTE,59);
        cal.set(Calendar.SECOND,59);
        cal.add(Calendar.DATE, -1);
        Date lastDate = cal.getTime();  
        cal.set(Calendar.DAY_OF_MONTH,1);  
        cal.getTime();//进行转换
        return lastDate;  
    }  
    
    
    
    /**
     * Current month as a 1-based string, for example "3" for March, which the caller parses back
     * to an int.
     */
    private String getMonth() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.MONTH) + 1+"";
	}
	private String getYear() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR)+"";
	}
}
