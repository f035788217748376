/*
 * Bundles a device id, a named property with its untyped value, and an echo flag.
 */
package com.mitenia.usecaselib_android.features.device.domain.models

data class UpdateLightBarModel(
  val deviceId: String,
  val value: Any,
  val property: String,
  val echo: Boolean
)
