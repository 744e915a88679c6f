/* Stand-in for Umeng share / WeChat sign-in (com.umeng.socialize), a service not to be had here: the platforms. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
