// Stand-in for the Tencent video player SDK (TVK): the viewer's login data handed to the player.
package com.tencent.qqlive.mediaplayer.api;

public class TVK_UserInfo {

    private String loginCookie = "";
    private String uin = "";

    public TVK_UserInfo() {
    }

    public void setLoginCookie(String loginCookie) { this.loginCookie = loginCookie; }
    public void setUin(String uin) { this.uin = uin; }
}
