package com.mitenia.usecaselib_android;

public final class R {
    private R() {} // private constructor to prevent instantiation
}
