// Stands in for the Umeng social SDK 4.x (com.umeng.socialize.bean.SocializeEntity): what was
// shared, under the descriptor the share service was made with.
package com.umeng.socialize.bean;

public class SocializeEntity {

    private final String descriptor;
    private final String shareContent;

    public SocializeEntity(String descriptor, String shareContent) {
        this.descriptor = descriptor;
        this.shareContent = shareContent;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public String getShareContent() {
        return shareContent;
    }
}
