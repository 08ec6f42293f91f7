/*
 * Payload of the privacy response: a page URL, the privacy text, a uid, a numeric id and channel
 * fields, each behind a getter and setter. Every String field starts as an empty string and id as
 * 0, so reading an unfilled instance gives blanks rather than null; the setters store whatever
 * they are given, null included.
 */
package bralelio.vgyug.vyrq.entity;

public final class PolicyInfoObjModel {
    private String pageUrl = "";
    // 隐私协议
    private String privContent = "";
    private String privUid = "";
    private int id;
    private String channelId = "";
    private String channelName = "";
    private String channelType = "";
    private String createDate = "";

    public final String getChannelId() {
        return this.channelId;
    }

    public final String getChannelName() {
        return this.channelName;
    }

    public final String getChannelType() {
        return this.channelType;
    }

    public final String getCreateDate() {
        return this.createDate;
    }

    public final int getId() {
        return this.id;
    }

    public final String getPageUrl() {
        return this.pageUrl;
    }

    public final String getPrivContent() {
        return this.privContent;
    }

    public final String getPrivUid() {
        return this.privUid;
    }

    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public final void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public final void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public final void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public final void setPrivContent(String privContent) {
        this.privContent = privContent;
    }

    public final void setPrivUid(String privUid) {
        this.privUid = privUid;
    }

    @Override
    public String toString() {
        // Only pageUrl appears here, so logging this object or its PolicyInfoModel parent leaves
        // out the privacy text and channel fields.
        return "PolicyInfoObjModel(pageUrl='" + this.pageUrl + "')";
    }
}
