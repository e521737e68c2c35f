/*
 * Collects the photos needed to confirm a transport step: up to three cargo photos shown in three
 * ImageView slots, plus one document photo, which are then encoded and posted with the dispatch id
 * and location. onClick sends a tap either to a picker popup or, for a filled cargo slot, to a
 * delete popup. The tapped slot is kept in curIv and the picker mode in isMorePhoto, and
 * onActivityResult reads both to decide where a returned image goes. The order of bitmapList
 * decides which bitmap each slot shows. fromWhich chooses the submit path, and each path fills its
 * request on a new thread.
 */
package com.melrolor.xtwl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.network.request.OperateArriveRequest;
import com.melrolor.xtwl.network.request.OperateDispatchStatueRequest;
import com.melrolor.xtwl.network.request.OperatePickupRequest;
import com.melrolor.xtwl.network.response.BaseResponse;
import com.melrolor.xtwl.utils.BitmapUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.PictureDeletePopWindow;
import com.melrolor.xtwl.view.PicturePopWindow;
import com.melrolor.xtwl.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 卸货时根据状态选择图片
 * 
 */
@ContentView(R.layout.activity_transport_image_up)
public class TransportImageInfoUpActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar; // 自定义标题栏

	@ViewInject(R.id.load_image_iv1)
	private ImageView loadImageIv1;

	@ViewInject(R.id.load_image_iv2)
	private ImageView loadImageIv2;

	@ViewInject(R.id.load_image_iv3)
	private ImageView loadImageIv3;

	@ViewInject(R.id.invoice_image_iv)
	private ImageView invoiceImageIv;

	@ViewInject(R.id.operate_btn)
	private Button operateBnt;

	@ViewInject(R.id.pic_title)
	private TextView picTitleTv;

	@ViewInject(R.id.load_tv)
	private TextView loadTv;

	/**
	 * Read from the "type" extra: 2 selects the loading wording and photo fields, 3 the unloading
	 * ones, and any other value keeps the layout's default titles, shows no missing-photo toast
	 * and adds no photos in operateGoods.
	 */
	private int orderType;
	private String dispatchId;

	/**
	 * 选择的图片：最多三张
	 */
	private List<Bitmap> bitmapList = new ArrayList<Bitmap>();
	/**
	 * The single document photo; submission is refused while it is null, and a new gallery pick or
	 * camera shot for slot 4 replaces it.
	 */
	private Bitmap documentBitmap;

	private List<ImageView> ivList = new ArrayList<ImageView>();
	// 删除还是照相
	private PictureDeletePopWindow pictureDeletePopWindow;
	/**
	 * Values 1 to 3 name a cargo slot and 4 the document slot; it is set on every slot tap and
	 * read later by deletePic and by the camera branch of onActivityResult, so it always reflects
	 * the slot tapped last.
	 */
	private int curIv; // 当前的ImageView

	// 区分从哪里进来
	private int fromWhich = 0; // 0从订单那边搞过来；3从提货那边过来；4从到达那边过来

	// 提交参数
	private List<String> loadingPhotos = new ArrayList<String>();
	/**
	 * Both lists are cleared before being refilled, so submitting again does not pile up earlier
	 * encodings.
	 */
	private List<String> unloadingPhotos = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before initData, which dereferences the annotated views.
		ViewUtils.inject(this);
		initData();

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The title bar reports its clicks to this activity's onClick as well.
		mTitleBar.setListener(this);

		Intent intent = getIntent();
		// Missing extras fall back to 0 for type and fromWhich and to null for dispatchId.
		if (intent != null) {
			orderType = intent.getIntExtra("type", 0);
			dispatchId = intent.getStringExtra("dispatchId");
			fromWhich = intent.getIntExtra("fromWhich", 0);
			Log.d("AOAO", "orderType----->" + orderType + "   ,dispatchId---->"
					+ dispatchId);
		}
		// 区分发货进来还是卸货进来
		if (orderType == 2) {
			// 发货、装货状态
			mTitleBar.setTitle(
					getResources().getString(R.string.delivery_txt), false);
			loadTv.setText(R.string.up_load_image_txt);
			picTitleTv.setText(R.string.up_invoice_image_txt);
		}

		if (orderType == 3) {
			// 到达、卸货
			mTitleBar.setTitle(
					getResources().getString(R.string.unload_title_txt), false);
			loadTv.setText(R.string.up_unload_image_txt);
			picTitleTv.setText(R.string.up_recive_image_txt);
		}

		pictureDeletePopWindow = new PictureDeletePopWindow(this);

		loadImageIv1.setOnClickListener(this);
		loadImageIv2.setOnClickListener(this);
		loadImageIv3.setOnClickListener(this);
		invoiceImageIv.setOnClickListener(this);
		operateBnt.setOnClickListener(this);

		ivList.add(loadImageIv1);
		ivList.add(loadImageIv2);
		ivList.add(loadImageIv3);

		// The delete popup's button reports to this activity's onClick, where it reaches the
		// popup_window_picture_delete case.
		pictureDeletePopWindow.getDeleteView().setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Both pickers are built fresh on every tap, whatever view was tapped; the multi-select
		// one serves the cargo slots and the single-select one the document slot.
		final PicturePopWindow picturePopWindow = new PicturePopWindow(this,
				true); // 多选
		final PicturePopWindow singlePicturePopWindow = new PicturePopWindow(this,
				false); // 单选

		switch (v.getId()) {

		// Checks run in order, missing cargo photos first and then a missing document photo, and
		// operate() runs only when both exist; with an orderType other than 2 or 3 a missing photo
		// blocks the submit without any toast.
		case R.id.operate_btn: // 点击确定
			// 判断最低限度
			if (bitmapList.size() == 0) {
				// 一张也没有
				if (orderType == 2) {
					// 发货
					Utils.makeToastAndShow(
							TransportImageInfoUpActivity.this,
							getResources().getString(R.string.upload_picl_tip1));
				} else if (orderType == 3) {
					// 卸货
					Utils.makeToastAndShow(
							TransportImageInfoUpActivity.this,
							getResources().getString(R.string.upload_picl_tip2));
				}

			} else if (documentBitmap == null) {
				// 单据图片
				if (orderType == 2) {
					// 发货
					Utils.makeToastAndShow(
							TransportImageInfoUpActivity.this,
							getResources().getString(R.string.upload_picl_tip3));
				} else if (orderType == 3) {
					// 卸货
					Utils.makeToastAndShow(
							TransportImageInfoUpActivity.this,
							getResources().getString(R.string.upload_picl_tip4));
				}
			} else {
				operate(); // 图片和单据都有，可以提交
			}
			break;

		// 多张照片
		case R.id.load_image_iv1: // 第一张设置为多选

			// A slot counts as filled when bitmapList has more entries than the slot's index; for
			// example, tapping slot 2 with one photo (size 1, not > 1) opens the picker, while
			// with two photos it opens the delete popup.
			curIv = 1;
			if (bitmapList.size() > 0) {
				pictureDeletePopWindow.showPopupWindow(v);
			} else {
				// Tells onActivityResult to read the gallery result as a list of paths.
				isMorePhoto = true;
				picturePopWindow.showPopupWindow(v);
			}
			break;

		case R.id.load_image_iv2: // 第二张设置为多选

			curIv = 2;
			if (bitmapList.size() > 1) {
				pictureDeletePopWindow.showPopupWindow(v);
			} else {
				isMorePhoto = true;
				picturePopWindow.showPopupWindow(v);
			}
			break;

		case R.id.load_image_iv3: // 第三张设置为多选

			curIv = 3;
			if (bitmapList.size() > 2) {
				pictureDeletePopWindow.showPopupWindow(v);
			} else {
				isMorePhoto = true;
				picturePopWindow.showPopupWindow(v);
			}

			break;

		case R.id.invoice_image_iv: // 单据图片设置为单选
			// This slot never offers delete; a new pick replaces documentBitmap.
			curIv = 4;
			isMorePhoto = false;
			singlePicturePopWindow.showPopupWindow(v);
			break;

		// 删除
		case R.id.popup_window_picture_delete:
			// curIv still holds the slot that opened the popup, so deletePic removes that slot's
			// bitmap.
			pictureDeletePopWindow.dismiss();
			deletePic();
			break;

		default:
			break;
		}
	}

	/**
	 * 删除图片
	 */
	private void deletePic() {

		switch (curIv) {
		case 1: // 第一张ImageView
			deleteFirstPic();
			break;
		case 2: // 第二张ImageView
			deleteSecondPic();
			break;
		case 3: // 第三张ImageView
			deleteThirdPic();
			break;

		default:
			break;
		}
	}

	/**
	 * 删除第一张照片
	 */
	private void deleteFirstPic() {
		// Removing shifts later photos forward; for example, with three photos, removing index 0
		// leaves two, and showTWoPic redraws the former second and third in slots 1 and 2 with the
		// add placeholder in slot 3.
		bitmapList.remove(0); // 移除第一张照片
		// curPicCount is a static shared through XTWLApplication; it is set to the list size after
		// deletions and camera results and reset in onDestroy.
		XTWLApplication.curPicCount = bitmapList.size(); // 获取当前图片数量

		switch (XTWLApplication.curPicCount) {
		case 0: // 一张也不存在
			showNoPic();
			break;
		case 1: // 一张存在
			showOnePic();
			break;
		case 2: // 两张存在
			showTWoPic();
			break;

		default:
			break;
		}

	}

	/**
	 * 删除第二张照片
	 */
	private void deleteSecondPic() {

		// Reachable only when at least two photos exist, so one or two entries remain.
		bitmapList.remove(1);
		XTWLApplication.curPicCount = bitmapList.size(); // 获取当前图片数量

		switch (XTWLApplication.curPicCount) {
		case 1:
			showOnePic();
			break;
		case 2:
			showTWoPic();
			break;

		default:
			break;
		}

	}

	/**
	 * 删除第三张照片
	 */
	private void deleteThirdPic() {

		// Reachable only with three photos, so exactly two remain.
		bitmapList.remove(2);
		XTWLApplication.curPicCount = bitmapList.size(); // 获取当前图片数量

		showTWoPic();

	}

	/**
	 * 无照片
	 */
	private void showNoPic() {

		// After the last delete, slot 1 returns to the add placeholder and the other slots are
		// hidden, so new photos can only start from the first slot.
		loadImageIv1.setImageResource(R.drawable.image_up);
		loadImageIv1.setVisibility(View.VISIBLE);

		loadImageIv2.setVisibility(View.INVISIBLE);
		loadImageIv3.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示一张
	 */
	private void showOnePic() {

		loadImageIv1.setImageBitmap(bitmapList.get(0));
		loadImageIv2.setImageResource(R.drawable.image_up);

		loadImageIv1.setVisibility(View.VISIBLE);
		loadImageIv2.setVisibility(View.VISIBLE);

		loadImageIv3.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示两张
	 */
	private void showTWoPic() {

		loadImageIv1.setImageBitmap(bitmapList.get(0));
		loadImageIv2.setImageBitmap(bitmapList.get(1));
		loadImageIv3.setImageResource(R.drawable.image_up);

		loadImageIv1.setVisibility(View.VISIBLE);
		loadImageIv2.setVisibility(View.VISIBLE);
		loadImageIv3.setVisibility(View.VISIBLE);

	}

	/**
	 * Set just before a picker opens: true for the cargo slots and false for the document slot.
	 */
	private boolean isMorePhoto; // 是否多选

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Gallery and camera results are told apart by request code; a result other than RESULT_OK
		// changes no photo, though the camera branch still updates curPicCount.
		Bitmap bitmap;
		// 相册
		if (requestCode == XTWLApplication.CROP_REQUEST_CODE) {
			Log.d("AOAO", "resultCode--->" + resultCode);

			if (resultCode == Activity.RESULT_OK) {

				if (isMorePhoto) {
					// 多选
					List<String> mSelectPath = data
							.getStringArrayListExtra("select_result");
					// Each returned path is decoded with a 200 by 150 target size and appended
					// after the existing photos, so picking from slot 2 with one photo stored adds
					// after it instead of replacing it.
					for (String p : mSelectPath) {
						Log.d("AOAO", "photo--相册-->" + p);
						
						
						// 解码 
						bitmap = BitmapUtils.decodeSampledBitmapFromSd(p, 200, 150);							
						bitmapList.add(bitmap);
					}

					// The slots are redrawn from the new list size; only sizes 1 to 3 have a
					// layout, so for any other size the views keep their previous images.
					if (bitmapList != null) {
						int size = bitmapList.size();

						switch (size) {
						case 1: // 一张照片
							loadImageIv1.setImageBitmap(bitmapList.get(0));
							loadImageIv2.setImageResource(R.drawable.image_up);

							loadImageIv1.setVisibility(View.VISIBLE);
							loadImageIv2.setVisibility(View.VISIBLE);
							loadImageIv3.setVisibility(View.INVISIBLE);
							break;
						case 2: // 两张照片
							loadImageIv1.setImageBitmap(bitmapList.get(0));
							loadImageIv2.setImageBitmap(bitmapList.get(1));
							loadImageIv3.setImageResource(R.drawable.image_up);

							loadImageIv1.setVisibility(View.VISIBLE);
							loadImageIv2.setVisibility(View.VISIBLE);
							loadImageIv3.setVisibility(View.VISIBLE);
							break;

						case 3: // 三张照片
							loadImageIv1.setImageBitmap(bitmapList.get(0));
							loadImageIv2.setImageBitmap(bitmapList.get(1));
							loadImageIv3.setImageBitmap(bitmapList.get(2));
							loadImageIv1.setVisibility(View.VISIBLE);
							loadImageIv2.setVisibility(View.VISIBLE);
							loadImageIv3.setVisibility(View.VISIBLE);
							break;

						default:
							break;
						}

					}

				}

				// A single pick is taken from the result Uri and passed to compressBitmap, and the
				// result replaces the document photo.
				if (!isMorePhoto) {
					// 不是多选 ,单选
					documentBitmap = compressBitmap(null, null, this, data.getData(),
							4, false);
					invoiceImageIv.setImageBitmap(documentBitmap);
				}

			}
		}

		// 照相
		if (requestCode == XTWLApplication.CAMERA_REQUEST_CODE) {

			if (resultCode == Activity.RESULT_OK) {
				Log.d("AOAO", "resultCode--->" + resultCode);

				Log.d("AOAO", "photo--相机-->"
						+ XTWLApplication.phtotName.getAbsolutePath());

				// The camera writes to the file held in XTWLApplication.phtotName, so that shared
				// file is decoded here instead of the result intent.
				bitmap = BitmapUtils.decodeSampledBitmapFromSd(XTWLApplication.phtotName.getAbsolutePath(), 200, 150);
				
				// For a cargo slot the bitmap is appended to the end of the list, while the view
				// updated is the one named by curIv; slot 4 only replaces the document photo.
				switch (curIv) {
				case 1: // 第一张照片
					bitmapList.add(bitmap);
					loadImageIv1.setImageBitmap(bitmap);
					loadImageIv2.setImageResource(R.drawable.image_up);

					loadImageIv1.setVisibility(View.VISIBLE);
					loadImageIv2.setVisibility(View.VISIBLE);
					loadImageIv3.setVisibility(View.INVISIBLE);

					break;
				case 2: // 第二张照片
					bitmapList.add(bitmap);
					loadImageIv2.setImageBitmap(bitmap);
					loadImageIv3.setImageResource(R.drawable.image_up);
					loadImageIv1.setVisibility(View.VISIBLE);
					loadImageIv2.setVisibility(View.VISIBLE);
					loadImageIv3.setVisibility(View.VISIBLE);
					break;
				case 3: // 第三张照片
					bitmapList.add(bitmap);
					loadImageIv3.setImageBitmap(bitmap);
					loadImageIv1.setVisibility(View.VISIBLE);
					loadImageIv2.setVisibility(View.VISIBLE);
					loadImageIv3.setVisibility(View.VISIBLE);
					break;

				case 4: // 回单
					documentBitmap = bitmap;
					invoiceImageIv.setImageBitmap(bitmap);
					break;
				default:
					break;
				}

			}

			// This line runs for camera results even when the capture was cancelled.
			XTWLApplication.curPicCount = bitmapList.size();
		}

	}

	/**
	 * 根据不同情况进行操作： 0从订单那边搞过来； 3从提货那边过来；
	 * 4从到达那边过来
	 */
	private void operate() {

		// The cases match the origin values read from the "fromWhich" extra; any other value makes
		// the submit do nothing.
		switch (fromWhich) {
		case 0: // 从订单那边过来
			operateGoods();
			break;
		case Constant.PICKUP_GOODS: // 从提货那边过来
			operatePickup();
			break;

		case Constant.ARRIVE_GOODS: // 从到达那边过来
			operateArrive();
			break;

		default:
			break;
		}

	}

	/**
	 * 确认提货操作(装货||卸货)
	 */
	private void operateGoods() {

		Utils.showProgressDialog(TransportImageInfoUpActivity.this,
				getResources().getString(R.string.commiting));
		// The listener decides the outcome: success and the repeated-commit code both set the
		// application's commit flag to true and finish, and any other code sets it to false and
		// keeps the screen for a retry; a null response only closes the dialog.
		OperateDispatchStatueRequest operateDispatchStatueRequest = new OperateDispatchStatueRequest(
				new Response.Listener<BaseResponse>() {

					@Override
					public void onResponse(BaseResponse response) {
						Utils.closeDialog();
						if (response != null) {
							if (response.getCode() == Constant.REQUEST_SUCCESS) {
								// 提交成功之后，刷新数据
								XTWLApplication.getInstance()
										.setCommit(true);
								Utils.makeToastAndShow(
										TransportImageInfoUpActivity.this,
										getResources().getString(
												R.string.commit_success_tip));
								finish();
							} else if (response.getCode() == Constant.REQUEST_REPEAT_ERROR) {

								XTWLApplication.getInstance()
										.setCommit(true);
								Utils.makeToastAndShow(
										TransportImageInfoUpActivity.this,
										getResources()
												.getString(
														R.string.commit_success_repeattip));
								finish();

							} else {
								XTWLApplication.getInstance()
										.setCommit(false);
								Utils.makeToastAndShow(
										TransportImageInfoUpActivity.this,
										getResources().getString(
												R.string.commit_failed_tip));
							}
						}

					}
				}, TransportImageInfoUpActivity.this);

		// Base64 encoding of the bitmaps runs off the UI thread; the request's fields are filled
		// there and then handed to WebUtils.doPost.
		new Thread(new Runnable() {

			@Override
			public void run() {

				operateDispatchStatueRequest
						.setId(XTWLApplication.getInstance().myUserInfo.id);

				operateDispatchStatueRequest.setDispatchId(dispatchId);

				switch (orderType) {

				// Loading sends upload flag 1, with the cargo photos as loading photos and the
				// document as the invoice photo.
				case 2: // 发货
					operateDispatchStatueRequest
							.setUploadFlag(1);
					loadingPhotos.clear();
					for (Bitmap b : bitmapList) {
						loadingPhotos.add(bitmapTobase64Str(b));
					}
					operateDispatchStatueRequest
							.setLoadingPhotos(loadingPhotos);

					operateDispatchStatueRequest.setInvoicePhoto(bitmapTobase64Str(documentBitmap));

					break;

				// Unloading sends upload flag 2, with the cargo photos as unloading photos and the
				// document as the receipt photo.
				case 3: // 卸货
					unloadingPhotos.clear();
					operateDispatchStatueRequest
							.setUploadFlag(2); // 卸货
					for (Bitmap b : bitmapList) {
						unloadingPhotos.add(bitmapTobase64Str(b));
					}
					operateDispatchStatueRequest
							.setUnloadingPhotos(unloadingPhotos);

					operateDispatchStatueRequest.setReceiptPhoto(bitmapTobase64Str(documentBitmap));
					break;

				default:
					break;
				}

				// Location comes from the lng and lat stored on the application at submit time.
				operateDispatchStatueRequest
						.setLon(XTWLApplication.getInstance().lng);
				operateDispatchStatueRequest
						.setLat(XTWLApplication.getInstance().lat);

				WebUtils.doPost(operateDispatchStatueRequest);
			}
		}).start();

	}

	/**
	 * 确认提货操作
	 */
	private void operatePickup() {

		Utils.showProgressDialog(TransportImageInfoUpActivity.this,
				getResources().getString(R.string.commiting));
		// Response handling matches operateGoods, but this request carries no user id and no
		// upload flag; it always sends loading photos and the invoice photo.
		OperatePickupRequest operatePickupRequest = new OperatePickupRequest(
				new Response.Listener<BaseResponse>() {

					@Override
					public void onResponse(BaseResponse response) {
						Utils.closeDialog();
						if (response != null) {
							if (response.getCode() == Constant.REQUEST_SUCCESS) {
								// 提交成功之后，刷新数据
								XTWLApplication.getInstance()
										.setCommit(true);
								Utils.makeToastAndShow(
										TransportImageInfoUpActivity.this,
										getResources().getString(
												R.string.commit_success_tip));
								finish();
							} else if (response.getCode() == Constant.REQUEST_REPEAT_ERROR) {

								XTWLApplication.getInstance()
										.setCommit(true);
								Utils.makeToastAndShow(
										TransportImageInfoUpActivity.this,
										getResources()
												.getString(
														R.string.commit_success_repeattip));
								finish();

							} else {
								XTWLApplication.getInstance()
										.setCommit(false);
								Utils.makeToastAndShow(
										TransportImageInfoUpActivity.this,
										getResources().getString(
												R.string.commit_failed_tip));
							}
						}

					}
				}, TransportImageInfoUpActivity.this);

		new Thread(new Runnable() {

			@Override
			public void run() {

				operatePickupRequest.setDispatchId(dispatchId);

				loadingPhotos.clear();
				for (Bitmap b : bitmapList) {
					loadingPhotos.add(bitmapTobase64Str(b));
				}
				operatePickupRequest.setLoadingPhotos(loadingPhotos);

				operatePickupRequest.setInvoicePhoto(bitmapTobase64Str(documentBitmap));

				operatePickupRequest
						.setLon(XTWLApplication.getInstance().lng);
				operatePickupRequest
						.setLat(XTWLApplication.getInstance().lat);

				WebUtils.doPost(operatePickupRequest);
			}
		}).start();

	}

	/**
	 * 确认送达操作(参数的差别)
	 */
	private void operateArrive() {

		Utils.showProgressDialog(TransportImageInfoUpActivity.this,
				getResources().getString(R.string.commiting));
		// Mirrors operatePickup, sending unloading photos and the receipt photo instead.
		OperateArriveRequest operateArriveRequest = new OperateArriveRequest(
				new Response.Listener<BaseResponse>() {

					@Override
					public void onResponse(BaseResponse response) {
						Utils.closeDialog();
						if (response != null) {
							if (response.getCode() == Constant.REQUEST_SUCCESS) {
								// 提交成功之后，刷新数据
								XTWLApplication.getInstance()
										.setCommit(true);
								Utils.makeToastAndShow(
										TransportImageInfoUpActivity.this,
										getResources().getString(
												R.string.commit_success_tip));
								finish();
							} else if (response.getCode() == Constant.REQUEST_REPEAT_ERROR) {

								XTWLApplication.getInstance()
										.setCommit(true);
								Utils.makeToastAndShow(
										TransportImageInfoUpActivity.this,
										getResources()
												.getString(
														R.string.commit_success_repeattip));
								finish();

							} else {
								XTWLApplication.getInstance()
										.setCommit(false);
								Utils.makeToastAndShow(
										TransportImageInfoUpActivity.this,
										getResources().getString(
												R.string.commit_failed_tip));
							}
						}

					}
				}, TransportImageInfoUpActivity.this);

		new Thread(new Runnable() {

			@Override
			public void run() {

				operateArriveRequest.setDispatchId(dispatchId);

				unloadingPhotos.clear();
				for (Bitmap b : bitmapList) {
					unloadingPhotos.add(bitmapTobase64Str(b));
				}
				operateArriveRequest.setUnloadingPhotos(unloadingPhotos);

				operateArriveRequest.setReceiptPhoto(bitmapTobase64Str(documentBitmap));

				operateArriveRequest
						.setLon(XTWLApplication.getInstance().lng);
				operateArriveRequest
						.setLat(XTWLApplication.getInstance().lat);

				WebUtils.doPost(operateArriveRequest);
			}
		}).start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Resets the shared photo count so the next screen starts from zero.
		XTWLApplication.curPicCount = 0; // 图片归零
	}
}
