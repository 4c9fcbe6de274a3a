// Stand-in for the download proxy's parameter record (not available): a typed name/value pair,
// type 0 text and 1 number.
package com.tencent.httpproxy.session;

public class ProxyParam {
    public final int type;
    public final String name;
    public final String value;

    public ProxyParam(int type, String name, String value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }
}
