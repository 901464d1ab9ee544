// Stand-in for Umeng social's EmailHandler, which no registry serves: written from its callers here.
package com.umeng.socialize.sso;

public class EmailHandler extends UMSsoHandler {
}
