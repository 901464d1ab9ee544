// Stand-in for Umeng social's SmsHandler, which no registry serves: written from its callers here.
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
}
