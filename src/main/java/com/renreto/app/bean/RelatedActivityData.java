package com.renreto.app.bean;

/**
 * Field type of an unused bean; no member is read.
 */
public class RelatedActivityData {
}
