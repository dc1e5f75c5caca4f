/*
 * Gathers the server endpoints the app calls into static String fields, each built by joining a
 * scheme, a host field from AppConstants and a fixed path. The strings are concatenated once, when
 * the class first loads, so a later change to an AppConstants host does not reach a URL already
 * built here. Other code can reassign the fields without final at runtime, while final ones keep
 * their load-time value. Several entries hold String.format patterns or end in a query or a slash,
 * so callers finish them by formatting or appending. The class extends BaseConfig and adds only
 * static members.
 */
package com.cyralin.eastfirst.api;

import com.cyralin.common.BaseConfig;

/**
 * 接口地址
 */
public class ApiUrls extends BaseConfig {

	/**
	 * Unlike the other fields, this holds a key name rather than a URL, so no scheme or host is
	 * added.
	 */
	public static String notifyUrlKey = "notify_url";

	/**
	 * These three flags start false and are public and non-final, so other code can switch them at
	 * runtime. Nothing in this class reads them, and they do not change how any URL below is
	 * built.
	 */
	public static boolean enableLog = false;
	public static boolean enableDebug = false;
	public static boolean forceHttp = false;

	/**
	 * 获取新闻
	 */
	public static String pjsonUrl = "https://" + AppConstants.ttv1Host + "/pjson";
	/**
	 * Both list endpoints share the urlNewsList host and differ only in path, so changing that
	 * host in AppConstants before this class loads moves both together.
	 */
	public static String newsPoolUrl = "https://" + AppConstants.urlNewsList + "/newspool";
	public static String offlineUrl = "https://" + AppConstants.urlNewsList + "/offline";
	/**
	 * Non-final, unlike the channel URLs on the same urlColumn host just below, so only this one
	 * can be replaced at runtime.
	 */
	public static String columnsUrl = "https://" + AppConstants.urlColumn + "/columns02";
	public static final String CHANNEL_TYPE_URL = "https://" + AppConstants.urlColumn + "/columns/usercolumns";
	public static final String UPLOAD_URL = "https://" + AppConstants.urlColumn + "/columns/upload";
	/**
	 * From here on, some endpoints whose paths also begin with /columns use configHost instead of
	 * urlColumn, so the path prefix does not tell which host serves them.
	 */
	public static final String VERTICAL_CHANNEL_URL = "https://" + AppConstants.configHost + "/columns/vertical";
	public static final String SERVER_CONTROL_CHANNEL_URL = "https://" + AppConstants.configHost + "/columns/control";
	public static final String BANNER_CLICK_URL = "https://" + AppConstants.ttkpHost + "/banner/click";

	/**
	 * getKeyUrl and getKeyHttpUrl carry the same host and path and differ only in scheme. Nothing
	 * here chooses between them, so the caller decides which one is used.
	 */
	public static String getKeyUrl = "https://" + AppConstants.urlSecret + "/getkey/key";

	public static String getKeyHttpUrl = "http://" + AppConstants.urlSecret + "/getkey/key";


	/**
	 * 新闻榜单接口
	 */
	public static String rankRealtimeUrl = "https://" + AppConstants.ttv1Host + "/newsranklist/realtime";
	/**
	 * The three ranking endpoints differ only in their last path segment (realtime, sevendays,
	 * thirtydays) on ttv1Host.
	 */
	public static String rankSevenDaysUrl = "https://" + AppConstants.ttv1Host + "/newsranklist/sevendays";
	public static String rankThirtyDaysUrl = "https://" + AppConstants.ttv1Host + "/newsranklist/thirtydays";

	/**
	 * Uses ttv1Host1, a different AppConstants field from the ttv1Host of the neighbouring news
	 * URLs, so the two hosts can be configured independently.
	 */
	public static String jpushStatusUrl = "https://" + AppConstants.ttv1Host1 + "/jpush/status";

	/**
	 * Repeats pjsonUrl's host and path with /top appended, but as its own concatenation, so
	 * reassigning pjsonUrl at runtime leaves this value unchanged.
	 */
	public static String topNewsUrl = "https://" + AppConstants.ttv1Host + "/pjson/top";

	/**
	 * 相关搜索
	 */
	public static String similarWordsUrl = "https://" + AppConstants.ttv1Host1 + "/fenci/similar";

	/**
	 * The start and second endpoints hard-code the /android platform segment in the path instead
	 * of taking it as a parameter.
	 */
	public static String startTtggUrl = "https://" + AppConstants.ttkpHost + "/startttgg/android";

	public static String secondTtggUrl = "https://" + AppConstants.ttkpHost + "/secondttgg/android";

	public static String feedbackUrl = "https://" + AppConstants.ttkpHost + "/feedback/suggest";
	public static String regActiveUrl = "https://" + AppConstants.ttkpHost + "/sendmsg/reg_active";
	public static String topListUrl = "https://" + AppConstants.ttkpHost + "/toplistv2";
	public static String selfTopListUrl = "https://" + AppConstants.ttkpHost + "/toplistv2/self";
	/**
	 * Already carries a query string, so any further parameter must be appended with & rather than
	 * ?. The spelling plantform is part of the request as sent.
	 */
	public static String sendMsgConfigUrl = "https://" + AppConstants.ttkpHost + "/sendmsg/config?plantform=android";
	public static String invitationTypeUrl = "https://" + AppConstants.ttkpHost + "/invitation/type_invitation_code";
	public static String canTypeCodeUrl = "https://" + AppConstants.ttkpHost + "/invitation/can_type_code";
	public static String readNewsTaskUrl = "https://" + AppConstants.ttkpHost + "/taskfinish/read_news";
	public static String firstFeedbackTaskUrl = "https://" + AppConstants.ttkpHost + "/taskfinish/first_feedback";
	/**
	 * Declared final although its task neighbours are not, so unlike readNewsTaskUrl or
	 * bindTheTaskUrl it cannot be swapped at runtime.
	 */
	public static final String subscribeTaskUrl = "https://" + AppConstants.ttkpHost + "/taskfinish/subscribe";
	public static String bindTheTaskUrl = "https://" + AppConstants.ttkpHost + "/taskfinish/bind_the";
	public static String signUrl = "https://" + AppConstants.ttkpHost + "/sign";
	/**
	 * A String.format pattern on a fixed host instead of an AppConstants host. The single %s is
	 * replaced by one argument; for example, formatting with 101 yields a page path ending in
	 * /toutiao/101.html.
	 */
	public static String weatherPageUrl = "https://mtianqi.portal.example/toutiao/%s.html";
	/**
	 * The five statistics endpoints share ttotHost and the /appstatistics/ prefix and differ only
	 * in the final segment.
	 */
	public static String onlineStatUrl = "https://" + AppConstants.ttotHost + "/appstatistics/online";
	public static String installStatUrl = "https://" + AppConstants.ttotHost + "/appstatistics/install";
	public static String clickStatUrl = "https://" + AppConstants.ttotHost + "/appstatistics/click";
	public static String shareStatUrl = "https://" + AppConstants.ttotHost + "/appstatistics/share";
	public static String mipushStatUrl = "https://" + AppConstants.ttotHost + "/appstatistics/mipush";

	/**
	 * 获取app列表
	 */
	public static String appSearchUrl = "https://" + AppConstants.minisearchHostAlt + "/search_all/appsearch";

	/**
	 * 热词
	 */
	public static String hotWordsAppUrl = "https://" + AppConstants.newsHotWords + "/hotwordsapp/hot";
	/**
	 * Includes a fixed type=now query, so extra parameters must follow with &. It uses
	 * minisearchHostAlt, not the newsHotWords host of hotWordsAppUrl.
	 */
	public static String hotWordsNowUrl = "https://" + AppConstants.minisearchHostAlt + "/hotwords/hot?type=now";

	/**
	 * updateInfoUrl and useTimeUrl name a .dat resource as their last segment. updateInfoUrl and
	 * softwareUpdateUrl both sit on configHost, while useTimeUrl uses videoLog.
	 */
	public static String updateInfoUrl = "https://" + AppConstants.configHost + "/android/updateinfov2.dat";
	public static String softwareUpdateUrl = "https://" + AppConstants.configHost + "/software/update";
	public static String useTimeUrl = "https://" + AppConstants.videoLog + "/android/tongji/usetime.dat";


	/**
	 * 上传计算时长
	 */
	public static String appOnlineUrl = "https://" + AppConstants.urlSearchUpload + "/apponline/online";

	/**
	 * 收藏单个导入
	 */
	public static String collectSingleImportUrl = "https://" + AppConstants.urlDetailUplog + "/collection/newcol/singleimport";
	/**
	 * 收藏批量导入
	 */
	public static String collectBatchImportUrl = "https://" + AppConstants.urlDetailUplog + "/collection/newcol/batchimport";
	/**
	 * 取消收藏
	 */
	public static String collectDelUrl = "https://" + AppConstants.urlDetailUplog + "/collection/newcol/delcol";
	/**
	 * 获取收藏新闻
	 */

	public static String collectNewsUrl = "https://" + AppConstants.urlDetailUplog + "/collection/getnews";

	/**
	 * 获取用户收藏新闻
	 */
	public static String collectUserNewsUrl = "https://" + AppConstants.urlDetailUplog + "/collection/newcol/getusernews";

	/**
	 * 签到信息
	 */
	public static String signInfoUrl = "https://" + AppConstants.ttkpHost + "/sign/get_sign_info";
	public static String blendDirectionalUrl = "https://" + AppConstants.ttkpHost + "/messagelist/blend_with_directional";
	/**
	 * 新用户领取红包
	 */
	public static String hongbaoFirstLoginUrl = "https://" + AppConstants.ttkpHost + "/hongbao/first_login";

	public static String rssUrl = "https://" + AppConstants.ttkpHost + "/news/rssv2";
	/**
	 * Unlike the other entries, this takes downHost unchanged, with no scheme or path added, so
	 * its form is exactly that of the constant.
	 */
	public static String defaultUrl = AppConstants.downHost;

	/**
	 * 订单数据统计
	 */
	public static String orderStatUrl = "https://" + AppConstants.urlUnionAd + "/api/statistics/order.php";
	/**
	 * Same host and path as orderStatUrl, but with plain http. The two are separate fields, so
	 * reassigning one does not update the other.
	 */
	public static String orderStatHttpUrl = "http://" + AppConstants.urlUnionAd + "/api/statistics/order.php";

	/**
	 * 开关接口
	 */
	public static String globalConfigUrl = "https://" + AppConstants.ttkpHost + "/global/config";

	/**
	 * 轮询开关接口
	 */
	public static String pollingConfigUrl = "https://" + AppConstants.configHost + "/polling/config";
	/**
	 * 屏顶新闻
	 */
	public static String supTopNewsUrl = "https://" + AppConstants.newsSupInfo + "/suptopnews/getnews";


	/**
	 * 统计点赞
	 */
	public static final String praiseUrl = "https://" + AppConstants.zanHost + "/pjson/zan";
	/**
	 * criticizeUrl mirrors praiseUrl on zanHost; the two differ only in the last segment, zan
	 * versus cai, and both are final.
	 */
	public static final String criticizeUrl = "https://" + AppConstants.zanHost + "/pjson/cai";

	/**
	 * 检查新闻更新
	 */
	public static final String checkNewsUrl = "https://" + AppConstants.urlRefreshNews + "/morenews/checknews";

	/**
	 * wapDataUrl and videoActUrl both use the /getwapdata/ prefix but on different host fields,
	 * wapDataHost and videoActHost.
	 */
	public static final String wapDataUrl = "https://" + AppConstants.wapDataHost + "/getwapdata/data";

	/**
	 * 上传在线人数
	 */
	public static final String onlineUrl = "https://" + AppConstants.urlOnlineUplog + "/online/online";

	/**
	 * 获取app的配置
	 */
	public static final String allCssUrl = "https://" + AppConstants.allCssHost + "/app/allcss";

	//评论回复
	public static final String commentReplyUrl = "https://" + AppConstants.urlAboutComment + "/comment/api/v5/comment/reply";
	/**
	 * 评论回复
	 */
	public static final String commentReplyFormatUrl = "https://" + AppConstants.urlAboutComment + "/comment/api/v4/%s/commentreply";
	/**
	 * The comment endpoints on urlAboutComment embed their API version in the path (v4, v5, v5.1),
	 * each as its own literal, so moving one endpoint to another version changes that field alone.
	 * commentReplyFormatUrl above and userReviewsUrl below are String.format patterns whose %s
	 * sits between v4 and the last segment.
	 */
	public static final String commentUrl = "https://" + AppConstants.urlAboutComment + "/comment/api/v4/comment";

	// 评论点赞
	public static final String commentToUrl = "https://" + AppConstants.urlAboutComment + "/comment/api/v5.1/comment/to";

	// 评论顶赞
	public static final String dingToUrl = "https://" + AppConstants.urlAboutComment + "/comment/api/v5/ding/to";

	// 评论举报
	public static final String commentReportUrl = "https://" + AppConstants.urlAboutComment + "/comment/api/v4/report";


	// 获取用户评论
	public static final String userReviewsUrl = "https://" + AppConstants.urlAboutComment + "/comment/api/v4/%s/userreviews";

	/**
	 * 屏蔽手机接口
	 */
	public static final String machineFilterUrl = "https://" + AppConstants.ttkpHost + "/specialapi/android_machine_filter";


	/**
	 * 佣金相关接口
	 */
	public static final String commissionUrl = "https://" + AppConstants.ttkpHost + "/commission";
	/**
	 * Ends in /page/, so a value concatenated onto it becomes the last path segment. Appending 3
	 * gives a path ending in /detail_with_page/page/3, and appending nothing leaves an empty last
	 * segment.
	 */
	public static final String commissionDetailUrl = "https://" + AppConstants.ttkpHost +
			"/commission/detail_with_page/page/";
	/**
	 * The commission URLs are split across source lines, but each is still one concatenation done
	 * once at class initialization.
	 */
	public static final String commissionTakeUrl = "https://" + AppConstants.ttkpHost +
			"/commission/take";
	public static final String commissionTakePresentUrl = "https://" + AppConstants.ttkpHost +
			"/commission/take_present";


	/**
	 * 视频频道
	 */
	public static final String videoColumnsUrl = "https://" + AppConstants.urlVideoChannel + "/app_video/columns";

	/**
	 * The video endpoints share urlVideoChannel and the /app_video/ prefix; getvideos and
	 * morevideos differ only in the last segment.
	 */
	public static final String videosUrl = "https://" + AppConstants.urlVideoChannel + "/app_video/getvideos";

	public static final String moreVideosUrl = "https://" + AppConstants.urlVideoChannel + "/app_video/morevideos";
	/**
	 * splash窗口
	 */
	public static final String splashWindowUrl = "https://" + AppConstants.ttkpHost + "/activityv2/s_window";
	/**
	 * The log endpoint is the window path with _log appended, kept as a separate literal, so
	 * changing the window path does not move this one.
	 */
	public static final String splashWindowLogUrl = "https://" + AppConstants.ttkpHost +
			"/activityv2/s_window_log";
	/**
	 * 评论任务接口
	 */
	public static final String pinglunTaskUrl = "https://" + AppConstants.ttkpHost + "/taskfinish/pinglun";
	public static final String firstAccurateOrderTaskUrl = "https://" + AppConstants.ttkpHost +
			"/taskfinish/first_accurate_order";

	/**
	 * 应用下载、打开广告接口
	 */
	public static final String adAppUrl = "https://" + AppConstants.updateInfoUrlHost + "/admethod/appad";
	/**
	 * DSP 广告上报接口
	 */
	public static final String dspShowUrl = "https://" + AppConstants.urlDspAdUpload + "/dspdatalog/appshow";
	/**
	 * The DSP show, click and report endpoints all live under /dspdatalog/ on urlDspAdUpload. Only
	 * DSP_AD_REPORT uses upper-case naming, but all three are final.
	 */
	public static final String dspClickUrl = "https://" + AppConstants.urlDspAdUpload + "/dspdatalog/appclick";
	public static final String DSP_AD_REPORT = "https://" + AppConstants.urlDspAdUpload + "/dspdatalog/report";

	/**
	 * 用户状态接口
	 */
	public static final String userStatusUrl = "https://" + AppConstants.ttkpHost + "/user/status";

	/**
	 * 每周礼包
	 */
	public static final String weekPresentUrl = "https://" + AppConstants.ttkpHost + "/weekpresent";

	/**
	 * The take endpoint is weekPresentUrl's path plus /take, written out in full rather than
	 * derived from that field.
	 */
	public static final String weekPresentTakeUrl = "https://" + AppConstants.ttkpHost + "/weekpresent/take";

	//视频行为日志
	public static final String videoActUrl = "https://" + AppConstants.videoActHost + "/getwapdata/videoact";

	public static final String olympicUrl = "https://" + AppConstants.ttkpHost + "/olympic";
	//关闭新闻接口
	public static final String newsCloseUrl = "https://" + AppConstants.closeNews + "/newsoperate/close";

	/**
	 * 红包引导页
	 */
	public static final String redPacketGuideUrl = "https://" + AppConstants.urlNewsBreakfastLog + "/duobao/redPacketGuide";
	/**
	 * 声音模块接口
	 */
	public static final String soundUrl = "https://" + AppConstants.ttkpHost + "/sound";

	/**
	 * 创建直播间接口
	 */
	public static final String liveCreateRoomUrl = "https://" + AppConstants.liveShow + "/liveshow/createRoom";

	/**
	 * 结束直播接口
	 */
	public static final String liveFinishRoomUrl = "https://" + AppConstants.liveShow + "/liveshow/finishRoom";

	/**
	 * 获取用户类型
	 */
	public static final String liveUserAuthorityUrl = "https://" + AppConstants.liveShow + "/liveshow/getuserauthority";

	/**
	 * 上传头像接口
	 */
	public static final String liveUploadPortraitUrl = "https://" + AppConstants.liveShow + "/liveshow/uploadportrait";

	/**
	 * 注册直播接口
	 */
	public static final String liveRegistUrl = "https://" + AppConstants.liveShow + "/liveshow/registlive";

	/**
	 * 获取用户直播历史信息接口
	 */
	public static final String liveHistoryUrl = "https://" + AppConstants.liveShow + "/liveshow/history";

	/**
	 * 获取C端用户关注接口
	 */
	public static final String liveFollowListUrl = "https://" + AppConstants.liveShow + "/liveshow/followlist";

	/**
	 * 获取B端用户粉丝关注列表接口
	 */
	public static final String liveFansListUrl = "https://" + AppConstants.liveShow + "/liveshow/fanslist";

	/**
	 * 关注/取消关注主播
	 */
	public static final String liveFollowToggleUrl = "https://" + AppConstants.liveShow + "/liveshow/followOrcancel";

	/**
	 * 获取主播信息接口
	 */
	public static final String liveUserInfoUrl = "https://" + AppConstants.liveShow + "/liveshow/getliveuserinfo";

	/**
	 * 查看其他人的主页接口
	 */
	public static final String liveOtherUserInfoUrl = "https://" + AppConstants.liveShow + "/liveshow/getotheruserinfo";

	/**
	 * 获取观众信息接口
	 */
	public static final String liveAudienceInfoUrl = "https://" + AppConstants.liveShow + "/liveshow/getaudienceinfo";

	/**
	 * 删除访客接口 B端
	 */
	public static final String liveDelVisitorHistoryUrl = "https://" + AppConstants.liveShow + "/liveshow/delvisiterhis";

	/**
	 * 获取访客总数 B端
	 */
	public static final String liveVisitorNumUrl = "https://" + AppConstants.liveShow + "/liveshow/visiternum";

	/**
	 * 根据条件获取主播信息接口 C端
	 */
	public static final String liveRoomsUrl = "https://" + AppConstants.liveShow + "/liveshow/liveRooms";

	/**
	 * 进入聊天室 C端
	 */
	public static final String liveEnterUrl = "https://" + AppConstants.liveShow + "/liveshow/enter";

	/**
	 * 退出聊天室接口 C端
	 */
	public static final String liveOutRoomUrl = "https://" + AppConstants.liveShow + "/liveshow/outroom";

	/**
	 * 点赞接口 C端
	 */
	public static final String liveClickLikeUrl = "https://" + AppConstants.liveShow + "/liveshow/clicklike";


	/**
	 * 获取房间所有信息接口
	 */
	public static final String liveRoomInfoUrl = "https://" + AppConstants.liveShow + "/liveshow/roomInfoByRoomkey";


	/**
	 * 负反馈接口
	 */
	public static final String newsSubReasonUrl = "https://" + AppConstants.urlErrorUpload + "/newsoperate/subreason";
	/**
	 * Both feedback-reason endpoints use urlErrorUpload. The subquestion and getanswer endpoints
	 * below share the /newsoperate/ prefix, but each reads its own host field, so those hosts can
	 * differ.
	 */
	public static final String newsGetReasonUrl = "https://" + AppConstants.urlErrorUpload + "/newsoperate/getreason";

	/**
	 * 百度广告统计
	 */
	public static final String baiduShowUrl = "https://" + AppConstants.urlShouyi + "/appstatistics/bdshow";
	/**
	 * The Baidu show and click counters sit under /appstatistics/ like the ttotHost statistics
	 * URLs, but on the urlShouyi host field.
	 */
	public static final String baiduClickUrl = "https://" + AppConstants.urlShouyi + "/appstatistics/bdclick";

	/**
	 * 上传通讯录
	 */
	public static final String contactsGuidUrl = "https://" + AppConstants.ttkpHost + "/contacts/s_guid";
	/**
	 * contactsUrl is the bare /contacts path on ttkpHost, while contactsGuidUrl adds /s_guid.
	 * dfhSubscribeUrl uses the separate loadContact host.
	 */
	public static final String contactsUrl = "https://" + AppConstants.ttkpHost + "/contacts";
	public static final String dfhSubscribeUrl = "https://" + AppConstants.loadContact + "/dfh_dingyue/dftttxl";

	/**
	 * 直播间观看人数接口
	 */
	public static final String liveCountStateUrl = "https://" + AppConstants.liveShow + "/liveshow/countstate";

	/**
	 * 听新闻上报
	 */
	public static final String audioSvtUrl = "https://" + AppConstants.audioStatHost + "/appstatistics/audiosvt";
	/**
	 * The audio statistics and audio upload endpoints use two different host fields, audioStatHost
	 * and urlVoiceUpload.
	 */
	public static final String audioUploadUrl = "https://" + AppConstants.urlVoiceUpload + "/audio/uploadservlet";
	/**
	 * 负反馈接口
	 */
	public static final String newsSubQuestionUrl = "https://" + AppConstants.urlFeedbackSubquestion + "/newsoperate/subquestion";
	/**
	 * newsGetAnswerUrl and newsGetAnswerNewUrl differ in both host field and last segment, so
	 * neither is built from the other.
	 */
	public static final String newsGetAnswerUrl = "https://" + AppConstants.urlFeedbackGetanswer + "/newsoperate/getanswer";
	//负反馈答案(新)
	public static final String newsGetAnswerNewUrl = "https://" + AppConstants.urlFeedbackGetanswernew + "/newsoperate/getanswernew";

	//评论列表
	public static final String pinglunListUrl = "https://" + AppConstants.ttkpHost + "/interactive/get_pinglun_list_by_pg";
	//评论点赞列表
	public static final String zanListUrl = "https://" + AppConstants.ttkpHost + "/interactive/get_zan_list_by_pg";

	/**
	 * 推送日志上报接口
	 */
	public static final String pushLogUrl = "https://" + AppConstants.urlUserReportLog + "/report/pushlog";


	/**
	 * 打点开关
	 */
	public static final String needUserLogUrl = "https://" + AppConstants.configHost +
			"/needuserlog/index";

	/**
	 * Cpuso上报接口
	 */
	public static final String cpusoPatchedUrl = "https://" + AppConstants.configHost +
			"/cpuso/patched";

	/**
	 * qidGroupUrl and facilityInUrl are non-final, and each uses a host field read nowhere else in
	 * this class: urlJpushApi and urlReportError.
	 */
	public static String qidGroupUrl = "https://" + AppConstants.urlJpushApi + "/qid/qidgroup";
	public static String facilityInUrl = "https://" + AppConstants.urlReportError + "/facility/in";

	/***登录相关接口****/
	public static final String loginGetSmsUrl = "https://" + AppConstants.configHost + "/mobilelogin/getsms";

	/**
	 * The mobile-login endpoints all share configHost and the /mobilelogin/ prefix and are final.
	 */
	public static final String loginNewImgUrl = "https://" + AppConstants.configHost + "/mobilelogin/newimg";

	public static final String loginNoSignUrl = "https://" + AppConstants.configHost + "/mobilelogin/nosign";

	public static final String loginAutoUrl = "https://" + AppConstants.configHost + "/mobilelogin/autologin";
	/**
	 * 修改密码接口
	 */
	public static final String changePwdUrl = "https://" + AppConstants.configHost + "/changepwd/update";

	/**
	 * The password change and its SMS request share /changepwd/ on configHost and differ only in
	 * the last segment.
	 */
	public static final String changePwdSmsUrl = "https://" + AppConstants.configHost + "/changepwd/getsms";

	/**
	 * The two gyuans endpoints read minisearch_url_alt, a separate field from the
	 * minisearchHostAlt used by the app-search URLs.
	 */
	public static String gyuanReadNewsUrl = "https://" + AppConstants.minisearch_url_alt + "/gyuans/readnews";
	public static String gyuanReportUrl = "https://" + AppConstants.minisearch_url_alt + "/gyuans/report";

	/**
	 * appErrorUrl is non-final, so other code can point error reports elsewhere at runtime.
	 */
	public static String appErrorUrl = "https://" + AppConstants.appErrorHost + "/apperror/porte";

	/**
	 * The two clean-notification endpoints and interactiveNumsUrl use configHost, whereas the
	 * comment and like list URLs above use ttkpHost under /interactive/.
	 */
	public static final String cleanPinglunUrl = "https://" + AppConstants.configHost + "/cleannotifaction/pinglun";

	public static final String cleanZanUrl = "https://" + AppConstants.configHost + "/cleannotifaction/zan";

	public static final String interactiveNumsUrl = "https://" + AppConstants.configHost + "/interactive/nums";


	/**
	 * 我的订阅
	 */
	public static final String dfhUserAllUrl = "https://" + AppConstants.urlDfh + "/dfh_dingyue/useralldfh";


	/**
	 * 订阅号全部列表
	 */
	public static final String dfhAllUrl = "https://" + AppConstants.urlDfh + "/dfh_dingyue/getalldfh";

	/**
	 * 获取图集新闻池
	 */
	public static String picNewsPoolUrl = "https://" + AppConstants.urlImagesNews + "/app_pic/picnewspool";
	/**
	 * 获取图集新闻分类
	 */
	public static String picColumnsUrl = "https://" + AppConstants.urlImagesNews + "/app_pic/columns";

	/**
	 * 订阅号的动态列表
	 */
	public static final String dfhDyUrl = "https://" + AppConstants.urlDfh + "/dfh_dingyue/dydfh";


	/**
	 * 订阅号的新闻列表
	 */
	public static final String dfhNewsUrl = "https://" + AppConstants.urlDfh + "/dfh_news/getnews";

	/**
	 * These dfh_ endpoints read urlDfh but split between the /dfh_news/ and /dfh_dingyue/
	 * prefixes.
	 */
	public static final String dfhNewsTypesUrl = "https://" + AppConstants.urlDfh + "/dfh_news/types";

	public static final String dfhUserUrl = "https://" + AppConstants.urlDfh + "/dfh_dingyue/getdfhuser";

	public static final String dfhAllTypeUrl = "https://" + AppConstants.urlDfh + "/dfh_dingyue/alldfhtype";

	/**
	 * Builds the same string as dfhAllUrl above. The two are separate fields, so editing one
	 * leaves the other as it was.
	 */
	public static final String dfhAllListUrl = "https://" + AppConstants.urlDfh + "/dfh_dingyue/getalldfh";

	public static final String dfhSearchUrl = "https://" + AppConstants.urlDfh + "/dfh_dingyue/searchdfh";

	/**
	 * 直播打赏
	 * 余额请求接口 加载用户余额
	 */
	public static String zhiboBalanceUrl = "https://" + AppConstants.lianghuiZhiboUrl + "/zhibo/queryBalanceApi";

	/**
	 * 扣费请求接口
	 */
	public static final String zhiboSpendUrl = "https://" + AppConstants.lianghuiZhiboUrl + "/zhibo/spendApi/";

	/**
	 * 聊天室地址
	 */
	public static final String hostUrl = "http://" + AppConstants.lianghuiZhiboSocketUrl;

	public static final String tempBdIndexUrl = "https://" + AppConstants.ttkpHost + "/tempbd/index";


	/**
	 * 图集更多
	 */
	public static final String picMoreUrl = "https://" + AppConstants.urlImagesNews + "/app_pic/picmore";

	/**
	 * 给用户兴趣标签
	 */
	public static final String interestTagsUrl = "https://" + AppConstants.configHost + "/interest/tags";
	/**
	 * Uses toutiaoPositionHost, a host field read only by this entry.
	 */
	public static final String toutiaoPositionUrl = "https://" + AppConstants.toutiaoPositionHost + "/toutiao_position/get";

	//    评论任务
	public static final String pinglunBeTaskUrl = "https://" + AppConstants.ttkpHost + "/taskfinish/pinglun_be";
	//    下载按钮点击上报
	public static final String appDownButtonClickUrl = "https://" + AppConstants.configHost + "/stat/app_down_button_click";
	//    兴趣挖掘
	public static final String userLikeUrl = "https://" + AppConstants.urlInterestLabelUpload + "/userlike/ulike";
	//    全部栏目
	public static final String appColumnsAllUrl = "https://" + AppConstants.ttv1Host1 + "/app/columnsall";
	/**
	 * 广告视频贴片
	 */
	public static final String adAdvsUrl = "https://" + AppConstants.updateInfoUrlHost + "/admethod/aadvs";
	//    栏目应用下载
	public static final String appColumnDownUrl = "https://" + AppConstants.columnDownHost + "/app/columndown";
	//    广告详情
	public static final String adDetailUrl = "https://" + AppConstants.updateInfoUrlHost + "/admethod/detail";
	/**
	 * upushSphUrl is the only entry on upushHost.
	 */
	public static final String upushSphUrl = "https://" + AppConstants.upushHost + "/upushh/sph";

	//    搜索联想词
	public static final String sugUrl = "https://" + AppConstants.newsSearchWords + "/sug";

	/**
	 * 应用查询接口
	 */
	public static String searchAppUrl = "https://" + AppConstants.minisearchHostAlt + "/search_all/appsearch";

	/**
	 * 360搜索上报接口
	 */
	public static String search360ActiveUrl = "https://" + AppConstants.search360Host + "/dftt360searchdata/active";
	/**
	 * The 360 active and online reports differ only in the last segment under /dftt360searchdata/
	 * on search360Host; both are non-final.
	 */
	public static String search360OnlineUrl = "https://" + AppConstants.search360Host + "/dftt360searchdata/online";

	/**
	 * 相关搜索
	 */
	public static final String relatedSearchUrl = "http://" + AppConstants.compositeSearchWords + "/related";
	/**
	 * 热词、联想、默认词合并接口
	 */
	public static final String mobileSearchUrl = "http://" + AppConstants.compositeSearchWords + "/mwebsearch";

	/**
	 * 搜索视频接口
	 */
	public static String searchVideoUrl = "https://" + AppConstants.minisearchHost + "/search_all/appsearchvideo";

	/***打赏接口***/
	public static String rewardApiUrl = "https://" + AppConstants.lianghuiZhiboUrl + "/reward/rewardapi";

	/***付费资讯打赏***/
	public static String newsRewardsUrl = "http://" + AppConstants.urlDfh + "/dfh_dingyue/newsrewards";

	/**
	 * Like newsRewardsUrl above, the reward detail and dynamic endpoints are built with http
	 * rather than https on urlDfh, unlike the other urlDfh entries.
	 */
	public static String rewardDetailUrl = "http://" + AppConstants.urlDfh + "/dfh_dingyue/rewdetail";
	public static String rewardDynamicUrl = "http://" + AppConstants.urlDfh + "/dfh_dingyue/rewdynamic";

	public static String alipayStatusUrl = "https://" + AppConstants.lianghuiZhiboUrl + "/reward/checkAlipayStatus";

	/**
	 * 视频播放广告
	 */
	public static final String videoPlayAdUrl = "https://" + AppConstants.updateInfoUrlHost + "/admethod/appvideoplayad";
	/**
	 * 应用唤醒统计
	 */
	public static String appWakeUpUrl = "http://" + AppConstants.awakenAppLog + "/app_logging/appwakeup";

	/**
	 * Shares ttotHost and the /appstatistics/ prefix with the statistics URLs near the top, but is
	 * built with the http scheme.
	 */
	public static String loginFromUrl = "http://" + AppConstants.ttotHost + "/appstatistics/loginfrom";

	/**
	 * The union API and cached-ad request share unionApiHost and differ only in the last segment
	 * under /union/.
	 */
	public static final String unionApiUrl = "https://" + AppConstants.unionApiHost + "/union/api";
	public static final String adRequestUrl = "https://" + AppConstants.unionApiHost + "/union/cachead";

	/**
	 * 直播间信息接口
	 */
	public static String liveRoomInfoDirectUrl = "https://" + AppConstants.MV_SERVER + "/liveshow/roomInfoByRoomkey";

	/**
	 * Mine page: bonus of the signed-in user, daily task list, lucky-bag status (points host).
	 */
	public static final String bonusUrl = "https://" + AppConstants.ttkpHost + "/bonus/get";
	/**
	 * Each of these three has its own top-level path on ttkpHost, so they are independent of the
	 * /taskfinish/ task endpoints.
	 */
	public static final String taskListUrl = "https://" + AppConstants.ttkpHost + "/task/list";
	public static final String luckyBagStatusUrl = "https://" + AppConstants.ttkpHost + "/luckybag/status";
}
