/*
 * Holds the description of one media item: an image or video tied to a device by DSN and name,
 * together with where it lives, its path, its display name and when it was captured. New instances
 * start as a local image with every other field null until set. toString renders all fields, with
 * the capture date formatted through getCaptureDateAsString.
 */
package com.mitenia.aylasdk.avs;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AylaMedia {

    /**
     * Twenty-four-hour pattern with seconds, so a capture at half past three in the afternoon
     * prints its time as 15:30:00.
     */
    private final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private AylaMediaType aylaMediaType = AylaMediaType.IMAGE;
    private AylaMediaSource aylaMediaSource = AylaMediaSource.LOCAL;
    private String deviceDSN;
    private String deviceName;
    private String mediaPath;
    private String displayName;
    private Date captureDate;

    public AylaMedia(){

    }

    /**
     * Fetches the displayable name for this media
     * @return displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @param displayName
     * sets the displayable name for this media
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public AylaMediaType getMediaType() {
        return aylaMediaType;
    }

    public void setMediaType(AylaMediaType aylaMediaType) {
        this.aylaMediaType = aylaMediaType;
    }

    public AylaMediaSource getMediaSource() {
        return aylaMediaSource;
    }

    public void setMediaSource(AylaMediaSource aylaMediaSource) {
        this.aylaMediaSource = aylaMediaSource;
    }

    public String getDeviceDSN() {
        return deviceDSN;
    }

    public void setDeviceDSN(String deviceDSN) {
        this.deviceDSN = deviceDSN;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public Date getCaptureDate() {
        return captureDate;
    }

    public String getCaptureDateAsString(){
        try {
            // A new formatter is built per call with the default locale and time zone; an unset
            // captureDate makes format throw, which is caught so the method returns an empty
            // string instead.
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
            return dateFormat.format(captureDate);
        } catch (Exception e){
            return "";
        }

    }

    public void setCaptureDate(Date captureDate) {
        this.captureDate = captureDate;
    }

    @Override
    public String toString() {
        // Null fields other than the date appear as the text null.
        return new StringBuilder()
                .append("displayName: ").append(getDisplayName()).append(", ")
                .append("mediaType: ").append(getMediaType()).append(", ")
                .append("mediaSource: ").append(getMediaSource()).append(", ")
                .append("deviceDSN: ").append(getDeviceDSN()).append(", ")
                .append("deviceName: ").append(getDeviceName()).append(", ")
                .append("mediaPath: ").append(getMediaPath()).append(", ")
                .append("captureDate: ").append(getCaptureDateAsString())
                .toString();
    }

}
