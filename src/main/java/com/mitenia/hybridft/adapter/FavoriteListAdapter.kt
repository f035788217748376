/*
 * Shows favorites of a single kind, fixed at construction, as a list of cards. BaseItemCallback
 * lets ListAdapter diff new lists. Items count as the same when their ids match, and they are
 * rebound only when a few displayed fields change. onCreateViewHolder inflates the device,
 * collection or scene cell for that kind, and onBindViewHolder passes each row to the binder for
 * that kind. The binders fill in text, icon tint and a state-list border from the Colors, Fonts,
 * Radius and BorderWidthStyle constants, then wire taps to the listener stored by setListener.
 */
package com.mitenia.hybridft.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.favorites.FavoriteItemView
import com.mitenia.hybridft.utils.TransperencyType
import com.mitenia.hybridft.utils.Utils.dpToPx
import com.mitenia.hybridft.whitelabel.ColorsConstants.Colors
import com.mitenia.hybridft.whitelabel.DimensionConstants.BorderWidthStyle
import com.mitenia.hybridft.whitelabel.DimensionConstants.Radius
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.favorites.model.FavoriteType
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.routines.models.RoutineWithState
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType

/**
 * T is unconstrained, so each binder checks the item's runtime type itself and returns early on a
 * mismatch, leaving that row as it was inflated; context supplies strings, drawables, resource
 * lookups and font assets.
 */
class FavoriteListAdapter<T : Any>(private val viewItemType: FavoriteType, private val context: Context) :
    ListAdapter<T, RecyclerView.ViewHolder>(BaseItemCallback()) {

    /**
     * Identity is the id compared with TextUtils.equals, which also treats two null ids as equal;
     * any pair that is not two light strips, two groups or two routines counts as the same item.
     */
    class BaseItemCallback<T : Any> : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
            if (oldItem is LightStripWithState && newItem is LightStripWithState) {
                return TextUtils.equals(
                    oldItem.id, newItem.id
                )
            } else if (oldItem is GroupWithState && newItem is GroupWithState) {
                return TextUtils.equals(
                    oldItem.id,
                    newItem.id
                )
            } else if (oldItem is RoutineWithState && newItem is RoutineWithState) {
                return TextUtils.equals(
                    oldItem.id,
                    newItem.id
                )
            }
            return true
        }

        /**
         * Light strips compare name, on/off and online state; groups compare name, power and
         * active flag, so a change to any of these rebinds that row.
         */
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
            // Return faster than calling equals
            if (oldItem is LightStripWithState && newItem is LightStripWithState) {
                // Only name, on and online are compared, so a change to any other light-strip
                // field, such as its strip type, does not trigger a rebind.
                return oldItem.name == newItem.name &&
                    oldItem.toLightstrip().lightstripState.isOn == newItem.toLightstrip().lightstripState.isOn &&
                    oldItem.toLightstrip().lightstripState.isOnline == newItem.toLightstrip().lightstripState.isOnline
            } else if (oldItem is GroupWithState && newItem is GroupWithState) {
                return oldItem.name == newItem.name &&
                    oldItem.power == newItem.power &&
                    oldItem.isActive == newItem.isActive
            } else if (oldItem is RoutineWithState && newItem is RoutineWithState) {
            }
            // Routines, and any other type, always report equal contents, so DiffUtil dispatches
            // no content change for them.
            return true
        }
    }

    /**
     * Receives card taps, power toggles and routine triggers; while null, every tap handler in
     * this adapter does nothing.
     */
    var _listener: FavoriteItemView.OnItemClickListener? = null
    /**
     * Drawable resource name tried when a group's own icon name resolves to no drawable.
     */
    val DEFAULT_ICON = "group_smart_bulb"

    /**
     * Can be set before or after binding, because the click lambdas read _listener when tapped,
     * not when bound.
     */
    fun setListener(listener: FavoriteItemView.OnItemClickListener?) {
        _listener = listener
    }


    /**
     * Views are looked up once per holder and are null if the inflated layout lacks that id, which
     * is why the binders use ?. on every field.
     */
    class DeviceViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var _deviceNameTextView: TextView? = itemView.findViewById(R.id.device_name)
        var _deviceConnectionStatus: TextView? = itemView.findViewById(R.id.device_connections_status)
        var _deviceStatusImageView: ImageView? = itemView.findViewById(R.id.device_state)
        var _deviceIconImageView: ImageView? = itemView.findViewById(R.id.device_icon)
        var _cardView: CardView? = itemView.findViewById(R.id.card_view)
    }

    /**
     * Shared by the collection and scene layouts, which need to provide these ids for the fields
     * to be non-null.
     */
    class CollectionViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var _name: TextView? = itemView.findViewById(R.id.name)
        var _icon: ImageView? = itemView.findViewById(R.id.icon)
        var _action: ImageView? = itemView.findViewById(R.id.action)
        var progressBar: ProgressBar? = itemView.findViewById(R.id.progress_bar)
    }


    /**
     * The layout depends only on viewItemType, not on viewType; Group and Room share the
     * collection cell, while Routine uses the scene cell with the same holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        lateinit var holder: RecyclerView.ViewHolder
        var view: View? = null
        when (viewItemType) {
            FavoriteType.Device -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.favorite_device_cell, parent, false)
                holder = DeviceViewHolder(view)
            }
            FavoriteType.Group, FavoriteType.Room -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.favorite_collection_cell, parent, false)
                holder = CollectionViewHolder(view)
            }
            FavoriteType.Routine -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.favorite_scene_cell, parent, false)
                holder = CollectionViewHolder(view)
            }
            else -> {

            }
        }

        return holder
    }

    /**
     * Dispatch uses the adapter's single FavoriteType, so every row in one adapter goes through
     * the same binder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewItemType) {
            FavoriteType.Device -> onBindDeviceViewHolder(holder, position)
            FavoriteType.Group -> onBindGroupViewHolder(holder, position)
            FavoriteType.Room -> onBindRoomViewHolder(holder, position)
            FavoriteType.Routine -> onBindRoutineViewHolder(holder, position)
            else -> {
            }
        }
    }

    /**
     * Widened from protected to public so code outside the adapter can read the item at a
     * position.
     */
    public override fun getItem(position: Int): T {
        return super.getItem(position)
    }


    /**
     * Only light-strip devices are drawn; any other item or holder type leaves the row as
     * inflated.
     */
    private fun onBindDeviceViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItem(position) == null || getItem(position) !is DeviceWithState) {
            return
        }

        val deviceWithState = getItem(position) as DeviceWithState
        if (holder is DeviceViewHolder && (deviceWithState.deviceType == DeviceType.lightstrip)) {
            // The cast assumes that a deviceType of lightstrip means the object is a
            // LightStripWithState; any other class throws ClassCastException here.
            val lightstrip = deviceWithState as LightStripWithState
            val lightStrip = lightstrip.toLightstrip()
            holder._cardView?.setBackgroundColor(Colors.deviceListBgColor().rgbColor)
            holder._deviceNameTextView?.text = lightStrip.name
            setTextStyle(holder._deviceConnectionStatus, Fonts.info())
            holder._deviceConnectionStatus?.text = if(lightStrip.lightstripState.isOnline){context.getString(R.string.online)}else {context.getString(R.string.offline)}
            var drawableId: Int? = null
            val resId: Int = R.drawable.lightstrip_mask
            // The icon is chosen by strip type, and any type not listed falls back to the generic
            // lightstrip_mask drawable.
            when(lightstrip.lightstrip.lightStripType){
                LightstripType.light_bar -> holder._deviceIconImageView?.setImageResource(R.drawable.lightbar_mask3)
                LightstripType.light_duo -> holder._deviceIconImageView?.setImageResource(R.drawable.ic_duo_three)
                LightstripType.light_accent, LightstripType.light_accent_non_extendable -> holder._deviceIconImageView?.setImageResource(R.drawable.accent_lights_icon)
                LightstripType.ground_accent_light -> holder._deviceIconImageView?.setImageResource(R.drawable.ground_accent_light_icon)
                LightstripType.string_light -> holder._deviceIconImageView?.setImageResource(R.drawable.string_lights_icon)
                LightstripType.string_light_premium -> holder._deviceIconImageView?.setImageResource(R.drawable.string_lights_premium_icon)
                LightstripType.path_light -> holder._deviceIconImageView?.setImageResource(R.drawable.path_light_icon)
                LightstripType.classic_path_light -> holder._deviceIconImageView?.setImageResource(R.drawable.classic_pathlights_icon)
                LightstripType.spot_light -> holder._deviceIconImageView?.setImageResource(R.drawable.spotlights_icon)
                LightstripType.prism_light -> holder._deviceIconImageView?.setImageResource(R.drawable.prismlight_icon)
                LightstripType.sconce_light -> holder._deviceIconImageView?.setImageResource(R.drawable.sconcelights_icon)
                else -> holder._deviceIconImageView?.setImageResource(resId)
            }

            // Online rows show the power button with a filled circle when on and a grey circle
            // when off, and tint the icon primary when on and secondary when off.
            if(lightStrip.lightstripState.isOnline){
                setTextStyle(holder._deviceNameTextView, Fonts.body())
                holder._deviceStatusImageView?.setVisibility(View.VISIBLE)
                drawableId = R.drawable.circle_background
                val primaryColor = Colors.primary().rgbColor
                val textColor = Colors.secondary().rgbColor
                val drawable: Drawable?
                if(lightStrip.lightstripState.isOn){
                    drawable = ContextCompat.getDrawable(context, drawableId)
                } else {
                    val drawableId = R.drawable.power_grey_circle
                    drawable = ContextCompat.getDrawable(context, drawableId)
                }
                holder._deviceStatusImageView?.background = drawable
                // Set color for the device icon too
                holder._deviceIconImageView?.setColorFilter(if (lightStrip.lightstripState.isOn) primaryColor else textColor, PorterDuff.Mode.SRC_ATOP)
                holder._cardView?.background = getBackgroundDrawable()
                // isSelected picks the selected entry of the StateListDrawable, so a strip that is
                // on gets the primary-colored border.
                holder._cardView?.isSelected = lightStrip.lightstripState.isOn
            }else{
                // Offline rows hide the power button, use the disabled font and the opaque
                // disabled-color border, and are never selected.
                setTextStyle(holder._deviceNameTextView, Fonts.bodyDisabled())
                holder._deviceStatusImageView?.visibility = View.GONE
                holder._cardView?.background = getBackgroundDrawable(true)
                val color = Colors.actionDisabled().rgbColor
                // The constant's alpha is a 0..1 fraction scaled to 0..255; for example, 0.4 gives
                // Math.round(102.0) = 102.
                var imageTintColor = ColorUtils.setAlphaComponent(color, Math.round(255*Colors.actionDisabled().alpha))
                holder._deviceIconImageView?.setColorFilter(imageTintColor, PorterDuff.Mode.SRC_ATOP)
                holder._cardView?.isSelected = false
            }

            // The request is the negation of the current power state, and a null state counts as
            // off, so a tap then asks to turn the strip on.
            holder._deviceStatusImageView?.setOnClickListener {
                val isDeviceOn = lightstrip.lightstripState?.isOn
                val isDeviceOn1 = lightstrip.toLightstrip()?.lightstripState?.isOn
                _listener?.onPropertyClicked(
                    lightstrip,
                    !(isDeviceOn1?:false),
                    LightstripEditableProperties.power
                )
            }

            // A tap on the card body opens the device; the power button is a separate clickable
            // view, so its taps reach only its own listener.
            holder.itemView.setOnClickListener(View.OnClickListener {
                _listener?.onItemClicked(FavoriteType.Device, lightstrip)
            })
        }
    }

    /**
     * Builds a two-state border. When selected the stroke is primary; otherwise it is secondary,
     * or the disabled color at full opacity when offline. Both states share the card color, the
     * small stroke width and the small radius, which dpToPx converts to pixels.
     */
    fun getBackgroundDrawable(isDeviceOffline:Boolean = false): Drawable {
        val borderWidth = dpToPx(context, BorderWidthStyle.small())
        // create a StateListDrawable and add the selected and unselected states
        val stateListDrawable = StateListDrawable()
        val primaryColor = Colors.primary().rgbColor
        val opacity = primaryColor.apply { ColorUtils.setAlphaComponent(this, (255*0.08).toInt()) }
        // setAlphaComponent with 255 forces the disabled color fully opaque; for example,
        // 0x66AABBCC becomes 0xFFAABBCC.
        val secondaryColor = if(isDeviceOffline) ColorUtils.setAlphaComponent(Colors.actionDisabled().rgbColor, 255) else Colors.secondary().rgbColor
        val cardBackgroundColor = Colors.deviceListBgColor().rgbColor
        val radius = Radius.small()

        val selectedDrawable = ContextCompat.getDrawable(context, R.drawable.favorite_item_bg) as GradientDrawable
        selectedDrawable.setStroke(borderWidth, primaryColor)
        selectedDrawable.setColor(cardBackgroundColor)
        selectedDrawable.cornerRadius = dpToPx(context, radius).toFloat()
        // StateListDrawable returns the first entry whose state set matches, so the selected entry
        // must be added before the empty set, which matches every state and would otherwise always
        // win.
        stateListDrawable.addState(
            intArrayOf(android.R.attr.state_selected),
            selectedDrawable
        )

        val unselectedDrawable = ContextCompat.getDrawable(context, R.drawable.favorite_item_bg) as GradientDrawable
        unselectedDrawable.setStroke(borderWidth, secondaryColor)
        unselectedDrawable.setColor(cardBackgroundColor)
        unselectedDrawable.cornerRadius = dpToPx(context, radius).toFloat()
        stateListDrawable.addState(intArrayOf(), unselectedDrawable)
        return stateListDrawable
    }

    /**
     * Groups are drawn only into a CollectionViewHolder; other items or holders leave the row as
     * inflated.
     */
    private fun onBindGroupViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItem(position) == null || getItem(position) !is GroupWithState) {
            return
        }
        val groupWithState = getItem(position) as GroupWithState
        if (holder is CollectionViewHolder) {
            setTextStyle(holder._name, Fonts.body())
            holder._name?.text = groupWithState.name
            // The group's icon is a drawable resource name resolved at runtime; getIdentifier
            // returns 0 when no drawable has that name, and DEFAULT_ICON is then looked up
            // instead.
            var iconResource = context.resources.getIdentifier(
                groupWithState.icon,
                "drawable",
                context.packageName
            )
            if (iconResource == 0) {
                iconResource = context.resources.getIdentifier(DEFAULT_ICON, "drawable", context.packageName)
            }
            val drawable = ContextCompat.getDrawable(
                    context,
                    iconResource
                )
            holder._icon?.setImageDrawable(drawable)
                holder.itemView.background = getBackgroundDrawable()
                // isEnabled carries the active flag and isSelected the power flag, so the
                // background shows the primary border for a powered group.
                holder.itemView.isEnabled = groupWithState.isActive
                holder.itemView?.isSelected = groupWithState.power

            // Active groups tint the icon primary and the name secondary when powered, and tint
            // both with the disabled color when off.
            if (groupWithState.isActive) {
                val primaryColor = Colors.primary().rgbColor
                val rgbColor = Colors.actionDisabled().rgbColor
                val imageTintColor = if(groupWithState.power) primaryColor else rgbColor
                holder._icon?.setColorFilter(
                        imageTintColor,
                        PorterDuff.Mode.SRC_ATOP
                    )
                    val textColor = if(groupWithState.power) Colors.secondary().rgbColor else rgbColor
                holder._name?.setTextColor(textColor)
            } else {
                // Inactive groups get the disabled tint at 0.6 icon alpha, and the name uses the
                // disabled color with the constant's fraction scaled to 0..255.
                holder._icon?.setColorFilter(Colors.actionDisabled().rgbColor)
                holder._icon?.setAlpha(0.6f)
                val color = Colors.actionDisabled().rgbColor
                val textColor = ColorUtils.setAlphaComponent(color, Math.round(Colors.actionDisabled().alpha*255))
                holder._name?.setTextColor(textColor)

            }
            // For inactive groups the item view is disabled, and Android does not deliver clicks
            // to a disabled view, so only active groups reach onItemClicked.
            holder.itemView.setOnClickListener(View.OnClickListener {
                _listener?.onItemClicked(FavoriteType.Group, groupWithState)
            })
        }
    }

    private fun onBindRoomViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        TODO("Room Favorites need to implement")
    }

    /**
     * Routines are drawn only into a CollectionViewHolder from the scene layout; other items or
     * holders leave the row as inflated.
     */
    private fun onBindRoutineViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItem(position) == null || getItem(position) !is RoutineWithState) {
            return
        }
        val routineWithState = getItem(position) as RoutineWithState
        if (holder is CollectionViewHolder) {
            setTextStyle(holder._name, Fonts.body())
            holder._name?.text = routineWithState.name
            // An empty icon name, or one that matches no drawable, leaves the icon view unchanged.
            if (routineWithState.icon.isNotEmpty()) {
                val id = context.resources.getIdentifier(
                    routineWithState.icon,
                    "drawable",
                    context.packageName)
                if (id != 0) {
                val drawable = ContextCompat.getDrawable(
                        context,
                        id
                    )
                holder._icon?.setImageDrawable(drawable)
                }
            }
            holder.itemView.background = getBackgroundDrawable()
            holder.itemView.setOnClickListener(View.OnClickListener {
                // Passes viewItemType, which is always Routine here because only that type
                // dispatches to this binder.
                _listener?.onItemClicked(
                    viewItemType,
                    routineWithState
                )
            })
            // The two-argument getDrawable loads the play icon with no theme applied.
            holder._action?.setImageDrawable(context.resources.getDrawable(R.drawable.play_circle_filled_black_24dp, null)
            )
            // isActivated exposes the active flag to any state-based drawable or tint on the
            // action view.
            holder._action?.isActivated = routineWithState.isActive
            holder._action?.setColorFilter(Colors.primary().rgbColor, PorterDuff.Mode.SRC_ATOP)
            // Inactive routines get a dimmed play button.
            if (!routineWithState.isActive) {
                holder._action?.alpha = TransperencyType.HALF.value
            }
            // The trigger fires only for active routines; taps on inactive ones do nothing.
            holder._action?.setOnClickListener(View.OnClickListener { v: View? ->
                if (routineWithState.isActive)
                    _listener?.onItemTrigger(
                        viewItemType,
                        routineWithState.id,
                        -1
                    )
            })
        }
    }

    /**
     * Applies color, size, typeface and alpha from one style-sheet font; a null view, such as an
     * id missing from the layout, is skipped.
     */
    private fun setTextStyle(textView: TextView?, styleSheetFont: Fonts.StyleSheetFont) {
        if(textView != null){
            textView.setTextColor(styleSheetFont.color)
            textView.textSize = styleSheetFont.fontSize
            textView.typeface = getTypeFace(styleSheetFont.fontName)
            textView.alpha = styleSheetFont.alpha
        }
    }

    /**
     * Fonts are read from the assets/fonts folder by file name, and a new Typeface is created on
     * every call, so each styled text view loads the asset again.
     */
    fun getTypeFace(fontName: String): Typeface {
        return Typeface.createFromAsset(context.assets, "fonts/$fontName")
    }


    /**
     * Each position is its own view type, so RecyclerView reuses a holder only at the same
     * position; onCreateViewHolder ignores this value.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
