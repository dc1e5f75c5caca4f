package com.baidu.location;

/** Stand-in for the Baidu location SDK's options (kept, not used: the stand-in has no GPS). */
public class LocationClientOption {
    boolean openGps, ignoreKillProcess, cacheDisabled;
    String serviceName, addrType;
    int priority;

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    public void setServiceName(String name) {
        serviceName = name;
    }

    public void setAddrType(String type) {
        addrType = type;
    }

    public void setPriority(int p) {
        priority = p;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        ignoreKillProcess = ignore;
    }

    public void disableCache(boolean disable) {
        cacheDisabled = disable;
    }
}
