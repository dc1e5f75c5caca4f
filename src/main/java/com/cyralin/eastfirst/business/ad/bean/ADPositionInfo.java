package com.cyralin.eastfirst.business.ad.bean;

/** A slot ("fillidx") the server wants filled from the client's ad cache: its list index. */
public class ADPositionInfo implements java.io.Serializable {
    private int idx;

    public int getIdx() {
        return idx;
    }
}
