package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.mitenia.hybridft.R
import com.mitenia.hybridft.databinding.FragmentLightStripDeviceDetailBinding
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
import com.mitenia.hybridft.whitelabel.ColorsConstants.Colors
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import io.reactivex.rxjava3.disposables.Disposable

class FTLightStripDeviceDetailFragment :
    BaseFragment(),
    OnModeClickListener<ModeItem>,
    OnEffectClickListener<EffectItem>,
    OnColorClickListener<ColorItem>,
    ColorPickerView.OnColorSelectedListener,
    WhiteColorPickerView.OnWhiteColorSelectedListener {
    private var binding: FragmentLightStripDeviceDetailBinding? = null

    private var groupWithStateDisposable: Disposable? = null
    private lateinit var selectedLightStripMode: LightstripMode
    private lateinit var ftDevicePresenter: DevicePresenter
    private lateinit var groupPresenter: GroupPresenter
    internal var lightstripWithState: LightStripWithState? = null
    internal lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter

    private lateinit var screenContext: Context

    private lateinit var POWER_ON_STR: String
    private lateinit var POWER_OFF_STR: String

    /**
     * Updates the power button, overlay and control layouts for the device's power and connection state.
     */
    private fun updateViewsForOnOffState(
        isOn: Boolean,
        isOnLine: Boolean,
    ) {
        // Draft mode takes priority over group control mode, and both override the device's own
        // online and power state. isOnLine is read only in the last branch.
        if (ftDevicePresenter.isDraftMode()) {
            // binding is null once the view is gone, so every view update below does nothing in
            // that case.
            binding?.apply {
                ivPowerButton.alpha = 1f
                timerLayout.alpha = 0.5f
                hdmiTimerLayout.alpha = 0.5f
                scheduleLayout.alpha = 0.5f
                hdmiDeviceLayout.visibility = View.GONE
                // In draft mode the overlay is hidden even when the device is off, so the controls
                // stay usable while editing.
                overlayView.visibility = View.GONE
                overlayView.setOnClickListener(null)

                if (isOn) {
                    ivPowerButton.clearColorFilter()
                    ivPowerButton.contentDescription = POWER_ON_STR
                } else {
                    ivPowerButton.setColorFilter(
                        Colors.actionDisabledIconColor().rgbColor,
                        PorterDuff.Mode.SRC_ATOP,
                    )
                    ivPowerButton.contentDescription = POWER_OFF_STR
                }
            }
            // The customize icon is hidden in draft and group control modes. The single-device
            // branches never call setCustomizeIcon here.
            setCustomizeIcon(false)
        } else if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
            binding?.apply {
                ivPowerButton.alpha = 1f
                if (isOn) {
                    ivPowerButton.clearColorFilter()
                    overlayView.visibility = View.GONE
                    overlayView.setOnClickListener(null)
                    ivPowerButton.contentDescription = POWER_ON_STR
                } else {
                    overlayView.visibility = View.VISIBLE
                    overlayView.setOnClickListener {
                        // The comparison is with false, so a null state or null lightstripState
                        // shows no toast. The overlay still takes the tap either way.
                        if (lightstripWithState?.lightstripState?.isOnline() == false) {
                            Toast
                                .makeText(
                                    screenContext,
                                    getString(R.string.this_device_is_offline),
                                    Toast.LENGTH_SHORT,
                                ).show()
                        }
                    }
                    ivPowerButton.setColorFilter(
                        Colors.actionDisabledIconColor().rgbColor,
                        PorterDuff.Mode.SRC_ATOP,
                    )
                    ivPowerButton.contentDescription = POWER_OFF_STR
                }
            }
            setCustomizeIcon(false)
        } else {
            if (isOnLine) {
                if (isOn) {
                    binding?.apply {
                        // In HDMI mode the overlay still covers the controls while the device is
                        // on. Its listener is null, so the overlay shows no message.
                        overlayView.visibility = if (selectedLightStripMode == LightstripMode.hdmi) View.VISIBLE else View.GONE
                        overlayView.setOnClickListener(null)
                        timerLayout.alpha = 1f
                        hdmiTimerLayout.alpha = 1f
                        ivPowerButton.alpha = 1f
                        scheduleLayout.alpha = 1f
                        hdmiDeviceLayout.alpha = 1f

                        ivPowerButton.clearColorFilter()
                        ivPowerButton.contentDescription = POWER_ON_STR
                    }
                } else {
                    binding?.apply {
                        overlayView.visibility = View.VISIBLE
                        overlayView.setOnClickListener {
                            if (lightstripWithState?.lightstripState?.isOnline() == false) {
                                Toast
                                    .makeText(
                                        screenContext,
                                        getString(R.string.this_device_is_offline),
                                        Toast.LENGTH_SHORT,
                                    ).show()
                            }
                        }
                        timerLayout.alpha = 1f
                        hdmiTimerLayout.alpha = 1f
                        ivPowerButton.alpha = 1f
                        scheduleLayout.alpha = 1f
                        hdmiDeviceLayout.alpha = 1f

                        // Only HDMI mode needs its view disabled when powered off. Other modes
                        // rely on the overlay alone.
                        if (selectedLightStripMode == LightstripMode.hdmi) {
                            hdmiEnableView(false)
                        }
                        ivPowerButton.setColorFilter(
                            Colors.actionDisabledIconColor().rgbColor,
                            PorterDuff.Mode.SRC_ATOP,
                        )
                        ivPowerButton.contentDescription = POWER_OFF_STR
                    }
                }
            } else {
                // When offline, the power button is dimmed by alpha instead of a color filter.
                // contentDescription keeps its previous value.
                binding?.apply {
                    overlayView.visibility = View.VISIBLE
                    overlayView.setOnClickListener {
                        if (lightstripWithState?.lightstripState?.isOnline() == false) {
                            Toast
                                .makeText(
                                    screenContext,
                                    getString(R.string.this_device_is_offline),
                                    Toast.LENGTH_SHORT,
                                ).show()
                        }
                    }
                    timerLayout.alpha = 0.5f
                    hdmiTimerLayout.alpha = 0.5f
                    ivPowerButton.alpha = 0.5f
                    scheduleLayout.alpha = 0.5f
                    hdmiDeviceLayout.alpha = 0.5f
                    // The HDMI icon is set to its active drawable even though the device is
                    // offline.
                    hdmiDevices.setImageDrawable(screenContext.getDrawable(R.drawable.hdmi_active))
                    ivPowerButton.clearColorFilter()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu is cleared first so that getItem(0) below always refers to the one item added
        // in this call.
        menu.clear()
        if (ftDevicePresenter.isDraftMode()) {
            menu.add(resources.getString(R.string.save).toString())
            // The plain title is replaced with a styled one using the highlighted action font.
            menu.getItem(0).title =
                getCustomSpannable(
                    resources.getString(R.string.save).toString(),
                    FontConstants.Fonts.actionHighlighted(),
                )
            menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        } else {
            menu
                .add(R.string.settings)
                .setIcon(R.drawable.ic_menu)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            // The tint is set on both the menu item and its icon drawable. The icon may be null,
            // so the second call is skipped in that case.
            menu.getItem(0).iconTintList = ColorStateList.valueOf(Colors.secondary().rgbColor)
            menu.getItem(0).icon?.setTint(Colors.secondary().rgbColor)
        }
    }

    override fun onStop() {
        super.onStop()
        if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
            if (!groupPresenter.isInGroupEdit()) {
                groupPresenter.finishedGroupControl()
            }
        }
        // The group state subscription is disposed on every stop, not only in group modes.
        groupWithStateDisposable?.dispose()
        // Leaving during a group edit drops its draft and clears the flag, so the next screen does
        // not start in edit state.
        if (groupPresenter.isInGroupEdit()) {
            groupPresenter.clearGroupDraftData()
            groupPresenter.setInGroupEdit(false)
        }
    }
}
