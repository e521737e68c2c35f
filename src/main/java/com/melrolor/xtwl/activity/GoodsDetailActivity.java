/*
 * Shows the detail page for one goods listing or waybill and runs the next step on it. The step
 * depends on the source code passed in the launching intent. onCreate reads that code and an id,
 * and getGoodDetail picks one of five loaders. Each loader posts a request and, on success, stores
 * goodBean and, for waybill sources, orderDetaiBean and dispatchBean. It then calls showData,
 * which fills the text and shows more sections the further the waybill has progressed. The single
 * bottom button then either accepts the listing, opens a dispatch dialog, or starts the photo
 * upload screen. Dispatching needs a vehicle chosen first: the car list is fetched lazily, shown
 * in a popup, and the picked car is kept in carBean until confirm posts the dispatch.
 */
package com.melrolor.xtwl.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.adapter.PopCarSelectAdapter;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.CarBean;
import com.melrolor.xtwl.model.DispatchBean;
import com.melrolor.xtwl.model.GoodBean;
import com.melrolor.xtwl.model.OrderDetaiBean;
import com.melrolor.xtwl.network.request.ArriveGoodsDetailtRequest;
import com.melrolor.xtwl.network.request.DispatchCarListRequest;
import com.melrolor.xtwl.network.request.DispatchCarRequest;
import com.melrolor.xtwl.network.request.DispatchGoodsDetailtRequest;
import com.melrolor.xtwl.network.request.GoodDetailRequest;
import com.melrolor.xtwl.network.request.HistoryOrderDetailtRequest;
import com.melrolor.xtwl.network.request.PickupGoodsDetailtRequest;
import com.melrolor.xtwl.network.request.RecieptGoodRequest;
import com.melrolor.xtwl.network.response.BaseResponse;
import com.melrolor.xtwl.network.response.DispatchCarListResponse;
import com.melrolor.xtwl.network.response.GoodDetailResponse;
import com.melrolor.xtwl.network.response.OrderDetailResponse;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_goods_detail)
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.back_btn)
	private ImageView backBtn;
	
	@ViewInject(R.id.title_goods_info_tv)
	private TextView goodsInfoTv;
	
	@ViewInject(R.id.loaction_tv)
	private TextView locationTv;
	
	@ViewInject(R.id.total_price_tv)
	private TextView totalPriceTv;
	
	@ViewInject(R.id.load_place_tv)
	private TextView loadPlaceTv;
	
	@ViewInject(R.id.unload_place_tv)
	private TextView unloadPlaceTv;
	
	@ViewInject(R.id.goods_name_tv)
	private TextView goodsNameTv;
	
	@ViewInject(R.id.goods_info_tv)
	private TextView goodsInfosTv;
	
	@ViewInject(R.id.goods_type_tv)
	private TextView goodTypeTv;
	
	@ViewInject(R.id.goods_reciver_tv)
	private TextView goodRecieveTv;
	
	@ViewInject(R.id.goods_contatct_phone_tv)
	private TextView goodContactPhoneTv;
	
	@ViewInject(R.id.goods_recove_contacter_tv)
	private TextView goodRecoveContacterTv;
	
	@ViewInject(R.id.goods_dispatch_numb_tv)
	private TextView goodDispatchNumbTv;
	
	@ViewInject(R.id.goods_dispatch_car_time_tv)
	private TextView goodDispatchTimeTv;
	
	@ViewInject(R.id.goods_recive_recipe_numb_tv)
	private TextView goodrecieveRecipNumbTv;
	
	@ViewInject(R.id.goods_recive_recipe_time_tv)
	private TextView goodrecieveRecipTimeTv;
	
	@ViewInject(R.id.goods_load_time_tv)
	private TextView loadTimeTv;
	
	@ViewInject(R.id.goods_car_long_tv)
	private TextView carLongTv;
	
	@ViewInject(R.id.goods_car_type_tv)
	private TextView carTypeTv;
	
	/**
	 * The one action button; its label, visibility and click behaviour all depend on fromWhich.
	 */
	@ViewInject(R.id.pickup_reciept_btn)
	private TextView operatBtn;
	
	@ViewInject(R.id.reciever_time)
	private TextView reciveTimeTv;
	
	@ViewInject(R.id.load_iv1)
	private ImageView loadIv1;
	
	@ViewInject(R.id.load_iv2)
	private ImageView loadIv2;
	
	@ViewInject(R.id.load_iv3)
	private ImageView loadIv3;
	
	@ViewInject(R.id.load_iv_paper)
	private ImageView loadpaperIv;
	
	@ViewInject(R.id.arrive_time)
	private TextView arriveTimeTv;
	
	@ViewInject(R.id.unload_iv1)
	private ImageView unloadIv1;
	
	@ViewInject(R.id.unload_iv2)
	private ImageView unloadIv2;
	
	@ViewInject(R.id.unload_iv3)
	private ImageView unloadIv3;
	
	@ViewInject(R.id.unload_iv_paper)
	private ImageView unloadpaperIv;
	
	@ViewInject(R.id.reciver_info_view)
	private View reciverInfoView;
	
	@ViewInject(R.id.load_car_info_view)
	private View loadCarInfoView;
	
	@ViewInject(R.id.recive_recipe_info_view)
	private View reciverRecipeInfoView;
	
	@ViewInject(R.id.dispatch_info_view)
	private View dispatchInfoView;
	
	@ViewInject(R.id.load_image_view)
	private View loadImageView;
	
	@ViewInject(R.id.unload_image_view)
	private View unloadImageView;
	
	@ViewInject(R.id.reciver_info_ll)
	private LinearLayout reciverInfoLl;
	
	@ViewInject(R.id.load_car_info_ll)
	private LinearLayout loadCarInfoLl;
	
	@ViewInject(R.id.recive_recipe_info_ll)
	private LinearLayout reciverRecipeInfoLl;
	
	@ViewInject(R.id.dispatch_info_ll)
	private LinearLayout dispatchInfoLl;
	
	@ViewInject(R.id.load_image_ll)
	private LinearLayout loadImageLl;
	
	@ViewInject(R.id.unload_image_ll)
	private LinearLayout unloadImageLl;
	
	/**
	 * The dispatch dialog. A new one is built each time the button is pressed in dispatch mode;
	 * close, cancel, a successful dispatch or an empty car list dismisses it.
	 */
	private AlertDialog dialog;
	
	/**
	 * Built once, after the first car list arrives, and reused afterwards. Whether it is null
	 * decides if tapping the car field fetches the list or only shows the popup again.
	 */
	private PopupWindow popupWindow;
	
	/**
	 * Car number field inside the current dispatch dialog; it anchors the popup and shows the
	 * chosen licence number.
	 */
	private TextView carNumbTv;
	
	/**
	 * Row in the dispatch dialog whose width sizes the popup when the popup is first built.
	 */
	private LinearLayout numbLL;
	
	private PopCarSelectAdapter popCarSelectAdapter;
	
	/**
	 * Goods data filled by whichever loader ran; it stays null until a successful response
	 * arrives, and the map buttons check for that.
	 */
	private GoodBean goodBean;
	/**
	 * Vehicle picked in the popup. It is reset to null each time the dispatch dialog opens, so
	 * confirm always needs a fresh pick.
	 */
	private CarBean carBean;
	/**
	 * Source page code from the intent, defaulting to Constant.PICKUP_RECIEPT. It selects the
	 * loader, the sections shown and the button action.
	 */
	private int fromWhich;
	/**
	 * Id from the intent. It is sent as a goods id by the listing loader and the accept request,
	 * and as a waybill info id by the other loaders.
	 */
	private String goodsId;
	
	/**
	 * Set only by the waybill-based loaders; it stays null in the PICKUP_RECIEPT flow. That is why
	 * showData reads packing and type names from goodBean there.
	 */
	private OrderDetaiBean orderDetaiBean;
	/**
	 * Dispatch record from the waybill response. It feeds the dispatch number, photos and times,
	 * and supplies the dispatchId passed to the upload screen.
	 */
	private DispatchBean dispatchBean;
	private ImageLoader mImageLoader;
	
	/**
	 * Single list shared with the popup adapter. It is cleared and refilled on a non-empty fetch,
	 * and popup item positions index straight into it.
	 */
	private List<CarBean> carBeans = new ArrayList<CarBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any injected field is used, such as backBtn just below.
		ViewUtils.inject(this);
		backBtn.setOnClickListener(this);
		
		Intent intent = getIntent();
		if (intent != null) {
			// Without the extra, the listing flow is assumed; goodsId stays null if it is absent.
			fromWhich = intent.getIntExtra("fromWhich", Constant.PICKUP_RECIEPT);
			goodsId = intent.getStringExtra("goodsId");
		}
		
		// Builds the image options before any loader can call pickupData or arriveData, which pass
		// them to displayImage.
		initImgOptions();
		getGoodDetail();
		
		findViewById(R.id.start_location_ll).setOnClickListener(this);
		findViewById(R.id.end_location_ll).setOnClickListener(this);
		
		// Looks up the same id the annotation already injected, so the field ends up with the same
		// view.
		operatBtn = (TextView)findViewById(R.id.pickup_reciept_btn);
		operatBtn.setOnClickListener(this);
	}

	private DisplayImageOptions options;

	private void initImgOptions() {
		// One set of options shared by all eight photo views: images are cached in memory and on
		// disc, scaled exactly to the target size and rotated per their EXIF data.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
				.build();
		mImageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * 根据来源页面加载对应的详情
	 */
	private void getGoodDetail() {
		// SETTLEMENT and HISTORY share the history loader. Any other code loads nothing, so the
		// page keeps its layout defaults.
		switch (fromWhich) {
		case Constant.PICKUP_RECIEPT:
			getPickReciepGoodDetail();
			break;
		case Constant.DISPATCH_CAR:
			getDispatchGoodDetail();
			break;
		case Constant.PICKUP_GOODS:
			getPickupGoodDetail();
			break;
		case Constant.ARRIVE_GOODS:
			getArriveGoodDetail();
			break;
		case Constant.SETTLEMENT:
			getHistoryOrderDetail();
			break;
		case Constant.HISTORY:
			getHistoryOrderDetail();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 提货单详情
	 */
	private void getPickReciepGoodDetail() {
		// The listing loader fills only goodBean, because this response has no waybill or dispatch
		// part.
		GoodDetailRequest goodDetailRequest = new GoodDetailRequest(new Response.Listener<GoodDetailResponse>() {

			@Override
			public void onResponse(GoodDetailResponse response) {
				// The progress dialog opened before the post is closed first, so it goes away
				// whatever the response holds.
				Utils.closeDialog();
				if (response != null) {
					if (response.getCode() == Constant.REQUEST_SUCCESS) {

						goodBean = response.data;
						// If data is null, showData skips everything because of its goodBean
						// check, and no toast is shown.
						showData();
					} else {
						Utils.makeToastAndShow(GoodsDetailActivity.this, getResources().getString(R.string.goods_tip1));
						
					}
				}else {
					Utils.makeToastAndShow(GoodsDetailActivity.this, getResources().getString(R.string.goods_tip1));
				}

			}
		}, this);
		goodDetailRequest.setGoodsId(goodsId);
		// The progress dialog is shown before the post so the callback's closeDialog always has
		// one to close.
		Utils.showProgressDialog(this, getResources().getString(R.string.geting));
		WebUtils.doPost(goodDetailRequest);
	}
	
	/**
	 * 派车详情
	 */
	private void getDispatchGoodDetail() {
		// Unlike the other waybill loaders, this one calls showData even when data is null;
		// showData then finds goodBean null and fills nothing.
		DispatchGoodsDetailtRequest goodDetailRequest = new DispatchGoodsDetailtRequest(new Response.Listener<OrderDetailResponse>() {

			@Override
			public void onResponse(OrderDetailResponse response) {
				Utils.closeDialog();
				if (response != null) {
					if (response.getCode() == Constant.REQUEST_SUCCESS) {
						orderDetaiBean = response.data;
						if (response.data != null) {
							dispatchBean = response.data.dispatchTrajectoryVO;
							goodBean = response.data.goodsInfo;
						}
						showData();
					} else {
						Utils.makeToastAndShow(GoodsDetailActivity.this, getResources().getString(R.string.goods_tip1));
					}
				}else {
					Utils.makeToastAndShow(GoodsDetailActivity.this, getResources().getString(R.string.goods_tip1));
				}

			}
		}, this);
		// The intent id is sent here as a waybill info id rather than a goods id.
		goodDetailRequest.setWaybillInfoId(goodsId);
		Utils.showProgressDialog(this, getResources().getString(R.string.geting));
		WebUtils.doPost(goodDetailRequest);
	}
	
	
	/**
	 * 提货内容
	 */
	private void getPickupGoodDetail() {
		// Loads the waybill for the pickup stage; the response carries goods, waybill and dispatch
		// data together.
		PickupGoodsDetailtRequest goodDetailRequest = new PickupGoodsDetailtRequest(new Response.Listener<OrderDetailResponse>() {

			@Override
			public void onResponse(OrderDetailResponse response) {
				Utils.closeDialog();
				if (response != null) {
					if (response.getCode() == Constant.REQUEST_SUCCESS) {

						orderDetaiBean = response.data;
						// As in the arrival loader, no data object shows the failure toast.
						if (response.data != null) {
							dispatchBean = response.data.dispatchTrajectoryVO;
							goodBean = response.data.goodsInfo;
							showData();
						}else {
							Utils.makeToastAndShow(GoodsDetailActivity.this, getResources().getString(R.string.goods_tip1));
						}
					} else {
						Utils.makeToastAndShow(GoodsDetailActivity.this, getResources().getString(R.string.goods_tip1));
					}
				}else {
					Utils.makeToastAndShow(GoodsDetailActivity.this, getResources().getString(R.string.goods_tip1));
				}

			}
		}, this);
		goodDetailRequest.setWaybillInfoId(goodsId);
		Utils.showProgressDialog(this, getResources().getString(R.string.geting));
		WebUtils.doPost(goodDetailRequest);
	}
	
	private void getArriveGoodDetail() {
		// Loads the waybill for the arrival stage. orderDetaiBean is assigned only inside the null
		// check, so it keeps its old value when data is null.
		ArriveGoodsDetailtRequest goodDetailRequest = new ArriveGoodsDetailtRequest(new Response.Listener<OrderDetailResponse>() {

			@Override
			public void onResponse(OrderDetailResponse response) {
				Utils.closeDialog();
				if (response != null) {
					if (response.getCode() == Constant.REQUEST_SUCCESS) {
						if (response.data != null) {
							orderDetaiBean = response.data;
							dispatchBean = response.data.dispatchTrajectoryVO;
							goodBean = response.data.goodsInfo;
							showData();
						}else {
							Utils.makeToastAndShow(GoodsDetailActivity.this, getResources().getString(R.string.goods_tip1));
						}
					} else {
						Utils.makeToastAndShow(GoodsDetailActivity.this, getResources().getString(R.string.goods_tip1));
					}
				}else {
					Utils.makeToastAndShow(GoodsDetailActivity.this, getResources().getString(R.string.goods_tip1));
				}

			}
		}, this);
		goodDetailRequest.setWaybillInfoId(goodsId);
		Utils.showProgressDialog(this, getResources().getString(R.string.geting));
		WebUtils.doPost(goodDetailRequest);
	}
	
	
	private void getHistoryOrderDetail() {
		// Shared by SETTLEMENT and HISTORY; the same response shape is read for both.
		HistoryOrderDetailtRequest goodDetailRequest = new HistoryOrderDetailtRequest(new Response.Listener<OrderDetailResponse>() {

			@Override
			public void onResponse(OrderDetailResponse response) {
				Utils.closeDialog();
				if (response != null) {
					if (response.getCode() == Constant.REQUEST_SUCCESS) {

						orderDetaiBean = response.data;
						// As in the arrival loader, no data object shows the failure toast.
						if (response.data != null) {
							dispatchBean = response.data.dispatchTrajectoryVO;
							goodBean = response.data.goodsInfo;
							showData();
						}else {
							Utils.makeToastAndShow(GoodsDetailActivity.this, getResources().getString(R.string.goods_tip1));
						}
					} else {
						Utils.makeToastAndShow(GoodsDetailActivity.this, getResources().getString(R.string.goods_tip1));
					}
				}else {
					Utils.makeToastAndShow(GoodsDetailActivity.this, getResources().getString(R.string.goods_tip1));
				}

			}
		}, this);
		goodDetailRequest.setWaybillInfoId(goodsId);
		Utils.showProgressDialog(this, getResources().getString(R.string.geting));
		WebUtils.doPost(goodDetailRequest);
	}
	
	/**
	 * 填充详情并按来源页面切换各区块的显示
	 */
	private void showData() {
		// Every field below reads goodBean, so nothing is filled until a loader has stored it.
		if (goodBean != null) {
			String weight = "";
			locationTv.setText(goodBean.loadAreaCity+"-"+goodBean.unloadAreaCity);
			// Any code other than Constant.WEIGHTUNITCODE_TNE is shown as kilograms. For example,
			// weight 12 with that code becomes "12吨" and is reused in both the header and the info
			// line.
			if (goodBean.weightUnitCode.equals(Constant.WEIGHTUNITCODE_TNE)) {
				weight = goodBean.weight + "吨";
			}else {
				weight = goodBean.weight + "千克";
			}
			goodsInfoTv.setText(goodBean.goodsName + " "+weight);
			// The listing view shows only province, city and district, followed by a fixed literal
			// instead of the street address. Other sources show the full address. The map buttons
			// always pass the full address.
			if (fromWhich == Constant.PICKUP_RECIEPT) {
				loadPlaceTv.setText(goodBean.loadAreaProvince+goodBean.loadAreaCity+goodBean.loadAreaDistrict+"xxxx");
				unloadPlaceTv.setText(goodBean.unloadAreaProvince+goodBean.unloadAreaCity+goodBean.unloadAreaDistrict+"xxxx");
			}else {
				loadPlaceTv.setText(goodBean.loadAreaProvince+goodBean.loadAreaCity+goodBean.loadAreaDistrict+goodBean.loadAddress);
				unloadPlaceTv.setText(goodBean.unloadAreaProvince+goodBean.unloadAreaCity+goodBean.unloadAreaDistrict+goodBean.unloadAddress);
			}
			goodsNameTv.setText("货物："+goodBean.goodsName);
			String volume = "";
			// Same rule as for weight: only Constant.VOLUMEUNITCODE_MTQ is shown as cubic metres,
			// and every other code as litres.
			if (goodBean.volumeUnitCode.equals(Constant.VOLUMEUNITCODE_MTQ)) {
				volume = goodBean.volume+"立方米";
			}else {
				volume = goodBean.volume+"升";
			}
			// In the listing flow orderDetaiBean is null, so the Chinese packing and type names
			// come from goodBean; other sources use the names on orderDetaiBean.
			if (fromWhich == Constant.PICKUP_RECIEPT) {
				goodsInfosTv.setText("重量："+weight+"    体积："+volume+"   数量："+goodBean.amount+goodBean.packingTypeChinese);
				goodTypeTv.setText("货物类型："+goodBean.goodsTypeChinese);
			}else {
				goodsInfosTv.setText("重量："+weight+"    体积："+volume+"   数量："+goodBean.amount+orderDetaiBean.packingTypeCodeSn);
				goodTypeTv.setText("货物类型："+orderDetaiBean.goodsTypeSN);
			}
			// An empty load date is shown as "不限" rather than a blank value.
			if (StringUtils.isNotEmpty(goodBean.startLoadDate)) {
				loadTimeTv.setText("装货时间："+goodBean.startLoadDate);
			}else {
				loadTimeTv.setText("装货时间：不限");
			}
			carLongTv.setText("车长要求："+goodBean.vehicleLength+"米");
			if (StringUtils.isNotEmpty(goodBean.vehicleTypeCodeSn)) {
				carTypeTv.setText("车型要求："+goodBean.vehicleTypeCodeSn);
			}else {
				carTypeTv.setText("车型要求："+"不限");
			}
			
			// Each later stage calls the fill helpers of all earlier stages, then one more.
			// DISPATCH_CAR adds waybill data, PICKUP_GOODS adds dispatch data, ARRIVE_GOODS adds
			// loading photos, and SETTLEMENT and HISTORY add unloading photos and hide the button.
			switch (fromWhich) {
			case Constant.PICKUP_RECIEPT:
				// Only this flow takes the price from goodBean; the others read
				// orderDetaiBean.carrierPrice.
				totalPriceTv.setText(goodBean.carrierPrice+"元");
				contactData();
				reciverInfoLl.setVisibility(View.GONE);
				loadCarInfoLl.setVisibility(View.GONE);
				loadCarInfoView.setVisibility(View.GONE);
				reciverInfoView.setVisibility(View.GONE);
				reciverRecipeInfoLl.setVisibility(View.GONE);
				reciverRecipeInfoView.setVisibility(View.GONE);
				dispatchInfoLl.setVisibility(View.GONE);
				dispatchInfoView.setVisibility(View.GONE);
				operatBtn.setVisibility(View.VISIBLE);
				operatBtn.setText(getResources().getString(R.string.pickup_goods_receipt_text));
				break;
			case Constant.DISPATCH_CAR:
				
				totalPriceTv.setText(orderDetaiBean.carrierPrice+"元");
				contactData();
				pickupRecieptData();
				reciverInfoLl.setVisibility(View.VISIBLE);
				loadCarInfoLl.setVisibility(View.VISIBLE);
				loadCarInfoView.setVisibility(View.VISIBLE);
				reciverInfoView.setVisibility(View.VISIBLE);
				reciverRecipeInfoLl.setVisibility(View.VISIBLE);
				reciverRecipeInfoView.setVisibility(View.VISIBLE);
				// dispatchCarData is not called in this flow, so the dispatch section stays
				// hidden.
				dispatchInfoLl.setVisibility(View.GONE);
				dispatchInfoView.setVisibility(View.GONE);
				
				operatBtn.setVisibility(View.VISIBLE);
				operatBtn.setText(getResources().getString(R.string.dispatch_car_text));
				break;
			case Constant.PICKUP_GOODS:
				totalPriceTv.setText(orderDetaiBean.carrierPrice+"元");
				contactData();
				pickupRecieptData();
				// From this stage on, dispatchBean is read, so the loader must have supplied
				// dispatchTrajectoryVO.
				dispatchCarData();
				reciverInfoLl.setVisibility(View.VISIBLE);
				loadCarInfoLl.setVisibility(View.VISIBLE);
				loadCarInfoView.setVisibility(View.VISIBLE);
				reciverRecipeInfoLl.setVisibility(View.VISIBLE);
				reciverRecipeInfoView.setVisibility(View.VISIBLE);
				dispatchInfoLl.setVisibility(View.VISIBLE);
				dispatchInfoView.setVisibility(View.VISIBLE);
				
				operatBtn.setVisibility(View.VISIBLE);
				operatBtn.setText(getResources().getString(R.string.operat_recive_text));
				break;
			case Constant.ARRIVE_GOODS:
				totalPriceTv.setText(orderDetaiBean.carrierPrice+"元");
				contactData();
				pickupRecieptData();
				dispatchCarData();
				// Loading photos are filled before their section is made visible below.
				pickupData();
				reciverInfoLl.setVisibility(View.VISIBLE);
				loadCarInfoLl.setVisibility(View.VISIBLE);
				loadCarInfoView.setVisibility(View.VISIBLE);
				reciverRecipeInfoLl.setVisibility(View.VISIBLE);
				reciverRecipeInfoView.setVisibility(View.VISIBLE);
				dispatchInfoLl.setVisibility(View.VISIBLE);
				dispatchInfoView.setVisibility(View.VISIBLE);
				operatBtn.setVisibility(View.VISIBLE);
				operatBtn.setText(getResources().getString(R.string.arrive_text));
				
				loadImageLl.setVisibility(View.VISIBLE);
				loadImageView.setVisibility(View.VISIBLE);
				break;
			case Constant.SETTLEMENT:
				totalPriceTv.setText(orderDetaiBean.carrierPrice+"元");
				contactData();
				pickupRecieptData();
				dispatchCarData();
				pickupData();
				arriveData();
				// The cast requires the button's parent to be a RelativeLayout. The button is made
				// INVISIBLE rather than GONE, so it keeps its space, and a top margin of -30
				// pixels is applied to it.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) operatBtn.getLayoutParams();
				params.setMargins(0, -30, 0, 0);
				operatBtn.setLayoutParams(params);
				operatBtn.setVisibility(View.INVISIBLE);
				reciverInfoLl.setVisibility(View.VISIBLE);
				loadCarInfoLl.setVisibility(View.VISIBLE);
				loadCarInfoView.setVisibility(View.VISIBLE);
				reciverInfoView.setVisibility(View.VISIBLE);
				reciverRecipeInfoLl.setVisibility(View.VISIBLE);
				reciverRecipeInfoView.setVisibility(View.VISIBLE);
				dispatchInfoLl.setVisibility(View.VISIBLE);
				dispatchInfoView.setVisibility(View.VISIBLE);
				
				loadImageLl.setVisibility(View.VISIBLE);
				loadImageView.setVisibility(View.VISIBLE);
				unloadImageLl.setVisibility(View.VISIBLE);
				unloadImageView.setVisibility(View.VISIBLE);
				break;
			// Same steps as SETTLEMENT, one after another.
			case Constant.HISTORY:
				totalPriceTv.setText(orderDetaiBean.carrierPrice+"元");
				contactData();
				pickupRecieptData();
				dispatchCarData();
				pickupData();
				arriveData();
				RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) operatBtn.getLayoutParams();
				params1.setMargins(0, -30, 0, 0);
				operatBtn.setLayoutParams(params1);
				operatBtn.setVisibility(View.INVISIBLE);
				reciverInfoLl.setVisibility(View.VISIBLE);
				loadCarInfoLl.setVisibility(View.VISIBLE);
				loadCarInfoView.setVisibility(View.VISIBLE);
				reciverInfoView.setVisibility(View.VISIBLE);
				reciverRecipeInfoLl.setVisibility(View.VISIBLE);
				reciverRecipeInfoView.setVisibility(View.VISIBLE);
				dispatchInfoLl.setVisibility(View.VISIBLE);
				dispatchInfoView.setVisibility(View.VISIBLE);
				
				loadImageLl.setVisibility(View.VISIBLE);
				loadImageView.setVisibility(View.VISIBLE);
				unloadImageLl.setVisibility(View.VISIBLE);
				unloadImageView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Reads goodBean without a null check; it is called only from inside showData's goodBean
	 * guard.
	 */
	private void contactData() {
		goodRecieveTv.setText("收货人："+goodBean.consignee);
		goodContactPhoneTv.setText("联系电话："+goodBean.consigneeContactMobile);
		goodRecoveContacterTv.setText("收货联系人："+goodBean.consigneeContactName);
	}
	
	/**
	 * Reads orderDetaiBean, so it is called only in waybill-based flows.
	 */
	private void pickupRecieptData() {
		goodDispatchNumbTv.setText("运单编号："+orderDetaiBean.waybillNumber);
		goodDispatchTimeTv.setText("接单时间："+orderDetaiBean.createTime);
	}
	
	/**
	 * Reads dispatchBean, so it is called only from the pickup stage onward.
	 */
	private void dispatchCarData() {
		goodrecieveRecipNumbTv.setText("派车编号："+dispatchBean.dispatchNumber);
		goodrecieveRecipTimeTv.setText("派车时间："+dispatchBean.dispatchTime);
	}
	
	/**
	 * Fills three loading photo slots and one invoice slot. A slot loads only when the list has
	 * that many entries and the URL is non-empty; otherwise it is hidden with GONE. For example,
	 * two photos with URLs load slots one and two and hide slot three.
	 */
	private void pickupData() {
		reciveTimeTv.setText(dispatchBean.receivingTime);
		
		if (dispatchBean.loadingPhoto.size() > 0 && StringUtils.isNotEmpty(dispatchBean.loadingPhoto.get(0).imgUrl)) {
			mImageLoader.displayImage(dispatchBean.loadingPhoto.get(0).imgUrl, loadIv1, options);
		}else {
			loadIv1.setVisibility(View.GONE);
		}
		if (dispatchBean.loadingPhoto.size() > 1 && StringUtils.isNotEmpty(dispatchBean.loadingPhoto.get(1).imgUrl)) {
			mImageLoader.displayImage(dispatchBean.loadingPhoto.get(1).imgUrl, loadIv2, options);
		}else {
			loadIv2.setVisibility(View.GONE);
		}
		if (dispatchBean.loadingPhoto.size() > 2 && StringUtils.isNotEmpty(dispatchBean.loadingPhoto.get(2).imgUrl)) {
			mImageLoader.displayImage(dispatchBean.loadingPhoto.get(2).imgUrl, loadIv3, options);
		}else {
			loadIv3.setVisibility(View.GONE);
		}
		
		// The invoice photo is a single object, not a list, so it is checked for null before its
		// URL is read.
		if (dispatchBean.invoicePhoto != null && StringUtils.isNotEmpty(dispatchBean.invoicePhoto.imgUrl)) {
			mImageLoader.displayImage(dispatchBean.invoicePhoto.imgUrl, loadpaperIv, options);
		}else {
			loadpaperIv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Mirrors pickupData for arrival: it shows completeTime, up to three unloading photos and a
	 * single receipt photo, using the same slot rules.
	 */
	private void arriveData() {
		arriveTimeTv.setText(dispatchBean.completeTime);
		
		if (dispatchBean.unloadingPhoto.size() > 0 && StringUtils.isNotEmpty(dispatchBean.unloadingPhoto.get(0).imgUrl)) {
			mImageLoader.displayImage(dispatchBean.unloadingPhoto.get(0).imgUrl, unloadIv1, options);
		}else {
			unloadIv1.setVisibility(View.GONE);
		}
		if (dispatchBean.unloadingPhoto.size() > 1 && StringUtils.isNotEmpty(dispatchBean.unloadingPhoto.get(1).imgUrl)) {
			mImageLoader.displayImage(dispatchBean.unloadingPhoto.get(1).imgUrl, unloadIv2, options);
		}else {
			unloadIv2.setVisibility(View.GONE);
		}
		if (dispatchBean.unloadingPhoto.size() > 2 && StringUtils.isNotEmpty(dispatchBean.unloadingPhoto.get(2).imgUrl)) {
			mImageLoader.displayImage(dispatchBean.unloadingPhoto.get(2).imgUrl, unloadIv3, options);
		}else {
			unloadIv3.setVisibility(View.GONE);
		}
		
		if (dispatchBean.receiptPhoto != null && StringUtils.isNotEmpty(dispatchBean.receiptPhoto.imgUrl)) {
			mImageLoader.displayImage(dispatchBean.receiptPhoto.imgUrl, unloadpaperIv, options);
		}else {
			unloadpaperIv.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// One listener serves both the activity's views and the views inside the dispatch dialog,
		// which is why the close, cancel, confirm and car field ids are handled here too.
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.pickup_reciept_btn:
			// SETTLEMENT and HISTORY fall to default, which does nothing; the button is invisible
			// in those flows anyway.
			switch (fromWhich) {
			case Constant.PICKUP_RECIEPT:
				pickupReciept();
				break;
			case Constant.DISPATCH_CAR:
				// Each press builds a fresh dialog view, so carNumbTv and numbLL are replaced and
				// the earlier selection is cleared.
				carBean = null;
				dialog = new AlertDialog.Builder(this).create();
				final View view = LayoutInflater.from(this).inflate(R.layout.dialog_dispatch_car, null);
				view.findViewById(R.id.close_btn).setOnClickListener(this);
				view.findViewById(R.id.cancel_btn_tv).setOnClickListener(this);
				view.findViewById(R.id.confirm_btn_tv).setOnClickListener(this);
				// Touches outside the dialog do not close it; the close and cancel buttons dismiss
				// it.
				dialog.setCanceledOnTouchOutside(false);
				carNumbTv = (TextView)view.findViewById(R.id.car_numb_et);
				numbLL = (LinearLayout)view.findViewById(R.id.numb_ll);
				carNumbTv.setOnClickListener(this);
				dialog.setView(view);
				dialog.show();
				break;
			case Constant.PICKUP_GOODS:
				// Reads dispatchBean.dispatchId, so it relies on the pickup loader having stored
				// dispatchBean.
				Intent pickupGoodsIntent = new Intent(this,TransportImageInfoUpActivity.class);
				pickupGoodsIntent.putExtra("type", 2);
				pickupGoodsIntent.putExtra("dispatchId", dispatchBean.dispatchId);
				pickupGoodsIntent.putExtra("fromWhich", Constant.PICKUP_GOODS);
				startActivity(pickupGoodsIntent);
				break;
			case Constant.ARRIVE_GOODS:
				Intent arriveGoodsIntent = new Intent(this,TransportImageInfoUpActivity.class);
				arriveGoodsIntent.putExtra("type", 3);
				arriveGoodsIntent.putExtra("dispatchId", dispatchBean.dispatchId);
				arriveGoodsIntent.putExtra("fromWhich", Constant.ARRIVE_GOODS);
				startActivity(arriveGoodsIntent);
			default:
				break;
			}
			break;
			case R.id.start_location_ll:
				// Nothing to show on the map until the detail has loaded.
				if (goodBean == null) {
					break;
				}
				// Opens the map at the load point with the full address, even in the listing flow,
				// where the on-screen address is shortened.
				Intent loactionIntent = new Intent(this,MapActivity.class);
				loactionIntent.putExtra("addressLat", goodBean.loadAddressLat);
				loactionIntent.putExtra("addressLng", goodBean.loadAddressLng);
				loactionIntent.putExtra("address", goodBean.loadAreaProvince+goodBean.loadAreaCity+goodBean.loadAreaDistrict+goodBean.loadAddress);
				startActivity(loactionIntent);
				break;
			case R.id.end_location_ll:
				if (goodBean == null) {
					break;
				}
				Intent loactionEndIntent = new Intent(this,MapActivity.class);
				loactionEndIntent.putExtra("addressLat", goodBean.unloadAddressLat);
				loactionEndIntent.putExtra("addressLng", goodBean.unloadAddressLng);
				loactionEndIntent.putExtra("address", goodBean.unloadAreaProvince+goodBean.unloadAreaCity+goodBean.unloadAreaDistrict+goodBean.unloadAddress);
				startActivity(loactionEndIntent);
				break;	
			case R.id.close_btn:
				dialog.dismiss();
				break;
			case R.id.car_numb_et:
				// The first tap fetches the car list, and the popup is built in that callback.
				// Later taps only show the cached popup, so the list is not fetched again once the
				// popup exists.
				if (popupWindow == null) {
					Utils.showProgressDialog(this, getResources().getString(R.string.geting));
					getCarList();
				}else {
					if (!popupWindow.isShowing()) {
						popupWindow.showAsDropDown(carNumbTv);
					}
				}
				break;
			case R.id.cancel_btn_tv:
				dialog.dismiss();
				break;
			case R.id.confirm_btn_tv:
				// Confirm goes ahead only after a car has been picked from the popup in this
				// dialog.
				if (carBean != null) {
					dispatchCar();
				}else {
					Utils.makeToastAndShow(this, "请选择车辆");
				}
				
				break;
		default:
			break;
		}
	}
	
	/**
	 * 派车
	 */
	private void dispatchCar() {
		// On success the dialog closes and the page stays open. On failure the dialog stays, so
		// the user can confirm again.
		DispatchCarRequest dispatchCarRequest = new DispatchCarRequest(new Response.Listener<BaseResponse>() {

			@Override
			public void onResponse(BaseResponse response) {
				Utils.closeDialog();
				if (response!= null && response.getCode() == Constant.REQUEST_SUCCESS) {
					dialog.dismiss();
					Utils.makeToastAndShow(GoodsDetailActivity.this, getResources().getString(R.string.dispatch_car_success));
				}else {
					Utils.makeToastAndShow(GoodsDetailActivity.this, getResources().getString(R.string.dispatch_car_failed));
				}

			}
		}, this);
		// The request combines the logged-in user id, the waybill id from orderDetaiBean, the
		// vehicle and its main driver from carBean, and the cargo figures copied from goodBean.
		dispatchCarRequest.setUserId(XTWLApplication.getInstance().myUserInfo.id);
		dispatchCarRequest.setWaybillInfoId(orderDetaiBean.waybillId);
		dispatchCarRequest.setVehicleId(carBean.id);
		dispatchCarRequest.setDriverId(carBean.mainDriverId);
		dispatchCarRequest.setAmount(goodBean.amount);
		dispatchCarRequest.setPackingTypeCode(goodBean.packingTypeCode);
		dispatchCarRequest.setWeight(goodBean.weight);
		dispatchCarRequest.setWeightUnitCode(goodBean.weightUnitCode);
		dispatchCarRequest.setVolume(goodBean.volume);
		dispatchCarRequest.setVolumeUnitCode(goodBean.volumeUnitCode);
		// The freight comes from goodBean.carrierPrice, while this flow displays
		// orderDetaiBean.carrierPrice.
		dispatchCarRequest.setFreight(goodBean.carrierPrice);
		Utils.showProgressDialog(this, getResources().getString(R.string.commiting));
		WebUtils.doPost(dispatchCarRequest);
	}
	
	
	/**
	 * 显示车辆选择下拉框
	 */
	private void showPopCarSelelct() {
		// The popup is built on first use, and its width is taken from numbLL at that moment. It
		// is called from the car list callback after the dialog has been shown, so the row already
		// has a measured width.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(this);
			popupWindow.setWidth(numbLL.getWidth());
			// The height is fixed at 300 pixels no matter how many cars the list holds.
			popupWindow.setHeight(300);
			// Gives the popup a transparent background behind its list.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			View view = LayoutInflater.from(this).inflate(R.layout.pop_car_selelct, null);
			ListView carListView = (ListView)view.findViewById(R.id.selelct_list_view);
			popCarSelectAdapter = new PopCarSelectAdapter(this, carBeans);
			carListView.setAdapter(popCarSelectAdapter);
			carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					popupWindow.dismiss();
					// The position indexes carBeans, the same list the adapter shows; the field
					// displays the car's licence number.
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
	
	/**
	 * 获取车辆列表
	 */
	private void getCarList() {
		// A successful, non-empty list replaces carBeans and opens the popup. A successful but
		// empty or null list shows a toast and closes the dialog, leaving popupWindow null so the
		// next tap fetches again. A null or failed response only closes the progress dialog.
		DispatchCarListRequest dispatchCarListRequest = new DispatchCarListRequest(new Response.Listener<DispatchCarListResponse>() {

			@Override
			public void onResponse(DispatchCarListResponse response) {
				Utils.closeDialog();
				if (response!= null && response.getCode() == Constant.REQUEST_SUCCESS) {
					if (response.data != null && response.data.size() > 0) {
						carBeans.clear();
						carBeans.addAll(response.data);
						showPopCarSelelct();
					}else {
						Utils.makeToastAndShow(GoodsDetailActivity.this, "请添加挂靠车辆后再进行派车");
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}
			}
		}, this);
		// Vehicles are fetched by the logged-in user's qualification id.
		dispatchCarListRequest.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
		// No progress dialog is opened here; the onClick handler opens it before calling this
		// method.
		WebUtils.doPost(dispatchCarListRequest);
	}
	
	
	/**
	 * 提货单接单
	 */
	private void pickupReciept() {
		// On success this shows a toast and finishes the activity. On failure it shows a toast and
		// the page stays open.
		RecieptGoodRequest recieptGoodRequest = new RecieptGoodRequest(new Response.Listener<BaseResponse>() {

			@Override
			public void onResponse(BaseResponse response) {
				Utils.closeDialog();
				if (response!= null && response.getCode() == Constant.REQUEST_SUCCESS) {
					Utils.makeToastAndShow(GoodsDetailActivity.this, getResources().getString(R.string.goods_reciept_success));
					GoodsDetailActivity.this.finish();
				}else {
					Utils.makeToastAndShow(GoodsDetailActivity.this, getResources().getString(R.string.goods_reciept_failed));
				}

			}
		}, this);
		// The intent id goes out as the goods id, together with the logged-in user's qualification
		// id.
		recieptGoodRequest.setGoodsId(goodsId);
		recieptGoodRequest.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
		Utils.showProgressDialog(this, getResources().getString(R.string.commiting));
		WebUtils.doPost(recieptGoodRequest);
	}
}
