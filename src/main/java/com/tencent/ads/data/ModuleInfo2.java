/*
 * Plain holder for one module's name, version, download URL, MD5 string and local path, filled
 * through setters; the path can be set but no getter in this class reads it back.
 */
package com.tencent.ads.data;

public class ModuleInfo2 {
    private String name;
    private String version;
    private String url;
    private String md5;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
