/*
 * Shows the Wi-Fi networks a device reported in a scan, one row per entry of the results list, and
 * passes the tapped entry to the selection callback. The view holder looks up each row's views
 * once, when the row is inflated. onBindViewHolder then fills in the signal icon, lock, name and
 * dBm text, and styles the row from the shared font and colour settings. The fragment supplies the
 * Context for drawables and strings through requireContext(), so rows can only be bound while it
 * is attached.
 */
package com.mitenia.hybridft.presentation.onboarding.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.mitenia.aylasdk.setup.AylaWifiScanResults
import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.onboarding.interfaces.OnSelectCallback
import com.mitenia.hybridft.presentation.onboarding.utils.Utils
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants

import unnamed.OnboardingPresenter

class DeviceWiFiScanResultAdapter(
    private val mContext: BaseFragment,
    private val onboardPresenter: OnboardingPresenter,
    private val _deviceScanResults: AylaWifiScanResults,
    callback: OnSelectCallback<AylaWifiScanResults.Result>?
) : RecyclerView.Adapter<DeviceWiFiScanResultAdapter.ScanResultViewHolder>() {
    private lateinit var callback: OnSelectCallback<AylaWifiScanResults.Result>

    init {
        // The constructor accepts a nullable callback but asserts it here, so passing null throws
        // NullPointerException at construction rather than on the first tap.
        this.callback = callback!!
    }

    /**
     * Holds the row's child views, found by id and cast once; the casts require
     * wifi_network_scanresult_item to contain views of exactly these types under these ids.
     */
    class ScanResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var _textView: TextView
        var _lockImage: ImageView
        var _wifiImage: ImageView
        var _background: ConstraintLayout
        var _rssi: TextView

        init {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.white))
            _textView = itemView.findViewById<View>(R.id.ap_name) as TextView
            _lockImage = itemView.findViewById<View>(R.id.img_icon_lock) as ImageView
            _wifiImage = itemView.findViewById<View>(R.id.wifi_signal_strength) as ImageView
            _background = itemView.findViewById<View>(R.id.background) as ConstraintLayout
            _rssi = itemView.findViewById<View>(R.id.rssi) as TextView
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ScanResultViewHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.wifi_network_scanresult_item, parent, false)
        return ScanResultViewHolder(v)
    }

    override fun onBindViewHolder(holder: ScanResultViewHolder, position: Int) {
        val info: AylaWifiScanResults.Result = _deviceScanResults.results[position]
        // Without a bar count, derive it from the signal strength
        if (info.bars == 0) {
            val b: Int = Utils.convertSignalToBar(info.signal)
            Utils.setWifiIntensityDrawable(holder._wifiImage, b, mContext.requireContext())
        } else {
            Utils.setWifiIntensityDrawable(holder._wifiImage, info.bars, mContext.requireContext())
        }
        // INVISIBLE keeps the lock's space in the layout, so network names line up whether or not
        // a network is open.
        holder._lockImage.visibility =
            if (info.isSecurityOpen) View.INVISIBLE else View.VISIBLE
        // Both icons are set to 60% opacity on every bind, so a recycled row cannot carry over a
        // different alpha.
        holder._lockImage.alpha = 0.6f
        holder._wifiImage.alpha = 0.6f
        holder._textView.text = info.ssid
        // Puts the raw signal value into the rssi_dbm string resource; a signal of -62 fills the
        // resource's placeholder with -62.
        holder._rssi.text =
            mContext.getString(R.string.rssi_dbm, info.signal)

        mContext.setTextViewStyle(
            holder._textView,
            FontConstants.Fonts.body().fontName,
            FontConstants.Fonts.body().fontSize,
            FontConstants.Fonts.body().color
        )
        // The inner background view is repainted with the configured list colour on every bind,
        // over the white set once on the row itself.
        holder._background.setBackgroundColor(ColorsConstants.Colors.deviceListBgColor().rgbColor)

        // The listener captures this position's result, and each rebind replaces it, so a tap
        // reports the network the row currently shows.
        holder.itemView.setOnClickListener { callback.onSelected(info) }
    }

    /**
     * Reads the size of the results list on each call; later changes to that list need a notify
     * call before they appear.
     */
    override fun getItemCount(): Int {
        return _deviceScanResults.results.size
    }
}
