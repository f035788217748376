package zaltefen

/**
 * Log tag; private top-level, so visible only in this file.
 */
private const val TAG = "D72MusicFragment"
