// Stand-in for the Tencent video player SDK (TVK): what to play (vid, cid, play type).
package com.tencent.qqlive.mediaplayer.api;

public class TVK_PlayerVideoInfo {

    private boolean needCharge;
    private String vid = "";
    private String cid = "";
    private int playType;

    public TVK_PlayerVideoInfo() {
    }

    public void setNeedCharge(boolean needCharge) { this.needCharge = needCharge; }
    public void setVid(String vid) { this.vid = vid; }
    public String getVid() { return vid; }
    public void setCid(String cid) { this.cid = cid; }
    public void setPlayType(int playType) { this.playType = playType; }
}
