/*
 * Response for a member's nickname in a club; unlike MyCollegeClubData, status, created_at and
 * is_creator are strings here.
 */
package com.renreto.app.bean;

public class NickResponseData {
    public String id;
    public String nickname;//昵称
    public String status;
    public String created_at;//创建时间
    public String _id;
    public String user;//用户ID
    public String college;//学校ID
    public String is_creator;//是否是创始人
    public int message_free;//是否免打扰
}
