/*
 * Gives the app's list fragments a shared lifecycle, pull-to-refresh wiring, paging state, Volley
 * error handling and bitmap decoding. Subclasses build their layout in initView, called from
 * onCreateView, and finish setup in initData, called from onActivityCreated. If initView assigns
 * ptrListView, the fragment becomes its refresh listener. Pull gestures then go to getPage, which
 * sets curPage and pageTime before a subclass sends its request. Failed requests come back through
 * onErrorResponse. An invalid token clears the shared user state in XTWLApplication and sends the
 * user to LoginActivity.
 */
package com.melrolor.xtwl.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.activity.LoginActivity;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.network.exception.CustomResponseError;
import com.melrolor.xtwl.network.exception.TokenInvalid;
import com.melrolor.xtwl.network.exception.TokenInvalidNull;
import com.melrolor.xtwl.service.LocationService;
import com.melrolor.xtwl.utils.Logger;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshBase;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>, Response.ErrorListener {
    /**
     * Assigned by a subclass in initView or through setPtrListView; while it is null, getPage
     * counts pages itself instead of reading the adapter.
     */
    public  PullToRefreshListView ptrListView = null;
    /**
     * Only findViewById reads it, so it must be set before setPtrListView is called.
     */
    protected FrameLayout mainLayout;
    /**
     * 每页加载行数
     */
    public static final int NUMBER_PER_PAGE = 15;

    /**
     * 加载更多
     */
    public static final int LOAD_MORE = 1;

    /**
     * 刷新
     */
    public static final int LOAD_REFRESH = 2;

    /**
     * 当前页码
     */
    protected int curPage = 1;

    /**
     * 页面对应时间限定
     */
    protected long pageTime = 0;
    public Context mContext = null;

    public View view = null;

    /**
     * PullToRefresh scroll item down
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down always restarts from page 1 and stamps a new pageTime.
        getPage(LOAD_REFRESH);
    }

    /**
     * PullToRefresh scroll item up
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getPage(LOAD_MORE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so views built in initView already exist when initData runs.
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is cached here so helpers can use it as a Context before a view
        // exists.
        mContext=getActivity();
        ((Activity) mContext).getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view= initView(inflater);
        // Subclasses that set ptrListView inside initView get both pull directions enabled and
        // this fragment registered as the listener, without extra code.
        if(ptrListView!=null){
            ptrListView.setPullLoadEnabled(true);
            ptrListView.setPullRefreshEnabled(true);
            ptrListView.setOnRefreshListener(this);
        }

        return view;
    }

    /**
     * 设置界面的刷新时间
     */
    public void setLastUpdateTime(PullToRefreshListView ptrLv) {
        String text=getStringDate();
        ptrLv.setLastUpdatedLabel(text);
    }
    /**
     * 获取时间
     * @return
     */
    public  String getStringDate() {
        Date currentTime = new Date();
        // Uses the device's default locale and time zone, giving for example a 19-character label
        // such as year-month-day hour:minute:second.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }
    /**
     * 让pull下来的刷新和加载更多同时下去
     */
    public void onLoaded(PullToRefreshListView ptrLv) {
        // Ends both the header and footer animations on the given list, so neither stays spinning
        // whichever gesture started the load; the label is left unchanged.
        if (ptrLv != null) {
            ptrLv.onPullDownRefreshComplete();
            ptrLv.onPullUpRefreshComplete();
        }
    }

    /**
     * 刷新
     */
    public void ptrListviewRefreshComplete(){
        // Same as onLoaded on ptrListView, but it also sets the "last updated" label to the
        // current time.
        if(ptrListView!=null){
            ptrListView.onPullDownRefreshComplete();
            ptrListView.onPullUpRefreshComplete();
            ptrListView.setLastUpdatedLabel(getStringDate());
        }
    }

    /**
     * 获取页码
     *
     * @param type 获取数据类型，加载更多或刷新
     * @return 数据库是否可以继续获取数据
     */
    protected boolean getPage(int type) {
        boolean ret = true;/*判断数据库是否可以继续获取数据*/
        // Without a list view there is no adapter to count rows in, so load-more simply moves to
        // the next page.
        if (ptrListView == null) {
            switch (type) {
                case LOAD_MORE:
                    curPage += 1;
                    break;
                case LOAD_REFRESH:
                    // pageTime is also stored in XTWLApplication, so code outside this fragment
                    // can read the same refresh time; the case then falls through to default,
                    // which only breaks.
                    pageTime = System.currentTimeMillis();
                    XTWLApplication.getInstance().setPageTime(pageTime);
                    curPage = 1;
                default:
                    break;
            }
        } else {
            switch (type) {
                case LOAD_MORE:
                    BaseAdapter adapter = (BaseAdapter) ptrListView.getRefreshableView().getAdapter();
                    // Derives the next page from rows already loaded: 30 rows gives 30 % 15 = 0,
                    // so curPage = 30 / 15 + 1 = 3; 22 rows leaves a remainder of 7, meaning the
                    // last page came back short, so loading stops. An empty adapter gives page 1.
                    if (adapter.getCount() % NUMBER_PER_PAGE == 0) {
                        curPage = adapter.getCount() / NUMBER_PER_PAGE + 1;
                    } else {
                        // Returning false tells overriding getPage methods not to send a request;
                        // the pull animation is ended here because no response will end it.
                        ret = false;
                        ptrListviewRefreshComplete();
                        Utils.makeToastAndShow(mContext, "已经没有更多记录", Toast.LENGTH_SHORT);
                    }
                    break;
                case LOAD_REFRESH:
                    pageTime = System.currentTimeMillis();
                    XTWLApplication.getInstance().setPageTime(pageTime);
                    curPage = 1;
                default:
                    break;
            }
        }

        return ret;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public long getPageTime() {
        return pageTime;
    }
    /**
     * 设置界面的刷新时间
     */
    protected void setLastUpdateTime() {
        String text=getStringDate();
        // Requires ptrListView to be non-null.
        ptrListView.setLastUpdatedLabel(text);
    }

    public void setPtrListView(int resid){
        // The view is looked up inside mainLayout only, so the cast target must be under that
        // layout.
        ptrListView = (PullToRefreshListView)findViewById(resid);
        ptrListView.setPullLoadEnabled(true);
        ptrListView.setPullRefreshEnabled(true);
        ptrListView.setOnRefreshListener(this);
        setLastUpdateTime();
    }

    protected View findViewById(int id) {
        if (mainLayout != null) {
            return mainLayout.findViewById(id);
        }
        return null;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Volley error callback for every request that passes this fragment as its ErrorListener.
        requestError(error);
    }
    public void requestError(VolleyError error) {
        // The progress dialog is closed first so it never outlives a failed request, whatever the
        // error type.
        Utils.closeDialog();
        if (error instanceof TimeoutError) {
            Utils.makeToastAndShow(getActivity(), "连接超时,请重试", Toast.LENGTH_SHORT);
        } else if (error instanceof ParseError) {
            Utils.makeToastAndShow(getActivity(), "解析出错", Toast.LENGTH_SHORT);
        } else if (error instanceof CustomResponseError) {
            CustomResponseError crs = (CustomResponseError) error;
            requestCustomErr(crs);
        } else if (error instanceof NoConnectionError) {
            Utils.makeToastAndShow(getActivity(), getString(R.string.global_no_network_connection));
        } else if (error instanceof TokenInvalid) {
            requestErrorLogined();
        } else if (error instanceof TokenInvalidNull) {
            Utils.makeToastAndShow(getActivity(), getString(R.string.token_null));
        }
        // Every error is printed and logged, including types that matched no branch and got no
        // toast.
        error.printStackTrace();
        Logger.e("XTWL", error.getMessage());
    }

    public void requestCustomErr(CustomResponseError err) {
        // Whether the message is shown is decided by the error object itself.
        if(err.isToast()){
            Utils.makeToastAndShow(getActivity(), err.getErrMsg(), Toast.LENGTH_SHORT);
        }

    }
    public void requestErrorLogined() {
        Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.logined));
        // On an invalid token the location service is stopped and the shared user info is cleared.
        // All activities are finished through XTWLApplication.finishAll, and the shared server URL
        // is set back before LoginActivity is opened.
        Intent locationIntent=new Intent(getActivity(), LocationService.class);
        getActivity().stopService(locationIntent);
        XTWLApplication.isCheckVersion=false;
        XTWLApplication.getInstance().myUserInfo=null;
        XTWLApplication.getInstance().myUserInfoData=null;
        XTWLApplication.finishAll();
        Constant.SERVER_URL="https://www.logistics.example:9090/cft-bms/app/v3/";
        Utils.moveTo(getActivity(), LoginActivity.class);
    }
    /**
     * 按给定的采样率解码图片
     *
     * @param size  采样率，大于0时生效
     * @return 解码后的图片，失败时为null
     */

    protected Bitmap compressBitmap(String path, byte[] data, Context context, Uri resource, int size,
                                    boolean width) {
        BitmapFactory.Options opts = null;
        // A size of zero or less leaves opts null, so the image decodes at full resolution.
        if (size > 0) {
            BitmapFactory.Options info = new BitmapFactory.Options();
            info.inJustDecodeBounds = false;
            decodeBitmap(path, data, context, resource, info);
            int dim = info.outWidth;

            if (!width) {
                Math.max(dim, info.outHeight);
            }

            opts = new BitmapFactory.Options();
            // BitmapFactory reduces each dimension by this factor; for example, 4 turns a
            // 2000×1000 image into 500×250.
            opts.inSampleSize = size;
        }
        Bitmap bm = null;
        // Any exception from decoding shows a failure toast and leaves the result null.
        try {
            bm = decodeBitmap(path, data, context, resource, opts);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "图片加载失败", Toast.LENGTH_SHORT).show();
        }

        return bm;
    }

    protected Bitmap decodeBitmap(String path, byte[] data, Context context, Uri resource, BitmapFactory.Options opts) {
        Bitmap result = null;
        // Sources are checked in the order path, byte array, content Uri; the first non-null one
        // is used, and null is returned if all three are null.
        if (path != null) {
            result = BitmapFactory.decodeFile(path, opts);
        } else if (data != null) {
            result = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } else if (resource != null) {
            ContentResolver cr = context.getContentResolver();
            try {
                // Opens the Uri through the ContentResolver of the given context; a failure to
                // open or read shows a toast and returns null.
                InputStream inputStream = cr.openInputStream(resource);

                result = BitmapFactory.decodeStream(inputStream, null, opts);
                inputStream.close();
            } catch (Exception e) {
                Toast.makeText(getActivity(), "图片加载失败", Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }
    /**
     * Called from onActivityCreated, after initView.
     */
    public abstract void initData(Bundle savedInstanceState);
    /**
     * Must return the fragment's root view; if it sets ptrListView, onCreateView wires up the
     * pull-to-refresh handling.
     */
    public abstract View initView(LayoutInflater inflater);
}
