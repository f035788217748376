/*
 * Lists the two build contexts, custom and hybridFT, with no attached data.
 */
package com.mitenia.hybridft.whitelabel

enum class APPBUILDCONTEXT {
    custom,
    hybridFT
}
