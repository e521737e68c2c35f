/*
 * Describes an available update: size, version name, type, numeric version, release note and
 * download URL. The version, release note and load URL accessors read and write fields under other
 * names: vcode, content and filepath.
 */
package com.melrolor.xtwl.model;

/**连接服务器查询版本更新实体类*/
public class CheckVersionModel {
	private String size;
	private String vname;	//新版本号
	private String type;	//状态是否是轻度更新
	/**
	 * Always returns false; no field backs it, so no setter can change the result.
	 */
	public boolean getForceUpdate(){
		return false;
	}
	public float getVersion(){
		return vcode;
	}
	public void setVersion(float version){
		this.vcode  = version;
	}
	private float vcode;	//服务器更新版本号
	public String getReleaseNote(){
		return content;
	}
	public void setReleaseNote(String releaseNote){
		this.content = releaseNote;
	}
	private String content;//升级内容
	public String getLoadUrl(){
		return filepath;
	}
	public void setLoadUrl(String loadUrl){
		this.filepath = loadUrl;
	}
	private String filepath;//下载地址
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getVname() {
		return vname;
	}
	public void setVname(String vname) {
		this.vname = vname;
	}

}
