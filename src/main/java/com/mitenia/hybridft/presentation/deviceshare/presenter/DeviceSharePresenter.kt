/*
 * Drives the device-share screens: it loads owned and received shares, groups them by email into
 * one list row per person, and creates, replaces or removes shares for the chosen email. The fetch
 * methods fill dSNWithEmailMap, listID, devicesToEmail and allDevicesList, then publish rows
 * through the SingleLiveEvent fields. onItemClicked(position) reads emailId back from those rows,
 * and checkedList holds the selected device ids. createShare needs allDevices to have delivered a
 * list first, and updateShare needs a fetch and a chosen emailId. Create, remove and device calls
 * run on the io scheduler and report on the main thread; the two fetch methods set no scheduler.
 */
package com.mitenia.hybridft.presentation.deviceshare.presenter

import android.content.Context
import android.os.Handler
import android.util.Log
import android.widget.Toast

import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.AylaShare
import com.mitenia.aylasdk.AylaUser
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTAlertDialog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.base.BasePresenter
import com.mitenia.hybridft.core.ftconfig.data.FTConfigDataSource
import com.mitenia.hybridft.core.util.SingleLiveEvent
import com.mitenia.hybridft.presentation.deviceshare.action.OnScreenItemSelectedCallback
import com.mitenia.hybridft.presentation.deviceshare.fragment.FTListOwnedShareDeviceFragment
import com.mitenia.hybridft.presentation.deviceshare.model.SharedDevicePojo
import com.mitenia.hybridft.presentation.deviceshare.viewtype.DeviceShareViewType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.deviceshare.domain.models.ShareDevice
import com.mitenia.usecaselib_android.features.deviceshare.domain.usecase.ShareDeviceUsecaseInterface

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

private const val TAG = "DeviceSharePresenter"

/**
 * contex supplies string resources and the Toast in createShare's error path; the router performs
 * the navigation.
 */
class DeviceSharePresenter(
    private var ftDeviceShareUseCase: ShareDeviceUsecaseInterface,
    private var deviceShareRouter: DeviceShareRouter,
    val contex: Context,
    private val ftDeviceUseCase: DeviceUseCaseInterface
) : BasePresenter(), OnScreenItemSelectedCallback<SharedDevicePojo> {
    override fun getDefaultLaunchScreen(): String {
        return ""
    }

    override fun menuLaunchScreen() {
        deviceShareRouter.navigateToDeviceShareScreen()
    }

    /**
     * Set through setListToEdit, which allDevices calls on each emission. createShare iterates it
     * with no isInitialized check, so with a non-empty checkedList it throws until allDevices has
     * delivered a list.
     */
    lateinit var devicesToEdit: ArrayList<DeviceWithState>

    var fromAdd = false
    var fromReceiver = false
    var selectAll = false
    var unselectAll = false
    /**
     * Maps an email to the comma-joined ids of its shared devices, for example "a@x" to "D1, D2".
     * Each non-empty fetch replaces it, and updateCreateShare splits it to skip devices that are
     * already shared.
     */
    var dSNWithEmailMap: HashMap<String, String> = hashMapOf()
    val aylaUser = SingleLiveEvent<AylaUser>()

    var deviceIdArr: ArrayList<String> = arrayListOf()
    /**
     * Email that the create and update calls target. onItemClicked(position) sets it from the
     * clicked row, and onAddClicked leaves it as it was.
     */
    var emailId = ""

    /**
     * Ids of the selected devices. createShare shares each device of devicesToEdit that is in it,
     * and updateShare removes emailId's devices missing from it. onAddClicked and
     * onItemClicked(position) clear it.
     */
    var checkedList: HashSet<String> = hashSetOf()

    /**
     * Distinct emails from the latest non-empty fetch, in first-seen order, stored by
     * setListToGetEmail.
     */
    var devicesToEmail: ArrayList<String> = arrayListOf()

    fun setListToEdit(devicesToEdit: ArrayList<DeviceWithState>) {
        this.devicesToEdit = devicesToEdit
    }

    /**
     * Carries the full device list from allDevices. The two row lists below carry one
     * DeviceShareViewType per email, and onItemClicked indexes them by position.
     */
    val deviceListWithState = SingleLiveEvent<List<DeviceWithState>>()
    val deviceListWithOwnState = SingleLiveEvent<List<DeviceShareViewType>>()
    val deviceListWithReceivedState = SingleLiveEvent<List<DeviceShareViewType>>()

    /**
     * Email to device ids, newest first: shares D1 then D2 for "a@x" give [D2, D1]. It is cleared
     * and rebuilt on each non-empty fetch.
     */
    var listID: HashMap<String, ArrayList<String>> = hashMapOf()

    /**
     * One entry per share, not per email, from the latest non-empty fetch; updateShare filters it
     * to find the shares to remove.
     */
    var allDevicesList: ArrayList<SharedDevicePojo> = arrayListOf()

    /**
     * Selects which row list onItemClicked(position) reads emailId from: owned rows when true,
     * received rows when false.
     */
    var isOwnScreen = true

    /**
     * Groups received shares by the owner's email. The first loop joins device ids per email. The
     * second fills listID, adds one row per distinct email with the joined id string and
     * isSharedFrom true, and adds one per-share entry for allDevicesList.
     */
    fun fetchReceivedShares() {
        ftDeviceShareUseCase.fetchReceivedShare().subscribe(object :
            Observer<List<ShareDevice>> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(share: List<ShareDevice>) {
                // The map is cleared before the empty check. An empty list leaves it empty and
                // publishes no rows, while listID keeps its old values.
                dSNWithEmailMap.clear()
                if (share.isNotEmpty()) {
                    val emailWithDeviceId = hashMapOf<String, String>()
                    val deviceListWithUserEmail = arrayListOf<DeviceShareViewType>()
                    val deviceListWithFTSharedDevice = arrayListOf<SharedDevicePojo>()
                    val devicesToEmail = arrayListOf<String>()
                    listID.clear()
                    // Joins ids in share order: D1 then D2 from "a@x" give "D1, D2".
                    for (i in share) {
                        if (emailWithDeviceId[(i.aylaShare?.ownerProfile?.email.toString())] == null) {
                            emailWithDeviceId[i.aylaShare.ownerProfile.email] = i.deviceId
                        } else {
                            val ll =
                                emailWithDeviceId[(i.aylaShare.ownerProfile.email.toString())] + ", " + i.deviceId
                            emailWithDeviceId[i.aylaShare.ownerProfile.email] = ll
                        }
                    }
                    dSNWithEmailMap = emailWithDeviceId
                    share.forEach {
                        val emailList = arrayListOf<String>()
                        emailList.add(it.deviceId)
                        // devicesToEmail is only added to further down, so the first share of an
                        // email takes the else branch. Later shares prepend their id to the stored
                        // list.
                        if (devicesToEmail.contains(it.aylaShare.ownerProfile.email)) {
                            listID[it.aylaShare.ownerProfile.email]?.forEach { value ->
                                emailList.add(value)
                            }
                            listID[it.aylaShare.ownerProfile.email] = emailList
                        } else {
                            listID[it.aylaShare.ownerProfile.email] = emailList
                        }
                        if (!devicesToEmail.contains(it.aylaShare.ownerProfile.email)) {
                            devicesToEmail.add(it.aylaShare.ownerProfile.email)
                            // The row shows the owner's full name, and its deviceId is the joined
                            // id string, not a single id.
                            deviceListWithUserEmail.add(
                                DeviceShareViewType(
                                    SharedDevicePojo(
                                        "${it.aylaShare.ownerProfile.firstname} ${it.aylaShare.ownerProfile.lastname}",
                                        it.aylaShare.ownerProfile.email,
                                        emailWithDeviceId[it.aylaShare.ownerProfile.email],
                                        it.aylaShare,
                                        true
                                    )
                                )
                            )
                        }
                        // Per-share entry with a single device id and the owner's email;
                        // updateShare matches this userEmail against emailId.
                        deviceListWithFTSharedDevice.add(
                            SharedDevicePojo(
                                it.aylaShare.userProfile.firstname,
                                it.aylaShare.ownerProfile.email,
                                it.deviceId,
                                it.aylaShare
                            )
                        )
                    }
                    // Stores the email order and the per-share entries before the rows are
                    // published.
                    setListToGetEmail(devicesToEmail, deviceListWithFTSharedDevice)
                    this@DeviceSharePresenter.deviceListWithReceivedState.value =
                        deviceListWithUserEmail
                } else this@DeviceSharePresenter.deviceListWithReceivedState.value = emptyList()
            }

            // Fetch errors are dropped, so the row list keeps its last value.
            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Same grouping as fetchReceivedShares, but keyed by the share's userEmail instead of the
     * owner's email. Rows carry only the first name, leave isSharedFrom false and are published to
     * deviceListWithOwnState.
     */
    fun fetchOwnedShares() {
        ftDeviceShareUseCase.fetchOwnedShares().subscribe(object :
            Observer<List<ShareDevice>> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(share: List<ShareDevice>) {
                dSNWithEmailMap.clear()
                if (share.isNotEmpty()) {
                    val emailWithDeviceId = hashMapOf<String, String>()
                    val deviceListWithUserEmail = arrayListOf<DeviceShareViewType>()
                    val deviceListWithFTSharedDevice = arrayListOf<SharedDevicePojo>()
                    val devicesToEmail = arrayListOf<String>()
                    listID.clear()
                    for (i in share) {
                        if (emailWithDeviceId[(i.aylaShare?.userEmail.toString())] == null) {
                            emailWithDeviceId[i.aylaShare.userEmail] = i.deviceId
                        } else {
                            val ll =
                                emailWithDeviceId[(i.aylaShare.userEmail.toString())] + ", " + i.deviceId
                            emailWithDeviceId[i.aylaShare.userEmail] = ll
                        }
                    }
                    dSNWithEmailMap = emailWithDeviceId
                    share.forEach {
                        val emailList = arrayListOf<String>()
                        emailList.add(it.deviceId)
                        if (devicesToEmail.contains(it.aylaShare.userEmail)) {
                            listID[it.aylaShare.userEmail]?.forEach { value ->
                                emailList.add(value)
                            }
                            listID[it.aylaShare.userEmail] = emailList
                        } else {
                            listID[it.aylaShare.userEmail] = emailList
                        }
                        if (!devicesToEmail.contains(it.aylaShare.userEmail)) {
                            devicesToEmail.add(it.aylaShare.userEmail)
                            deviceListWithUserEmail.add(
                                DeviceShareViewType(
                                    SharedDevicePojo(
                                        it.aylaShare.userProfile.firstname,
                                        it.aylaShare.userEmail,
                                        emailWithDeviceId[it.aylaShare.userEmail],
                                        it.aylaShare
                                    )
                                )
                            )
                        }
                        deviceListWithFTSharedDevice.add(
                            SharedDevicePojo(
                                it.aylaShare.userProfile.firstname,
                                it.aylaShare.userEmail,
                                it.deviceId,
                                it.aylaShare
                            )
                        )
                        Log.d("DeviceSharePresenter", "onNext: vvv email :  : ${it.aylaShare.userEmail} device : ${it.deviceId}")
                    }

                    for (ii in emailWithDeviceId) {
                        Log.d("DeviceSharePresenter", "onNext: ii : ${ii.value}")
                    }
                    setListToGetEmail(devicesToEmail, deviceListWithFTSharedDevice)
                    this@DeviceSharePresenter.deviceListWithOwnState.value = deviceListWithUserEmail
                } else this@DeviceSharePresenter.deviceListWithOwnState.value = emptyList()
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Shares every device of devicesToEdit whose id is in checkedList with emailId at WRITE
     * access, firing the creates in parallel. popped and errorCount are locals captured by all the
     * callbacks. Those callbacks run on the main thread, so one counter serves them all. With an
     * empty checkedList nothing is sent and loading is left untouched.
     */
    fun createShare() {
        if (checkedList.isNotEmpty()) {
            var errorCount = 0
            var popped = false
            this@DeviceSharePresenter.isLoading().value = true
            devicesToEdit.forEach {
                Log.d(
                    "DeviceSharePresenter",
                    "createShare: device : share email : ${it.id} email  : $emailId checked list size : ${checkedList.size}"
                )
                val templateId = FTConfigDataSource().getTemplateId(DEVICE_SHARE_TEMPLATE_NAME)
                if (checkedList.contains(it.id)) {
                    ftDeviceShareUseCase.create(
                        emailId,
                        templateId,
                        it.id,
                        "",
                        "",
                        "",
                        AylaShare.ShareAccessLevel.WRITE.stringValue()
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : CompletableObserver {
                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onComplete() {
                                // Whichever create finishes first turns loading off. Only the
                                // first successful create pops the back stack.
                                this@DeviceSharePresenter.isLoading().value = false
                                if (!popped) {
                                    popped = true
                                    this@DeviceSharePresenter.deviceShareRouter.popBackstack()
                                }
                                Log.d(
                                    "DeviceSharePresenter",
                                    "onComplete: created new for : $emailId"
                                )
                            }

                            // errorCount counts only 422 failures that carry one of three known
                            // phrases; other failures show nothing.
                            override fun onError(e: Throwable) {
                                this@DeviceSharePresenter.isLoading().value = false
                                AylaLog.e("DeviceSharePresenter", "createShare onError: e : ${e.message}")
                                var errorMessage = e.localizedMessage
                                if (e.message?.contains("422") == true){
                                    if (e.message!!.contains("can't be the same as owner") || e.message!!.contains("already granted for that resource") || e.message!!.contains(
                                            "doesn't exist for the current OEM"
                                        )) {
                                        when {
                                            e.message!!.contains("can't be the same as owner") -> {
                                                errorCount++
                                                errorMessage = contex.getString(R.string.this_device_is_already_assigned_to_the_specified_user)
                                            }
                                            e.message!!.contains("already granted for that resource") -> {
                                                errorCount++
                                                errorMessage = contex.getString(R.string.this_device_is_already_assigned_to_the_specified_user)
                                            }
                                            e.message!!.contains("doesn't exist for the current OEM") -> {
                                                errorCount++
                                                errorMessage = contex.getString(R.string.user_not_exist)
                                            }
                                        }
                                    }
                                }
                                // The toast appears only when every checked id has failed with a
                                // known 422 reason, and it shows that last failure's message.
                                // Example: three checked devices, two failing with "already
                                // granted" and one timing out, give errorCount 2, so no toast.
                                // Checked ids absent from devicesToEdit make checkedList.size
                                // larger than the number of creates.
                                if (checkedList.size == errorCount){
                                    Toast.makeText(contex,errorMessage,Toast.LENGTH_LONG).show()
                                }
                            }
                        })
                }
            }
        }
        // This log guards the lateinit with isInitialized; the loop above has no such guard.
        Log.d("DeviceSharePresenter", "createShare: devicesToEdit size : ${if (::devicesToEdit.isInitialized) devicesToEdit.size else 0}")

    }

    /**
     * Creates a share with emailId for each checked id that is not already in
     * dSNWithEmailMap[emailId]; updateShare calls it once the removals finish. A success only
     * turns loading off. The first failure and the timer share popped, so the screen pops once,
     * and with an empty checkedList the timer still pops. Handler() binds to the calling thread's
     * Looper: via updateShare that is the main thread after a removal, or updateShare's caller
     * when nothing is removed.
     */
    fun updateCreateShare() {
        val templateId = FTConfigDataSource().getTemplateId(DEVICE_SHARE_TEMPLATE_NAME)
        var popped = false
        for (i in checkedList) {
            // dSNWithEmailMap[emailId] is a comma-joined id string, for example "D1, D2". A device
            // is shared only if its id is not one of the ids in it. emailId must be a key of the
            // map, or the !! below throws.
            val newli = dSNWithEmailMap[emailId]
            if (!newli!!.split(", ").contains(i.toString())) {
                ftDeviceShareUseCase.create(
                    emailId,
                    templateId,
                    i.toString(),
                    "",
                    "",
                    "",
                    AylaShare.ShareAccessLevel.WRITE.stringValue()
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onComplete() {
                            this@DeviceSharePresenter.isLoading().value = false
                        }

                        override fun onError(e: Throwable) {
                            this@DeviceSharePresenter.isLoading().value = false
                            if (!popped) {
                                popped = true
                                this@DeviceSharePresenter.deviceShareRouter.popBackstack()
                            }
                        }
                    })
            }
        }

        // Two seconds after the creates are fired, this turns loading off and, unless a failed
        // create already left the screen, pops the back stack whether or not they have finished.
        Handler().postDelayed({
            this@DeviceSharePresenter.isLoading().value = false
            if (!popped) {
                popped = true
                this@DeviceSharePresenter.deviceShareRouter.popBackstack()
            }
        }, 2000)

    }

    /**
     * Removes emailId's shares whose device is no longer checked, then calls updateCreateShare to
     * add the newly checked ones. Example: emailId has D1, D2 and D3, and checkedList is {D2, D4}.
     * D1 and D3 are removed, and only D4 is created, because D2 is already in dSNWithEmailMap.
     * Removals run in parallel through flatMap. If any fails, toList reports the error, loading
     * turns off and the screen pops without creating anything.
     */
    fun updateShare() {
        this@DeviceSharePresenter.isLoading().value = true
        val removedDevice =
            allDevicesList.filter {
                // Matches on userEmail, which holds the owner's email for received entries and the
                // share's userEmail for owned ones.
                !checkedList.contains(it.deviceId) && it.userEmail == emailId
            }
        Log.d("DeviceSharePresenter", "Removed Device List ${removedDevice.size}")
        Observable.fromIterable(removedDevice).flatMap {
            ftDeviceShareUseCase.remove(it.aylaShare.getId(), it.aylaShare).subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread()).toObservable()
        }.toList().subscribe({
            updateCreateShare()
        }, {
            this@DeviceSharePresenter.isLoading().value = false
            this@DeviceSharePresenter.deviceShareRouter.popBackstack()
        })
    }

    /**
     * Loads every device for the create screen. Each emission turns loading off, stores the list
     * in devicesToEdit and publishes it, and distinctUntilChanged drops an emission equal to the
     * one before.
     */
    fun allDevices(){
        this@DeviceSharePresenter.isLoading().value = true
        ftDeviceUseCase.getAllDevices().distinctUntilChanged().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<List<DeviceWithState>>{
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(deviceList: List<DeviceWithState>) {
                this@DeviceSharePresenter.isLoading().value = false
                // The cast requires the use case to emit an ArrayList; any other List
                // implementation throws ClassCastException here.
                setListToEdit(deviceList as ArrayList<DeviceWithState>)
                deviceListWithState.value = deviceList
            }

            override fun onError(e: Throwable) {
                this@DeviceSharePresenter.isLoading().value = false
            }

            override fun onComplete() {
                this@DeviceSharePresenter.isLoading().value = false
            }
        })
    }

    /**
     * Clears the selection before opening the create screen. If the device-share module is null,
     * an empty screen name is pushed.
     */
    fun onAddClicked() {
        checkedList.clear()
        deviceIdArr.clear()
        deviceShareRouter.gotoPushScreen((AppContainer.application as HybridFTApplication).appModule.deviceShareModule?.ftCreateShareDeviceScreen ?: "")
    }

    fun screenNavigation() {
        FTListOwnedShareDeviceFragment()
    }

    /**
     * itemName and isChecked are only logged; every call opens the create screen.
     */
    override fun onItemClicked(itemName: String, isChecked: Boolean) {
        Log.d("DeviceSharePresenter", "onItemClicked: itemName :  $itemName")
        deviceShareRouter.gotoPushScreen((AppContainer.application as HybridFTApplication).appModule.deviceShareModule?.ftCreateShareDeviceScreen ?: "")
    }

    /**
     * Clears the selection, takes emailId from the row at position in the list that isOwnScreen
     * picks, then opens the create screen. If that list has no value, the safe-call chain yields
     * null and emailId becomes the string "null".
     */
    override fun onItemClicked(position: Int) {
        Log.d("DeviceSharePresenter", "onItemClicked: position : $position Email :  ${allDevicesList.get(position).userEmail}  ID : ${allDevicesList.get(position).aylaShare.id}")
        this.checkedList.clear()
        emailId = if (isOwnScreen) {
            deviceListWithOwnState.value?.get(position)?.data()?.userEmail.toString()
        } else {
            deviceListWithReceivedState.value?.get(position)?.data()?.userEmail.toString()
        }
        deviceShareRouter.gotoPushScreen((AppContainer.application as HybridFTApplication).appModule.deviceShareModule?.ftCreateShareDeviceScreen ?: "")
    }

    override fun onItemLongPressed() {

    }

    fun setSelectedData(){

    }

    /**
     * Turns loading off first, then reports through completion on the main thread: true once the
     * removal completes, false on any error.
     */
    fun removeSharedDevice(deviceId: String, completion: (status: Boolean) -> Unit){
        this.isLoading().value = true
        ftDeviceShareUseCase.removeSharedDevice(deviceId).subscribeOn(
            Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                this@DeviceSharePresenter.isLoading().value = false
                completion(true)
            },{
                this@DeviceSharePresenter.isLoading().value = false
                completion(false)
            })
    }

    /**
     * Despite its parameter name, this sets devicesToEmail and allDevicesList and leaves the
     * devicesToEdit field untouched.
     */
    fun setListToGetEmail(
        devicesToEdit: ArrayList<String>,
        shareDevice: ArrayList<SharedDevicePojo>
    ) {
        this.devicesToEmail = devicesToEdit
        this.allDevicesList = shareDevice
    }

    /**
     * Shows an alert-type dialog through the router, passing dialogCallBack on unchanged.
     */
    fun pushAlertDialog(title: String, message: String, dialogCallBack: (status: Boolean) -> Unit){
        deviceShareRouter.pushAlertDialog(
            title,
            message,
            FTAlertDialog.Companion.AlertDialogConst.alert,
            dialogCallBack
        )
    }

    /**
     * Key passed to FTConfigDataSource.getTemplateId for the template id sent with every create
     * call.
     */
    val DEVICE_SHARE_TEMPLATE_NAME = "ft_device_share_template"
}
