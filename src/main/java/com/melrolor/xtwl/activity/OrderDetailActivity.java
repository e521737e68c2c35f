/*
 * Loads one dispatch order by the id passed in the launching Intent and fills the detail screen
 * with it. getDetail posts a request with the logged-in user's id and the dispatch id, and its
 * response callback stores the result in bean and calls showData. showData sets the text fields,
 * picks which photo sections and which button label to show from the status code, and loads
 * voucher photos through the shared image loader. Clicks are ignored until bean is set; after that
 * the button and the two address fields open other screens with data from bean. onResume fetches
 * the detail again when the application reports a commit.
 */
package com.melrolor.xtwl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.DispatchListBean;
import com.melrolor.xtwl.model.DispatchVoucherVOBean;
import com.melrolor.xtwl.model.PhotoBean;
import com.melrolor.xtwl.network.request.DispatchDetailRequest;
import com.melrolor.xtwl.network.response.DispatchDetailResponse;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: OrderDetailActivity
 * @Description: 订单详情activity
 */
@ContentView(R.layout.activity_order_detail)
public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/** 标题栏 */
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	/** 收货人和发货人信息 */
	@ViewInject(R.id.sender_name)
	private TextView senderName;
	@ViewInject(R.id.sender_contact)
	private TextView senderContact;
	@ViewInject(R.id.sender_address)
	private TextView senderAddress;
	@ViewInject(R.id.reciever_name)
	private TextView recieverName;
	@ViewInject(R.id.reciever_contact)
	private TextView recieverContact;
	@ViewInject(R.id.reciever_address)
	private TextView recieveAddress;
	/** 订单信息 */
	@ViewInject(R.id.order_num)
	private TextView orderNumb;
	@ViewInject(R.id.good_name)
	private TextView goodName;
	@ViewInject(R.id.good_count)
	private TextView goodCount;
	@ViewInject(R.id.reciever_time)
	private TextView recieverTime;
	@ViewInject(R.id.arrive_time)
	private TextView arriveTime;
	
	/** 发货单 */
	@ViewInject(R.id.load_image_ll)
	private LinearLayout loadImageLl;

	@ViewInject(R.id.load_iv_paper)
	private ImageView loadIvPaper;
	@ViewInject(R.id.load_iv1)
	private ImageView loadIv1;
	@ViewInject(R.id.load_iv2)
	private ImageView loadIv2;
	@ViewInject(R.id.load_iv3)
	private ImageView loadIv3;
	/** 收货单 */
	@ViewInject(R.id.unload_image_ll)
	private LinearLayout unloadImageLl;
	@ViewInject(R.id.receipt_iv)
	private ImageView receiptIv;
	@ViewInject(R.id.unload_iv1)
	private ImageView unloadIv1;
	@ViewInject(R.id.unload_iv2)
	private ImageView unloadIv2;
	@ViewInject(R.id.unload_iv3)
	private ImageView unloadIv3;
	/** 操作 */
	@ViewInject(R.id.operate_btn)
	private Button operateBtn;
	/**
	 * Read from the launching Intent and reused by every refresh and by the upload screen launch,
	 * so it must stay the id the detail was fetched with.
	 */
	private String dispatchId;
	// 标记状态 等待接单 还是到达 卸货
	private int type;
	/**
	 * Set only by a successful detail response and null until then, which is what onClick checks
	 * before acting.
	 */
	private DispatchListBean bean;
	/**
	 * Holds the three load photo views in order, so the i-th loading photo of a voucher goes to
	 * the i-th view, with index 0 being loadIv1; unloadImage below does the same for unloading
	 * photos.
	 */
	private List<ImageView> loadImage = new ArrayList<ImageView>();
	private List<ImageView> unloadImage = new ArrayList<ImageView>();

	private ImageLoader mImageLoader;
	/**
	 * Built once in initImgOptions and shared by every displayImage call in showData.
	 */
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 布局注入
		ViewUtils.inject(this);
		// 注册监听 
		mTitleBar.setListener(this);
		senderAddress.setOnClickListener(this);
		recieveAddress.setOnClickListener(this);
		operateBtn.setOnClickListener(this);

		// The lists are filled only after ViewUtils.inject, because before injection the view
		// fields are still null.
		loadImage.add(loadIv1);
		loadImage.add(loadIv2);
		loadImage.add(loadIv3);

		unloadImage.add(unloadIv1);
		unloadImage.add(unloadIv2);
		unloadImage.add(unloadIv3);

		// Options must exist before any response reaches showData, so they are built before the
		// request is sent.
		initImgOptions();
		Intent intent = getIntent();
		if (intent != null) {
			dispatchId = intent.getStringExtra("dispatchId");
			// getDetail returns at once after posting; the detail arrives later in the response
			// listener.
			getDetail(dispatchId);
			type = intent.getIntExtra("type", 0);
		}
	}

	/**
	 * 
	 * @Description: 获取详情
	 * @param dispatchId
	 */
	private void getDetail(String dispatchId) {
		// Builds the request with a listener that runs when the post returns; the activity itself
		// is passed as the second argument.
		DispatchDetailRequest dispatchDetailRequest = new DispatchDetailRequest(
				new Response.Listener<DispatchDetailResponse>() {

					@Override
					public void onResponse(DispatchDetailResponse response) {
						Utils.closeDialog();
						// The dialog is closed for any response, but only a non-null response
						// whose code equals Constant.REQUEST_SUCCESS replaces bean and redraws; on
						// other codes the screen keeps its previous content.
						if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
							bean = response.data;
							showData();
						}
					}
				}, this);
		dispatchDetailRequest
				.setId(XTWLApplication.getInstance().myUserInfo.id);
		dispatchDetailRequest.setDispatchId(dispatchId);
		// The dialog opened here is closed in onResponse, pairing one dialog with each request.
		Utils.showProgressDialog(this);
		WebUtils.doPost(dispatchDetailRequest);

	}

	/**
	 * 
	 * @Title: initImgOptions
	 * @Description: 初始化图片option对象
	 */
	private void initImgOptions() {
		// Images are scaled to exactly fit the target view and cached in memory and on disk; the
		// repeated builder calls set the same values again.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
				.build();
		mImageLoader = ImageLoader.getInstance();
	}

	/**
	 * 
	 * @Description: 展示数据
	 */
	private void showData() {
		// Every field is set from bean in one pass, so a refresh overwrites earlier values.
		if (bean != null) {
			orderNumb.setText(bean.dispatchNumber);
			goodName.setText(bean.goodsName);
			// Weight and volume are joined with their unit strings and a comma, for example weight
			// 12 with unit kg and volume 3 with unit m3 gives 12kg,3m3.
			goodCount.setText(String.valueOf(bean.weight)
					+ bean.weightUnitChinese + "," + bean.volume
					+ bean.volumeUnitChinese);
			senderName.setText(bean.shipperOwnerName);
			senderContact.setText(bean.shipperMobile);
			senderAddress.setText(bean.loadDetailedAddress);
			recieverName.setText(bean.consigneeContactName);
			recieverContact.setText(bean.consigneeContactMobile);
			recieveAddress.setText(bean.unloadDetailedAddress);

			//使用Switch 判断类型， 在根基不同的状态显示不同的内容
			switch (bean.statusTypeCode) {
			// Only the three listed status codes change visibility; any other code leaves the
			// sections and button as the layout or a previous call left them.
			case Constant.UNDELIVERORDER:
				// 待收货 按钮文字为：确认接单
				loadImageLl.setVisibility(View.GONE);
				unloadImageLl.setVisibility(View.GONE);
				operateBtn.setVisibility(View.VISIBLE);
				operateBtn.setText(R.string.operat_recive_text);
				break;
			case Constant.UNSERVICE:
				// 已收货 按钮为：到达
				loadImageLl.setVisibility(View.VISIBLE);
				unloadImageLl.setVisibility(View.GONE);
				operateBtn.setVisibility(View.VISIBLE);
				operateBtn.setText(R.string.operat_arrive_text);
				break;
			case Constant.COMPLETE:
				// 已送达 无按钮
				loadImageLl.setVisibility(View.VISIBLE);
				unloadImageLl.setVisibility(View.VISIBLE);
				operateBtn.setVisibility(View.GONE);
				break;
			}
			// 展示图片 
			if (bean.dispatchVoucherVOs == null
					|| bean.dispatchVoucherVOs.size() == 0) {
				// With no vouchers the method stops here, after texts and visibility are already
				// set, so the photo views keep whatever state they had.
				return;
			}
			List<DispatchVoucherVOBean> list = bean.dispatchVoucherVOs;
			if (list.size() > 0) {

				for (DispatchVoucherVOBean voBean : list) {
					// A voucher can match both checks: voucherStatusInv equal to 1 fills the load
					// section and voucherStatusRec equal to 2 fills the receipt section,
					// independently. With several matching vouchers, later ones overwrite the
					// times and images set by earlier ones.
					if (voBean.voucherStatusInv == 1) {
						// 判断类型是否为发货单
						loadIvPaper.setVisibility(View.VISIBLE);
						if (voBean.invoicePhoto != null) {
							mImageLoader.displayImage(voBean.invoicePhoto.imgUrl, loadIvPaper, options);
						}
						//发货单时间
						recieverTime.setText(voBean.loadingTime);
						// 发货单照片
						List<PhotoBean> load = voBean.loadingPhoto;
						if (load != null && load.size() > 0) {
							for (int i = 0; i < load.size(); i++) {
								// Each loading photo makes the view at the same index visible;
								// views past the list size are not touched.
								loadImage.get(i).setVisibility(View.VISIBLE);
								mImageLoader.displayImage(
										load.get(i).imgUrl,
										loadImage.get(i),
										options);
							}
						}
					}
					// 判断类型是收货单
					if (voBean.voucherStatusRec == 2) {
							// Arrival time and receipt photo come from the unloading fields of the
							// same voucher.
							arriveTime
								.setText(voBean.unloadingTime);
							receiptIv.setVisibility(View.VISIBLE);
							if (voBean.receiptPhoto != null) {
								mImageLoader
										.displayImage(
												voBean.receiptPhoto.imgUrl,
												receiptIv, options);
							}
							// 卸货单照片
							List<PhotoBean> unLoad = voBean.unloadingPhoto;
							if (unLoad != null && unLoad.size() > 0) {
								for (int i = 0; i < unLoad.size(); i++) {
									unloadImage.get(i).setVisibility(
											View.VISIBLE);
									mImageLoader.displayImage(
											unLoad.get(i).imgUrl,
											unloadImage.get(i),
											options);
								}
							}

					}
				}
			}
		}
	}

	/**
	 * All three targets read bean, so clicks arriving before the first successful response are
	 * dropped.
	 */
	@Override
	public void onClick(View v) {
		// 详情未加载时不响应
		if (bean == null) {
			return;
		}
		// 根据id做不同分类操作
		switch (v.getId()) {
		case R.id.operate_btn:
			// 按钮点击操作，跳转到 上传图片页面
			Intent undeliverorderIntent = new Intent(OrderDetailActivity.this,
					TransportImageInfoUpActivity.class);
			undeliverorderIntent.putExtra("dispatchId", dispatchId);
			// The current status code from bean, not the type extra read in onCreate, tells the
			// upload screen which step it is for.
			undeliverorderIntent.putExtra("type", bean.statusTypeCode); // 把状态码传过去以判断是哪个页面
			startActivity(undeliverorderIntent);
			break;
		case R.id.sender_address:
			// 打开发货地址跳转到地图界面
			Intent intentSender = new Intent(OrderDetailActivity.this,
					MapActivity.class);
			// The map screen receives only the address text, under the key address.
			intentSender.putExtra("address", bean.loadDetailedAddress);
			startActivity(intentSender);
			break;
		case R.id.reciever_address:
			// 打开收件地址跳转到地图界面
			Intent intentReciever = new Intent(OrderDetailActivity.this,
					MapActivity.class);
			intentReciever.putExtra("address", bean.unloadDetailedAddress);
			startActivity(intentReciever);
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// When the application-wide commit flag is set, the detail is fetched again so the status,
		// button and photos show the new state.
		if(XTWLApplication.getInstance().isCommit()) {
			getDetail(dispatchId);
		}
	}
}
