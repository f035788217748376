package com.mitenia.aylasdk.avs;

/**
 * ALL is the AylaMediaFilter default and IMAGE the AylaMedia default.
 */
public enum AylaMediaType {

    IMAGE, // Images only
    VIDEO, // Videos only
    ALL, // Images and Video

    UNKNOWN
}
