// Stand-in for the Tencent QQ open SDK's QQToken (com.tencent.connect.auth): the signed-in QQ session that
// Tencent.getQQToken hands to UserInfo.
package com.tencent.connect.auth;

public class QQToken {

    private String openId;
    private String accessToken;
    private long expiresAt;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** expiresIn is in seconds, as QQ's login answer gives it. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public boolean isSessionValid() {
        return accessToken != null && System.currentTimeMillis() < expiresAt;
    }
}
