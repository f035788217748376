/*
 * Lets GenericAdapter show a ValidationError: the adapter inflates the returned layout and binds
 * the error as the row's model.
 */
package com.mitenia.hybridft.presentation.authentication.viewtype

import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.authentication.model.ValidationError
import com.mitenia.hybridft.presentation.common.adapter.ViewType

/**
 * Wraps one validation message for the generic adapter, rendered by item_validation_error_message.
 */
data class ValidationErrorItemViewType(private val model: ValidationError) : ViewType<ValidationError> {

    /**
     * Also used as the adapter's view type, so all error rows share recycled view holders.
     */
    override fun layoutId(): Int {
        return R.layout.item_validation_error_message
    }

    override fun data(): ValidationError {
        return model
    }
}
