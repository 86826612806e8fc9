// Stands in for the Umeng social SDK 4.x (com.umeng.socialize.bean.SHARE_MEDIA): the platforms a
// share can go to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QZONE, QQ, WEIXIN, WEIXIN_CIRCLE, TENCENT, RENREN, DOUBAN, SMS, EMAIL, GENERIC
}
