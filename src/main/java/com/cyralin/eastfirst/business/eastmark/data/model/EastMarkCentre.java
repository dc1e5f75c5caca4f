package com.cyralin.eastfirst.business.eastmark.data.model;

import java.util.ArrayList;

/** One page of an author's articles; startcolumn is the cursor of the next page. */
public class EastMarkCentre {
    private int status;
    private String startcolumn;
    private ArrayList<EastMarkInfo> pglist;

    public int getStatus() { return status; }
    public String getStartcolumn() { return startcolumn; }
    public ArrayList<EastMarkInfo> getPglist() { return pglist; }
}
