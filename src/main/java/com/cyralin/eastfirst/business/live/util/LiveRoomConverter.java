/*
 * Builds a LiveInfo from either of two room records, LiveRoomInfo.Rooms or NewsEntity.Rooms. Each
 * overload first reduces recordingurl to a single playback URL and then copies the fields through
 * LiveInfo.Builder. Along the way it parses livestatus and sex to int and stores lookback plus
 * one, with negatives stored as 1. Any exception while building makes the method return null, so
 * callers must check the result. pickEarliestUrl is shared by both overloads and picks the
 * lexicographically smallest URL.
 */
package com.cyralin.eastfirst.business.live.util;

import com.cyralin.eastfirst.business.eastlive.data.LiveInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 直播信息转换
 */

public class LiveRoomConverter {

    /**
     * 从房间信息转换
     */
    public static LiveInfo convert(LiveRoomInfo.Rooms temp) {
        LiveInfo live = null;
        try {
            String videoUrl = "";
            // Works on a copy, so the room's own list is left untouched.
            if (temp.getRecordingurl() != null && temp.getRecordingurl().size() > 0) {
                List<String> recordingUrlArray = new ArrayList<String>(temp.getRecordingurl());
                // 优先取第一个 mp4，没有 mp4 时为最后一个地址
                String selectedUrl = null;
                // Stops at the first ".mp4" entry, or else ends holding the last entry; ["a.flv",
                // "b.mp4", "c.m3u8"] gives "b.mp4", and ["a.flv", "c.m3u8"] gives "c.m3u8". A null
                // entry throws here and ends in a null result.
                for (int i = 0; i < recordingUrlArray.size(); i++) {
                    selectedUrl = recordingUrlArray.get(i);
                    if (selectedUrl.endsWith(".mp4")) {
                        break;
                    }
                }

                recordingUrlArray.clear();
                if (selectedUrl != null) { // 只保存一个视频
                    recordingUrlArray.add(selectedUrl);
                }

                if (recordingUrlArray.size() > 0) {
                    // The list now holds at most one URL, so pickEarliestUrl simply returns that
                    // URL.
                    videoUrl = pickEarliestUrl(recordingUrlArray);

                }
            }

            // Integer.parseInt on a null or non-numeric livestatus or sex throws, and the outer
            // catch then returns null.
            live = new LiveInfo.Builder().setNickname(temp.getNickname())
                    .setLiveStatus(Integer.parseInt(temp.getLivestatus()))//直播状态
                    .setTitle(temp.getTitle()) //标题
                    .setRoomId(temp.getRoomid()) //房间Id
                    .setRoomKey(temp.getRoomkey())
                    .setAccid(temp.getAccid())
                    .setFlvUrl(temp.getFlvurl())
                    .setHeadPic(temp.getHeadpic())
                    .setVideoUrl(videoUrl)
                    .setSex(Integer.parseInt(temp.getSex())) // 性别
                    .setCoverPic(temp.getCoverpic()) // 封面
                    .setLookback(temp.getLookback() < 0 ? 1 : temp.getLookback() + 1) //累计观看
                    .setVertical(temp.getVertical())
                    .build();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return live;
    }

    /**
     * 从新闻数据中的房间信息转换
     */
    public static LiveInfo convert(NewsEntity.Rooms temp) {
        LiveInfo live = null;
        String videoUrl = "";
        try {
            if (temp.getRecordingurl() != null && temp.getRecordingurl().size() > 0) {
                // Taken without copying, so the ".flv" entries are removed from the list the
                // getter returns.
                List<String> allowedArray = temp.getRecordingurl();
                for (int i = 0; i < allowedArray.size(); i++) {
                    String url = allowedArray.get(i);
                    // Each removal shifts later entries down, and i-- checks the same index again;
                    // ["a.flv", "b.flv", "c.mp4"] keeps only "c.mp4". If only ".flv" URLs exist,
                    // videoUrl stays "".
                    if (url.endsWith(".flv")) {
                        allowedArray.remove(i);
                        i--;
                    }
                }

                if (allowedArray.size() > 0) {
                    videoUrl = pickEarliestUrl(allowedArray);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while filtering URLs, such as a null entry, returns null at once and skips
            // building.
            return null;
        }
        try {
            int lookback = 0;
            try {
                // A NumberFormatException leaves lookback at 0, which is then stored as 1.
                lookback = Integer.valueOf(temp.getLookback());
            } catch (NumberFormatException e) {
            }
            live = new LiveInfo.Builder().setNickname(temp.getNickname())
                    .setLiveStatus(Integer.parseInt(temp.getLivestatus()))//直播状态
                    .setTitle(temp.getTitle()) //标题
                    .setRoomId(temp.getRoomid()) //房间Id
                    .setRoomKey(temp.getRoomkey())
                    .setAccid(temp.getAccid())
                    .setFlvUrl(temp.getFlvurl())
                    .setHeadPic(temp.getHeadpic())
                    .setVideoUrl(videoUrl)
                    .setSex(Integer.parseInt(temp.getSex())) // 性别
                    .setCoverPic(temp.getCoverpic()) // 封面
                    .setLookback(lookback < 0 ? 1 : lookback + 1) //累计观看
                    .setVertical(temp.getVertical())
                    .build();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return live;
    }

    /**
     * Returns the smallest string by String.compareTo, scanning from the first element and keeping
     * the smaller of each pair; ["v_20.mp4", "v_03.mp4", "v_11.mp4"] gives "v_03.mp4". The list
     * must be non-empty, which both callers check before calling.
     */
    private static String pickEarliestUrl(
            List<String> allowedArray) {
        String result = null;
        String firstStr = allowedArray.get(0);
        int length = allowedArray.size();
        result = firstStr;
        if (length > 1) {
            String compareStr = null;
            for (int j = 1; j < length; j++) {
                compareStr = allowedArray.get(j);
                if (firstStr.compareTo(compareStr) > 0) {
                    result = compareStr;
                    firstStr = compareStr;
                }
            }
        }
        return result;
    }
}
