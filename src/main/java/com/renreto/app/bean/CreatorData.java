/*
 * A user record as nested in campaign and topic data; it has the same fields as the club user
 * record except that it has no school.
 */
package com.renreto.app.bean;

import java.io.Serializable;

public class CreatorData implements Serializable {
    public String _id;
    public String username;
    public String nickname;
    public String mobile;
    public String truename;
    public String avatar;
    public long created_at;
    public int status;
    public int gender;
    public int verify;
    public String id;
}
