/*
 * Anchor profile fields, all Strings, including sex and age, exposed only through getters; the
 * class is Serializable with a fixed serialVersionUID.
 */
package com.cyralin.eastfirst.business.live.data.model;

import java.io.Serializable;

/** Anchor profile held in LiveCenterInfo.userinfo. */
public class LiveUserInfo implements Serializable {
    /**
     * Declared explicitly so the stream identifier does not depend on the default computed from
     * the class shape.
     */
    private static final long serialVersionUID = 1L;
    private String headpic;
    private String nickname;
    private String ismodifyname;
    private String sex;
    private String age;
    private String introduce;
    private String address;

    public String getHeadpic() {
        return headpic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIsmodifyname() {
        return ismodifyname;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getAddress() {
        return address;
    }
}
