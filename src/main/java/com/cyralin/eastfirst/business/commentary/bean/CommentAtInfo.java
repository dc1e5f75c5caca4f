/*
 * Read-only pair of userid and username for a mentioned user; serializable, with no setters.
 */
package com.cyralin.eastfirst.business.commentary.bean;

import java.io.Serializable;

/** A user mentioned (@) in a comment. */
public class CommentAtInfo implements Serializable {
    private String userid;
    private String username;

    public String getUserid() { return userid; }
    public String getUsername() { return username; }
}
