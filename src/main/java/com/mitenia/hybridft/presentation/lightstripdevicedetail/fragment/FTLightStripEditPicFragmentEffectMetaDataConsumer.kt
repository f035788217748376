/*
 * Shared RxJava error consumer that accepts any throwable and does nothing with it.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import io.reactivex.rxjava3.functions.Consumer

internal object FTLightStripEditPicFragmentEffectMetaDataConsumer :
	Consumer<Throwable> {
	override fun accept(throwable: Throwable) {

	}
}
