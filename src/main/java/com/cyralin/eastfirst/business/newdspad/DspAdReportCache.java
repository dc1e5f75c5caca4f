/*
 * Remembers which ad flags were reported within the last hour, so callers can skip duplicate
 * reports. A caller first asks isReported, which also drops expired entries, and then calls
 * addRecord when it reports. All records live in one list on a lazily created shared instance.
 */
package com.cyralin.eastfirst.business.newdspad;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastfirst.business.newdspad.bean.DspAdReportRecord;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 对于dsp第三方广告， 统一用广告在点击时间上的唯一页面地址作为标识.
 * 本类专门用于对dsp第三方广告的展示上报和展示曝光上报进行"防重复"
 */
public class DspAdReportCache {
    private static volatile DspAdReportCache instance;
    private Context context;
    private List<DspAdReportRecord> records;

    public static DspAdReportCache getInstance(Context context) {
        if (instance == null) {
            synchronized (DspAdReportCache.class) {
                if (instance == null) instance = new DspAdReportCache(context.getApplicationContext());
            }
        }
        return instance;
    }

    private DspAdReportCache(Context context) {
        this.context = context;
        records = new ArrayList<>();
    }

    /**
     * 新增一个记录
     * @param flag 任意证明这个广告与其他广告是独一无二的标识
     */
    public void addRecord(String flag) {
        // Null or empty flags are never stored.
        if (!TextUtils.isEmpty(flag)) {
            records.add(new DspAdReportRecord(flag, System.currentTimeMillis()));
        }
    }

    /**
     * 判断指定广告是否已经存储，同时清除过期的记录
     * @param cmd_str 广告的唯一标识
     */
    public boolean isReported(String cmd_str) {
        boolean report = false;
        if (!TextUtils.isEmpty(cmd_str)) {
            long now = System.currentTimeMillis();
            int cacheTime = 3600000;// 缓存时间是1小时
            DspAdReportRecord record ;
            // The index advances only when nothing is removed, because remove shifts later records
            // left. The scan goes on after a match, so one pass prunes every expired record.
            for (int i = 0; i < records.size();) {
                record = records.get(i);
                if (cmd_str.equals(record.getAdFlag())) report = true;
                // For example, a record stamped 3,600,001 ms ago is older than now minus 3,600,000
                // and is removed. If it matched, this call still returns true.
                if (record.getTime() < (now - cacheTime)) {
                    records.remove(i);
                } else i++;
            }
        }
        return report;
    }
}
