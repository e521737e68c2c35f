/*
 * Holds the app-wide constants that other classes compare against or pass along: server base
 * paths, numeric result codes returned by requests, user type and nature codes, storage key names,
 * waybill list status codes, unit codes and permission request codes. Everything is a static
 * field, so no instance is ever needed. The unit codes are what SettlementDetailAdapter checks to
 * pick weight and volume labels.
 */
package com.melrolor.xtwl.app;

public class Constant
{
	/**
	 * Unlike the other addresses this field is not final, so it can be reassigned at runtime; it
	 * starts with the same value as SERVER_URL_NEW.
	 */
	public static String SERVER_URL = "https://www.freight.example:9090/cft-bms/app/v3/";

	public static final String SERVER_URL_OLD = "https://api.freight.example:9090/cft-bms/transport/driverApp/service/";

	public static final String SERVER_URL_NEW = "https://www.freight.example:9090/cft-bms/app/v3/";

	public static final String AGREEMENT_URL = "https://203.0.113.10:9090/upload/files/carriertransport/CargoTransportAgreement.html";

	/**
	 * Result codes are matched against the numeric status a request returns: zero means success
	 * and failures are negative.
	 */
	public static final int REQUEST_SUCCESS = 0; // 请求成功

	public static final int REQUEST_NULL = -4; //请求任何参数

	public static final int REQUEST_MOBILE_NO = -5; // 无此手机号

	public static final int REQUEST_MSG_CODE_ERROR = -8; // 验证码不正确

	public static final int REQUEST_ORIGINAL_PWD_ERROR = -9; // 原始密码

	public static final int REQUEST_REPEAT_ERROR = -11; // 重复请求，服务器已经处理了

	public static final int REQUEST_MSG_CODE_OVER = -12; // 验证码超过15分钟

	public static final int REQUEST_LOGINED_ERROR = -13; // 你已登录他处，请重新登录

	// 用户类型，1：私车单位，2：司机
	public static final int USERTYPE_COMPANY = 0X01;

	public static final int USERTYPE_DRIVER = 0X02;

	// 用户性质，1：自然人，2：企业,3:个体户
	public static final int USERNATURE_ZRR = 0X01;

	public static final int USERNATURE_QY = 0X02;

	public static final int USERNATURE_GT = 0X03;

	// 是否第一次提交申请数量
	public static final int CURRENTNUMBASE = 0X0F;

	// 文件名称
	public static final String FIRSTSTART = "firstStart";

	// 保存是否自动登陆标记
	public static final String ISAUTOLOGIN = "isautologin";

	// 保存账号标记
	public static final String USERACCOUNT = "useraccount";

	// 保存当前用户id标记
	public static final String CURUSERID = "curuserid";

	// 保存密码标记
	public static final String USERPWD = "userpwd";

	// 是否默认已安全登录标记
	public static final String ISREMBERPWD = "0";

	// 用户性别，1：男，2：女
	public static final int SEX_MALE = 0X01;

	public static final int SEX_FEMALE = 0X02;

	// 请求运单列表状态
	public static final int PICKUP_RECIEPT = 1;

	public static final int UNDELIVERORDER = 2;

	public static final int PICKUP_GOODS = 3;

	public static final int ARRIVE_GOODS = 4;

	public static final int SETTLEMENT = 5;//待结算

	/**
	 * COMPLETE and ARRIVE_GOODS hold the same number, as do UNSERVICE and PICKUP_GOODS, so a
	 * single comparison matches both names of each pair.
	 */
	public static final int COMPLETE = 4;//已完成

	public static final int HISTORY = 6;

	public static final int UNSERVICE = 3;

	public static final String APPUSERFIRSTLOAD_Y = "Y";

	public static final String APPUSERFIRSTLOAD_N = "N";

	public static final int DISPATCH_CAR = 2;

	/**
	 * Weight and volume codes are compared with equals, so case and exact spelling must match what
	 * the server sends.
	 */
	public static final String WEIGHTUNITCODE_KGM = "KGM";//发货重量的单位

	public static final String WEIGHTUNITCODE_TNE = "TNE";//发货重量的单位

	public static final String VOLUMEUNITCODE_MTQ = "MTQ";//体积单位

	public static final String VOLUMEUNITCODE_LTR = "LTR";//体积单位

	/**
	 * Request codes passed to permission requests; each differs so the result callback can tell
	 * which permission it answers.
	 */
	public static final int PERMISSION_REQUEST_READ_PHONE_STATE = 100;//手机权限

	public static final int ACCESS_FINE_LOCATION = 101;//定位权限

	public static final int ACCESS_COARSE_LOCATION = 102;//定位权限

	public static final int CAMERA = 103;//相机权限
}
