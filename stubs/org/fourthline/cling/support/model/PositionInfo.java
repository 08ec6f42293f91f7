// Stand-in for Cling's PositionInfo (org.fourthline.cling.support.model): playback position of a receiver.
package org.fourthline.cling.support.model;

/**
 * No getters here, unlike Cling's PositionInfo.
 */
public class PositionInfo {
    private final String trackURI;
    private final String trackDuration;
    private final String relTime;

    /** Times as "h:mm:ss". */
    public PositionInfo(String trackURI, String trackDuration, String relTime) {
        this.trackURI = trackURI;
        this.trackDuration = trackDuration;
        this.relTime = relTime;
    }

    @Override
    public String toString() {
        return "(PositionInfo) URI: " + trackURI + " RelTime: " + relTime + " Duration: " + trackDuration;
    }
}
