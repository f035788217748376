/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.mitenia.usecaselib_android.wrapper.camera

class CameraDeviceAction
