/*
 * Places a media item can come from, checked by getMediaList.
 */
package com.mitenia.aylasdk.avs;

public enum  AylaMediaSource {

    LOCAL,
    CLOUD,
    SD_CARD;

}
