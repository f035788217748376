package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.util.Log
import androidx.lifecycle.Observer
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.group.presenter.GroupPresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnColorClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEffectClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnModeClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ModeItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.presenter.LightStripsPresenter
import com.mitenia.hybridft.presentation.util.ColorPickerView
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.ScreenIds
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class FTLightStripDeviceDetailFragment :
    BaseFragment(),
    OnModeClickListener<ModeItem>,
    OnEffectClickListener<EffectItem>,
    OnColorClickListener<ColorItem>,
    ColorPickerView.OnColorSelectedListener,
    WhiteColorPickerView.OnWhiteColorSelectedListener {
    private var deviceStateDisposable: Disposable? = null
    lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    private lateinit var ftDevicePresenter: DevicePresenter

    private lateinit var groupWithState: GroupWithState
    var lightstripWithState: LightStripWithState? = null
    private lateinit var groupPresenter: GroupPresenter

    private lateinit var groupWithStateDisposable: Disposable

    private fun setLocalLightStrip(lightstrip: LightStripWithState) {
        lightstripWithState = lightstrip.clone()
    }

    private fun observeData() {
        ftDevicePresenter.isLoading().observe(
            viewLifecycleOwner,
            Observer {
                // The cast requires the host activity to be MainActivity.
                if (it) {
                    (requireActivity() as MainActivity).startLoading()
                } else {
                    (requireActivity() as MainActivity).stopLoading()
                }
            },
        )
        if (lightStripDeviceDetailPresenter.isInGroupControlMode) {
            // In group control mode the view follows the group being controlled, not a single
            // device. Only lightstrip groups whose id matches currentControlGroupId pass the
            // filter.
            groupPresenter.getGroupsWithState()
                .distinctUntilChanged().map { list ->
                    list.filter { it.deviceType == DeviceType.lightstrip.name && it.id == groupPresenter.currentControlGroupId }
                }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.rxjava3.core.Observer<List<GroupWithState>> {
                    override fun onSubscribe(d: Disposable) {
                        Log.d("FTLightStripDeviceDetailFragment", "observeData group list onSubscribe: ")
                        // Kept so that onNext can end this subscription once the first matching
                        // group arrives.
                        groupWithStateDisposable = d
                    }

                    override fun onNext(t: List<GroupWithState>) {
                        // An empty list means the controlled group has not appeared yet, so the
                        // subscription stays open until it does.
                        if (t.isNotEmpty()) {
                            // Only the first matching group is needed, so stop listening
                            groupWithStateDisposable.dispose()
                            groupWithState = t[0]
                            groupPresenter.setGroupInControl(groupWithState)
                            groupPresenter.startedGroupControl()
                            // This cast requires the group's deviceWithState to be a
                            // LightStripWithState. Any other type throws ClassCastException.
                            setLightStripDetailsView(t[0].deviceWithState as LightStripWithState)
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
        } else {
            // The screen-view event is sent only in single-device mode. It uses an empty DSN when
            // no device is selected.
            EventUtils.screenViewRequestEvent(
                ScreenIds.DEVICE_DETAIL_SCREEN.id,
                ftDevicePresenter.getSelectedDeviceDSN() ?: "",
            )
            // Disposes the previous device subscription so that calling observeData again does not
            // stack a second observer on the same view.
            deviceStateDisposable?.let { deviceStateDisposableData ->
                if (!deviceStateDisposableData.isDisposed) {
                    deviceStateDisposableData.dispose()
                }
            }
            lightStripDeviceDetailPresenter.lightStripsUseCase.lightstripsWithState
                .map { list ->
                    list.filter { it.deviceType == DeviceType.lightstrip && it.id == ftDevicePresenter.getSelectedDeviceDSN() }
                }
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.rxjava3.core.Observer<List<LightStripWithState>> {
                    override fun onSubscribe(d: Disposable) {
                        deviceStateDisposable = d
                        Log.d("FTLightStripDeviceDetailFragment", "setLightStripDetailsView onSubscribe: ")
                    }

                    override fun onNext(t: List<LightStripWithState>) {
                        // If the selected DSN is absent from the list, the view keeps showing its
                        // last state.
                        if (t.size != 0) {
                            Log.d("FTLightStripDeviceDetailFragment", "setLightStripDetailsView onNext: onSubscribe")
                            setLightStripDetailsView(t[0])
                            // The presenter receives its own clone, separate from the instance
                            // passed to the view.
                            lightStripDeviceDetailPresenter.currentLightStripWithState.onNext(t[0].clone())
                        }
                    }

                    // Errors are swallowed, so after one the view stops updating without any
                    // notice.
                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
            observeEffectImages()
        }
    }
}
