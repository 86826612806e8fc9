package com.renreto.app.bean;

/**
 * Counters of a SchoolNewData; the same as StatisticsData.
 */
public class Statistics extends StatisticsData {
}
