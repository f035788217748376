/*
 * Callbacks telling the host whether undo and redo can currently run.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.strip

interface UndoRedoListener {
    fun onUndoStateChanged(enabled: Boolean)
    fun onRedoStateChanged(enabled: Boolean)
}
