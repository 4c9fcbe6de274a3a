// Stand-in for the absent download proxy's facade type (instances are looked up by reflection):
// the one member the built code calls.
package com.tencent.httpproxy;

public interface DownloadFacadeApi {
    String getVersion();
}
