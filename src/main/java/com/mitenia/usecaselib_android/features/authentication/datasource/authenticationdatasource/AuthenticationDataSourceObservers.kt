/*
 * Holds the Rx callbacks that the authentication data source attaches to user-metadata writes and
 * reads. Every favourites write, successful or not, ends in one of the paired classes. These
 * differ only by class name, so the log shows which operation ran, and a success refetches the
 * favourites. The voice observer decides whether to add, replace or leave the stored voice, then
 * refetches.
 */
package com.mitenia.usecaselib_android.features.authentication.datasource.authenticationdatasource

import android.util.Log

import com.mitenia.aylasdk.AylaDatum
import com.mitenia.usecaselib_android.features.voiceassistant.module.Voice
import com.google.gson.Gson

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

private const val TAG = "AuthDataSourceObserver"

/**
 * After a favourites datum is written, the favourites are fetched again so that
 * getFavoriteUserControl publishes what the cloud now holds.
 */
open class FavouriteWriteSuccess(private val dataSource: AuthenticationDataSource) : Consumer<AylaDatum> {
    /**
     * The refetch is subscribed with empty handlers, so its result and any fetch error are dropped
     * here.
     */
    override fun accept(datum: AylaDatum) {
        Log.d(TAG, "favourites written: ${javaClass.simpleName}")
        dataSource.getFavoritesUserMetaData().subscribe({}, {})
    }
}

/** A failed favourites write is only logged; the published list stays as it was. */
open class FavouriteWriteError : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // For an object, javaClass.simpleName is the object's own name, so each error case can be
        // told apart in the log.
        Log.e(TAG, "favourites write failed (${javaClass.simpleName}): ${e.message}")
    }
}

/**
 * Each success class and error object is a distinct name for the same behaviour.
 */
class DefaultFavouriteAddSuccess(dataSource: AuthenticationDataSource) : FavouriteWriteSuccess(dataSource)
object DefaultFavouriteAddError : FavouriteWriteError()
class FavouriteAddSuccess(dataSource: AuthenticationDataSource) : FavouriteWriteSuccess(dataSource)
object FavouriteAddError : FavouriteWriteError()
class FavouriteUpdateSuccess(dataSource: AuthenticationDataSource) : FavouriteWriteSuccess(dataSource)
object FavouriteUpdateError : FavouriteWriteError()
class AddFavouriteSuccess(dataSource: AuthenticationDataSource) : FavouriteWriteSuccess(dataSource)
object AddFavouriteError : FavouriteWriteError()
class UpdateFavouriteSuccess(dataSource: AuthenticationDataSource) : FavouriteWriteSuccess(dataSource)
object UpdateFavouriteError : FavouriteWriteError()
class ReorderAddSuccess(dataSource: AuthenticationDataSource) : FavouriteWriteSuccess(dataSource)
object ReorderAddError : FavouriteWriteError()
class ReorderUpdateSuccess(dataSource: AuthenticationDataSource) : FavouriteWriteSuccess(dataSource)
object ReorderUpdateError : FavouriteWriteError()

/**
 * Receives the stored voice metadata. The voice datum holds a JSON array with one Voice entry.
 * [replaceExisting] false (default voice): a voice is written only when none is stored.
 * [replaceExisting] true (update): the stored entry is replaced, or added when none exists.
 * After a write the voice metadata is fetched again, so getVoiceUser publishes it.
 */
open class VoiceMetadataObserver(
    private val gson: Gson,
    private val voice: Voice,
    private val dataSource: AuthenticationDataSource,
    private val replaceExisting: Boolean
) : Observer<List<AylaDatum>> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(aylaDatumList: List<AylaDatum>) {
        val interactor = dataSource.interactor()
        // Wraps the voice JSON as a one-element array: a voice serialised as {...} is sent as
        // [{...}].
        val userData = listOf(gson.toJson(voice)).toString()
        // An empty list always adds, whatever replaceExisting says; a stored entry is updated only
        // when replaceExisting is true.
        val write = when {
            aylaDatumList.isEmpty() -> interactor.addVoiceUserMetaData(userData)
            replaceExisting -> interactor.updateVoiceUserMetaData(userData)
            else -> null
        }
        // When nothing is written, the stored voice is still refetched, so subscribers to
        // getVoiceUser still get a value.
        if (write == null) {
            dataSource.getVoiceUserMetaData().subscribe({}, {})
            return
        }
        // Runs on the io scheduler; a failed write is logged and skips the refetch.
        write.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe({
            dataSource.getVoiceUserMetaData().subscribe({}, {})
        }, { Log.e(TAG, "voice metadata write failed: ${it.message}") })
    }

    /**
     * A failed fetch is only logged, and nothing is written.
     */
    override fun onError(e: Throwable) {
        Log.e(TAG, "voice metadata fetch failed: ${e.message}")
    }

    override fun onComplete() {}
}

/**
 * false: an existing voice is kept.
 */
class DefaultVoiceObserver(gson: Gson, defaultVoice: Voice, dataSource: AuthenticationDataSource) :
    VoiceMetadataObserver(gson, defaultVoice, dataSource, false)

/**
 * true: an existing voice is replaced.
 */
class UpdateVoiceMetadataObserver(gson: Gson, voiceMetadata: Voice, dataSource: AuthenticationDataSource) :
    VoiceMetadataObserver(gson, voiceMetadata, dataSource, true)
