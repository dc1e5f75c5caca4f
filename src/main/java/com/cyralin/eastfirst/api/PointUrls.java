/*
 * Holds the points, withdrawal, task and login endpoints as static strings joined once at class
 * initialization, mostly on ttkpHost or jfHost from AppConstants. Entries ending in ?k= or ?accid=
 * take their parameter value concatenated directly after the =.
 */
package com.cyralin.eastfirst.api;

import com.cyralin.eastfirst.AppState;

/**
 * 积分系统连接
 */
public class PointUrls {

	/**
	 * 积分明细
	 */
	public static String pointUrl = "https://" + AppConstants.ttkpHost + "/point?k=";

	/**
	 * 积分规则
	 */
	public static String integralRuleUrl = "https://" + AppConstants.ttkpHost +
			"/integralrule";

	public static String mallSuccessUrl = "https://" + AppConstants.ttkpHost +
			"/mall/success";

	public static String mallFailureUrl = "https://" + AppConstants.ttkpHost +
			"/mall/failure";
	/**
	 * 提现历史页面
	 */
	public static String historyUrl = "https://" + AppConstants.ttkpHost + "/history?accid=";

	public static String historyDetailTwoUrl = "https://" + AppConstants.ttkpHost + "/history/detail/id/2";

	public static String historyDetailOneUrl = "https://" + AppConstants.ttkpHost + "/history/detail/id/1";
	/**
	 * 完成首次分享任务
	 */
	public static String firstShareTaskUrl = "https://" + AppConstants.ttkpHost + "/taskfinish/firstshare?k=";

	/**
	 * 完成分享任务
	 */
	public static String shareTaskUrl = "https://" + AppConstants.ttkpHost + "/taskfinish/share?k=";
	/**
	 * 新用户
	 */
	public static String newUserUrl = "https://" + AppConstants.ttkpHost + "/reglog/newuser?k=";

	public static String autoLoginUrl = "https://" + AppConstants.jfHost + "/autoLogin/login";

	/**
	 * 充值接口
	 */
	public static String rechargeAlipayUrl = "https://" + AppConstants.jfHost + "/recharge/alipay";

	/**
	 * The main and test auto-login URLs use fixed hosts instead of AppConstants fields. They share
	 * the /autoLogin/login path with autoLoginUrl and autoLoginSupUrl, but not their hosts.
	 */
	public static String autoLoginMainUrl = "https://rewards.example/autoLogin/login";

	public static String autoLoginTestUrl = "https://testjf.inputapp.example/autoLogin/login";

	public static String zhiboIndexTestUrl = "https://" + "test.rewards.example" + "/zhibo/index";

	/**
	 * 夺宝地址
	 */
	public static final String duobaoUrl = "https://" + AppConstants.luckyDespoilTreasure + "/duobao";

	public static String autoLoginSupUrl = "https://" + AppConstants.luckyDespoilTreasure + "/autoLogin/login";

	/**
	 * Reads AppState.initStage once, when this class initializes, and bakes it into the query. A
	 * later change to initStage leaves this string unchanged unless the field is reassigned.
	 */
	public static String activityUrl = "https://" + AppConstants.jfHost + "/Activity/?actid="+ AppState.initStage;

	public static String timestampUrl = "https://" + AppConstants.tjv1Host + "/statistics/timestamp";

}
