/*
 * Process-wide holder of the selected state used for zip validation. Volatile makes a write on one
 * thread visible to reads on others.
 */
package com.mitenia.usecaselib_android.features.homes.model.address

/**
 * Remembers the state chosen on the home form, so that a zip code can be checked against it.
 */
object CountrySelectionUtility {

    /** The state picked for the home being created or edited; null when none is picked. */
    @Volatile
    var selectedState: State? = null

    /**
     * With no state picked any zip passes; otherwise it must be one of the state's zip codes or
     * lie in its zip code range.
     */
    fun validateZipCode(zip: Int): Boolean {
        val state = selectedState ?: return true
        // Example: with zipcodes null and a range of 100..199, 150 passes and 200 fails.
        return state.zipcodes?.contains(zip) == true || zip in state.zipcoderange
    }
}
