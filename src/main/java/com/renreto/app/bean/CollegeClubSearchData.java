/*
 * Pairs one club with a list of topic records as a single result.
 */
package com.renreto.app.bean;

import java.io.Serializable;
import java.util.List;

public class CollegeClubSearchData implements Serializable{
    public List<CollegeClubTopicData> topics;
    public CollegeClubData college;
}
