/*
 * Holds the logged-in user's profile in public fields that are read and written directly; get_id
 * returns the id, and toString prints every field on one line.
 */
package com.renreto.app.bean;

/**
 * The logged-in user, stored as JSON in the prefs key "userinfo".
 */
public class UserInfo {
    public String _id;
    public String mobile;
    public String avatar;
    public String truename;
    /** 0 not set, 1 male, 2 female */
    public int gender;
    /** 1 = verified */
    public int verify;
    public SchoolData school;
    public int school_year;

    public String get_id() {
        return _id;
    }

    @Override
    public String toString() {
        // school is printed through SchoolData's own toString, so that part of the text depends on
        // that class.
        return "UserInfo{" +
                "_id='" + _id + '\'' +
                ", mobile='" + mobile + '\'' +
                ", avatar='" + avatar + '\'' +
                ", truename='" + truename + '\'' +
                ", gender=" + gender +
                ", verify=" + verify +
                ", school=" + school +
                ", school_year=" + school_year +
                '}';
    }
}
