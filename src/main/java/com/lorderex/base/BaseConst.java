package com.lorderex.base;

import android.os.Environment;

public class BaseConst {

	/** the club's server, set by the system property dzyj.domain; by default the stand-in server on this machine */
	public static final String DZFAMILY_DOMAIN = System.getProperty("dzyj.domain", "http://127.0.0.1:8080/VWCLUB");

	/**
	 * These endpoints are built once, when the class loads, so changing dzyj.domain after that has
	 * no effect on them.
	 */
	public static final String URL_LOGIN = DZFAMILY_DOMAIN + "/api/app/user/login";
	public static final String URL_MEMBERINFO = DZFAMILY_DOMAIN + "/api/app/user/memberInfo";
	public static final String URL_RESETPWD = DZFAMILY_DOMAIN + "/api/app/user/resetPassword";
	public static final String DZFAMILY_REG = "?";

	/**
	 * Resolved once at class load, under the device's external storage; every path below hangs
	 * from it.
	 */
	public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/dzyj";
	/** the folder the static package is unpacked into */
	public static final String STATIC_PATH = ROOT_PATH + "/static";
	/** version of the static package bundled with the app */
	public static final String ZIPVISION = "st-007";
	/** a newer static package, downloaded by the settings screen */
	public static final String DOWNZIP = ROOT_PATH + "/static.zip";
	public static final String APK = ROOT_PATH + "/dzyj.apk";

	/**
	 * The pages below are files inside the unpacked static package, so they exist only after
	 * LoadingActivity has unpacked or copied it.
	 */
	public static final String MEMBER_MMEA_PATH = STATIC_PATH + "/MMEA/pages/index.html";
	public static final String SHARE_MMEA_PATH = STATIC_PATH + "/MMEA/share.json";
	public static final String SHARE_MQUE_PATH = STATIC_PATH + "/MQUE/list.json";
	public static final String SHARE_MQUE_PIC_PATH = STATIC_PATH + "/MQUE/pics";
	public static final String MEMBER_MGAM_PATH = STATIC_PATH + "/MGAM/index.html";
	public static final String MEMBER_MCSR_PATH = STATIC_PATH + "/MCSR/index.html";
	public static final String MEMBER_SERVICE_PATH = STATIC_PATH + "/MSER/index.html";
	public static final String MEMBER_FEEDBACK_PATH = STATIC_PATH + "/MFBK/index.html";
	public static final String MEMBER_EVENTS_PATH = STATIC_PATH + "/MEVT/index.html";
	public static final String MEMBER_LEVEL_PATH = STATIC_PATH + "/MLEV/index.html";
	public static final String CLUB_PRIVACY_PATH = STATIC_PATH + "/PRIVACY/index.html";
	/** the page on earning points */
	public static final String MEMBER_INTEGRAL_PATH = STATIC_PATH + "/MINT/index.html";
}
