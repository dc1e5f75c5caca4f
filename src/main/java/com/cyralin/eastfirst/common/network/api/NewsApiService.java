/*
 * Declares the HTTP requests the app makes, as a Retrofit service interface. Retrofit.create turns
 * the interface into a proxy whose methods build requests, and the interface keeps no state of its
 * own. No annotation carries a path, so every method takes its full or base-relative address
 * through its @Url parameter, and the caller picks the endpoint on each call. Most methods are
 * form-encoded POSTs whose @Field names become the body keys. The others are GETs that carry their
 * arguments as @Query parameters, and uploadFile sends a multipart body. Results arrive as a
 * single-use retrofit2.Call, run by execute or enqueue, or as an rx.Observable that sends the
 * request on subscription.
 */
package com.cyralin.eastfirst.common.network.api;

import com.cyralin.eastfirst.business.ad.bean.GLCacheAdResponce;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSearchInfo;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.channel.data.model.GetAllDFHOfUserResponse;
import com.cyralin.eastfirst.business.channel.data.model.GetAllDFHTitleResponse;
import com.cyralin.eastfirst.business.channel.data.model.GetAllInterestResponse;
import com.cyralin.eastfirst.business.channel.data.model.GetDFHTitleDetailResponse;
import com.cyralin.eastfirst.business.channel.data.model.GetServerControlChannelResponse;
import com.cyralin.eastfirst.business.channel.data.model.SecondChannelBean;
import com.cyralin.eastfirst.business.channel.data.model.SpecialAreaDefaultColumnRespondInfo;
import com.cyralin.eastfirst.business.channel.data.model.UploadInterestResponse;
import com.cyralin.eastfirst.business.commentary.bean.NumberInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.eastlive.data.model.SendGiftResponse;
import com.cyralin.eastfirst.business.eastlive.pay.bean.BalanceInfo;
import com.cyralin.eastfirst.business.favorite.bean.AddFavoriteResult;
import com.cyralin.eastfirst.business.favorite.bean.FavoriteResult;
import com.cyralin.eastfirst.business.hotnews.data.model.HotNewsInfo;
import com.cyralin.eastfirst.business.live.data.model.LivePlayVisiterNumEntity;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveVisiterInfo;
import com.cyralin.eastfirst.business.location.model.LocationResponse;
import com.cyralin.eastfirst.business.login.bean.NormalLoginInfo;
import com.cyralin.eastfirst.business.login.bean.QuickLoginInfo;
import com.cyralin.eastfirst.business.login.bean.QuickLoginSmsInfo;
import com.cyralin.eastfirst.business.login.bean.ResetPwdInfo;
import com.cyralin.eastfirst.business.message.bean.CommentOrZanInfo;
import com.cyralin.eastfirst.business.newsbreakfirst.bean.NewsBreakfastInfo;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.newstopic.bean.NewsTopicInfos;
import com.cyralin.eastfirst.business.offdownload.data.OffLineNewsInfos;
import com.cyralin.eastfirst.business.ota.bean.CheckInfo;
import com.cyralin.eastfirst.business.reward.bean.RewardParamsResponseInfo;
import com.cyralin.eastfirst.business.reward.bean.RewardStatusResponseInfo;
import com.cyralin.eastfirst.business.search.data.CompositeHtmlInfo;
import com.cyralin.eastfirst.business.search.data.HotkeyWordsInfo;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.data.SearchCompsiteWordsInfo;
import com.cyralin.eastfirst.business.search.data.SearchHotWordsInfo;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.thirdplatform.bean.SinaUserInfo;
import com.cyralin.eastfirst.business.thirdplatform.bean.VerifyThirdAccountInfo;
import com.cyralin.eastfirst.business.thirdplatform.bean.WeChatInfo;
import com.cyralin.eastfirst.business.video.data.model.RelevantVideoInfos;
import com.cyralin.eastfirst.common.network.api.BaseResponse;
import com.cyralin.eastfirst.common.domain.interactor.helper.jpush.GetTagInfo;
import com.cyralin.eastfirst.common.domain.model.ActivityEntity;
import com.cyralin.eastfirst.common.domain.model.AoYunModelInfo;
import com.cyralin.eastfirst.common.domain.model.ContactResponseInfo;
import com.cyralin.eastfirst.common.domain.model.DivideRewardsEntity;
import com.cyralin.eastfirst.common.domain.model.FeedBackErrorInfo;
import com.cyralin.eastfirst.common.domain.model.GetBonusEntity;
import com.cyralin.eastfirst.common.domain.model.GetGiftBagEntity;
import com.cyralin.eastfirst.common.domain.model.GetNewChatMessageResponse;
import com.cyralin.eastfirst.common.domain.model.GetRoomStatuResponse;
import com.cyralin.eastfirst.common.domain.model.HotKeyword;
import com.cyralin.eastfirst.common.domain.model.ImageNewsBean;
import com.cyralin.eastfirst.common.domain.model.InviteFriendAwardInfo;
import com.cyralin.eastfirst.common.domain.model.InviteFriendBonusEntity;
import com.cyralin.eastfirst.common.domain.model.InviteFriendCheckInfo;
import com.cyralin.eastfirst.common.domain.model.LucklyBagEntity;
import com.cyralin.eastfirst.common.domain.model.LucklyBagStatusEntity;
import com.cyralin.eastfirst.common.domain.model.PollingConfigInfo;
import com.cyralin.eastfirst.common.domain.model.PushNewsListBean;
import com.cyralin.eastfirst.common.domain.model.SendChatMessageResponse;
import com.cyralin.eastfirst.common.domain.model.SignEntity;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.domain.model.TaskListBean;
import com.cyralin.eastfirst.common.domain.model.TimestampInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.domain.model.WeatherInfo;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface NewsApiService {

    @GET
    Call<ResponseBody> fetchUrl(@Url String url);
    /**
     * Same bare GET, but the Retrofit instance's converter must turn the body into a List<String>,
     * for example an array ["a","b"] into two entries. A body of any other shape fails the Call
     * with a conversion exception instead of returning a list.
     */
    @GET
    Call<List<String>> fetchRawList(@Url String url);
    /**
     * Posts qid as the only form field and converts the reply into GetTagInfo. Nothing is sent
     * until the returned Call is executed or enqueued.
     */
    @FormUrlEncoded
    @POST
    Call<GetTagInfo> getTagInfo(@Url String url,@Field("qid") String qid);
    /**
     * Sends the keys plantform, oem, qid and version, spelled exactly as in the annotations,
     * because the server sees those names and not the Java parameter names. The reply becomes
     * PollingConfigInfo. getConfigText, getPlantformText and getInterestResponse post the same
     * four keys but read the reply differently.
     */
    @FormUrlEncoded
    @POST
    Call<PollingConfigInfo> getPollingConfig(@Url String url,@Field("plantform") String plantform,@Field("oem") String oem,@Field("qid") String qid,@Field("version") String version);
    /**
     * Posts app_id, roomkey and a sign value computed by the caller. The interface neither builds
     * nor checks the sign; it only places it in the body.
     */
    @FormUrlEncoded
    @POST
    Call<GetRoomStatuResponse> getRoomStatus(@Url String url,@Field("app_id") String app_id,@Field("roomkey") String roomkey,@Field("sign") String sign);
    /**
     * Because this returns an Observable, nothing goes out until someone subscribes, and each new
     * subscriber triggers a fresh POST of appver, qid, oem and plantform. An HTTP error status
     * reaches the subscriber through onError.
     */
    @FormUrlEncoded
    @POST
    Observable<ActivityEntity> getActivityInfo(@Url String url,@Field("appver") String appver, @Field("qid") String qid, @Field("oem") String oem, @Field("plantform") String plantform);
    /**
     * Posts one param field, whose content the caller assembles, and converts the reply to
     * ReviewInfo. getReviewP, getReviewQ, getReviewR, getReviewT and getReviewU have the identical
     * shape, so the request differs only by the address passed in url.
     */
    @FormUrlEncoded
    @POST
    Call<ReviewInfo> getReviewS(@Url String url,@Field("param") String param);
    /**
     * Sends the same param-only body as the getReview methods but returns the undecoded
     * ResponseBody, so parsing is left to the caller.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody>  postParam(@Url String url,@Field("param") String param);
    /**
     * Adds a rowkey field before param. Fields are written in parameter order, so the body reads
     * rowkey=…&param=….
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody>  getRowkeyParam(@Url String url, @Field("rowkey") String rowkey, @Field("param") String param);
    /**
     * Posts accid and converts the result into NumberInfo. The same accid-only body is used by
     * getAccidStatus, getAccidInfo, getBonusEntity, getSignEntity, getLuckyBag and the other
     * reward lookups, which differ only by address and result type.
     */
    @FormUrlEncoded
    @POST
    Call<NumberInfo> getNumberInfo(@Url String url,@Field("accid") String accid);
    /**
     * Accid-only POST parsed into SimpleHttpResposeEntity, the result type also used by
     * getAccidInfo, reportAdPlay and reportAdClick.
     */
    @FormUrlEncoded
    @POST
    Call<SimpleHttpResposeEntity> getAccidStatus(@Url String url,@Field("accid") String accid);
    /**
     * Identical param-only request to getReviewS, converted into ReviewInfo.
     */
    @FormUrlEncoded
    @POST
    Call<ReviewInfo>  getReviewP(@Url String url,@Field("param") String param);
    /**
     * Posts the room identity (roomid, anchorid and roomkey) together with the device and app
     * fields that recur throughout this interface: key, ttaccid, ime, position, softtype,
     * softname, appqid, apptypeid, ver, os, appver and deviceid. Any of these left null is simply
     * absent from the body, so the server sees fewer keys rather than empty ones.
     */
    @FormUrlEncoded
    @POST
    Call<LivePlayVisiterNumEntity>  getLivePlayVisitors(@Url String url,@Field("key") String key,@Field("ttaccid") String ttaccid,
                        @Field("roomid") String roomid,@Field("anchorid") String anchorid,@Field("roomkey") String roomkey,@Field("ime") String ime,
                        @Field("position") String position,@Field("softtype") String softtype,@Field("softname") String softname,
                        @Field("appqid") String appqid,@Field("apptypeid") String apptypeid,@Field("ver") String ver,
                        @Field("os") String os,@Field("appver") String appver,@Field("deviceid") String deviceid);
    /**
     * Differs from getLivePlayVisitors by carrying num in place of anchorid and roomkey. num is a
     * String, so a count of 20 must be passed as "20".
     */
    @FormUrlEncoded
    @POST
    Call<LiveVisiterInfo>  getLiveVisitors(@Url String url,@Field("roomid") String roomid,@Field("num") String num,@Field("key") String key,@Field("ttaccid") String ttaccid,
                        @Field("ime") String ime,@Field("position") String position,@Field("softtype") String softtype,@Field("softname") String softname,
                        @Field("appqid") String appqid,@Field("apptypeid") String apptypeid,@Field("ver") String ver,
                        @Field("os") String os,@Field("appver") String appver,@Field("deviceid") String deviceid);
    /**
     * Takes exactly the parameter list of getLivePlayVisitors, in the same order, but converts the
     * reply to LiveRoomInfo. The compiler does not catch swapped arguments among these many
     * Strings, so each call site must follow the annotation order.
     */
    @FormUrlEncoded
    @POST
    Call<LiveRoomInfo>  getLiveRoomByUser(@Url String url,@Field("key") String key,@Field("ttaccid") String ttaccid,
                                          @Field("roomid") String roomid,@Field("anchorid") String anchorid,@Field("roomkey") String roomkey,@Field("ime") String ime,
                                          @Field("position") String position,@Field("softtype") String softtype,@Field("softname") String softname,
                                          @Field("appqid") String appqid,@Field("apptypeid") String apptypeid,@Field("ver") String ver,
                                          @Field("os") String os,@Field("appver") String appver,@Field("deviceid") String deviceid);
    /**
     * Also yields LiveRoomInfo, but identifies the room by accid and roomkey and sends no ttaccid,
     * roomid or anchorid.
     */
    @FormUrlEncoded
    @POST
    Call<LiveRoomInfo>  getLiveRoomInfo(@Url String url,@Field("accid") String accid, @Field("roomkey") String roomkey,@Field("key") String key,@Field("ime") String ime,
                                          @Field("position") String position,@Field("softtype") String softtype,@Field("softname") String softname,
                                          @Field("appqid") String appqid,@Field("apptypeid") String apptypeid,@Field("ver") String ver,
                                          @Field("os") String os,@Field("appver") String appver,@Field("deviceid") String deviceid);


    /**
     * Param-only review request with the same body and result type as getReviewS.
     */
    @FormUrlEncoded
    @POST
    Call<ReviewInfo>  getReviewT(@Url String url,@Field("param") String param);

    /**
     * Param-only review request with the same body and result type as getReviewS.
     */
    @FormUrlEncoded
    @POST
    Call<ReviewInfo>  getReviewU(@Url String url,@Field("param") String param);
    /**
     * Plain GET returning the buffered ResponseBody, with the same signature as fetchUrl,
     * fetchRawBody and fetchResponseBody.
     */
    @GET
    Call<ResponseBody>  getRawPage(@Url String url);

    /**
     * GET whose appVer and AndroidId keep their capitalisation in the query string and are
     * appended after any query already in url, for example x?a=1 becomes x?a=1&appVer=…. The body
     * must convert into an ArrayList of SubscribeFirstLevelInfo.
     */
    @GET
    Call<ArrayList<SubscribeFirstLevelInfo>> getSubscribeLevels(@Url String url, @Query("appVer") String appVer,@Query("AndroidId") String AndroidId);

    /**
     * Posts accid and expects a list that the converter maps into
     * ArrayList<DongFangHaoSubscribeFirstLevelInfo>. On a non-2xx reply the Call still completes,
     * but Response.body() is null and the payload is in errorBody().
     */
    @FormUrlEncoded
    @POST
    Call<ArrayList<DongFangHaoSubscribeFirstLevelInfo>> getDfhSubscribeList(@Url String url, @Field("accid") String accid);

    /**
     * Param-only review request with the same body and result type as getReviewS.
     */
    @FormUrlEncoded
    @POST
    Call<ReviewInfo> getReviewR(@Url String url,@Field("param") String param);

    /**
     * Posts a chat question with the sender's img, nickname and phoneModel, alongside the device
     * fields and browser_type. postChatRecord sends nearly the same set with rowkey in place of
     * question and img, and getNewChatMessages adds num to that.
     */
    @FormUrlEncoded
    @POST
    Call<SendChatMessageResponse> sendChatMessage(@Url String url, @Field("ttaccid") String ttaccid, @Field("softtype") String softtype,
                                                  @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid,
                                                  @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os,
                                                  @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("question") String question,
                                                  @Field("position") String position, @Field("browser_type") String browser_type, @Field("img") String img,
                                                  @Field("nickname") String nickname, @Field("phoneModel") String phoneModel);

    /**
     * Posts accid plus present_invitation_num. That value travels as text, so the caller converts
     * any count to a String first.
     */
    @FormUrlEncoded
    @POST
    Call<GetGiftBagEntity> getGiftBag(@Url String url,@Field("accid") String accid,@Field("present_invitation_num") String present_invitation_num);

    /**
     * Accid-only POST whose reply converts into GetBonusEntity.
     */
    @FormUrlEncoded
    @POST
    Call<GetBonusEntity> getBonusEntity(@Url String url,@Field("accid") String accid);
    /**
     * Accid-only POST whose reply converts into SignEntity.
     */
    @FormUrlEncoded
    @POST
    Call<SignEntity> getSignEntity(@Url String url,@Field("accid") String accid);

    /**
     * Accid-only POST whose reply converts into LucklyBagEntity. getLuckyBagStatus posts the same
     * body and parses it into LucklyBagStatusEntity.
     */
    @FormUrlEncoded
    @POST
    Call<LucklyBagEntity> getLuckyBag(@Url String url,@Field("accid") String accid);

    /**
     * Accid-only POST whose reply converts into LucklyBagStatusEntity.
     */
    @FormUrlEncoded
    @POST
    Call<LucklyBagStatusEntity> getLuckyBagStatus(@Url String url,@Field("accid") String accid);
    /**
     * Accid-only POST whose reply converts into DivideRewardsEntity.
     */
    @FormUrlEncoded
    @POST
    Call<DivideRewardsEntity> getDivideRewards(@Url String url,@Field("accid") String accid);
    /**
     * Accid-only POST whose reply converts into InviteFriendBonusEntity.
     */
    @FormUrlEncoded
    @POST
    Call<InviteFriendBonusEntity> getInviteBonus(@Url String url,@Field("accid") String accid);
    /**
     * Accid-only POST whose reply converts into InviteFriendCheckInfo.
     */
    @FormUrlEncoded
    @POST
    Call<InviteFriendCheckInfo> checkInviteFriend(@Url String url,@Field("accid") String accid);

    /**
     * Observable POST carrying the gift, room and host identifiers, continuitynum, and a sign
     * computed by the caller. Each subscription sends the request again, so subscribing twice
     * posts the gift twice.
     */
    @FormUrlEncoded
    @POST
    Observable<SendGiftResponse> sendGift(@Url String url, @Field("accid") String accid, @Field("appkey") String appkey, @Field("hostid") String hostid,
                                  @Field("giftid") String giftid, @Field("roomid") String roomid, @Field("continuitynum") String continuitynum,
                                  @Field("host_app_id") String host_app_id, @Field("appid") String appid, @Field("sign") String sign);

    /**
     * Posts accid, appkey and a caller-made sign, and converts the reply into BalanceInfo.
     */
    @FormUrlEncoded
    @POST
    Call<BalanceInfo> getBalanceInfo(@Url String url, @Field("accid") String accid, @Field("appkey") String appkey, @Field("sign") String sign);

    @FormUrlEncoded
    @POST
    Call<SimpleHttpResposeEntity> reportAdPlay(@Url String url,@Field("pgtype") String pgtype,@Field("newstype") String newstype,@Field("url") String pguri,
                                   @Field("position") String position,@Field("adpgnum") String adpgnum,@Field("adidx") String adidx,
                                               @Field("adtitle") String adtitle,@Field("adurl") String adurl,@Field("param") String param);
    /**
     * GET that carries the device fields as query parameters instead of a body. For example, ime
     * "a" with position null yields ?ime=a followed by the other non-null keys, and position is
     * dropped.
     */
    @GET
    Call<NewsBreakfastInfo> getBreakfastNews(@Url String url,@Query("ime")String ime,
                                      @Query("position") String position,@Query("softtype") String softtype,@Query("softname") String softname,
                                      @Query("appqid") String appqid,@Query("apptypeid") String apptypeid,@Query("ver") String ver,
                                      @Query("os") String os, @Query("appver") String appver,@Query("deviceid") String deviceid);

    /**
     * Posts rowkey with the device fields and converts the reply to BaseResponse, the envelope
     * type also used by postIMEAccount and submitLiveState.
     */
    @FormUrlEncoded
    @POST
    Call<BaseResponse> getCommentsPage(@Url String url,@Field("rowkey") String rowkey,@Field("key") String key,@Field("ttaccid") String ttaccid,
                                       @Field("ime") String ime,@Field("position") String position,@Field("softtype") String softtype,@Field("softname") String softname,
                                       @Field("appqid") String appqid,@Field("apptypeid") String apptypeid,@Field("ver") String ver,
                                       @Field("os") String os,@Field("appver") String appver,@Field("deviceid") String deviceid);

    /**
     * Posts type, num, ime, apptypeid, appver, position and param, a shorter field set than most
     * feed calls, and yields OffLineNewsInfos.
     */
    @FormUrlEncoded
    @POST
    Call<OffLineNewsInfos> getOffLineNews(@Url String url, @Field("type") String type, @Field("num") String num, @Field("ime") String ime,
                                          @Field("apptypeid") String apptypeid, @Field("appver") String appver, @Field("position") String position,
                                          @Field("param") String param);

    /**
     * Sends the device fields plus iswifi and converts the reply into HotKeyword.
     * getFavoriteResult, getClientConfig and getServerControlChannels carry iswifi the same way.
     */
    @FormUrlEncoded
    @POST
    Call<HotKeyword> getHotKeywords(@Url String url, @Field("ttaccid") String ttaccid, @Field("softtype") String softtype,
                                    @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid,
                                    @Field("apptypeid") String apptypeid, @Field("ver") String ver,
                                    @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid,
                                    @Field("position") String position, @Field("iswifi") String iswifi);

    /**
     * Accid-only POST, same body as getAccidStatus, parsed into SimpleHttpResposeEntity.
     */
    @FormUrlEncoded
    @POST
    Call<SimpleHttpResposeEntity> getAccidInfo(@Url String url, @Field("accid") String accid);

    /**
     * Posts uid, qid, softid and softver, along with model, osource, channelname, otype and mtype.
     * The reply is left as a raw ResponseBody for the caller to read or ignore.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> reportUserProfile(@Url String url,@Field("uid") String uid,@Field("qid") String qid,@Field("softname") String softname,
                                        @Field("softid") String softid,@Field("softver") String softver,@Field("os") String os,@Field("ver") String ver,
                                        @Field("deviceid") String deviceid,@Field("ime") String ime,@Field("appver") String appver,@Field("ttaccid") String ttaccid,
                                        @Field("apptypeid") String apptypeid,@Field("position") String position,@Field("model") String model,@Field("osource") String osource,
                                        @Field("channelname") String channelname,@Field("otype") String otype,@Field("mtype") String mtype);
    /**
     * Param-only review request with the same body and result type as getReviewS.
     */
    @FormUrlEncoded
    @POST
    Call<ReviewInfo> getReviewQ(@Url String url,@Field("param") String param);


    /**
     * Sends mobiles and names as two single strings, so the caller must join any list before the
     * call. Separators are percent-encoded, for example a comma becomes %2C.
     */
    @FormUrlEncoded
    @POST
    Call<ContactResponseInfo> uploadContacts(@Url String url, @Field("accid") String accid, @Field("mobiles") String mobiles, @Field("names") String names, @Field("key") String key,
                                             @Field("ime") String ime,@Field("position") String position,@Field("softtype") String softtype,@Field("softname") String softname,
                                             @Field("appqid") String appqid,@Field("apptypeid") String apptypeid,@Field("ver") String ver,
                                             @Field("os") String os,@Field("appver") String appver,@Field("deviceid") String deviceid);
    /**
     * Posts mobile, type and a caller-made sign, and returns the raw body.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> sendMobileSign(@Url String url, @Field("mobile") String mobile, @Field("type") String type, @Field("sign") String sign);
    /**
     * Posts an action record made of the identity fields, ishot, ispush, srcurl, idpage, idx, code
     * and details. The furl argument is sent under the key url.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> submitNewsAction(@Url String url, @Field("uid") String uid, @Field("qid") String qid, @Field("softname") String softname,
                                       @Field("softid") String softid, @Field("softver") String softver, @Field("os") String os, @Field("ver") String ver,
                                       @Field("deviceid") String deviceid, @Field("appver") String appver, @Field("ttaccid") String ttaccid,
                                       @Field("apptypeid") String apptypeid, @Field("position") String position, @Field("ishot") String ishot,
                                       @Field("ispush") String ispush, @Field("srcurl") String srcurl, @Field("url") String furl,
                                       @Field("idpage") String idpage, @Field("idx") String idx, @Field("code") String code,
                                       @Field("details") String details);

    /**
     * Sends fr_url, gg_url, gg_id, accurateurl, pgtype, adpgnum and adidx beside the device
     * fields. Unlike reportAdPlay, it sends no adtitle or adurl.
     */
    @FormUrlEncoded
    @POST
    Call<SimpleHttpResposeEntity> reportAdClick(@Url String url,@Field("softtype") String softtype,@Field("softname") String softname,@Field("fr_url") String fr_url,
                                    @Field("gg_url") String gg_url,@Field("gg_id") String gg_id,@Field("ime") String ime, @Field("appqid") String appqid,@Field("apptypeid") String apptypeid,
                                    @Field("ver") String ver, @Field("os") String os,@Field("ttaccid") String ttaccid, @Field("appver") String appver,@Field("deviceid") String deviceid,
                                    @Field("accurateurl") String accurateurl,@Field("pgtype") String pgtype,@Field("adpgnum") String adpgnum,@Field("adidx") String adidx);

    /**
     * Posts type and key with the device fields, and parses the reply into FeedBackErrorInfo, as
     * submitFeedback does.
     */
    @FormUrlEncoded
    @POST
    Call<FeedBackErrorInfo> submitErrorFeedback(@Url String url, @Field("type") String type, @Field("key") String key,
                                           @Field("position") String position, @Field("softtype") String softtype,
                                           @Field("softname") String softname, @Field("ime") String ime,@Field("appqid") String appqid,
                                           @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os,
                                           @Field("ttaccid") String ttaccid, @Field("appver") String appver,@Field("deviceid") String deviceid);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> submitReport(@Url String url, @Field("labeltype") String labeltype, @Field("newstype") String newstype,
                                           @Field("parenturl") String parenturl, @Field("url") String url1,
                                           @Field("ishot") String ishot, @Field("isrecommend") String isrecommend, @Field("recommendtype") String recommendtype,
                                           @Field("pgnum") String pgnum, @Field("pgnewsidx") String pgnewsidx, @Field("newsidx") String newsidx, @Field("browser_type") String browser_type,
                                           @Field("position") String position, @Field("reason") String reason, @Field("softtype") String softtype,
                                           @Field("softname") String softname, @Field("ime") String ime,@Field("appqid") String appqid,
                                           @Field("apptypeid") String apptypeid, @Field("ver") String ver,
                                           @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("appver") String appver,@Field("deviceid") String deviceid);

    /**
     * Adds a free-text detail after reason. Line breaks and ampersands in the text are
     * percent-escaped by the form encoding, so the caller passes the text unescaped.
     */
    @FormUrlEncoded
    @POST
    Call<FeedBackErrorInfo> submitFeedback(@Url String url, @Field("labeltype") String labeltype, @Field("newstype") String newstype,
                                           @Field("parenturl") String parenturl, @Field("url") String url1,
                                           @Field("ishot") String ishot, @Field("isrecommend") String isrecommend, @Field("recommendtype") String recommendtype,
                                           @Field("pgnum") String pgnum, @Field("pgnewsidx") String pgnewsidx, @Field("newsidx") String newsidx, @Field("browser_type") String browser_type,
                                           @Field("position") String position, @Field("reason") String reason, @Field("detail") String detail,@Field("softtype") String softtype,
                                           @Field("softname") String softname, @Field("ime") String ime,@Field("appqid") String appqid,
                                           @Field("apptypeid") String apptypeid, @Field("ver") String ver,
                                           @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("appver") String appver,@Field("deviceid") String deviceid);
    /**
     * Posts thirty-one form fields, among them from and to, limitnum and startkey, commentto,
     * isblk and isban, and userid, username and userpic. All are Strings bound by position, so
     * argument order at the call site must match the annotations exactly.
     */
    @FormUrlEncoded
    @POST
    Call<ReviewInfo>  getReviewsByUser(@Url String url,@Field("qid") String qid,@Field("uid") String uid,@Field("loginid") String loginid,@Field("softtype") String softtype,
                                       @Field("softname") String softname,@Field("newstype") String newstype,@Field("from") String from,@Field("to") String to,@Field("os_type") String os_type,
                                       @Field("browser_type") String browser_type,@Field("pixel") String pixel,@Field("ime") String ime,@Field("idx") String idx,
                                       @Field("ishot") String ishot,@Field("fr_url") String fr_url,@Field("ver") String ver,@Field("appqid") String appqid,@Field("ttloginid") String ttloginid,
                                       @Field("apptypeid") String apptypeid,@Field("appver") String appver,@Field("recommendtype") String recommendtype,@Field("ispush") String ispush,
                                       @Field("deviceid") String deviceid,@Field("commentto") String commentto,@Field("isblk") String isblk,@Field("isban") String isban,
                                       @Field("limitnum") String limitnum,@Field("startkey") String startkey,@Field("userid") String userid,@Field("username") String username,
                                       @Field("userpic") String userpic);

    @FormUrlEncoded
    @POST
    Call<CommentOrZanInfo> getCommentOrZan(@Url String getDataUrl,@Field("accid") String accid,@Field("pg") String pg);

    /**
     * The identifyingCode argument is posted under the key code, and the raw body comes back
     * unparsed.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> getVerifyCode(@Url String url,@Field("code") String identifyingCode);

    /**
     * Observable form of the four-key plantform, oem, version and qid request, converted into
     * GetAllInterestResponse. The keys appear here in a different parameter order than in
     * getPollingConfig.
     */
    @FormUrlEncoded
    @POST
    Observable<GetAllInterestResponse> getInterestResponse(@Url String url, @Field("plantform") String plantform, @Field("oem") String oem, @Field("version") String version, @Field("qid") String qid);

    /**
     * GET with oem, version and qid as query parameters. A null among them is dropped from the
     * query string, so oem "x", version null and qid "y" produce ?oem=x&qid=y.
     */
    @GET
    Observable<CheckInfo> getCheckInfo(@Url String url, @Query("oem") String oem, @Query("version") String version, @Query("qid") String qid);

    /**
     * Observable<String> GET. A converter able to produce String must be registered on the
     * Retrofit instance, or Retrofit throws IllegalArgumentException when it first builds this
     * method.
     */
    @GET
    Observable<String>  fetchRawText(@Url String url);

    /**
     * pgsize and pagenum are ints turned into text, so pgsize 20 and pagenum 1 post
     * pgsize=20&pagenum=1. Because they are primitives they are always present, unlike the String
     * fields. Both ttaccid and accid are sent.
     */
    @FormUrlEncoded
    @POST
    Observable<String> getPagedNews(@Url String url, @Field("ttaccid") String ttaccid, @Field("accid") String accid,
                                    @Field("pgsize") int pgsize, @Field("pagenum") int pagenum, @Field("key") String key,
                                    @Field("ime") String ime, @Field("position") String position, @Field("softtype") String softtype,
                                    @Field("softname") String softname, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid,
                                    @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver,
                                    @Field("deviceid") String deviceid);

    /**
     * Posts accid and emits the reply as a String, leaving parsing to the subscriber.
     */
    @FormUrlEncoded
    @POST
    Observable<String>  getAccidText(@Url String url, @Field("accid") String accid);

    /**
     * Same int paging as getPagedNews, but without ttaccid. getUrlNewsList adds urlid to this set.
     */
    @FormUrlEncoded
    @POST
    Observable<String> getNewsList(@Url String url, @Field("accid") String accid, @Field("pgsize") int pgsize,
                           @Field("pagenum") int pagenum, @Field("key") String key, @Field("ime") String ime,
                           @Field("position") String position, @Field("softtype") String softtype, @Field("softname") String softname,
                           @Field("appqid") String appqid, @Field("apptypeid") String apptypeid,@Field("ver") String ver,
                           @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * Posts dfhid together with dyflag for the account plus the device fields, and emits the raw
     * reply as a String.
     */
    @FormUrlEncoded
    @POST
    Observable<String>  postDfhDyFlag(@Url String url, @Field("accid") String accid, @Field("dfhid") String dfhid, @Field("dyflag") String dyflag, @Field("key") String key,
                            @Field("ime") String ime, @Field("position") String position, @Field("softtype") String softtype, @Field("softname") String softname,
                            @Field("appqid") String appqid, @Field("apptypeid") String apptypeid,@Field("ver") String ver,
                            @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * getNewsList's field set with urlid inserted after accid. pgsize and pagenum are ints and are
     * always sent.
     */
    @FormUrlEncoded
    @POST
    Observable<String> getUrlNewsList(@Url String url,@Field("accid") String accid,@Field("urlid") String urlid, @Field("pgsize") int pgsize,
                                   @Field("pagenum") int pagenum, @Field("key") String key, @Field("ime") String ime,
                                   @Field("position") String position, @Field("softtype") String softtype, @Field("softname") String softname,
                                   @Field("appqid") String appqid, @Field("apptypeid") String apptypeid,@Field("ver") String ver,
                                   @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /*
        收藏相关
     */
    @FormUrlEncoded
    @POST
    Call<AddFavoriteResult> addFavorite(@Url String url,@Field("key") String key,@Field("newsjson") String newsjson,
                                @Field("softtype") String softtype,@Field("softname") String softname,@Field("ime") String ime,
                                @Field("appqid") String appqid,@Field("apptypeid") String apptypeid,@Field("ver") String ver,
                                @Field("os") String os,@Field("ttaccid") String ttaccid, @Field("appver") String appver,@Field("deviceid") String deviceid,
                                @Field("position") String position,@Field("iswifi") String iswifi);


    /**
     * Observable POST that reads favourites with num, column and type beside the device fields and
     * iswifi. addFavorite posts newsjson instead and returns a Call.
     */
    @FormUrlEncoded
    @POST
    Observable<FavoriteResult> getFavoriteResult(@Url String url,@Field("key") String key,@Field("num") String num,
                                 @Field("column") String column,@Field("type") String type,@Field("softtype") String softtype,
                                 @Field("softname") String softname,@Field("ime") String ime,@Field("appqid") String appqid,
                                 @Field("apptypeid") String apptypeid,@Field("ver") String ver,
                                 @Field("os") String os,@Field("ttaccid") String ttaccid, @Field("appver") String appver,@Field("deviceid") String deviceid,
                                 @Field("position") String position,@Field("iswifi") String iswifi);

    /**
     * Posts reward_id, article_type, portrait, pay_amount and pay_type, the author and rewarder
     * fields, title, url1 under url, and appkey. Amounts travel as text, so whatever number
     * formatting the caller uses is what the server receives.
     */
    @FormUrlEncoded
    @POST
    Observable<RewardParamsResponseInfo> getRewardParams(@Url String url,@Field("reward_id") String reward_id,@Field("accid") String accid,
                                         @Field("article_type") String article_type,@Field("portrait") String portrait,
                                         @Field("pay_amount") String pay_amount,@Field("pay_type") String pay_type,
                                                        @Field("ts") String ts, @Field("author_id") String author_id,
                                                        @Field("author_name") String author_name, @Field("author_portrait") String author_portrait,
                                                        @Field("rewarder_name") String rewarder_name,
                                                        @Field("title") String title,@Field("url") String url1,
                                                        @Field("appkey") String appkey);

    /**
     * Looks up a status by order_no alone. Each subscription sends a new POST, so a repeated check
     * needs only a new subscription.
     */
    @FormUrlEncoded
    @POST
    Observable<RewardStatusResponseInfo> getRewardStatus(@Url String url,@Field("order_no") String order_no);

    /**
     * Feed request keyed by startkey, newkey, pgnum and idx, together with type, channellabel and
     * param. The result is InformationEntity, the type shared by getInfoByPgType, getCategoryNews,
     * getInfoByParamJson, getSearchInfo and getCategoryNewsByKey.
     */
    @FormUrlEncoded
    @POST
    Observable<InformationEntity>  getInformationStream(@Url String url,@Field("startkey") String startkey,@Field("newkey") String newkey, @Field("pgnum") String pgnum,
                                             @Field("idx") String idx, @Field("type") String type, @Field("ime") String ime,
                                             @Field("key") String key, @Field("apptypeid") String apptypeid,@Field("appver") String appver,
                                             @Field("position") String position,@Field("channellabel") String channellabel,
                                             @Field("param") String param);

    /**
     * newsurl is sent under url. paramjson carries whatever string the caller builds, and braces
     * in it are percent-encoded, so { becomes %7B.
     */
    @FormUrlEncoded
    @POST
    Observable<InformationEntity>  getInfoByPgType(@Url String url,@Field("pgtype") String pgtype,@Field("newstype") String newstype,@Field("url") String newsurl,
                                    @Field("pgnum") String pgnum,@Field("param") String param,@Field("position") String position,@Field("paramjson") String paramjson);

    /**
     * GET whose newsUrl goes out as the url query parameter and channeltype as position, alongside
     * type, param and iswifi.
     */
    @GET
    Observable<RelevantVideoInfos> getRelevantVideos(@Url String url, @Query("type") String type, @Query("url")String newsUrl,
                                                    @Query("param") String param,@Query("position") String channeltype,
                                                    @Query("iswifi") String iswifi);

    /**
     * Posts categoryId and count with the startkey, newkey and pgnum cursor, plus param, position
     * and iswifi.
     */
    @FormUrlEncoded
    @POST
    Observable<InformationEntity>  getCategoryNews(@Url String url,@Field("categoryId") String categoryId,@Field("count") String count,
                                        @Field("startkey") String startkey,@Field("newkey") String newkey, @Field("pgnum") String pgnum,
                                        @Field("param") String param,@Field("position") String position,@Field("iswifi") String iswifi);

    /**
     * Single paramjson field converted into InformationEntity. getCacheAd posts the same one-field
     * body but parses it into GLCacheAdResponce.
     */
    @FormUrlEncoded
    @POST
    Observable<InformationEntity>  getInfoByParamJson(@Url String url, @Field("paramjson") String paramjson);

    /**
     * Keeps two cursor pairs, stkey_zixun with lastcol_zixun and stkey_video with lastcol_video,
     * plus splitwordsarr and maintype. newstoken is sent as ttloginid and android_id as AndroidId.
     */
    @FormUrlEncoded
    @POST
    Observable<NewsSearchInfo>  searchNews(@Url String url, @Field("keywords") String keywords, @Field("stkey_zixun") String stkey_zixun,
                                @Field("lastcol_zixun") String lastcol_zixun,@Field("stkey_video") String stkey_video, @Field("lastcol_video") String lastcol_video,
                                @Field("splitwordsarr") String splitwordsarr,@Field("maintype") String maintype, @Field("softtype") String softtype,
                                @Field("softname") String softname, @Field("os_type") String os_type, @Field("ime") String ime,
                                @Field("ver") String ver,@Field("appqid") String appqid,
                                @Field("AndroidId") String android_id,@Field("ttloginid") String newstoken);

    /**
     * Uses the same search cursors as searchNews, but replaces os_type, AndroidId and ttloginid
     * with apptypeid, os, ttaccid, appver, deviceid and position.
     */
    @FormUrlEncoded
    @POST
    Observable<NewsSearchInfo>  searchNewsWithAccid(@Url String url, @Field("keywords") String keywords, @Field("stkey_zixun") String stkey_zixun,
                                          @Field("lastcol_zixun") String lastcol_zixun,@Field("stkey_video") String stkey_video, @Field("lastcol_video") String lastcol_video,
                                          @Field("splitwordsarr") String splitwordsarr,@Field("maintype") String maintype, @Field("softtype") String softtype,
                                          @Field("softname") String softname, @Field("ime") String ime,
                                          @Field("appqid") String appqid,@Field("apptypeid") String apptypeid,
                                          @Field("ver") String ver,@Field("os") String os,
                                          @Field("ttaccid") String ttaccid, @Field("appver") String appver,@Field("deviceid") String deviceid,@Field("position") String position);

    /**
     * Places the search cursors after a block of identity fields with capitalised keys (Device,
     * Softid, SoftVer, UID) and parses the reply as InformationEntity rather than NewsSearchInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<InformationEntity> getSearchInfo(@Url String url, @Field("softtype") String softtype, @Field("softname") String softname,
                                             @Field("os_type") String os_type, @Field("ime") String ime,
                                             @Field("ver") String ver,@Field("appqid") String appqid,
                                             @Field("Device") String device,
                                             @Field("Softid") String softid,@Field("SoftVer") String softver,@Field("UID") String UID,
                                             @Field("AndroidId") String android_id,@Field("ttloginid") String newstoken,
                                                 @Field("keywords") String keywords, @Field("stkey_zixun") String stkey_zixun,
                                                 @Field("lastcol_zixun") String lastcol_zixun,@Field("stkey_video") String stkey_video, @Field("lastcol_video") String lastcol_video,
                                                 @Field("splitwordsarr") String splitwordsarr,@Field("maintype") String maintype);

    /**
     * GET with word, count, channel and ver in the query string, converted into
     * SearchHotWordsInfo.
     */
    @GET
    Observable<SearchHotWordsInfo> getHotSearchWords(@Url String url, @Query("word") String word, @Query("count") String count,
                                                    @Query("channel")String channel, @Query("ver") String ver);

    /**
     * GET whose body converts into List<TitleInfo>. getTitlesByParam, getTitlesByCity and
     * postTitlesByParam yield the same list type.
     */
    @GET
    Observable<List<TitleInfo>>  fetchTitleList(@Url String url);

    /**
     * GET carrying ime, appqid, apptypeid, ver, os, ttaccid and AndroidId as query parameters, and
     * emitting the body as a String.
     */
    @GET
    Observable<String>  getInitConfig(@Url String url, @Query("ime") String ime, @Query("appqid") String appqid,
                                      @Query("apptypeid") String apptypeid, @Query("ver")String ver, @Query("os") String os,
                                      @Query("ttaccid") String ttaccid, @Query("AndroidId") String android_id);

    /**
     * POST with the same identity keys as getInitConfig plus city and appver, converted into a
     * TitleInfo list.
     */
    @FormUrlEncoded
    @POST
    Observable<List<TitleInfo>> getTitlesByCity(@Url String url, @Field("ime") String ime, @Field("appqid") String appqid,
                                              @Field("apptypeid") String apptypeid, @Field("ver")String ver, @Field("os") String os,
                                              @Field("ttaccid") String ttaccid, @Field("AndroidId") String android_id,@Field("city") String city,
                                              @Field("appver") String appver );

    /**
     * Sends mobile_num and sms_code plus device identity. quickLoginByToken swaps sms_code for
     * login_token and quickLoginWithImgCode adds img_code; all three yield QuickLoginInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<QuickLoginInfo> quickLogin(@Url String url, @Field("mobile_num") String mobile_num, @Field("sms_code") String sms_code,
                                              @Field("imei") String imei, @Field("idfa") String idfa,@Field("qid") String qid,
                                              @Field("softname") String softname, @Field("softid") String softid,@Field("softver") String softver,
                                              @Field("os") String os,@Field("os_version") String os_version,@Field("device") String device);

    /**
     * Token variant of quickLogin, which posts login_token where quickLogin posts sms_code.
     */
    @FormUrlEncoded
    @POST
    Observable<QuickLoginInfo> quickLoginByToken(@Url String url, @Field("mobile_num") String mobile_num, @Field("login_token") String login_token,
                                         @Field("imei") String imei, @Field("idfa") String idfa,@Field("qid") String qid,
                                         @Field("softname") String softname, @Field("softid") String softid,@Field("softver") String softver,
                                         @Field("os") String os,@Field("os_version") String os_version,@Field("device") String device);

    /**
     * quickLogin with img_code added between sms_code and imei.
     */
    @FormUrlEncoded
    @POST
    Observable<QuickLoginInfo> quickLoginWithImgCode(@Url String url, @Field("mobile_num") String mobile_num, @Field("sms_code") String sms_code,
                                                @Field("img_code") String img_code, @Field("imei") String imei, @Field("idfa") String idfa,@Field("qid") String qid,
                                                @Field("softname") String softname, @Field("softid") String softid,@Field("softver") String softver,
                                                @Field("os") String os,@Field("os_version") String os_version,@Field("device") String device);

    /**
     * Posts mobile_num and img_code. sendLoginSms and requestSmsCode post mobile_num alone and
     * share the QuickLoginSmsInfo result.
     */
    @FormUrlEncoded
    @POST
    Observable<QuickLoginSmsInfo>  sendQuickLoginSms(@Url String url, @Field("mobile_num") String mobile_num,@Field("img_code")String img_code);

    /**
     * authorName is posted under authorname, with startcol and newsnum bounding the page. The raw
     * String reply is left to the subscriber.
     */
    @FormUrlEncoded
    @POST
    Observable<String>  getAuthorNews(@Url String url, @Field("ttaccid") String ttaccid, @Field("authorname") String authorName, @Field("startcol") String startcol,
                                     @Field("type") String type, @Field("key") String key, @Field("newsnum") String newsnum,
                                     @Field("ime") String ime, @Field("position") String position, @Field("softtype") String softtype,
                                     @Field("softname") String softname,
                                     @Field("appqid") String appqid, @Field("apptypeid") String apptypeid,@Field("ver") String ver,
                                     @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * Single param field, with the body converted into List<SecondChannelBean>.
     */
    @FormUrlEncoded
    @POST
    Observable<List<SecondChannelBean>>  getSecondChannels(@Url String url, @Field("param") String param);

    /**
     * Posts type and param and converts the reply into HotNewsInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<HotNewsInfo>  getHotNews(@Url String url,@Field("type") String type,@Field("param") String param);

    /**
     * GET variant of the param lookup that puts param in the query string. postTitlesByParam sends
     * it as a form field and yields the same list type.
     */
    @GET
    Observable<List<TitleInfo>>  getTitlesByParam(@Url String url,@Query("param") String param);

    /**
     * Same field set as getTitlesByCity, but converted into SpecialAreaDefaultColumnRespondInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<SpecialAreaDefaultColumnRespondInfo>  getSpecialAreaColumns(@Url String url, @Field("ime") String ime, @Field("appqid") String appqid,
                                                               @Field("apptypeid") String apptypeid, @Field("ver")String ver, @Field("os") String os,
                                                               @Field("ttaccid") String ttaccid, @Field("AndroidId") String android_id, @Field("city") String city,
                                                               @Field("appver") String appver );


    /**
     * GET with appVer as its only query parameter, converted into TimestampInfo.
     */
    @GET
    Observable<TimestampInfo>  getTimestamp(@Url String url, @Query("appVer") String appVer);



    /**
     * Posts accid, dfhid and key with the device fields, and emits the raw String reply.
     */
    @FormUrlEncoded
    @POST
    Observable<String>  getDfhDetail(@Url String url, @Field("accid") String accid, @Field("dfhid") String dfhid,@Field("key") String key,
                                     @Field("ime") String ime, @Field("position") String position, @Field("softtype") String softtype,
                                     @Field("softname") String softname,
                                     @Field("appqid") String appqid, @Field("apptypeid") String apptypeid,@Field("ver") String ver,
                                     @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * Sends key and the device fields only, with no accid, and converts the reply into
     * GetAllDFHTitleResponse.
     */
    @FormUrlEncoded
    @POST
    Observable<GetAllDFHTitleResponse>  getAllDfhTitles(@Url String url, @Field("key") String key, @Field("ime") String ime,
                                     @Field("position") String position, @Field("softtype") String softtype,
                                     @Field("softname") String softname,
                                     @Field("appqid") String appqid, @Field("apptypeid") String apptypeid,@Field("ver") String ver,
                                     @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * Posts ttaccid, dfhid and authorName under authorname, with key and the device fields, and
     * emits a String.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postDfhAuthor(@Url String url, @Field("ttaccid") String ttaccid, @Field("dfhid") String dfhid,
                                     @Field("authorname") String authorName, @Field("key") String key,
                                     @Field("ime") String ime, @Field("position") String position, @Field("softtype") String softtype,
                                     @Field("softname") String softname,
                                     @Field("appqid") String appqid, @Field("apptypeid") String apptypeid,@Field("ver") String ver,
                                     @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * Posts accid, key, type and start beside the device fields, and converts the reply into
     * GetDFHTitleDetailResponse.
     */
    @FormUrlEncoded
    @POST
    Observable<GetDFHTitleDetailResponse>  getDfhTitleDetail(@Url String url, @Field("accid") String accid,
                                           @Field("key") String key, @Field("type") String type,
                                           @Field("start") String start, @Field("ime") String ime, @Field("position") String position,
                                           @Field("softtype") String softtype, @Field("softname") String softname,
                                           @Field("appqid") String appqid, @Field("apptypeid") String apptypeid,@Field("ver") String ver,
                                           @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * GET whose access_token and uid are appended to url as query parameters, converted into
     * SinaUserInfo.
     */
    @GET
    Observable<SinaUserInfo> getSinaUserInfo(@Url String url,@Query("access_token") String access_token,@Query("uid") String uid);

    /**
     * GET whose access_token and openid are appended as query parameters, converted into
     * WeChatInfo.
     */
    @GET
    Observable<WeChatInfo> getWeChatInfo(@Url String url,@Query("access_token") String access_token,@Query("openid") String openid);

    /**
     * The broadest login form: accid, loginname, usertype, nickname, figureurl, sex and unionid,
     * then identity keys that begin with capitals (Uid, AndroidId, Appqid, Softname, SoftID,
     * SoftVer, Device). Those keys go out exactly so, unlike the lowercase softname used by other
     * methods.
     */
    @FormUrlEncoded
    @POST
    Observable<NormalLoginInfo>  normalLogin(@Url String url, @Field("accid") String accid, @Field("loginname") String loginname,
                             @Field("usertype") String usertype, @Field("nickname") String nickname, @Field("figureurl") String figureurl,
                             @Field("sex") String sex,@Field("unionid") String unionid, @Field("key") String key, @Field("appver") String appver,
                                              @Field("Uid") String uid, @Field("AndroidId") String android_id, @Field("Appqid") String appqid,
                                              @Field("Softname") String softname, @Field("SoftID") String softid, @Field("SoftVer") String softver,
                                              @Field("os") String os, @Field("os_version") String os_version, @Field("Device") String device);

    /**
     * Login with accid only, followed by the same capitalised identity keys as normalLogin.
     */
    @FormUrlEncoded
    @POST
    Observable<NormalLoginInfo>  normalLoginByAccid(@Url String url, @Field("accid") String accid, @Field("key") String key, @Field("appver") String appver,
                                              @Field("Uid") String uid, @Field("AndroidId") String android_id, @Field("Appqid") String appqid,
                                              @Field("Softname") String softname, @Field("SoftID") String softid, @Field("SoftVer") String softver,
                                              @Field("os") String os, @Field("os_version") String os_version, @Field("Device") String device);

    /**
     * normalLogin's field set without accid.
     */
    @FormUrlEncoded
    @POST
    Observable<NormalLoginInfo>  normalLoginByUsertype(@Url String url, @Field("loginname") String loginname,
                                                @Field("usertype") String usertype, @Field("nickname") String nickname, @Field("figureurl") String figureurl,
                                                @Field("sex") String sex,@Field("unionid") String unionid, @Field("key") String key, @Field("appver") String appver,
                                                @Field("Uid") String uid, @Field("AndroidId") String android_id, @Field("Appqid") String appqid,
                                                @Field("Softname") String softname, @Field("SoftID") String softid, @Field("SoftVer") String softver,
                                                @Field("os") String os, @Field("os_version") String os_version, @Field("Device") String device);

    /**
     * Posts loginname and password, which are form-encoded like every other field, followed by the
     * capitalised identity keys.
     */
    @FormUrlEncoded
    @POST
    Observable<NormalLoginInfo>  normalLoginByPassword(@Url String url, @Field("loginname") String loginname,
                                                @Field("password") String password,
                                                @Field("key") String key, @Field("appver") String appver,
                                                @Field("Uid") String uid, @Field("AndroidId") String android_id, @Field("Appqid") String appqid,
                                                @Field("Softname") String softname, @Field("SoftID") String softid, @Field("SoftVer") String softver,
                                                @Field("os") String os, @Field("os_version") String os_version, @Field("Device") String device);

    

    /**
     * Uses the same capitalised identity keys as the login calls, except that the device value is
     * posted under lowercase device rather than Device.
     */
    @FormUrlEncoded
    @POST
    Observable<VerifyThirdAccountInfo>  verifyThirdAccount(@Url String url, @Field("loginname") String loginname,
                             @Field("usertype") String usertype,@Field("key") String key, @Field("appver") String appver,
                             @Field("Uid") String uid, @Field("AndroidId") String android_id, @Field("Appqid") String appqid,
                             @Field("Softname") String softname, @Field("SoftID") String softid, @Field("SoftVer") String softver,
                             @Field("os") String os, @Field("os_version") String os_version, @Field("device") String device);

   /**
    * GET converted into SearchCompsiteWordsInfo.
    */
   @GET
    Observable<SearchCompsiteWordsInfo>  fetchCompositeWords(@Url String url);
   /**
    * GET converted into HotkeyWordsInfo.
    */
   @GET
    Observable<HotkeyWordsInfo>  fetchHotkeyWords(@Url String url);
   /**
    * GET converted into CompositeHtmlInfo.
    */
   @GET
    Observable<CompositeHtmlInfo>  fetchCompositeHtml(@Url String url);

    /**
     * Posts accid plus the four plantform, oem, version and qid keys, and converts the reply into
     * TaskListBean.
     */
    @FormUrlEncoded
    @POST
    Call<TaskListBean>  getTaskList(@Url String url, @Field("accid") String accid,
                                    @Field("qid") String qid,@Field("oem") String oem, @Field("version") String version, @Field("plantform") String plantform);

    /**
     * Posts accid, code and imei and converts the reply into InviteFriendAwardInfo.
     */
    @FormUrlEncoded
    @POST
    Call<InviteFriendAwardInfo>  getHotWords(@Url String url,@Field("accid") String accid,@Field("code") String code,@Field("imei") String imei);

    /**
     * Uses qid and typeid where most methods use appqid and apptypeid, and adds reporturl and
     * reqtype. The raw body is returned.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> reportErrorInfo(@Url String url, @Field("softtype") String softtype,@Field("softname") String softname,
                                                  @Field("position") String position, @Field("ime") String ime,@Field("qid") String qid,
                                                  @Field("typeid") String typeid,@Field("ver") String ver,
                                                  @Field("ttaccid") String ttaccid,@Field("deviceid") String deviceid,
                                                  @Field("os") String os,@Field("reporturl") String reporturl,
                                                  @Field("reqtype") String reqtype);
    /**
     * userAgent goes into the User-Agent request header, so OkHttp does not add its default one,
     * while useragent is a separate form field. The body also carries lat, lng and coordtime as
     * text.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> reportClientInfo(@Url String url,@Header("User-Agent") String userAgent,@Field("softtype") String softtype, @Field("softname") String softname,
                                                @Field("position") String position, @Field("adv_id") String adv_id, @Field("imei") String imei,
                                                @Field("qid") String qid, @Field("typeid") String typeid, @Field("ver") String ver,
                                                @Field("ttaccid") String ttaccid, @Field("deviceid") String deviceid, @Field("os") String os,
                                                @Field("newstype") String newstype, @Field("from") String from, @Field("to") String to,
                                                @Field("idx") String idx, @Field("refer") String refer, @Field("isclientreport") String isclientreport,
                                                @Field("reporturl") String reporturl, @Field("reqtype") String reqtype, @Field("pgnum") String pgnum,
                                                @Field("lat") String lat, @Field("lng") String lng, @Field("coordtime") String coordtime,@Field("useragent") String useragent);

    /**
     * Sends duration, currentTime, playingTime, action and play_pos as strings beside audiourl,
     * audioname and the device fields.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> reportAudioPlay(@Url String getDataUrl,@Field("audiourl") String audiourl,@Field("audioname") String audioname,
                         @Field("duration") String duration,@Field("currentTime") String currentTime,
                         @Field("playingTime") String playingTime,@Field("action") String action,
                         @Field("play_pos") String play_pos,@Field("newstype") String newstype,
                         @Field("softtype") String softtype,@Field("softname") String softname,
                         @Field("os") String os,@Field("browser_type") String browser_type,@Field("ime") String ime,
                         @Field("appqid") String appqid,@Field("apptypeid") String apptypeid,@Field("ver") String ver,
                         @Field("ttaccid") String ttaccid,@Field("appver") String appver,@Field("deviceid") String deviceid);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postLoginForm(@Url String getDataUrl,@Field("apptypeid") String apptypeid, @Field("softname") String softname,@Field("SoftID") String SoftID, @Field("appqid") String appqid,
                                 @Field("ime") String ime, @Field("ver") String ver,
                                 @Field("appver") String appver, @Field("os") String os,@Field("loginid") String loginid,@FieldMap Map<String,String> signel);

    /**
     * Posts ttaccid, key and the device fields, and converts the reply into LocationResponse.
     */
    @FormUrlEncoded
    @POST
    Call<LocationResponse> getResultFromAppKey(@Url String getDataUrl, @Field("ttaccid") String ttaccid, @Field("key") String key, @Field("ime") String ime, @Field("softtype") String softtype,
                                               @Field("softname") String softname,@Field("appqid") String appqid, @Field("apptypeid") String apptypeid,@Field("ver") String ver,
                                               @Field("os") String os, @Field("appver") String appver,@Field("deviceid") String deviceid);

    /**
     * The keys IME, accout and appKey are sent exactly as spelled here. The reply becomes
     * BaseResponse.
     */
    @FormUrlEncoded
    @POST
    Call<BaseResponse> postIMEAccount(@Url String getDataUrl, @Field("IME") String IME,@Field("accout") String accout,@Field("appKey") String appKey);
    /**
     * Posts rowkey and num with the chat sender fields, and converts the reply into
     * GetNewChatMessageResponse.
     */
    @FormUrlEncoded
    @POST
    Call<GetNewChatMessageResponse> getNewChatMessages(@Url String getDataUrl, @Field("rowkey") String rowkey, @Field("num") String num, @Field("ttaccid") String ttaccid, @Field("softtype") String softtype,
                                                @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid,
                                                @Field("ver") String ver, @Field("os") String os,
                                                @Field("appver") String appver, @Field("deviceid") String deviceid,@Field("position") String position,
                                                @Field("browser_type") String browser_type,@Field("nickname") String nickname, @Field("phoneModel") String phoneModel);

    /**
     * Same fields as getNewChatMessages without num, with rowkey placed after deviceid.
     */
    @FormUrlEncoded
    @POST
    Call<GetNewChatMessageResponse> postChatRecord(@Url String getDataUrl, @Field("ttaccid") String ttaccid, @Field("softtype") String softtype,
                                                   @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid,
                                                   @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os,
                                                   @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("rowkey") String rowkey,
                                                   @Field("position") String position, @Field("browser_type") String browser_type,@Field("nickname") String nickname,
                                                   @Field("phoneModel") String phoneModel);

    /**
     * Call<String> POST carrying datatype, fenlei, searchwords, zilanwei and to beside the device
     * fields. The String result needs a String-capable converter.
     */
    @FormUrlEncoded
    @POST
    Call<String> getSearchResults(@Url String getDataUrl, @Field("iswifi") String iswifi, @Field("datatype") String datatype, @Field("fenlei") String fenlei,
                                      @Field("searchwords") String searchwords, @Field("zilanwei") String zilanwei, @Field("softtype") String softtype,
                                      @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid,
                                      @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os,
                                      @Field("ttaccid") String ttaccid,@Field("appver") String appver, @Field("deviceid") String deviceid,
                                      @Field("position") String position,@Field("to") String to);

    /**
     * getSearchResults' field set without to, adding newsurl under url and intervaltime.
     */
    @FormUrlEncoded
    @POST
    Call<String> getSearchResultsWithInterval(@Url String getDataUrl, @Field("iswifi") String iswifi, @Field("datatype") String datatype, @Field("fenlei") String fenlei,
                                              @Field("searchwords") String searchwords, @Field("zilanwei") String zilanwei, @Field("softtype") String softtype,
                                              @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid,
                                              @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os,
                                              @Field("ttaccid") String ttaccid,@Field("appver") String appver, @Field("deviceid") String deviceid,
                                              @Field("position") String position,@Field("url") String newsurl,@Field("intervaltime") String intervaltime);

    /**
     * GET converted into WeatherInfo.
     */
    @GET
    Call<WeatherInfo> getWeather(@Url String getDataUrl);

    /**
     * Observable<String> GET, identical to fetchStringL, M, O, P and fetchRawText; only the
     * address passed decides what is fetched.
     */
    @GET
    Observable<String> fetchStringK(@Url String url);

    /**
     * Posts mobile_num, sms_code and password, and converts the reply into ResetPwdInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<ResetPwdInfo>  resetPassword(@Url String url, @Field("mobile_num") String mobile_num, @Field("sms_code") String sms_code,
                                     @Field("password") String password);

    /**
     * Same Observable<String> GET as fetchStringK.
     */
    @GET
    Observable<String> fetchStringL(@Url String url);

    /**
     * Same Observable<String> GET as fetchStringK.
     */
    @GET
    Observable<String> fetchStringM(@Url String url);

    /**
     * Same Observable<String> GET as fetchStringK.
     */
    @GET
    Observable<String> fetchStringO(@Url String url);

    /**
     * Same Observable<String> GET as fetchStringK. The next method's Content-Type header matches
     * the form-encoded media type its body already has.
     */
    @GET
    Observable<String> fetchStringP(@Url String url);

    /**
     * 获取push新闻列表
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST
    Call<PushNewsListBean> getPushNewsList(@Url String url, @Field("softtype") String softtype, @Field("softname") String softname,
                                           @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid,
                                           @Field("ver") String ver, @Field("os") String os, @Field("ttaccid") String ttaccid,
                                           @Field("appver") String appver, @Field("deviceid") String deviceid,
                                           @Field("position") String position, @Field("loginname") String loginname);

    /**
     * Posts roomkey, accid, state, time and intervaltime with key, ttaccid and the device fields,
     * and reads the reply as BaseResponse.
     */
    @FormUrlEncoded
    @POST
    Call<BaseResponse>  submitLiveState(@Url String url, @Field("roomkey") String roomkey, @Field("accid") String accid,
                                     @Field("state") String state,  @Field("time") String time, @Field("intervaltime") String intervaltime,
                                     @Field("key") String key, @Field("ttaccid") String ttaccid, @Field("ime") String ime,
                                     @Field("position") String position, @Field("softtype") String softtype, @Field("softname") String softname,
                                     @Field("appqid") String appqid, @Field("apptypeid") String apptypeid,@Field("ver") String ver,
                                     @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * Form POST of param whose body converts into a List<TitleInfo>, the POST counterpart of
     * getTitlesByParam.
     */
    @FormUrlEncoded
    @POST
    Observable<List<TitleInfo>> postTitlesByParam(@Url String url, @Field("param") String param);

    /**
     * Posts a single paramjson field and converts the reply into GLCacheAdResponce.
     */
    @FormUrlEncoded
    @POST
    Observable<GLCacheAdResponce> getCacheAd(@Url String url, @Field("paramjson") String paramjson);

    @Multipart
    @POST
    Observable<String> uploadFile(@Url String url, @Part MultipartBody.Part file, @Part("name") String name, @Part("sign") String sign);

    /**
     * The whole body comes from the map, and the map's iteration order sets the field order, so a
     * LinkedHashMap keeps insertion order. A null key or value throws IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postFormText(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Same raw GET as fetchUrl.
     */
    @GET
    Call<ResponseBody> fetchRawBody(@Url String url);

    /**
     * Same raw GET as fetchUrl.
     */
    @GET
    Call<ResponseBody> fetchResponseBody(@Url String url);

    /**
     * Map-driven form POST returning a raw body. submitForm and sendForm share this exact
     * signature, so they build identical requests.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postForm(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Identical to postForm.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> submitForm(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Identical to postForm.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> sendForm(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Posts id, tag, app and sys and returns the raw body.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postDeviceTag(@Url String url, @Field("id") String id, @Field("tag") String tag, @Field("app") String app,
                                     @Field("sys") String sys);

    /**
     * GET whose imei, appver, qid, oem, plantform, act_type and act_id go into the query string,
     * with any null ones dropped. The raw body is returned.
     */
    @GET
    Call<ResponseBody> reportActivity(@Url String url, @Query("imei") String imei, @Query("appver") String appver, @Query("qid") String qid,
                                      @Query("oem") String oem, @Query("plantform") String plantform, @Query("act_type") String act_type,
                                      @Query("act_id") String act_id);

    /**
     * Posts reqwords and param and emits the reply as a String.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postRequestWords(@Url String url, @Field("reqwords") String reqwords, @Field("param") String param);

    /**
     * Posts accid with start and size for paging, plus key and the device fields, and converts the
     * reply into GetAllDFHOfUserResponse.
     */
    @FormUrlEncoded
    @POST
    Observable<GetAllDFHOfUserResponse> getAllDfhOfUser(@Url String url, @Field("accid") String accid, @Field("start") String start,
                                                 @Field("size") String size, @Field("key") String key, @Field("softtype") String softtype,
                                                 @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid,
                                                 @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os,
                                                 @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("position") String position);

    /**
     * Posts name and accid with start and size, plus the device fields, and converts the reply
     * into DongFangHaoSearchInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<DongFangHaoSearchInfo> searchDfh(@Url String url, @Field("name") String name, @Field("accid") String accid,
                                         @Field("key") String key, @Field("start") String start, @Field("size") String size, @Field("ime") String ime,
                                         @Field("position") String position, @Field("softtype") String softtype, @Field("softname") String softname,
                                         @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver,
                                         @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * Posts categoryId with startkey, newkey, pgnum and idx, plus key and the device fields.
     * Unlike getCategoryNews, it sends no count, param or iswifi.
     */
    @FormUrlEncoded
    @POST
    Observable<InformationEntity> getCategoryNewsByKey(@Url String url, @Field("categoryId") String categoryId, @Field("startkey") String startkey,
                                                @Field("newkey") String newkey, @Field("pgnum") String pgnum, @Field("idx") String idx, @Field("key") String key,
                                                @Field("position") String position, @Field("softtype") String softtype, @Field("softname") String softname,
                                                @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid,
                                                @Field("ver") String ver, @Field("os") String os, @Field("ttaccid") String ttaccid,
                                                @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * The four-key plantform request as a Call<String>.
     */
    @FormUrlEncoded
    @POST
    Call<String> getConfigText(@Url String url, @Field("plantform") String plantform, @Field("oem") String oem, @Field("qid") String qid,
                               @Field("version") String version);

    /**
     * Carries only the video cursor pair, stkey_video and lastcol_video, unlike searchNews, and
     * sends iswifi.
     */
    @FormUrlEncoded
    @POST
    Observable<NewsSearchInfo> searchVideoNews(@Url String url, @Field("keywords") String keywords, @Field("stkey_video") String stkey_video,
                                        @Field("lastcol_video") String lastcol_video, @Field("splitwordsarr") String splitwordsarr, @Field("maintype") String maintype,
                                        @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime,
                                        @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver,
                                        @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("appver") String appver,
                                        @Field("deviceid") String deviceid, @Field("position") String position, @Field("iswifi") String iswifi);

    /**
     * Posts the device fields and iswifi and returns the body as a String.
     */
    @FormUrlEncoded
    @POST
    Call<String> getClientConfig(@Url String url, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime,
                                 @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os,
                                 @Field("ttaccid") String ttaccid, @Field("appver") String appver, @Field("deviceid") String deviceid,
                                 @Field("position") String position, @Field("iswifi") String iswifi);

    /**
     * Exactly the fields of getClientConfig, converted into GetServerControlChannelResponse
     * instead of a String.
     */
    @FormUrlEncoded
    @POST
    Observable<GetServerControlChannelResponse> getServerControlChannels(@Url String url, @Field("softtype") String softtype, @Field("softname") String softname,
                                                                  @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver,
                                                                  @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("appver") String appver,
                                                                  @Field("deviceid") String deviceid, @Field("position") String position, @Field("iswifi") String iswifi);

    /**
     * Posts type and content after the device fields and converts the reply into
     * UploadInterestResponse.
     */
    @FormUrlEncoded
    @POST
    Observable<UploadInterestResponse> uploadInterest(@Url String url, @Field("ime") String ime, @Field("appqid") String appqid,
                                               @Field("softname") String softname, @Field("softtype") String softtype, @Field("os") String os, @Field("ver") String ver,
                                               @Field("deviceid") String deviceid, @Field("appver") String appver, @Field("ttaccid") String ttaccid,
                                               @Field("apptypeid") String apptypeid, @Field("position") String position, @Field("type") String type,
                                               @Field("content") String content);

    /**
     * Posts get_bonus_accid, act_accid and type and returns the raw body.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> receiveBonus(@Url String url, @Field("get_bonus_accid") String get_bonus_accid, @Field("act_accid") String act_accid,
                                    @Field("type") String type);

    /**
     * Posts rand_key, app_id, type and a caller-made sign.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postRandKey(@Url String url, @Field("rand_key") String rand_key, @Field("app_id") String app_id, @Field("type") String type,
                                   @Field("sign") String sign);

    /**
     * newsurl is posted under url together with type and num. The reply converts into
     * ImageNewsBean.
     */
    @FormUrlEncoded
    @POST
    Call<ImageNewsBean> getImageNews(@Url String url, @Field("type") String type, @Field("url") String newsurl, @Field("num") String num,
                                     @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime,
                                     @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os,
                                     @Field("ttaccid") String ttaccid, @Field("appver") String appver, @Field("deviceid") String deviceid,
                                     @Field("position") String position);

    /**
     * Observable whose item is the raw ResponseBody for a POST of accid and nums.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postAccidNums(@Url String url, @Field("accid") String accid, @Field("nums") String nums);

    /**
     * Posts accid and imei and emits the reply as a String.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postAccidImei(@Url String url, @Field("accid") String accid, @Field("imei") String imei);

    /**
     * GET with time as the only query parameter, converted into NewsTopicInfos.
     */
    @GET
    Call<NewsTopicInfos> getNewsTopics(@Url String url, @Query("time") String time);

    /**
     * Observable form of the single param POST, emitting the body as a String.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postParamText(@Url String url, @Field("param") String param);

    /**
     * GET converted into AoYunModelInfo.
     */
    @GET
    Call<AoYunModelInfo> getAoYunModel(@Url String url);

    /**
     * Posts mobile_num only and converts the reply into QuickLoginSmsInfo. requestSmsCode has the
     * same signature.
     */
    @FormUrlEncoded
    @POST
    Observable<QuickLoginSmsInfo> sendLoginSms(@Url String url, @Field("mobile_num") String mobile_num);

    /**
     * Identical request and result to sendLoginSms.
     */
    @FormUrlEncoded
    @POST
    Observable<QuickLoginSmsInfo> requestSmsCode(@Url String url, @Field("mobile_num") String mobile_num);

    /**
     * Posts mobile_num only and emits the raw ResponseBody.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postMobileNum(@Url String url, @Field("mobile_num") String mobile_num);

    /**
     * GET with a caller-chosen User-Agent header. A null userAgent leaves the header to OkHttp's
     * default.
     */
    @GET
    Call<ResponseBody> fetchWithUserAgent(@Url String url, @Header("User-Agent") String userAgent);

    /**
     * The four-key plantform request as a Call<String>, with the same signature as getConfigText.
     */
    @FormUrlEncoded
    @POST
    Call<String> getPlantformText(@Url String url, @Field("plantform") String plantform, @Field("oem") String oem, @Field("qid") String qid, @Field("version") String version);

    /**
     * Posts appid, appkey, ime, fullrefresh, apptype, appver, os, ttaccid, network, mac, position
     * and appqid, and returns a String.
     */
    @FormUrlEncoded
    @POST
    Call<String> getInformationSup(@Url String url, @Field("appid") String appid, @Field("appkey") String appkey, @Field("ime") String ime,
                                   @Field("fullrefresh") String fullrefresh, @Field("apptype") String apptype, @Field("appver") String appver,
                                   @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("network") String network,
                                   @Field("mac") String mac, @Field("position") String position, @Field("appqid") String appqid);

    /**
     * Posts ime, appqid, apptypeid, position, os, ttaccid and network, and emits the body as a
     * String.
     */
    @FormUrlEncoded
    @POST
    Observable<String> requestChannelType(@Url String url, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid,
                                          @Field("position") String position, @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("network") String network);

    /**
     * Posts apptype, appname, appver, sign, imei, imsi, guid, userid, channel, openudid, adurl and
     * type, and returns the raw body.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> reportDspAdEvent(@Url String url, @Field("apptype") String apptype, @Field("appname") String appname, @Field("appver") String appver,
                                        @Field("sign") String sign, @Field("imei") String imei, @Field("imsi") String imsi, @Field("guid") String guid,
                                        @Field("userid") String userid, @Field("channel") String channel, @Field("openudid") String openudid,
                                        @Field("adurl") String adurl, @Field("type") String type);
}
