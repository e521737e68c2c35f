/*
 * Builds a POST request to funds/openAccount that carries eleven string fields for opening an
 * account, and reads the reply as BaseResponse. A caller creates it with Volley success and error
 * listeners and fills the fields through the setters. GetParameters reads the fields at the moment
 * it is called, so the setters must run before it. Fields that were never set go into the map as
 * null values, because nothing here checks them.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class OpenAccountRequest extends HttpJsonRequest<BaseResponse> {
	/**
	 * The constructor passes this relative path to the base class and GetApiPath also returns it.
	 * The two stay in step only because they share this one constant.
	 */
	private static final String APIPATH = "funds/openAccount";

	/**
	 * The method is always POST. The Volley listeners receive either the parsed BaseResponse or
	 * the error.
	 */
	public OpenAccountRequest(Response.Listener<BaseResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}
	
	
	/**
	 * Each field is sent under a key spelled like its own name. Renaming a field does not change
	 * the key that is sent, but editing the string in GetParameters does.
	 */
	private String qualificationId;
	private String cifType;
	private String idType;
	private String idNo;
	private String cifName;
	private String acctNo;
	private String bank;
	private String brandId;
	private String mobilePhone;
	private String verCode;
	private String verSeqNo;
	
	
	
	@Override
	public Map<String, String> GetParameters() {
		// A new HashMap is built on every call, so each call reflects the current field values and
		// no map is shared between calls. HashMap accepts the null of an unset field as a value.
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("qualificationId", qualificationId);
		params.put("cifType", cifType);
		params.put("idType", idType);
		params.put("idNo", idNo);
		params.put("cifName", cifName);
		params.put("acctNo", acctNo);
		params.put("bank", bank);
		params.put("brandId", brandId);
		params.put("mobilePhone", mobilePhone);
		params.put("verCode", verCode);
		params.put("verSeqNo", verSeqNo);
		return params;
	}

	/**
	 * This gives the class the reply is read into. It must match the generic argument
	 * BaseResponse.
	 */
	@Override
	public Class<BaseResponse> getResponseClass() {
		return BaseResponse.class;
	}

	public String getQualificationId() {
		return qualificationId;
	}

	public void setQualificationId(String qualificationId) {
		this.qualificationId = qualificationId;
	}

	public String getCifType() {
		return cifType;
	}

	public void setCifType(String cifType) {
		this.cifType = cifType;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getCifName() {
		return cifName;
	}

	public void setCifName(String cifName) {
		this.cifName = cifName;
	}

	public String getAcctNo() {
		return acctNo;
	}

	public void setAcctNo(String acctNo) {
		this.acctNo = acctNo;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getVerCode() {
		return verCode;
	}

	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}

	public String getVerSeqNo() {
		return verSeqNo;
	}

	public void setVerSeqNo(String verSeqNo) {
		this.verSeqNo = verSeqNo;
	}

}
