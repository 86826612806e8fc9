package com.renreto.app.bean;

/**
 * "result" of a login / register / password reset reply.
 */
public class ResultData {
    private String access_token;
    /** expiry time in seconds, kept as text (the listeners store it with putString) */
    private String expired_at;
    private UserInfo user;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpired_at() {
        return expired_at;
    }

    public UserInfo getUser() {
        return user;
    }
}
