/*
 * Implements the document storage facade by holding the DocumentStorageManager it is given;
 * DocumentStorageAccess declares no operations, so the class adds none.
 */
package com.cyvotia.core.facade.impl.docstorage;

import com.cyvotia.core.facade.interfaces.DocumentStorageAccess;
import com.cyvotia.docstorage.communication.DocumentStorageManager;

public class DocumentStorageAccessImpl implements DocumentStorageAccess {

    private final DocumentStorageManager documentStorageManager;

    public DocumentStorageAccessImpl(DocumentStorageManager documentStorageManager) {
        this.documentStorageManager = documentStorageManager;
    }
}
