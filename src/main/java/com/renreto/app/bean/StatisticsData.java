/*
 * Counters for a campaign or topic, with popular held as a double.
 */
package com.renreto.app.bean;

public class StatisticsData {
    public int join;
    public int like;
    public int comment;
    public double popular;
    public int picture;
    public int recommend;
}
