/*
 * Base activity for the app's screens. It adds itself to ActivtyManager on resume and removes
 * itself on destroy. It handles title-bar clicks and pull-to-refresh paging through curPage and
 * pageTime. It maps Volley errors to toasts or to a logout flow. It also provides helpers for the
 * vehicle-type list and for decoding, subsampling and Base64-encoding bitmaps. Subclasses that
 * page a list assign ptrListView first, then call ptrListViewInit; getPage then derives the page
 * to fetch from the adapter's current item count.
 */
package com.melrolor.xtwl.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.app.ActivtyManager;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.TypeBean;
import com.melrolor.xtwl.network.exception.CustomResponseError;
import com.melrolor.xtwl.network.exception.TokenInvalid;
import com.melrolor.xtwl.network.exception.TokenInvalidNull;
import com.melrolor.xtwl.service.LocationService;
import com.melrolor.xtwl.utils.Logger;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.view.TitleBarView;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshBase;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaseActivity extends Activity implements TitleBarView.TitleBarListerer,
		PullToRefreshBase.OnRefreshListener<ListView>,Response.ErrorListener {

	/**
	 * Only removes this activity from ActivtyManager; it does not call finish() itself.
	 */
	public void myFinish(){
		ActivtyManager.getInstance().popOneActivity(this);
	}

	/**
	 * Set to this in onCreate, so it is null before that.
	 */
	public Context mContext = null;
	/**
	 * 1-based page number, rewritten by getPage on every pull.
	 */
	protected int curPage = 1;
	/**
	 * Time of the last refresh, also stored in XTWLApplication so other code sees the same value.
	 */
	protected long pageTime = 0;


	/**
	 * Filled by carTypeData, which only appends, so calling it twice duplicates every entry.
	 */
	protected List<TypeBean> carTypesAll = new ArrayList<TypeBean>();
    /**
     * Page size; getPage uses it to tell whether the server returned a full last page.
     */
    public static final int NUMBER_PER_PAGE = 15;
	/* ---------------------------------------- 【Activity生命期】 ---------------------------------------- */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before any setContentView, so subclasses have to
		// call super.onCreate before setting their layout.
		super.onCreate(savedInstanceState);
		mContext = this;
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	protected void onDestroy() {
		// The manager entry is removed before the framework tears the activity down.
		ActivtyManager.getInstance().popOneActivity(this);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Pushed on every resume, not only on creation.
		ActivtyManager.getInstance().pushOneActivity(this);
	}

    @Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.e("AOAO", getClass() + "onPullDownToRefresh");

		// Pull-down always restarts at page 1 and records a new page time.
		getPage(LOAD_REFRESH);

	}
    @Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.e("AOAO", getClass() + "onPullUpToRefresh");

		// Pull-up asks for the next page; getPage may refuse and return false.
		getPage(LOAD_MORE);

	}

    @Override
	public void onClickLeftComponent() {

        // The title bar's left component acts as a back button.
        finish();
	}

	@Override
	public void onClickRightComponent() {
	}
	
	@Override
	public void onClickRightSecondComponent() {
		
	}
	/**
	 *
	 * @param type LOAD_MORE 或 LOAD_REFRESH
	 * @return true:有更多的分页,or false:没有更多的分页
	 */
	protected boolean getPage(int type){
		// Returns true unless the list holds a partial page. With no ptrListView, LOAD_MORE just
		// increments curPage. With a list, the page comes from the adapter: 30 items gives 30 % 15
		// == 0, so curPage = 3; 31 items means no more pages. An empty list gives curPage 1. An
		// unknown type changes nothing and returns true.
		boolean ret = true;
		if(ptrListView==null){
			switch(type){

			case LOAD_MORE:
				//加载更多页面处理的时候是列表中已有的数据上面添加数据，所以页码加1

				curPage++;
				break;
			case LOAD_REFRESH:

				//加载时间
				pageTime = System.currentTimeMillis();
				XTWLApplication.getInstance().setPageTime(pageTime);
				//刷新页码为1
				curPage = 1;
				break;

			}
		}else{
			switch(type){

				case LOAD_MORE:
					// The adapter must be a BaseAdapter or this cast throws.
					BaseAdapter adp = (BaseAdapter) ptrListView.getRefreshableView().getAdapter();
					if(adp.getCount()%NUMBER_PER_PAGE == 0) {
						curPage = adp.getCount() / NUMBER_PER_PAGE + 1;
					}else{
						ret = false;
						// Ends the pull-up spinner here because no request will follow to end it.
						ptrListviewRefreshComplete();
						Utils.makeToastAndShow(this, "已经没有更多记录", Toast.LENGTH_SHORT);
					}
					break;
				case LOAD_REFRESH:

					//加载时间
					pageTime = System.currentTimeMillis();
					XTWLApplication.getInstance().setPageTime(pageTime);
					//刷新页码为1
					curPage = 1;
					break;

			}
		}
		return ret;
	}
	
	public void ptrListviewRefreshComplete(){
		// With no list attached there is nothing to stop.
		if(ptrListView == null){
			return;
		}else{
			ptrListView.onPullDownRefreshComplete();
			ptrListView.onPullUpRefreshComplete();
			ptrListView.setLastUpdatedLabel(getStringDate());
		}
	}
	
	/**
	 * Same as ptrListviewRefreshComplete, but for any given list and with no null check.
	 */
	public void onLoaded(PullToRefreshListView ptrLv) {
		ptrLv.onPullDownRefreshComplete();
		ptrLv.onPullUpRefreshComplete();
		ptrLv.setLastUpdatedLabel(getStringDate());
	}
	
	/**
	 * Requires ptrListView to be assigned already. It enables manual pull-up loading and disables
	 * loading on scroll.
	 */
	public void ptrListViewInit(){
		ptrListView.setPullLoadEnabled(true);
		ptrListView.setScrollLoadEnabled(false);
	}
	
	/**
	 * Local time as yyyy-MM-dd HH:mm:ss, shown as the list's last-updated label.
	 */
	public String getStringDate() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		// Volley calls this for failed requests; all handling goes through requestError so
		// subclasses can override one place.
		requestError(error);
	}
	
	/**
	 * 
	 * 请求出错信息，如果标准Error需要记录Logger信息
	 * 
	 * @param error
	 */
	public void requestError(VolleyError error) {
		// Closes any loading dialog first, so every error path leaves the screen usable.
		Utils.closeDialog();

		// The first matching error type wins, so order matters. Types not listed get no toast and
		// are only logged below.
		if (error instanceof TimeoutError) {
			Utils.makeToastAndShow(this, "连接超时,请重试", Toast.LENGTH_SHORT);
		} else if (error instanceof ParseError) {
			Utils.makeToastAndShow(this, "解析出错", Toast.LENGTH_SHORT);
		} else if (error instanceof CustomResponseError) {
			CustomResponseError crs = (CustomResponseError) error;
			requestCustomErr(crs);
		} else if(error instanceof NoConnectionError){
			Utils.makeToastAndShow(this, getString(R.string.global_no_network_connection));
		}
		else if (error instanceof TokenInvalid) {
			//登出操作，并关闭service...
			requestErrorLogined();
		} else if (error instanceof TokenInvalidNull) {
			Utils.makeToastAndShow(this, getString(R.string.token_null));

		}
		
		// Logging runs for every branch, including the logout path.
		error.printStackTrace();
		Logger.e("XTWL", error.getMessage());
	}
	
	/**
	 * 
	 * 处理自定义错误信息
	 * 
	 * @param err
	 */
	public void requestCustomErr(CustomResponseError err) {
		 // The error object itself decides whether its message is shown.
		 if(err.isToast()){
			 Utils.makeToastAndShow(this, err.getErrMsg(), Toast.LENGTH_SHORT);
		 }
	}
	
	/**
	 * 
	 * 请求未登录信息
	 */
	public void requestErrorLogined() {
		// Logout sequence: stop the location service, clear the cached user data and version-check
		// flag, and finish all activities. It then restores the base server URL and opens the
		// login screen last.
		Utils.makeToastAndShow(this,getResources().getString(R.string.logined));
		Intent intent = new Intent(this,LocationService.class);
		stopService(intent); 
		XTWLApplication.isCheckVersion = false;
		XTWLApplication.getInstance().myUserInfo = null;
		XTWLApplication.getInstance().myUserInfoData = null;
		XTWLApplication.getInstance().finishAll();
		// Resets the shared base URL, since other code may have changed Constant.SERVER_URL at
		// runtime.
		Constant.SERVER_URL = "https://server.example:9090/cft-bms/app/v3/";
		Utils.moveTo(this, LoginActivity.class);

	}

	protected void carTypeData(){
        // The first entry has an empty typeValue and is the only one with statue true, so it is
        // the default selection. The other 21 entries carry type codes in fixed display order.
        TypeBean typeBean = new TypeBean();
        typeBean.name="不限";
        typeBean.typeValue="";
        typeBean.statue = true;
        carTypesAll.add(typeBean);
		TypeBean typeBean1 = new TypeBean();
		typeBean1.name="普通货车";
		typeBean1.typeValue="H01";
		typeBean1.statue = false;
		carTypesAll.add(typeBean1);
		TypeBean typeBean2 = new TypeBean();
		typeBean2.name="厢式货车";
		typeBean2.typeValue="H02";
		typeBean2.statue = false;
		carTypesAll.add(typeBean2);
		TypeBean typeBean3 = new TypeBean();
		typeBean3.name="封闭货车";
		typeBean3.typeValue="H03";
		typeBean3.statue = false;
		carTypesAll.add(typeBean3);
		TypeBean typeBean4 = new TypeBean();
		typeBean4.name="罐式货车";
		typeBean4.typeValue="H04";
		typeBean4.statue = false;
		carTypesAll.add(typeBean4);
		TypeBean typeBean5 = new TypeBean();
		typeBean5.name="平板货车";
		typeBean5.typeValue="H05";
		typeBean5.statue = false;
		carTypesAll.add(typeBean5);
		TypeBean typeBean6 = new TypeBean();
		typeBean6.name="集装箱货车";
		typeBean6.typeValue="H06";
		typeBean6.statue = false;
		carTypesAll.add(typeBean6);
		TypeBean typeBean7 = new TypeBean();
		typeBean7.name="自卸货车";
		typeBean7.typeValue="H07";
		typeBean7.statue = false;
		carTypesAll.add(typeBean7);
		TypeBean typeBean8 = new TypeBean();
		typeBean8.name="特殊结构货车";
		typeBean8.typeValue="H08";
		typeBean8.statue = false;
		carTypesAll.add(typeBean8);
		TypeBean typeBean9 = new TypeBean();
		typeBean9.name="仓栅式货车";
		typeBean9.typeValue="H09";
		typeBean9.statue = false;
		carTypesAll.add(typeBean9);
		TypeBean typeBean10 = new TypeBean();
		typeBean10.name="牵引车";
		typeBean10.typeValue="Q00";
		typeBean10.statue = false;
		carTypesAll.add(typeBean10);
		TypeBean typeBean11 = new TypeBean();
		typeBean11.name="普通挂车";
		typeBean11.typeValue="G01";
		typeBean11.statue = false;
		carTypesAll.add(typeBean11);
		TypeBean typeBean12 = new TypeBean();
		typeBean12.name="厢式挂车";
		typeBean12.typeValue="G02";
		typeBean12.statue = false;
		carTypesAll.add(typeBean12);
		TypeBean typeBean13 = new TypeBean();
		typeBean13.name="罐式挂车";
		typeBean13.typeValue="G03";
		typeBean13.statue = false;
		carTypesAll.add(typeBean13);
		TypeBean typeBean14 = new TypeBean();
		typeBean14.name="平板挂车";
		typeBean14.typeValue="G04";
		typeBean14.statue = false;
		carTypesAll.add(typeBean14);
		TypeBean typeBean15 = new TypeBean();
		typeBean15.name="集装箱挂车";
		typeBean15.typeValue="G05";
		typeBean15.statue = false;
		carTypesAll.add(typeBean15);
		TypeBean typeBean16 = new TypeBean();
		typeBean16.name="自卸挂车";
		typeBean16.typeValue="G06";
		typeBean16.statue = false;
		carTypesAll.add(typeBean16);
		TypeBean typeBean17 = new TypeBean();
		typeBean17.name="仓栅式挂车";
		typeBean17.typeValue="G07";
		typeBean17.statue = false;
		carTypesAll.add(typeBean17);
		TypeBean typeBean18 = new TypeBean();
		typeBean18.name="专项作业挂车";
		typeBean18.typeValue="G09";
		typeBean18.statue = false;
		carTypesAll.add(typeBean18);
		TypeBean typeBean19 = new TypeBean();
		typeBean19.name="专项作业车";
		typeBean19.typeValue="Z00";
		typeBean19.statue = false;
		carTypesAll.add(typeBean19);
		TypeBean typeBean20 = new TypeBean();
		typeBean20.name="车辆运输车";
		typeBean20.typeValue="X91";
		typeBean20.statue = false;
		carTypesAll.add(typeBean20);
		TypeBean typeBean21 = new TypeBean();
		typeBean21.name="车辆运输车(单排)";
		typeBean21.typeValue="X92";
		typeBean21.statue = false;
		carTypesAll.add(typeBean21);

	}
	
	/**
	 * Values passed to getPage to choose between appending the next page and reloading from page
	 * 1.
	 */
	public static final int LOAD_MORE = 1;
	public static final int LOAD_REFRESH = 2;

	/**
	 * Assigned by subclasses that show a pull-to-refresh list; null means the screen has none, and
	 * the paging code checks for that.
	 */
	protected PullToRefreshListView ptrListView;

	/**
	 * bitmap转换成base64格式的字符串
	 * @param  bitmap 图片
	 * @return png格式的base64字符串
	 */
	protected String bitmapTobase64Str(Bitmap bitmap) {
		// PNG is lossless, so the quality argument 80 has no effect on the output.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 80 , baos);
		try {
			baos.flush();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();

		}
		// toByteArray still returns the data after close, because closing a ByteArrayOutputStream
		// has no effect on its buffer.
		byte[] buffer = baos.toByteArray();
		// Base64.DEFAULT inserts line breaks into long output, which the receiving side must
		// accept.
		String result = Base64.encodeToString(buffer, 0, buffer.length,
				Base64.DEFAULT);
		return result;
	}
	/**
	 * 压缩图片

	 */
	protected Bitmap compressBitmap(String imagePath, byte[] imageData,
									Context context, Uri uri, int threshold,
									boolean allowOptimization) {
		BitmapFactory.Options bfoOptions = null;
		// A threshold of 0 or less leaves the options null, so the final decode is at full size.
		if (threshold > 0) {
			BitmapFactory.Options bfo = new BitmapFactory.Options();
			bfo.inJustDecodeBounds = false;
			decodeBitmap(imagePath, imageData, context, uri, bfo);
			int w = bfo.outWidth;
			if (!allowOptimization) {
				Math.max(w, bfo.outHeight);
			}
			// The threshold is used directly as inSampleSize. For example, 4 turns a 4000×3000
			// image into about 1000×750.
			bfoOptions = new BitmapFactory.Options();
			// threshold 直接作为采样率
			bfoOptions.inSampleSize = threshold;
		}

		Bitmap bm = null;
		try {
			// Failures from decodeBitmap fall through to a toast, and the method returns null.
			bm = decodeBitmap(imagePath, imageData, context, uri, bfoOptions);
		} catch (Exception e) {
			Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
		}
		return bm;
	}
	/**
	 * 解码图片

	 */
	protected Bitmap decodeBitmap(String imagePath, byte[] imageData,
								  Context context, Uri uri, BitmapFactory.Options opts) {
		Bitmap bm = null;
		// Sources are tried in order: file path, then byte array, then URI. Only the first
		// non-null one is used, and if all are null the method returns null.
		if (imagePath != null) {
			bm = BitmapFactory.decodeFile(imagePath, opts);
		} else if (imageData != null) {
			bm = BitmapFactory.decodeByteArray(imageData, 0, imageData.length,
					opts);
		} else if (uri != null) {
			// context is only needed for this URI branch.
			ContentResolver cr = context.getContentResolver();
			try {
				InputStream inputStream = cr.openInputStream(uri);
				bm = BitmapFactory.decodeStream(inputStream, null, opts);
				inputStream.close();
			} catch (Exception e) {
				// A stream that cannot be opened or read gives a toast and a null result.
				Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
			}
		}
		return bm;
	}
}
