/*
 * Registers the app package's own DataBinderMapperImpl as the only delegate, so every layout
 * lookup passes through it.
 */
package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads by name: it hands every layout on to the app's
 * own mapper (which adds the library mappers it depends on).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.mitenia.hybridft.DataBinderMapperImpl());
    }
}
