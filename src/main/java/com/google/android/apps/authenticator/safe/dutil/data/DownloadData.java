package com.google.android.apps.authenticator.safe.dutil.data;

/**
 * One file to download: where from, and the folder and file name it is saved under.
 */
public class DownloadData {
    private String url;
    private String path;
    private String name;

    public DownloadData(String url, String path, String name) {
        this.url = url;
        this.path = path;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
