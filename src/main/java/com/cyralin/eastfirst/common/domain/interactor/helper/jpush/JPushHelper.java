/*
 * Sets up JPush push messaging and keeps its tags and alias in step with the user's notification
 * setting. One process-wide instance holds the application context, initializes the SDK once, and
 * applies fixed delivery hours and notification style. It then either marks the device as opted
 * out, or resumes push, aliases the device by IMEI and asks the server for a group id. The group
 * id becomes a tag set, and each tag update reports the stored registration id and the resulting
 * tags to JPushStatistics.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper.jpush;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.DeviceInfoUtils;
import com.cyralin.eastnews.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description:极光推送辅助类
 */
public class JPushHelper {

  /**
   * volatile together with the double check in getInstance ensures no thread sees a half-built
   * instance.
   */
  private static volatile JPushHelper mInstance;
  /**
   * Guards SDK setup so that init, default config and the builder run once per instance.
   */
  boolean isInited = false;
  private Set<String> mTagSet;//推送的标签
  private String mAlias;//推送的别名
  private Context mContext;

  private JPushHelper(Context context){
    mContext=context;
  }

  /**
   * The first caller's application context is kept; later calls return the same instance whatever
   * context they pass.
   */
  public static JPushHelper getInstance(Context context){
    if(mInstance==null){
      synchronized (JPushHelper.class){
        if(mInstance==null){
          mInstance=new JPushHelper(context.getApplicationContext());
        }
      }
    }
    return mInstance;
  }

  /**
   * 启动极光推送
   */
  public void startJpush(){
    // Nothing happens below GINGERBREAD.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
      if (!isInited) {
        JPushInterface.setDebugMode(false);// 设置开启日志,发布时请关闭日志
        JPushInterface.init(mContext);
        setDefaultConfig();
        setJPushDefualtBulider();
        isInited=true;
      }

      // notify_toggle defaults to true, so push stays on until the user turns it off.
      boolean isOpenNotify = PreferenceUtils.getBoolean(AppContextHolder.getContext(), "notify_toggle", true);
      if (!isOpenNotify) {
        setCloseTagAndAlias();
      }else {
        // A stopped push service is resumed before the alias and tags are reset.
        if (JPushInterface.isPushStopped(mContext)) {
          JPushInterface.resumePush(mContext);
        }
        setAlias(DeviceUtils.getImei(mContext));
        getTagFromServer();
      }
    }

  }


  /**
   * 在应用程序中任何地方都可以启动jpush，不用关心推送开关
   */
  public void startJpushSimply(){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
      if (!isInited) {
        JPushInterface.setDebugMode(false);// 设置开启日志,发布时请关闭日志
        JPushInterface.init(mContext);
        setDefaultConfig();
        setJPushDefualtBulider();
        isInited=true;
      }
    }
  }

  /**
   * 设置极光默认配置
   */
  private void setDefaultConfig(){
    //设置极光开放时间
    Set days = new HashSet<Integer>();
    days.add(0);
    days.add(1);
    days.add(2);
    days.add(3);
    days.add(4);
    days.add(5);
    days.add(6);
    // Day indexes 0 to 6 with hours 7 to 22 allow delivery every day within that window. Silence
    // runs from 23:10 to 7:10, and at most 20 notifications are kept.
    JPushInterface.setPushTime(mContext, days, 7, 22);
    //设置免打扰时间
    JPushInterface.setSilenceTime(mContext, 23,10, 7,10);
    //设置条数
    JPushInterface.setLatestNotificationNumber(mContext, 20);
  }

  /**
   * Replaces all tags with the close tag and sets the alias to the literal text "null". It is not
   * a null reference, which setAlias would skip.
   */
  public void setCloseTagAndAlias() {
    Set<String> mTag=new HashSet<>();
    mTag.add(mContext.getString(R.string.jp_tag_close));
    setTag(mTag);
    setAlias("null");
  }

  /**
   * 设置极光的标签
   * @param mTag
   */
  private void setTag(Set<String> mTag) {
    // A null set is ignored and keeps the previous tags. Otherwise the set replaces mTagSet and is
    // sent to JPush in full.
    if (mTag != null) {
      this.mTagSet =mTag;
      JPushInterface.setTags(mContext, this.mTagSet, new TagAliasCallback() {

        @Override
        public void gotResult(int responseCode, String alias, Set<String> tags) {
          // The registration id comes from preferences and is empty if never stored. It is
          // reported with the tags JPush returns, whatever responseCode says.
          String registrationId = PreferenceUtils.getString(mContext,
              "JPushStatistics_sp_registrationid","");
          JPushStatistics.statRegistrationIdAndTags(mContext, registrationId, tags);
        }
      });
    }
  }

  /**
   * 设置极光的别名
   * @param mAlias
   */
  private void setAlias(String mAlias) {
    // Null aliases are skipped, and the callback ignores the outcome.
    if (mAlias != null) {
      this.mAlias =mAlias;
      JPushInterface.setAlias(mContext, this.mAlias, new TagAliasCallback() {

        @Override
        public void gotResult(int responseCode, String alias, Set<String> tags) {

        }
      });
    }
  }

  /**
   * 配置通知栏的本地化布局
   */
  public void setJPushDefualtBulider(){
    BasicPushNotificationBuilder builder = JPushUtil.getJPushDefualtBuilder(mContext);
    // Both builders register under id 1, so whichever of setJPushDefualtBulider and
    // setJPushMuteBulider runs last decides the style.
    JPushInterface.setPushNotificationBuilder(1, builder);
  }


  /**
   * 无声音配置
   */
  public void setJPushMuteBulider(){
    BasicPushNotificationBuilder builder = JPushUtil.getJPushMuteBuilder(mContext);
    JPushInterface.setPushNotificationBuilder(1, builder);
  }

  /**
   * 从服务端获取tag信息
   */
  public void getTagFromServer() {
    final String jpushid = DeviceInfoUtils.getJpushId();

    // The request is asynchronous. Failures, null bodies and non-zero codes leave the current tags
    // unchanged.
    ApiServiceFactory.create(NewsApiService.class).getTagInfo(ApiUrls.qidGroupUrl, jpushid)
        .enqueue(new Callback<GetTagInfo>() {
      @Override
      public void onResponse(Call<GetTagInfo> call, Response<GetTagInfo> response) {
        //校验结果
        if (response != null) {
          GetTagInfo body = response.body();
          String code="";
          if (body != null) {
            code = body.getCode();
          }

          // Only code "0" with at least one data item counts, and only the first item's group id
          // is used.
          if (body != null && "0".equals(code)) {
            List<GetTagInfo.DataBean> data = body.getData();
            if (data != null && data.size() > 0) {
              GetTagInfo.DataBean model = data.get(0);
              if (model != null) {
                String tag = model.getQid_group_id();
                  setTagByGroupId(tag);
              }
            }
          }
        }
      }

      @Override
      public void onFailure(Call<GetTagInfo> call, Throwable throwable) {

      }
    });
  }

  private void setTagByGroupId(String qid_group_id) {
    // An empty or null group id sends no tag update.
    if(!TextUtils.isEmpty(qid_group_id)){
      // Dots in the identifier become underscores before it joins the tag. For example, identifier
      // 1.2 with group 7 gives jpTagOpenNew + "1_2__7".
      String imei =DeviceInfoUtils.getIdentifier().replace('.', '_');
      String autoTagFlag=AppConstants.jpTagOpenNew;
      String tag = autoTagFlag + imei+"__"+qid_group_id;
      Set<String> mTags=new HashSet<>();
      mTags.add(AppConstants.jpTagOpen);
      mTags.add(tag);
      //直播标签
      mTags.add(AppConstants.jpTagZhibo);
    setTag(mTags);
    }

  }

  /**
   * 停止推送
   */
  public void stopJPush(){
    // Only stops the SDK; startJpush resumes it when notify_toggle is on.
    JPushInterface.stopPush(mContext);
  }

  /**
   * 恢复推送
   */
  public void resumePush(){
    JPushInterface.resumePush(mContext);
  }

  /**
   * 获取推送标签
   * @return
   */
  public Set<String> getTagSet() {
    // Returns the last set passed to setTag, or null if no tags have been set.
    return mTagSet;
  }
}
