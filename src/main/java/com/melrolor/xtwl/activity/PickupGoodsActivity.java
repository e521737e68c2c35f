/*
 * Shows a paged list of goods for one of three stages, picked by the launching intent's
 * "fromWhich" value: waiting for a car, being picked up, or arriving. Each stage posts its own
 * list request with a page size of 15, and result() merges the reply into the goods list that the
 * adapter reads. The adapter reports a row's button press through goodOperateListener. That press
 * either opens a dispatch-car dialog or starts the image upload screen. Inside the dialog, tapping
 * the car field loads the car list once into a reusable popup, and choosing a car sets carBean.
 * Confirm then posts a dispatch request built from gBean and carBean, so the row callback must run
 * before the dialog's buttons do.
 */
package com.melrolor.xtwl.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.adapter.PickupGoodsAdapter;
import com.melrolor.xtwl.adapter.PopCarSelectAdapter;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.listener.GoodOperateListener;
import com.melrolor.xtwl.model.CarBean;
import com.melrolor.xtwl.model.GoodBean;
import com.melrolor.xtwl.network.request.ArriveGoodsListRequest;
import com.melrolor.xtwl.network.request.DispatchCarListRequest;
import com.melrolor.xtwl.network.request.DispatchCarRequest;
import com.melrolor.xtwl.network.request.DispatchGoodsListRequest;
import com.melrolor.xtwl.network.request.PickupGoodsListRequest;
import com.melrolor.xtwl.network.response.BaseResponse;
import com.melrolor.xtwl.network.response.DispatchCarListResponse;
import com.melrolor.xtwl.network.response.GoodsResponse;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * //发货
 * 
 *
 */
@ContentView(R.layout.activity_pickup_goods)
public class PickupGoodsActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;

	/**
	 * Both are read once from the launching intent; fromWhich defaults to 1 and decides which list
	 * is fetched, and it is also passed to the adapter and the detail screen.
	 */
	private String title;
	private int fromWhich;

	/**
	 * The adapter is built on this same instance, so the list is only cleared and appended in
	 * place, never replaced.
	 */
	private List<GoodBean> goods = new ArrayList<GoodBean>();
	private PickupGoodsAdapter pickupGoodsAdaper;

	/**
	 * These three refer to the most recently opened dispatch dialog and are rebuilt on each
	 * DISPATCH_CAR press.
	 */
	private AlertDialog dialog;
	private TextView carNumbTv;
	private LinearLayout numbLL;

	private PopCarSelectAdapter popCarSelectAdapter;

	/**
	 * carBeans is refilled in place because the popup's adapter holds this same list; carBean
	 * stays null until a car is chosen in the popup.
	 */
	private List<CarBean> carBeans = new ArrayList<CarBean>();
	private CarBean carBean;

	/**
	 * Created on the first car list with at least one entry, then kept and shown again for later
	 * taps and later dialogs.
	 */
	private PopupWindow popupWindow;
	private GoodBean gBean;

	private GoodOperateListener goodOperateListener = new GoodOperateListener() {

		@Override
		public void onClick(GoodBean goodBean, int which) {
			// Stored before the switch so that dispatchCar() can read the pressed row's goods
			// after the dialog's confirm button is tapped.
			gBean = goodBean;
			switch (which) {
			case Constant.DISPATCH_CAR:// 派车
				// Clears any earlier pick, so confirm refuses to dispatch until a car is chosen
				// for this dialog.
				carBean = null;
				dialog = new AlertDialog.Builder(PickupGoodsActivity.this).create();
				View view = LayoutInflater.from(PickupGoodsActivity.this)
						.inflate(R.layout.dialog_dispatch_car, null);
				// All dialog buttons and the car field are routed to the activity's onClick(View),
				// which switches on their ids.
				view.findViewById(R.id.close_btn).setOnClickListener(PickupGoodsActivity.this);
				view.findViewById(R.id.cancel_btn_tv).setOnClickListener(PickupGoodsActivity.this);
				view.findViewById(R.id.confirm_btn_tv).setOnClickListener(PickupGoodsActivity.this);
				carNumbTv = (TextView) view.findViewById(R.id.car_numb_et);
				carNumbTv.setOnClickListener(PickupGoodsActivity.this);
				numbLL = (LinearLayout) view.findViewById(R.id.numb_ll);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setView(view);
				dialog.show();
				break;
			case Constant.PICKUP_GOODS:// 提货
				Intent pickupGoodsIntent = new Intent(PickupGoodsActivity.this,
						TransportImageInfoUpActivity.class);
				// Pickup passes type 2 and arrive passes type 3; fromWhich here carries the button
				// code, not the activity's list stage.
				pickupGoodsIntent.putExtra("type", 2);
				pickupGoodsIntent.putExtra("dispatchId", goodBean.dispatchId);
				pickupGoodsIntent.putExtra("fromWhich", which);
				startActivity(pickupGoodsIntent);
				break;
			case Constant.ARRIVE_GOODS:// 送货

				Intent arriveGoodsIntent = new Intent(PickupGoodsActivity.this,
						TransportImageInfoUpActivity.class);
				arriveGoodsIntent.putExtra("type", 3);
				arriveGoodsIntent.putExtra("dispatchId", goodBean.dispatchId);
				arriveGoodsIntent.putExtra("fromWhich", which);
				startActivity(arriveGoodsIntent);

				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		Intent intent = getIntent();
		if (intent != null) {
			title = intent.getStringExtra("title");
			fromWhich = intent.getIntExtra("fromWhich", 1);
			mTitleBar.setTitle(title, false);
		}

		ptrListView = (PullToRefreshListView) findViewById(R.id.car_goods_list_view);
		pickupGoodsAdaper = new PickupGoodsAdapter(this, title, goods,
				fromWhich, goodOperateListener);
		ptrListView.setOnRefreshListener(this);
		ptrListViewInit();
		ptrListviewRefreshComplete();
		ptrListView.getRefreshableView().setAdapter(pickupGoodsAdaper);

		ptrListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent pickupGoodsIntent = new Intent(PickupGoodsActivity.this, GoodsDetailActivity.class);
				pickupGoodsIntent.putExtra("fromWhich", fromWhich);
				pickupGoodsIntent.putExtra("goodsId", goods.get(position).waybillId);
				startActivity(pickupGoodsIntent);
			}
			
		});
		// Closed in result() once the first page's reply arrives.
		Utils.showProgressDialog(this, getResources().getString(R.string.geting));
		getData();
	}

	/**
	 * Routes to the stage's list request; any other fromWhich value sends no request.
	 */
	private void getData() {
		switch (fromWhich) {
		case Constant.DISPATCH_CAR:
			getDispatchGoodData();
			break;
		case Constant.PICKUP_GOODS:
			getPickupGoodData();
			break;
		case Constant.ARRIVE_GOODS:
			getArriveGoodData();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Refetches only when the base class accepts the page change, and passes its answer back to
	 * the caller.
	 */
	@Override
	protected boolean getPage(final int type) {
		if (super.getPage(type)) {
			getData();
			return true;
		} else {
			return false;
		}
	}

	// 得到待派车
	private void getDispatchGoodData() {
		DispatchGoodsListRequest goodsRequest = new DispatchGoodsListRequest(
				new Response.Listener<GoodsResponse>() {

					@Override
					public void onResponse(GoodsResponse response) {
						result(response);
					}

				}, this);
		// The page number is sent as text, and the page size is fixed at 15.
		goodsRequest.setPageNo(curPage + "");
		goodsRequest.setPageCount("15");
		goodsRequest
				.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
		WebUtils.doPost(goodsRequest);
	}

	// 得到提货中
	private void getPickupGoodData() {
		PickupGoodsListRequest goodsRequest = new PickupGoodsListRequest(
				new Response.Listener<GoodsResponse>() {

					@Override
					public void onResponse(GoodsResponse response) {
						result(response);
					}

				}, this);
		goodsRequest.setPageNo(curPage + "");
		goodsRequest.setPageCount("15");
		goodsRequest
		.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
		WebUtils.doPost(goodsRequest);
	}

	// 得到抵达中
	private void getArriveGoodData() {
		ArriveGoodsListRequest goodsRequest = new ArriveGoodsListRequest(
				new Response.Listener<GoodsResponse>() {

					@Override
					public void onResponse(GoodsResponse response) {
						result(response);
					}

				}, this);
		goodsRequest.setPageNo(curPage + "");
		goodsRequest.setPageCount("15");
		goodsRequest
		.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
		WebUtils.doPost(goodsRequest);
	}

	/**
	 * Closes the progress and refresh indicators before checking the reply, so they end on success
	 * and failure alike. Page 1 replaces the list and later pages append to it. For example, page
	 * 1 with 15 items gives 15 rows and page 2 with 15 more gives 30. An empty page 2 keeps the 30
	 * rows and shows the no-data toast, while an empty page 1 clears the list.
	 */
	private void result(GoodsResponse response) {
		Utils.closeDialog();
		ptrListviewRefreshComplete();
		onLoaded(ptrListView);
		if (response != null) {
			if (response.getCode() == Constant.REQUEST_SUCCESS) {
				if (response.data != null) {
					List<GoodBean> list = response.data.list;
					if (list != null && list.size() != 0) {
						// The list is cleared only when the new page is non-empty, so a failed
						// reply leaves the old rows on screen.
						if (curPage == 1) {
							goods.clear();
						}
						goods.addAll(list);
						pickupGoodsAdaper.notifyDataSetChanged();
					} else {
						if (curPage == 1) {
							goods.clear();
						}
						pickupGoodsAdaper.notifyDataSetChanged();
						Utils.makeToastAndShow(this,
								getResources().getString(R.string.get_failed_nodata));
					}
				} else {
					Utils.makeToastAndShow(this,
							getResources().getString(R.string.goods_tip1));
				}
			} else {
				Utils.makeToastAndShow(this,
						getResources().getString(R.string.goods_tip1));
			}
		} else {
			Utils.makeToastAndShow(this, getResources().getString(R.string.goods_tip1));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:
			if (dialog != null) {
				dialog.dismiss();
			}
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		// The first tap fetches the cars under a progress dialog; later taps only re-show the
		// popup that already exists.
		case R.id.car_numb_et:
			if (popupWindow == null) {
				Utils.showProgressDialog(this, getResources().getString(R.string.geting));
				getCarList();
			} else {
				if (!popupWindow.isShowing()) {
					popupWindow.showAsDropDown(carNumbTv);
				}
			}

			break;
		case R.id.cancel_btn_tv:
			if (dialog != null) {
				dialog.dismiss();
			}
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		case R.id.confirm_btn_tv:
			// Dispatch needs a car chosen from the popup, since dispatchCar() reads carBean's id
			// and driver.
			if (carBean != null) {
				dispatchCar();
			} else {
				Utils.makeToastAndShow(this, "请选择车辆");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the request from the pressed row's weight, volume, packing and carrier price, and
	 * from the chosen car's id and main driver. The dialog is dismissed only on a success code, so
	 * after a failure it stays open for another try.
	 */
	private void dispatchCar() {
		DispatchCarRequest dispatchCarRequest = new DispatchCarRequest(
				new Response.Listener<BaseResponse>() {

					@Override
					public void onResponse(BaseResponse response) {
						Utils.closeDialog();
						if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
							dialog.dismiss();
							Utils.makeToastAndShow(PickupGoodsActivity.this,
									getResources().getString(R.string.dispatch_car_success));
						} else {
							Utils.makeToastAndShow(PickupGoodsActivity.this,
									getResources().getString(R.string.dispatch_car_failed));
						}

					}

				}, this);

		dispatchCarRequest
				.setUserId(XTWLApplication.getInstance().myUserInfo.id);
		dispatchCarRequest.setWaybillInfoId(gBean.waybillId);
		dispatchCarRequest.setVehicleId(carBean.id);
		dispatchCarRequest.setDriverId(carBean.mainDriverId);
		dispatchCarRequest.setAmount(gBean.amount);
		dispatchCarRequest.setPackingTypeCode(gBean.packingTypeCode);
		dispatchCarRequest.setWeight(gBean.weight);
		dispatchCarRequest.setWeightUnitCode(gBean.weightUnitCode);
		dispatchCarRequest.setVolume(gBean.volume);
		dispatchCarRequest.setVolumeUnitCode(gBean.volumeUnitCode);
		// The freight field takes the goods' carrierPrice.
		dispatchCarRequest.setFreight(gBean.carrierPrice);

		Utils.showProgressDialog(this, getResources().getString(R.string.commiting));
		WebUtils.doPost(dispatchCarRequest);
	}

	// 得到车辆列表
	private void getCarList() {
		// The car list is fetched by the user's qualification id.
		DispatchCarListRequest dispatchCarListRequest = new DispatchCarListRequest(
				new Response.Listener<DispatchCarListResponse>() {

					@Override
					public void onResponse(DispatchCarListResponse response) {
						Utils.closeDialog();
						// If the reply has no cars, there is nothing to pick, so the dialog is
						// closed. A reply that is not a success shows no message.
						if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
							if (response.data != null && response.data.size() > 0) {
								carBeans.clear();
								carBeans.addAll(response.data);
								showPopCarSelelct();
							} else {
								Utils.makeToastAndShow(PickupGoodsActivity.this,
										"请添加挂靠车辆后再进行派车");
								if (dialog != null) {
									dialog.dismiss();
								}
							}

						}
					}

				}, this);

		dispatchCarListRequest.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
		WebUtils.doPost(dispatchCarListRequest);
	}

	/**
	 * Builds the popup only once; its width is taken from numbLL's current width at that moment,
	 * and its height is fixed at 300 pixels.
	 */
	private void showPopCarSelelct() {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(this);
			popupWindow.setWidth(numbLL.getWidth());
			popupWindow.setHeight(300);
			// A ColorDrawable of 0 is fully transparent.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			View view = LayoutInflater.from(this).inflate(
					R.layout.pop_car_selelct, null);
			ListView carListView = (ListView) view
					.findViewById(R.id.selelct_list_view);
			popCarSelectAdapter = new PopCarSelectAdapter(this, carBeans);
			carListView.setAdapter(popCarSelectAdapter);
			carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Choosing a car stores it for confirm and writes its license number into the
					// dialog's car field.
					popupWindow.dismiss();
					carBean = carBeans.get(position);
					carNumbTv.setText(carBeans.get(position).licenseNumber);
				}

			});
			popupWindow.setContentView(view);
		}

		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(carNumbTv);
		}
	}

}
