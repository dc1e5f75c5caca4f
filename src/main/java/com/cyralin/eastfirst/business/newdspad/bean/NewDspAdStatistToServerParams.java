/*
 * Plain holder of the seven string fields of one DSP show or click stat, read through getters
 * only. Nothing in this class sets the fields, so a value the source leaves out reads as null.
 */
package com.cyralin.eastfirst.business.newdspad.bean;

/** Fields of the show / click stat a DSP ad posts through AdModel. */
public class NewDspAdStatistToServerParams {
    private String fr_url;
    private String gg_url;
    private String gg_id;
    private String accurateurl;
    private String pgtype;
    private String adpgnum;
    private String adidx;

    public String getFr_url() { return fr_url; }
    public String getGg_url() { return gg_url; }
    public String getGg_id() { return gg_id; }
    public String getAccurateurl() { return accurateurl; }
    public String getPgtype() { return pgtype; }
    public String getAdpgnum() { return adpgnum; }
    public String getAdidx() { return adidx; }
}
