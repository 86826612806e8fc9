// Stands in for the Umeng social SDK 4.x (com.umeng.socialize.bean.SocializeConfig): the sign-on
// handlers of a share service, found by their request codes. No platform signs on here.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    /** The handler for this request code, or null when no platform uses it. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
