/*
 * Lets the user pick a company for a vehicle from a server-supplied list, attach an agreement
 * picture, then submit both. onCreate sends the list request, and its response fills companys and
 * preselects the first entry. Tapping the company row opens a dropdown built over that same list,
 * and a tap in the dropdown updates companyNameTv and companyId. The picture arrives through
 * onActivityResult for the crop or camera request codes and is held in attchmentBp. The title
 * bar's right component submits only once attchmentBp is set, sending the picture as Base64 along
 * with vehicleId and companyId.
 */
package com.melrolor.xtwl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.adapter.PopSelectAdapter;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.AnchoreCompnayBean;
import com.melrolor.xtwl.model.TypeBean;
import com.melrolor.xtwl.network.request.AnchoreCompanyListRequest;
import com.melrolor.xtwl.network.request.SetAnchoreCompanyRequest;
import com.melrolor.xtwl.network.response.BaseResponse;
import com.melrolor.xtwl.network.response.SetAnchoreCompanyReponse;
import com.melrolor.xtwl.utils.BitmapUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.PicturePopWindow;
import com.melrolor.xtwl.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * ContentView names the layout that ViewUtils.inject sets in onCreate, and every ViewInject field
 * below is bound in that same call, so none of them may be touched before it.
 */
@ContentView(R.layout.activity_set_anchore_company)
public class SetAnchoreCompanyActtivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;
    @ViewInject(R.id.company_name_ll)
    private LinearLayout companyNameLL;
    @ViewInject(R.id.company_name_tv)
    private TextView companyNameTv;
    @ViewInject(R.id.attachment_iv)
    private ImageView attchmentIv;
    @ViewInject(R.id.no_data_tv)
    private TextView noDataTv;
    @ViewInject(R.id.content_ll)
    private LinearLayout contentLL;

    /**
     * Picture chosen for the agreement. It is null until a crop or camera result arrives, and its
     * presence is the only thing checked before submitting.
     */
    private Bitmap attchmentBp;
    /**
     * Dropdown entries, also read by PopSelectAdapter. Each entry's statue flag marks the selected
     * row, and the list response appends entries here.
     */
    private List<TypeBean> companys = new ArrayList<>();
    /**
     * Created on the first dropdown tap and reused afterwards, so the adapter and item listener
     * are attached only once.
     */
    private PopupWindow companypopupWindow;
    private ListView companyListView;
    /**
     * Id sent on submit. It is set to the first company's typeValue when the list arrives and
     * replaced on each dropdown tap, and stays null if the list came back empty.
     */
    private String companyId;
    /**
     * Taken from the carId extra of the starting intent, and stays null if that extra is absent.
     */
    private String vehicleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mTitleBar.setListener(this);
        companyNameLL.setOnClickListener(this);
        attchmentIv.setOnClickListener(this);
        // The request goes out before vehicleId is read below, which does not matter because
        // vehicleId is only used at submit time.
        getCompnayList();

        Intent intent = getIntent();
        if (intent != null) {
            vehicleId = intent.getStringExtra("carId");
        }
    }

    @Override
    public void onClickRightComponent() {
        super.onClickRightComponent();
        // Only the picture is required here, and companyId is sent as it stands.
        if (attchmentBp != null) {
            setCompany();
        } else {
            Utils.makeToastAndShow(SetAnchoreCompanyActtivity.this, "请上传挂靠协议图片");
        }
    }

    private void showPopCompanySelelct() {
        // The popup, its list view and its adapter are built on the first call and reused, so
        // later calls only show it.
        if (companypopupWindow == null) {
            companypopupWindow = new PopupWindow(this);
            companypopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            companypopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            companypopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            View view = LayoutInflater.from(this).inflate(R.layout.pop_selelct,null);
            companypopupWindow.setContentView(view);
            companyListView = (ListView) view.findViewById(R.id.selelct_list_view);
            final PopSelectAdapter popSelectAdapter = new PopSelectAdapter(this,companys);
            companyListView.setAdapter(popSelectAdapter);
            companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Gives a single choice, where only the tapped row gets statue true. With
                    // three companies and a tap on position 1, the flags become false, true,
                    // false. Each set call writes the same bean back into its own slot.
                    for(int i = 0;i < companys.size(); i++){
                        if (i == position) {
                            TypeBean bean =  companys.get(position);
                            bean.statue = true;
                            companys.set(position,bean);
                        } else {
                            TypeBean bean =  companys.get(i);
                            bean.statue = false;
                            companys.set(i,bean);
                        }
                    }
                    // The adapter redraws from the updated flags before the popup closes, so the
                    // mark is correct the next time it opens.
                    popSelectAdapter.notifyDataSetChanged();
                    companypopupWindow.dismiss();
                    companyNameTv.setText(companys.get(position).name);
                    companyId = companys.get(position).typeValue;
                }
            });
        }

        // Keeps showAsDropDown from being called again while the popup is already open.
        if (!companypopupWindow.isShowing()) {
            companypopupWindow.showAsDropDown(companyNameLL);
        }
    }

    private void getCompnayList() {
        AnchoreCompanyListRequest anchoreCompanyListRequest = new AnchoreCompanyListRequest(new Response.Listener<SetAnchoreCompanyReponse>() {
            @Override
            public void onResponse(SetAnchoreCompanyReponse response) {
                // Closes the progress dialog opened in getCompnayList on every response, whatever
                // its code.
                Utils.closeDialog();
                if (response != null) {
                    if (response.getCode() == Constant.REQUEST_SUCCESS) {
                        if (response.data != null) {
                            List<AnchoreCompnayBean> list = response.data;
                            // Each server bean becomes a TypeBean, with ownerName as the shown
                            // name and id as the value later sent as companyId, and all start
                            // unselected. Entries are appended, and onCreate is the only caller
                            // here, so the list is filled once.
                            for (AnchoreCompnayBean bean : list) {
                                TypeBean tBean = new TypeBean();
                                tBean.name = bean.ownerName;
                                tBean.typeValue = bean.id;
                                tBean.statue = false;
                                companys.add(tBean);
                            }
                            // preselect the first company, if any
                            if (!companys.isEmpty()) {
                                // The first company's statue flag stays false, so the dropdown
                                // marks no row until the user taps one.
                                companyNameTv.setText(companys.get(0).name);
                                companyId = companys.get(0).typeValue;
                            }
                        }
                    } else if (response.getCode() == Constant.REQUEST_NULL){
                        // A REQUEST_NULL code is handled like a missing response: the form is
                        // hidden, the no-data text is shown and the title bar's right text is
                        // cleared. Any other non-success code only closes the dialog.
                        contentLL.setVisibility(View.GONE);
                        noDataTv.setVisibility(View.VISIBLE);
                        mTitleBar.resetRightText("");
                    }
                } else {
                    contentLL.setVisibility(View.GONE);
                    noDataTv.setVisibility(View.VISIBLE);
                    mTitleBar.resetRightText("");
                }
            }
        },this);
        // The list is scoped by the qualificationId in the user info held on the application
        // singleton.
        anchoreCompanyListRequest.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
        Utils.showProgressDialog(this,getResources().getString(R.string.geting));
        WebUtils.doPost(anchoreCompanyListRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_name_ll :
                showPopCompanySelelct();
                break;
            case R.id.attachment_iv :
                // A new PicturePopWindow is made on each tap.
                PicturePopWindow picturePopWindowAttachment = new PicturePopWindow(this, false);
                picturePopWindowAttachment.showPopupWindow(v);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A crop result is read from the returned intent's data URI through compressBitmap, with
        // its other arguments passed as they stand.
        if (requestCode == XTWLApplication.CROP_REQUEST_CODE
                && resultCode == RESULT_OK) {

            attchmentBp = compressBitmap(null, null, this,
                    data.getData(), 4, false);

            attchmentIv.setImageBitmap(attchmentBp);
        }

        // 照相
        if (requestCode == XTWLApplication.CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            Log.d("AOAO","photo--相机-->" + XTWLApplication.phtotName.getAbsolutePath());
            // A camera result is read from the file at XTWLApplication.phtotName rather than from
            // the intent, and is decoded with the values 200 and 150. Either branch replaces
            // attchmentBp, so the latest picture is the one submitted.
            Bitmap photo = BitmapUtils.decodeSampledBitmapFromSd(XTWLApplication.phtotName.getAbsolutePath(),
                    200, 150);
            attchmentBp = photo;
            attchmentIv.setImageBitmap(photo);
        }
    }

    private void setCompany() {
        SetAnchoreCompanyRequest setAnchoreCompanyRequest = new SetAnchoreCompanyRequest(new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // Success or failure only shows a toast, and the screen stays open either way.
                Utils.closeDialog();
                if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
                    Utils.makeToastAndShow(SetAnchoreCompanyActtivity.this,getResources().getString(R.string.set_success));
                } else {
                    Utils.makeToastAndShow(SetAnchoreCompanyActtivity.this,getResources().getString(R.string.set_failed));
                }
            }
        },this);
        // This check repeats the guard in onClickRightComponent. The bitmap is sent as the string
        // returned by bitmapTobase64Str.
        if (attchmentBp != null) {
            setAnchoreCompanyRequest.setAffiliationAgreementImage(bitmapTobase64Str(attchmentBp));
        }
        setAnchoreCompanyRequest.setVehicleId(vehicleId);
        setAnchoreCompanyRequest.setId(companyId);
        Utils.showProgressDialog(this,getResources().getString(R.string.commiting));
        WebUtils.doPost(setAnchoreCompanyRequest);
    }
}
