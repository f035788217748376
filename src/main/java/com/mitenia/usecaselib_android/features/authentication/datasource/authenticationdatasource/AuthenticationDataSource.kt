package com.mitenia.usecaselib_android.features.authentication.datasource.authenticationdatasource

import android.util.Log

import androidx.datastore.preferences.protobuf.Empty

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaDatum
import com.mitenia.aylasdk.AylaEmailTemplate
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.AylaUser
import com.mitenia.aylasdk.auth.AylaAuthProvider
import com.mitenia.aylasdk.auth.AylaAuthorization
import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.authentication.AuthenticationConstants
import com.mitenia.usecaselib_android.features.authentication.datasource.UserData
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.favorites.model.FavLightStripControl
import com.mitenia.usecaselib_android.features.favorites.model.FavLightStripControlList
import com.mitenia.usecaselib_android.features.favorites.model.FavouriteControl
import com.mitenia.usecaselib_android.features.voiceassistant.module.Voice
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import com.google.gson.Gson

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

import org.json.JSONArray

/**
 * Data layer over [SdkInteractor] for authentication, user profile, favourite and voice metadata.
 *
 * @param sdkInteractor sdkInteractor for interacting with sdk
 */
class AuthenticationDataSource(private val sdkInteractor: SdkInteractor) {

    /* ---------------------------------------------------------------------------------------------
    **  User
    ** -------------------------------------------------------------------------------------------*/
    var userDataObj = UserData()
    /**
     * BehaviorSubject replays its latest list to each new subscriber, so getFavoriteUserControl
     * emits an empty list before the first fetch completes.
     */
    private val favoriteUserPublisher: BehaviorSubject<ArrayList<FavouriteControl>> =
        BehaviorSubject.createDefault(ArrayList())

    /**
     * Same replay rule as the favourites publisher: an empty list until getVoiceUserMetaData
     * publishes.
     */
    private val voiceUserPublisher: BehaviorSubject<ArrayList<Voice>> =
        BehaviorSubject.createDefault(ArrayList())

    /* ---------------------------------------------------------------------------------------------
    **  Session Closed
    ** -------------------------------------------------------------------------------------------*/
    /**
     * Get SDK Session closed state observable
     *
     * @return Observable<Boolean>
     */
    val sessionClosedObservable: Observable<Boolean>
        get() = sdkInteractor.sessionClosedStateChanghed.distinctUntilChanged()


    /* ---------------------------------------------------------------------------------------------
    **  Getter/Setter
    ** -------------------------------------------------------------------------------------------*/
    fun setFavoriteUserControl(value: Observable<ArrayList<FavouriteControl>>) {
        // no effect: the controls are always published by favoriteUserPublisher
    }

    /**
     *  used for get and store [FavouriteControl] meta data in local list
     */
    fun getFavoriteUserControl(): Observable<ArrayList<FavouriteControl>> {
        return favoriteUserPublisher
    }


    fun setVoiceUser(value: Observable<ArrayList<Voice>>) {
        // no effect: the voice data is always published by voiceUserPublisher
    }

    /**
     *  used for get and store [Voice] meta data in local list
     */
    fun getVoiceUser(): Observable<ArrayList<Voice>> {
        return voiceUserPublisher
    }


    /* ---------------------------------------------------------------------------------------------
    **  Functions
    ** -------------------------------------------------------------------------------------------*/
    /**
     * Calling Sign In request of SdkInteractor.
     *
     * @param authProvider - auth provider used for sign in
     * @return - an observable emit AylaAuthorization object if success
     */
    fun requestLogin(authProvider: AylaAuthProvider): Observable<NetworkResponse<AylaAuthorization>> {
        return sdkInteractor.signInRequest(authProvider)
    }

    /**
     * Calling Sign Up request of sdkInteractor.
     *
     * @param aylaUser - Instance of AylaUser with
     *     1) user email
     *     2) user password
     *     3) user first name
     *     4) user last name
     * @return - an observable emit AylaUser object if success
     */
    fun requestSignUp(aylaUser: AylaUser, template: String): Observable<NetworkResponse<AylaUser>> {
        return sdkInteractor.signUpRequest(aylaUser, template)
    }

    /**
     * Calling forget password of sdkInteractor.
     *
     * @param emailId - Email id
     * @return - an observable emit EmptyResponse if success
     */
    fun forgetPassword(emailId: String, template: AylaEmailTemplate): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return sdkInteractor.forgotPassword(emailId, template)
    }

    /**
     * Calling confirm sign up of sdkInteractor.
     *
     * @param token - confirmation token
     * @return - an observable emit EmptyResponse if success
     */
    fun confirmSignUp(token: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return sdkInteractor.confirmAccount(token)
    }

    /**
     * Calling Resend sign up of sdkInteractor.
     *
     * @param emailId - email id in String format
     * @return - an observable emit EmptyResponse if success
     */
    fun resendConfirmationForEmail(emailId: String, template: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return sdkInteractor.resendConfirmationEmail(emailId, template)
    }

    /**
     * Calling Reset Password API of sdkInteractor.
     *
     * @param newPassword - new password to replace with
     * @param token - resetPassword token
     * @return - an observable emit EmptyResponse if success
     */
    fun resetPassword(newPassword: String, token: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return sdkInteractor.resetPassword(newPassword, token)
    }

    /**
     * Calling Update Password of sdkInteractor.
     *
     * @param oldPassword - old password to replace
     * @param newPassword - new password to update
     * @return - an observable emit EmptyResponse if success
     */
    fun updatePassword(oldPassword: String, newPassword: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return sdkInteractor.changePassword(oldPassword, newPassword)
    }

    /**
     * Calling Update user profile of sdkInteractor.
     *
     * @param user - user object to update
     * @return - an observable emit AylaUser if success
     */
    fun updateProfile(user: AylaUser): Observable<NetworkResponse<AylaUser>> {
        return sdkInteractor.updatePersonalInformation(user)
    }

    /**
     * Fetch user profile of sdkInteractor
     *
     * @return - an observable emit AylaUser if success
     */
    fun fetchUserProfile(): Observable<NetworkResponse<AylaUser>> {
        return sdkInteractor.fetchUserDetails()
    }

    /**
     * Calling Logout user API of sdkInteractor.
     *
     * @return - an observable emit EmptyResponse if success
     */
    fun performLogout(): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return sdkInteractor.signOut()
    }

    /**
     * Calling delete user account of sdkInteractor.
     *
     * @return - an observable emit EmptyResponse if success
     */
    fun deleteAccount(): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return sdkInteractor.deleteAccount()
    }

    /**
     * Captured user's information for signup including
     * 1) user email
     * 2) user password
     * 3) user first name
     * 4) user last name
     *
     * @param userData - information added in form
     * @param type - whether for email, password, first name or last name
     * @return - an observable emit FormValidationResult if success
     */
    fun capturedUserInfoForSignUp(
        userData: String,
        type: String
    ): Observable<FormValidationResult<Empty>> {
        var formValidationResult: FormValidationResult<Empty>? = null
        if (type
            == AuthenticationConstants.EMAIL
        ) {
            // The value is stored before it is validated, so userDataObj keeps invalid input too;
            // each type overwrites only its own field.
            userDataObj.email = userData
            formValidationResult = ValidationsUtility.validateEmail(userData)
        } else if (type == AuthenticationConstants.PASSWORD) {
            userDataObj.password = userData
            formValidationResult = ValidationsUtility.validatePassword(userData, true)
        } else if (type == AuthenticationConstants.FIRST_NAME) {
            userDataObj.firstName = userData
            formValidationResult = ValidationsUtility.validateFirstName(userData)
        } else if (type == AuthenticationConstants.LAST_NAME) {
            userDataObj.lastName = userData
            formValidationResult = ValidationsUtility.validateLastName(userData)
        }
        // An unrecognised type leaves formValidationResult null, and the !! then fails inside
        // create, which reaches the subscriber as an error. The Observable emits one result and
        // never completes.
        return Observable.create { emitter -> emitter.onNext(formValidationResult!!) }
    }

    fun userInfoForSignUp(): Observable<UserData> {
        // Emits the object userDataObj refers to at subscription time, as is. The Observable never
        // completes.
        return Observable.create { emitter -> emitter.onNext(userDataObj) }
    }

    /**
     * The JSON is parsed before anything is fetched, so malformed input throws to the caller.
     * Defaults are written only when no favourites datum exists. Each item is serialized again and
     * the strings are joined as a JSON array. The returned Completable completes at once and does
     * not report whether the write happened.
     */
    fun createDefaultFavourite(data: String) :Completable{
        Log.d(TAG, "createDefaultFavourite: in"+data)
        val gson = Gson()
        val listString = data
        var favoriteListClass = gson.fromJson(listString, FavLightStripControlList::class.java)

        // fetch fav if available nor added default
        sdkInteractor.fetchFavoritesUserMetaData().subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<List<AylaDatum>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(aylaDatumList: List<AylaDatum>) {
                    if (aylaDatumList.size == 0){
                        // add default data
                        Log.d(TAG, "onNext: createDefaultFavourite sucess")
                        val list = ArrayList<String>()
                        for (item in favoriteListClass){
                            val itemJson = gson.toJson(item)
                            list.add(itemJson)
                        }
                        var userData = list.toString()
                        sdkInteractor.addFavoriteUserMetaData(userData).subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(DefaultFavouriteAddSuccess(this@AuthenticationDataSource), DefaultFavouriteAddError)
                    }
                    else {
                        Log.d(TAG, "onNext: createDefaultFavourite already there")
                    }
                }

                override fun onError(e: Throwable) {
                    Log.e("getFavoritesUserMetaData error : ", e.message.toString())
                }

                override fun onComplete() {}
            })
        return Completable.create { emitter ->
            // completes right away; the fetch above runs on its own
            emitter.onComplete()
        }
    }

    /**
     * data holds a single Voice object, not a list. It is parsed before the fetch starts, so
     * malformed input throws to the caller.
     */
    fun createDefaultVoice(data: String) :Completable{
        val gson = Gson()
        val listString = data
        var defaultVoice = gson.fromJson(listString, Voice::class.java)
        // fetch voice metadata, the observer handles the result
        sdkInteractor.fetchVoiceUserMetaData().subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(DefaultVoiceObserver(gson,defaultVoice,this@AuthenticationDataSource))
        return Completable.create { emitter ->
            // completes right away; the fetch above runs on its own
            emitter.onComplete()
        }
    }

    /**
     *  update meta for voice
     */

    fun updateVoiceMetadata(data : String) :Completable{
        // data holds one Voice object, parsed before the fetch, so malformed input throws here
        // rather than through the Completable.
        val gson = Gson()
        val listString = data
        var voiceMetadata = gson.fromJson(listString, Voice::class.java)
        // fetch voice metadata, the observer handles the result
        sdkInteractor.fetchVoiceUserMetaData().subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                UpdateVoiceMetadataObserver(
                    gson,
                    voiceMetadata,
                    this@AuthenticationDataSource
                )
            )
        return Completable.create { emitter ->
            // completes right away; the fetch above runs on its own
            emitter.onComplete()
        }
    }


    fun addFavoriteUserControl(value : FavouriteControl, allowDuplicate : Boolean) :Completable{
        val data: String = Gson().toJson(value)
        return addFavourite(data, allowDuplicate)
    }


    /**
     * Nothing is fetched until the returned Completable is subscribed, and every subscription
     * fetches again. It fails with "duplicate" or "limit" as checked below. Otherwise it completes
     * once the new list is built, then writes it: it adds a datum when none exists and updates the
     * first one otherwise.
     */
    private fun addFavourite(data : String, allowDuplicate: Boolean) :Completable{
        return Completable.create { emitter ->

            var newIndex = 0
            val gson = Gson()
            val newData = gson.fromJson(data, FavLightStripControl::class.java)
            var isError = false
            var count = 0
            // fetch fav if available nor added default
            sdkInteractor.fetchFavoritesUserMetaData().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<List<AylaDatum>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(aylaDatumList: List<AylaDatum>) {
                    // if data is present -
                    // then check if the same item is already available. case #1
                    // then check if the count of this control type reached the limit. case #2
                    // if data not present. case #3
                    // otherwise append the new item to the present data. case #4
                    var isDataPresent = false
                    var data = ArrayList<String>()
                    try {
                        if (aylaDatumList.isNotEmpty()){
                            isDataPresent = true
                            var aylaDatum: AylaDatum = aylaDatumList.get(0)
                            // Only the first AylaDatum is read, and its value must be a JSON array
                            // of control objects. A parse failure is caught without a log and
                            // fails the Completable, so nothing is written.
                            val jRslt = JSONArray(aylaDatum.value)
                            for (i in 0 until jRslt.length()) {
                                data.add(jRslt.get(i).toString())
                                val favControl = gson.fromJson(jRslt.get(i).toString(),
                                    FavLightStripControl::class.java)
                                // newIndex ends as the highest index stored for this control type.
                                // count rises each time an entry beats the running highest. For
                                // stored indices 0, 1, 2 of the same type, count is 2 (index 0
                                // does not beat the starting 0) and newIndex is 2.
                                if (favControl.index > newIndex && favControl.controlType == newData.controlType) {
                                 newIndex = favControl.index
                                 count++
                                }
                                // if duplicates are not allowed, match new data control and stored control
                                // color and temperature
                                // if data is matching then not add new and throw error case #1
                                if (favControl.controlType == newData.controlType && !allowDuplicate && !isError
                                    && newData.control?.color == favControl.control?.color
                                    && newData.control?.temperature == favControl.control?.temperature) {
                                    // Only the first match signals, because isError guards this
                                    // call; the loop still goes on collecting entries. A match
                                    // needs the same control type and equal color and temperature,
                                    // and is checked only when allowDuplicate is false.
                                    emitter.onError(Throwable("duplicate"))
                                    isError = true
                                }
                            }
                        }
                    } catch (e: Exception) {
                        if (!isError) emitter.onError(e)
                        isError = true
                    }
                    // reach limit , dont add item and throw error case #2
                    if (count >= 29 && !isError) {
                        isError = true
                        emitter.onError(Throwable("limit"))
                    }

                    // Once count reaches 29, nothing is added. Otherwise the new entry takes
                    // newIndex + 1, so the stored indices 0, 1, 2 above give it 3.
                    if (!isError){
                        newData.index = (newIndex+1)
                        data.add(gson.toJson(newData).toString())
                        // Completion is signalled before the metadata write starts, so subscribers
                        // learn that the entry was accepted, not that it was stored.
                        emitter.onComplete()
                        // ArrayList.toString joins the JSON object strings with ", " inside
                        // brackets, which forms a JSON array: two entries become "[{...}, {...}]".
                        var userData = data.toString()
                        // update fav data case #4 and
                        if (isDataPresent){
                            sdkInteractor.updateFavoriteUserMetaData(userData).subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(FavouriteUpdateSuccess(this@AuthenticationDataSource), FavouriteUpdateError)
                        }
                        // add fav data case #3
                        else {
                            sdkInteractor.addFavoriteUserMetaData(userData).subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(FavouriteAddSuccess(this@AuthenticationDataSource), FavouriteAddError)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    Log.e("getFavoritesUserMetaData error #: ", e.message.toString())
                    emitter.onError(e)
                }

                override fun onComplete() {}
            })
        }
    }


    /**
     *  used for get and store [FavouriteControl] meta data in local list
     */
    fun getFavoritesUserMetaData() :Completable{
        // The fetch starts when this method is called, not on subscription. The returned
        // Completable only confirms that the request was started.
        sdkInteractor.fetchFavoritesUserMetaData().subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.io())
            ?.subscribe(object : Observer<List<AylaDatum>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(aylaDatumList: List<AylaDatum>) {
                    val data = ArrayList<String>()
                    val favourites = ArrayList<FavouriteControl>()
                    try {
                        if (aylaDatumList.isNotEmpty()){
                            var aylaDatum: AylaDatum = aylaDatumList.get(0)
                            val jRslt = JSONArray(aylaDatum.getValue())
                            for (i in 0 until jRslt.length()) {
                                data.add(jRslt.get(i).toString())
                                var d = Gson().fromJson(jRslt.get(i).toString(), FavLightStripControl::class.java)
                                favourites.add(d)
                            }
                        }
                        Log.e("getFavoritesUserMetaData pass ~~ : ", aylaDatumList.size.toString())
                    } catch (e: Exception) {
                        Log.e("getFavoritesUserMetaData error : ", e.message.toString())
                        AylaLog.e("getFavoritesUserMetaData", e.message)
                    }
                    // The publisher always receives a new list. It is empty when nothing is
                    // stored, and holds only the entries read before a parse failure when one
                    // occurs. A fetch error skips this, leaving the last published list in place.
                    favoriteUserPublisher.onNext(favourites)
                }

                override fun onError(e: Throwable) {
                    Log.e("getFavoritesUserMetaData error ", e.message.toString())
                    AylaLog.e("getFavoritesUserMetaData error ", e.message)
                }

                override fun onComplete() {}
            })

        return Completable.create { emitter ->
            // completes right away; the fetch above runs on its own
            emitter.onComplete()
        }
    }

    /**
     *  used for get and store [Voice] meta data in local list
     */
    fun getVoiceUserMetaData() :Completable{
        sdkInteractor.fetchVoiceUserMetaData().subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.io())
            ?.subscribe(object : Observer<List<AylaDatum>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(aylaDatumList: List<AylaDatum>) {
                    val data = ArrayList<String>()
                    val voices = ArrayList<Voice>()
                    try {
                        if (aylaDatumList.isNotEmpty()){
                            var aylaDatum: AylaDatum = aylaDatumList.get(0)
                            val jRslt = JSONArray(aylaDatum.getValue())
                            for (i in 0 until jRslt.length()) {
                                data.add(jRslt.get(i).toString())
                                var d = Gson().fromJson(jRslt.get(i).toString(), Voice::class.java)
                                voices.add(d)
                            }
                        }
                    } catch (e: Exception) {
                        Log.d(TAG, "getVoiceUserMetaData onNext: error"+e.message)
                    }
                    Log.d(TAG, "getVoiceUserMetaData onNext: pass ## ")
                    Log.d(TAG, "getVoiceUserMetaData onNext: pass "+Gson().toJson(voices))

                    // As with favourites, the list is empty when nothing is stored and partial
                    // after a parse failure, and a fetch error publishes nothing.
                    voiceUserPublisher.onNext(voices)
                }

                override fun onError(e: Throwable) {
                    Log.d(TAG, "getVoiceUserMetaData onNext: error ~~~"+e.message)
                }

                override fun onComplete() {}
            })

        return Completable.create { emitter ->
            // completes right away; the fetch above runs on its own
            emitter.onComplete()
        }
    }


    /**
     *  used for update favourite light control
     */
    fun updateFavoriteUserControl(deviceControl : FavouriteControl) :Completable{
        // The cast below runs inside create, so a control of another type reaches subscribers as
        // an error instead of being thrown to the caller.
        return Completable.create { emitter ->
            val favData = deviceControl as FavLightStripControl
            val gson = Gson()
            sdkInteractor.fetchFavoritesUserMetaData().subscribeOn(Schedulers.io())
                ?.observeOn(Schedulers.io())
                ?.subscribe(object : Observer<List<AylaDatum>> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(aylaDatumList: List<AylaDatum>) {
                        val data = ArrayList<String>()
                        var addNewData = false
                        try {
                           if (aylaDatumList.isNotEmpty()){
                               var aylaDatum: AylaDatum = aylaDatumList.get(0)
                               val jRslt = JSONArray(aylaDatum.getValue())

                               for (i in 0 until jRslt.length()) {
                                   val favControl = gson.fromJson(jRslt.get(i).toString(),
                                       FavLightStripControl::class.java)
                                   // An entry is replaced only when both control type and index
                                   // match; the rest keep their stored JSON. With no match, the
                                   // list is written back as it was.
                                   if (favControl.controlType == favData.controlType && favControl.index == favData.index){
                                       data.add(gson.toJson(favData).toString())
                                   }
                                   else{
                                       data.add(jRslt.get(i).toString())
                                   }
                               }
                               addNewData = false
                           }else {
                               addNewData = true
                           }
                        } catch (e: Exception) {
                            Log.d("TAG", "onNext: error :"+e)
                            emitter.onError(e)
                            return
                        }
                        if (addNewData){
                            // nothing stored yet, add the list
                            var userData = data.toString()
                            sdkInteractor.addFavoriteUserMetaData(userData).subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(AddFavouriteSuccess(this@AuthenticationDataSource), AddFavouriteError)
                        }
                        else{
                            // update data
                            var userData = data.toString()
                            sdkInteractor.updateFavoriteUserMetaData(userData).subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(UpdateFavouriteSuccess(this@AuthenticationDataSource), UpdateFavouriteError)
                        }
                        // Completion is signalled as soon as the write is started, not when it
                        // finishes.
                        emitter.onComplete()
                    }

                    override fun onError(e: Throwable) {
                        Log.e("getFavoritesUserMetaData error : ", e.message.toString())
                        emitter.onError(e)
                    }

                    override fun onComplete() {}
                })
        }
    }


    /**
     *  used for remove favourite device control
     */
    fun removeFavoriteUserControls(deviceControl : FavouriteControl) :Completable{
        // The cast runs when this method is called, so a control that is not a
        // FavLightStripControl throws here rather than reaching the Completable.
        var removeData = deviceControl as FavLightStripControl
        return Completable.create { emitter ->
            sdkInteractor.fetchFavoritesUserMetaData().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<List<AylaDatum>> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(aylaDatumList: List<AylaDatum>) {
                        val data = ArrayList<String>()
                        var addNewData = false
                        try {
                            if (aylaDatumList.isNotEmpty()){
                                var aylaDatum: AylaDatum = aylaDatumList.get(0)
                                val jRslt = JSONArray(aylaDatum.getValue())
                                var renumberedIndex = 0
                                for (i in 0 until jRslt.length()) {
                                    val gson = Gson()
                                    val favControl = gson.fromJson(jRslt.get(i).toString(),
                                        FavLightStripControl::class.java)
                                    // Entries of the removed entry's control type are renumbered
                                    // from 0 in stored order, skipping the one whose index
                                    // matches. Entries of other types are copied unchanged. Stored
                                    // indices 0, 1, 2 with 1 removed become 0, 1.
                                    if (favControl.controlType == removeData.controlType){
                                        if (favControl.index != removeData.index){
                                            favControl.index = renumberedIndex
                                            data.add(gson.toJson(favControl).toString())
                                            renumberedIndex++
                                        }else {
                                            // dont add this entry
                                        }
                                    }
                                    else{
                                        data.add(jRslt.get(i).toString())
                                    }
                                }
                                addNewData = false
                            }else {
                                addNewData = true
                            }
                        } catch (e: Exception) {
                            Log.d("TAG", "onNext: error :"+e)
                            emitter.onError(e)
                            return
                        }
                        // With nothing stored the list stays empty, so "[]" is what gets added.
                        if (addNewData){
                            // nothing stored yet, add the list
                            var userData = data.toString()
                            sdkInteractor.addFavoriteUserMetaData(userData).subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe({
                                    // Completion comes only after the write succeeds, and the
                                    // favourites publisher is then refreshed from the server.
                                    emitter.onComplete()
                                    getFavoritesUserMetaData().subscribe({},{})
                                }, { emitter.onError(it) })
                        }
                        else{
                            // update data
                            var userData = data.toString()
                            sdkInteractor.updateFavoriteUserMetaData(userData).subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe({
                                    emitter.onComplete()
                                    getFavoritesUserMetaData().subscribe({},{})
                                }, { emitter.onError(it) })
                        }
                    }

                    override fun onError(e: Throwable) {
                        Log.e("getFavoritesUserMetaData error : ", e.message.toString())
                        emitter.onError(e)
                    }

                    override fun onComplete() {}
                })
        }
    }

    /**
     *  used for reorder favourite device controls
     */
    fun reOrderFavoriteUserControls(newOrder : List<FavouriteControl>) :Completable{
        sdkInteractor.fetchFavoritesUserMetaData().subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<List<AylaDatum>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(aylaDatumList: List<AylaDatum>) {
                    val data = ArrayList<String>()
                    val favourites = ArrayList<FavouriteControl>()
                    var addNewData = false
                    try {
                        if (aylaDatumList.isNotEmpty()){
                            val gson = Gson()
                            // The first control's type decides which stored entries the new order
                            // replaces, so every control in newOrder is taken to share that type.
                            // Each control's index is reset to its position, which changes the
                            // caller's own objects.
                            var removeData = newOrder[0] as FavLightStripControl
                            var i = 0
                            for (newOrderControl in newOrder){
                                val control = newOrderControl as FavLightStripControl
                                control.index = i
                                data.add(gson.toJson(control).toString())
                                favourites.add(control)
                                i++
                            }
                            var aylaDatum: AylaDatum = aylaDatumList.get(0)
                            val jRslt = JSONArray(aylaDatum.getValue())
                            // Stored entries of other types follow the reordered ones, in their
                            // stored order. For example, stored [A index 0, B index 0, A index 1]
                            // reordered as [A1, A0] gives [A1 now index 0, A0 now index 1, B0].
                            for (i in 0 until jRslt.length()) {
                                val favControl = gson.fromJson(jRslt.get(i).toString(),
                                    FavLightStripControl::class.java)
                                if (favControl.controlType == removeData.controlType){
                                    // already added in the new order
                                }
                                else{
                                    data.add(jRslt.get(i).toString())
                                    favourites.add(gson.fromJson(jRslt.get(i).toString(),
                                        FavLightStripControl::class.java))
                                }
                            }
                            addNewData = false
                        }else {
                            addNewData = true
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "onNext: reOrder errror :", e)
                        return
                    }
                    Log.d(TAG, "onNext: reOrder data :"+data)
                    // The publisher gets the new order before the write, so observers see it
                    // whatever the server call returns.
                    favoriteUserPublisher.onNext(favourites)
                    if (addNewData){
                        // nothing stored yet, add the list
                        var userData = data.toString()
                        sdkInteractor.addFavoriteUserMetaData(userData).subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(ReorderAddSuccess(this@AuthenticationDataSource), ReorderAddError)
                    }
                    else{
                        // update data
                        var userData = data.toString()
                        sdkInteractor.updateFavoriteUserMetaData(userData).subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(ReorderUpdateSuccess(this@AuthenticationDataSource), ReorderUpdateError)
                    }
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
        return Completable.create { emitter ->
            // completes right away; the fetch above runs on its own
            emitter.onComplete()
        }
    }


    /** The interactor the metadata observers write through. */
    internal fun interactor(): SdkInteractor = sdkInteractor

    companion object {
        /**
         * Kept within 23 characters, the tag length android.util.Log accepts on older API levels.
         */
        private const val TAG = "AuthenticationDataSourc"
    }

}
