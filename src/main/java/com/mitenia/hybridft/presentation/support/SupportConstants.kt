package com.mitenia.hybridft.presentation.support

class SupportConstants {
    companion object {
        /**
         * The Module id for Support module
         */
        const val MODULE_ID = "support"
    }

    /**
     * Enum class defining the tags for dependency manager
     */
    enum class DependencyTag(val tagname: String) {
        /**
         * Each tagname is joined with MODULE_ID by AppModule.getTag to build the keys that
         * FTSupportModule resolves.
         */
        router("router"),
        presenter("presenter"),
        list("list"),
        about("about")
    }

    /**
     * Enum class defining the module version for dependency manager
     */
    enum class DependencyTagVersion(val tagversion: String) {
        HFT_1_0("hft-1.0")
    }

}
