package com.cyralin.eastfirst.business.offdownload.manager;

import com.cyralin.eastfirst.business.offdownload.data.OffLineDownLoadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline reading state: the channel being read and the listeners told about finished downloads.
 * This build starts no offline download, so there is no offline content.
 */
public class OffDownloadManager {
    private static OffDownloadManager instance;
    private final List<DownloadChangeListener> listeners = new ArrayList<>();
    private String currentChannelName;
    private String currentChannelType;

    public interface DownloadChangeListener {
        void singelNewsFinished(OffLineDownLoadInfo news);

        void singelChannelFinished(OffLineDownLoadInfo channel);

        void allChannelFinished(OffLineDownLoadInfo channels);
    }

    public static synchronized OffDownloadManager getInstance() {
        if (instance == null) {
            instance = new OffDownloadManager();
        }
        return instance;
    }

    public void registerListener(DownloadChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setCurrentChannel(String name, String type) {
        currentChannelName = name;
        currentChannelType = type;
    }

    /** A finished download not yet opened. */
    public boolean hasDownloads() {
        return false;
    }

    public boolean hasOfflineContent() {
        return false;
    }
}
