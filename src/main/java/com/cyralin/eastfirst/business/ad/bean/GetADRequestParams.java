/*
 * Carries every field of an ad request. AdRequestModel.buildRequestBody sets each field through
 * these setters, and Gson then turns the object into the JSON body. Because there are no getters,
 * the values leave only through Gson reading the private fields, so each field name is the JSON
 * key the server receives. Renaming a field changes the request, and a field left null is dropped
 * from the JSON by Gson's default settings.
 */
package com.cyralin.eastfirst.business.ad.bean;

public class GetADRequestParams {
    /**
     * Coordinates as strings; buildRequestBody puts "-1" here when the app-wide value is 0.
     */
    private String lat ;
    private String lng ;
    /**
     * Set to "0" when no location timestamp is known.
     */
    private String coordtime ;
    private String useragent ;
    /**
     * The caller's int cache count as a string, e.g. 3 becomes "3".
     */
    private String currentcache ;
    private String operatortype ;
    private String slotid ;
    /**
     * The int fields serialize as JSON numbers, unlike the string fields; buildRequestBody always
     * sets slot height and width to 0.
     */
    private int slottype ;
    private int slotheight ;
    private int slotwidth ;
    private String deviceid ;
    private String devicetype ;
    private String vendor ;
    private String model ;
    /**
     * Screen size in ints taken straight from DeviceInfoUtils.
     */
    private int devicewidth ;
    private int deviceheight ;
    private String imei ;
    private String os ;
    private String osver ;
    private String mac ;
    /**
     * Network and operator codes arrive as ints converted to strings.
     */
    private String network ;
    private String softtype ;
    private String softname ;
    private String position ;
    private String srcurl ;
    /**
     * Holds the literal string "null" when no user is logged in, otherwise the account id.
     */
    private String ttaccid ;
    private String qid ;
    private String appver ;
    private String typeid ;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setCoordtime(String coordtime) {
        this.coordtime = coordtime;
    }

    public void setUseragent(String useragent) {
        this.useragent = useragent;
    }

    public void setCurrentcache(String currentcache) {
        this.currentcache = currentcache;
    }

    public void setOperatortype(String operatortype) {
        this.operatortype = operatortype;
    }

    public void setSlotid(String slotid) {
        this.slotid = slotid;
    }

    public void setSlottype(int slottype) {
        this.slottype = slottype;
    }

    public void setSlotheight(int slotheight) {
        this.slotheight = slotheight;
    }

    public void setSlotwidth(int slotwidth) {
        this.slotwidth = slotwidth;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDevicewidth(int devicewidth) {
        this.devicewidth = devicewidth;
    }

    public void setDeviceheight(int deviceheight) {
        this.deviceheight = deviceheight;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsver(String osver) {
        this.osver = osver;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setSofttype(String softtype) {
        this.softtype = softtype;
    }

    public void setSoftname(String softname) {
        this.softname = softname;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setSrcurl(String srcurl) {
        this.srcurl = srcurl;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public void setTtaccid(String ttaccid) {
        this.ttaccid = ttaccid;
    }

}
