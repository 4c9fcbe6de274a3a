// Stand-in for the Tencent video player SDK (TVK): the definitions a vid is served in.
package com.tencent.qqlive.mediaplayer.api;

import java.util.ArrayList;

public class TVK_NetVideoInfo {

    private final ArrayList<DefnInfo> definitionList = new ArrayList<DefnInfo>();

    /** Never null; the player adds to it. */
    public ArrayList<DefnInfo> getDefinitionList() {
        return definitionList;
    }

    public static class DefnInfo {
        private final String mDefn;

        public DefnInfo(String defn) {
            mDefn = defn;
        }

        public String getmDefn() {
            return mDefn;
        }
    }
}
