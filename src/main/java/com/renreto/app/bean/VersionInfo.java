/*
 * Describes one app release: version name and code, description, download URL, file size, apk name
 * and content.
 */
package com.renreto.app.bean;

public class VersionInfo {
    public String _id;
    public String id;
    public String type;
    public String version; // 版本号
    public int version_code;
    public String description;
    public String download_url; // 下载url
    public String filesize;
    public String app_name; // apk名称
    public long created_at;
    public String content;
}
