// Stand-in for the screen-casting library's MediaInfo (com.toupin.lib.screening.bean): what to cast.
package com.toupin.lib.screening.bean;

public class MediaInfo {
    private String url;
    private String encodedUrl;
    private String title;
    private int mediaType; // 1 image, 2 video, 3 audio

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public void setEncodedUrl(String encodedUrl) { this.encodedUrl = encodedUrl; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public int getMediaType() { return mediaType; }

    public void setMediaType(int mediaType) { this.mediaType = mediaType; }
}
