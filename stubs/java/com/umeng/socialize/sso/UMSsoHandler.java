// Stands in for the Umeng social SDK 4.x (com.umeng.socialize.sso.UMSsoHandler): a platform's
// single-sign-on step, finished from the activity's onActivityResult.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
