package com.dravevel.android.gycoupon.common;

/**
 * 配置常量类
 * 
 * **/
public class Constant {
	// 根路径（可由系统属性 gycoupon.rooturl 指定）
	public static final String ROOTURL = System.getProperty("gycoupon.rooturl", "http://api.tourcoupon.example/h_scenic/");
	// 登录接口-url
	public static final String LOGINURL = ROOTURL + "login.do";
	// 根据团号获取建团信息-url
	public static final String GETTEAMINFO = ROOTURL + "getInfo.do";
	// 提交确认信息-url
	public static final String CONFIRMURL = ROOTURL + "confirm.do";

}
