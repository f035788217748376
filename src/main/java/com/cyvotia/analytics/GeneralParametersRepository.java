/*
 * Each call returns the whole set of shared parameters as string keys and values.
 */
package com.cyvotia.analytics;

import java.util.Map;

/**
 * Parameters added to every reported event.
 */
public interface GeneralParametersRepository {
    Map<String, String> getGeneralParameters();
}
