/*
 * Holds the app-side state of one lightstrip device and converts between named device properties
 * and that state. setProperty checks each incoming value's runtime type and writes it either into
 * a plain field or into one of the nested mode states (white, color, effect, music). Ranged
 * property names carry effect payloads, which Gson parses into fixed slots of the effect lists.
 * getDataPoint reads the state back as the value to send for an editable property, and it
 * serializes only effects that were not loaded locally. The full constructors seed the nested
 * states with defaults so setProperty's safe calls have targets; the id-only constructor leaves
 * them null.
 */
package com.mitenia.usecaselib_android.features.lightstrips.domain.models

import android.content.Context

import com.mitenia.aylasdk.AylaLog
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.AssetReaderUtil
import com.mitenia.usecaselib_android.features.common.OTAStatus
import com.mitenia.usecaselib_android.features.common.PreferenseUtils
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect.LightstripEffectModeDIY
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect.LightstripEffectModeDynamic
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect.LightstripEffectModePic
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect.LightstripEffectModeStatic
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect.LightstripModeColor
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect.LightstripModeEffect
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect.LightstripModeMusic
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect.LightstripModeWhite
import com.mitenia.usecaselib_android.wrapper.lightstrips.D72JsonConverter
import com.mitenia.usecaselib_android.wrapper.lightstrips.DIYEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.DynamicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.MusicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.PicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException

private const val TAG: String = "LightstripState"

/**
 * Has no primary constructor, so every property initializer below runs in declaration order before
 * the body of whichever secondary constructor is called.
 */
open class LightstripState {
    var fwVersion: String
    var id: String
    var name: String
    /**
     * Is null after the id-only constructor, and setProperty never writes it.
     */
    var deviceState: LightStripDeviceStateType?
    var isOn: Boolean
    /**
     * The same power flag as isOn.
     */
    var on: Boolean
        get() = isOn
        /**
         * The isOn property already produces a JVM setter named setOn, and this setter would
         * produce the same name, so it is renamed to changeOn for Java callers.
         */
        @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("changeOn") set(value) {
            isOn = value
        }
    var isOnline: Boolean
    /**
     * The id-only constructor sets this to -1, and setProperty never changes it.
     */
    var effectId: Int
    var pause: Boolean
    /**
     * Holds LightstripMode.none when the state is built with only an id, or when setProperty
     * receives a mode name that matches no constant.
     */
    var mode: LightstripMode
    var isReceivedShareDevice: Boolean
    var isLANActivie: Boolean
    /**
     * The two full constructors replace these null initializers with default objects; the id-only
     * constructor leaves them null, so setProperty's writes into mode state are silently skipped
     * on such an instance.
     */
    var whiteModeState: LightstripModeWhite? = null
    var colorModeState: LightstripModeColor? = null
    var effectModeState: LightstripModeEffect? = null
    var musicModeState: LightstripModeMusic? = null
    var isPerIcControlSupported: Boolean = false
    /**
     * Stays at -1 until setProperty receives an Int for no_of_rgbics; setMaxAndMinICCount only
     * acts once this value is above -1.
     */
    var noOfICs: Int = -1
    var otaStatus: OTAStatus = OTAStatus.NONE
    /**
     * Only the echo constructor overrides this initial true.
     */
    var echo: Boolean = true
    /**
     * Returned unchanged by getDataPoint for device_remove; the first constructor stores its
     * argument here, and the other two keep "false".
     */
    var rm: String? = "false"
    /**
     * Set by setProperty from max_no_of_rgbics; setMaxAndMinICCount only tests whether it is above
     * -1.
     */
    var max_ic_count: Int = -1
    /**
     * Written only by setMaxAndMinICCount, so it stays -1 until that method sees a known IC count.
     */
    var min_ic_count: Int = -1
    var device_id: String? = null
    var uniqueHardWareId: String? = null
    var isVersion2_2andAbove: Boolean = false
    var factoryName :String?=""
    var purchaseOrder :String?=""
    /**
     * Is the only constructor that takes rm, and it leaves echo at true and parentId at null.
     */
    constructor(
        fwVersion: String, id: String, name: String, deviceState: LightStripDeviceStateType?,
        isOn: Boolean, isOnline: Boolean, effectId: Int, pause: Boolean,
        mode: LightstripMode, isReceivedShareDevice: Boolean,
        isLANActive :Boolean,
        rm:String,
        factoryName:String? = "",
        purchaseOrder:String?="") {

        this.otaStatus = OTAStatus.NONE
        this.fwVersion = fwVersion
        this.id = id
        this.name = name
        this.isOn = isOn
        this.mode = mode
        this.deviceState = deviceState
        this.isOnline = isOnline
        this.effectId = effectId
        this.pause = pause
        // Each full constructor gives the state fresh nested objects, so two instances never share
        // mode state through these defaults.
        this.whiteModeState = LightstripModeWhite.defaultObject()
        this.colorModeState = LightstripModeColor.defaultObject()
        this.effectModeState = LightstripModeEffect(
            LightstripEffectModeStatic(),
            LightstripEffectModeDynamic(),
            LightstripEffectModeDIY(),
            LightstripEffectModePic(),
            ""
        )
        this.musicModeState = LightstripModeMusic()
        this.isReceivedShareDevice = isReceivedShareDevice
        this.isLANActivie = isLANActive
        this.rm = rm
        this.factoryName=factoryName
        this.purchaseOrder=purchaseOrder
    }

    /**
     * Builds a placeholder with empty or falsy values; the four mode states stay null, so
     * setProperty and getDataPoint reach no nested state on it.
     */
    constructor(id: String = "") {

        this.id = id
        this.otaStatus = OTAStatus.NONE
        this.fwVersion = ""
        this.name = ""
        this.deviceState = null
        this.isOn = false
        this.isOnline = false
        this.effectId = -1
        this.pause = false
        this.mode = LightstripMode.none
        this.isReceivedShareDevice = false
        this.isLANActivie = false
        this.rm = "false"
        this.isPerIcControlSupported = false
        this.factoryName = ""
        this.purchaseOrder = ""
    }

    /**
     * Adds echo and parentId; rm is not a parameter and keeps its initializer value "false".
     */
    constructor(
        fwVersion: String, id: String, name: String, deviceState: LightStripDeviceStateType?,
        isOn: Boolean, isOnline: Boolean, effectId: Int, pause: Boolean,
        mode: LightstripMode, isReceivedShareDevice: Boolean,
        isLANActive: Boolean, echo: Boolean, parentId:String? = null, factoryName:String?="",purchaseOrder:String?="") {

        this.otaStatus = OTAStatus.NONE
        this.fwVersion = fwVersion
        this.id = id
        this.name = name
        this.isOn = isOn
        this.mode = mode
        this.deviceState = deviceState
        this.isOnline = isOnline
        this.effectId = effectId
        this.pause = pause
        this.whiteModeState = LightstripModeWhite.defaultObject()
        this.colorModeState = LightstripModeColor.defaultObject()
        this.effectModeState = LightstripModeEffect(
            LightstripEffectModeStatic(),
            LightstripEffectModeDynamic(),
            LightstripEffectModeDIY(),
            LightstripEffectModePic(),
            ""
        )
        this.musicModeState = LightstripModeMusic()
        this.isReceivedShareDevice = isReceivedShareDevice
        this.isLANActivie = isLANActive
        this.echo = echo
        this.parentId = parentId
        this.factoryName=factoryName
        this.purchaseOrder=purchaseOrder
    }

    /**
     * Its null initializer runs before any constructor body, so the value assigned in the echo
     * constructor is not overwritten by this line.
     */
    var parentId: String? = null

    /**
     * A value of the wrong runtime type, for example a String for power, leaves the state
     * untouched and does not raise an error; the unranged properties are checked first, then the
     * pic, diy, dyn, st and mus ranges, then a few scalar extras.
     */
    fun setProperty(property: LightstripProperties, value: Any?) {

        when (property) {
            LightstripProperties.power -> {
                if (value is Int) {
                    // Any nonzero Int counts as on, so 2 or -1 gives true and only 0 gives false.
                    isOn = value != 0
                }
            }

            LightstripProperties.mode -> {
                if (value is String) {
                    // Matches the constant name exactly and case-sensitively, so "Color" does not
                    // match a constant named color and falls back to none.
                    mode = LightstripMode.values().find { it.name == value } ?: LightstripMode.none
                }
            }

            LightstripProperties.pause -> {
                if (value is Int) {
                    // Unlike power, only exactly 1 means paused; 2 gives false.
                    pause = value == 1
                }
            }

            LightstripProperties.brightness -> {
                if (value is Int) {
                    whiteModeState?.brightness = value
                }
            }

            LightstripProperties.color_temp -> {
                if (value is Int) {
                    whiteModeState?.temperature = value
                }
            }

            LightstripProperties.color_select -> {
                if (value is Int) {
                    // Wraps the packed Int in RGBColor; getDataPoint reads it back through
                    // intValue.
                    colorModeState?.color = RGBColor(value)
                }
            }

            LightstripProperties.color_saturation -> {
                if (value is Int) {
                    colorModeState?.saturation = value
                }
            }

            LightstripProperties.color_bright -> {
                if (value is Int) {
                    colorModeState?.brightness = value
                }
            }

            LightstripProperties.st_pat -> {
                if (value is Int){
                    // These *_pat properties store only the last selected effect id; they do not
                    // touch the effect lists.
                    effectModeState?.staticEffect?.lastSelectedEffectId = value
                }
            }

            LightstripProperties.dyn_pat -> {
                if (value is Int){
                    effectModeState?.dynamicEffect?.lastSelectedEffectId = value
                }
            }

            LightstripProperties.diy_pat -> {
                if (value is Int){
                    effectModeState?.diyEffect?.lastSelectedEffectId = value
                }
            }

            LightstripProperties.per_ic_pat -> {
                if (value is Int){
                    effectModeState?.perIcEffect?.lastSelectedEffectId = value
                }
            }

            LightstripProperties.mus_pat -> {
                if (value is Int){
                    musicModeState?.lastSelectedEffectId = value
                }
            }

            else -> {
               // A range of enum constants compares by declaration order, so this branch takes
               // every constant declared between pic00 and pic04 inclusive, and the same holds for
               // the diy, dyn, st and mus ranges below.
               if (property in  LightstripProperties.pic00..LightstripProperties.pic04){
                   // Any pic property, even one with an empty value, marks per-IC control as
                   // supported.
                   effectModeState?.perIcEffect?.isPicEnabled = true
                   isPerIcControlSupported = true
                   val stringValue = value as? String
                   if (!stringValue.isNullOrEmpty()){
                       // A non-empty string without this marker is ignored, and the slot keeps its
                       // previous effect.
                       if (stringValue.contains("ca_b64")){
                           // decoding the base64 value to json
                           val json = D72JsonConverter.decodeBase64ToJson(stringValue)
                           // converting the json to the kotlin object.
                           val picEffect: PicEffect? = try {
                               // Malformed JSON yields null instead of throwing, which skips the
                               // slot update.
                               GsonBuilder().create().fromJson(json, PicEffect::class.java)
                           } catch (e: JsonSyntaxException) {
                               null
                           }
                           // setEffectId runs before index is read, so the id and slot both come
                           // from the property name; isFromLocal false lets getDataPoint serialize
                           // this effect later.
                           picEffect?.setEffectId(property.name)
                           picEffect?.isFromLocal = false
                           picEffect?.prepareSegments()
                           // getting index & updating object into the effect list
                           if (picEffect != null) {
                               // The slot is the number in the property name (pic03 gives 3),
                               // set by setEffectId.
                               val index = picEffect.index
                               // Unlike the diy, dyn and st branches, this branch stores the
                               // effect without checking whether its segments are empty.
                               effectModeState?.perIcEffect?.effects?.set(index, picEffect)
                           }
                       }
                   } else {
                       // A null or empty value puts a default effect in the property's slot.
                       val newEffect = PicEffect.defaultObject()
                       // The default effect keeps the isFromLocal value that defaultObject gives
                       // it, which decides whether getDataPoint later returns JSON or null for
                       // this slot.
                       newEffect.setEffectId(property.name)
                       // getting index & updating object into the effect list
                       val index = newEffect.index
                       effectModeState?.perIcEffect?.effects?.set(index, newEffect)
                   }
               } else if (property in LightstripProperties.diy00..LightstripProperties.diy15) {
                   // as? turns any non-String value, such as an Int, into null, so that value also
                   // takes the asset branch below.
                   val stringValue = value as? String
                   if (stringValue != null) {
                       val diyEffect: DIYEffect? = try {
                           // The payload is parsed as plain JSON here, with no base64 decoding
                           // step as in the pic branch.
                           GsonBuilder().create().fromJson(stringValue, DIYEffect::class.java)
                       } catch (e: JsonSyntaxException) {
                           null
                       }
                       diyEffect?.setEffectId(property.name)
                       diyEffect?.isFromLocal = false
                       diyEffect?.prepareSegments()
                       // An effect whose segments are still null or empty after prepareSegments is
                       // dropped, and the slot keeps its earlier effect.
                       if (diyEffect != null && !diyEffect.segments.isNullOrEmpty()) {
                           effectModeState?.diyEffect?.effects?.set(diyEffect.index, diyEffect)
                       }
                   } else {
                       // no value received, the effect is loaded from the bundled asset
                       val assetReaderUtil = AssetReaderUtil()
                       val diyEffect: DIYEffect? = try {
                           // The asset name is the property name plus ".json", so diy07 reads
                           // "diy07.json"; prepareSegments is not called on this path.
                           GsonBuilder().create().fromJson(assetReaderUtil.readAsset(property.name + ".json"), DIYEffect::class.java)
                       } catch (e: JsonSyntaxException) {
                           null
                       }
                       diyEffect?.setEffectId(property.name)
                       // Marks the effect as local, so getDataPoint returns null for its slot
                       // rather than sending asset data back to the device.
                       diyEffect?.isFromLocal = true
                       if (diyEffect != null) {
                           effectModeState?.diyEffect?.effects?.set(diyEffect.index, diyEffect)
                       }
                   }
               } else if (property in LightstripProperties.dyn00..LightstripProperties.dyn15) {
                   val stringValue = value as? String
                   if (stringValue != null) {
                       val dynEffect: DynamicEffect? = try {
                           GsonBuilder().create().fromJson(stringValue, DynamicEffect::class.java)
                       } catch (e: JsonSyntaxException) {
                           null
                       }
                       dynEffect?.setEffectId(property.name)
                       dynEffect?.isFromLocal = false
                       dynEffect?.prepareSegments()
                       if (dynEffect != null && !dynEffect.segments.isNullOrEmpty()) {
                           effectModeState?.dynamicEffect?.effects?.set(dynEffect.index, dynEffect)
                       }
                   } else {
                       val assetReaderUtil = AssetReaderUtil()
                       val dynEffect: DynamicEffect? = try {
                           GsonBuilder().create().fromJson(assetReaderUtil.readAsset(property.name + ".json"), DynamicEffect::class.java)
                       } catch (e: JsonSyntaxException) {
                           null
                       }
                       dynEffect?.setEffectId(property.name)
                       dynEffect?.isFromLocal = true
                       if (dynEffect != null) {
                           effectModeState?.dynamicEffect?.effects?.set(dynEffect.index, dynEffect)
                       }
                   }
               } else if (property in LightstripProperties.st00..LightstripProperties.st15) {
                   val stringValue = value as? String
                   if (stringValue != null) {
                       val stEffect: StaticEffect? = try {
                           GsonBuilder().create().fromJson(stringValue, StaticEffect::class.java)
                       } catch (e: JsonSyntaxException) {
                           null
                       }
                       stEffect?.setEffectId(property.name)
                       stEffect?.isFromLocal = false
                       stEffect?.prepareSegments()
                       if (stEffect != null && !stEffect.segments.isNullOrEmpty()) {
                           effectModeState?.staticEffect?.effects?.set(stEffect.index, stEffect)
                       }
                   } else {
                       val assetReaderUtil = AssetReaderUtil()
                       val stEffect: StaticEffect? = try {
                           GsonBuilder().create().fromJson(assetReaderUtil.readAsset(property.name + ".json"), StaticEffect::class.java)
                       } catch (e: JsonSyntaxException) {
                           null
                       }
                       stEffect?.setEffectId(property.name)
                       stEffect?.isFromLocal = true
                       if (stEffect != null) {
                           effectModeState?.staticEffect?.effects?.set(stEffect.index, stEffect)
                       }
                   }
               } else if (property in LightstripProperties.mus00..LightstripProperties.mus05) {
                   val stringValue = value as? String
                   if (stringValue != null) {
                       val musEffect: MusicEffect? = try {
                           GsonBuilder().create().fromJson(stringValue, MusicEffect::class.java)
                       } catch (e: JsonSyntaxException) {
                           null
                       }
                       musEffect?.setEffectId(property.name)
                       musEffect?.isFromLocal = false
                       musEffect?.prepareSegments()
                       if (musEffect != null) {
                           musicModeState?.effects?.set(musEffect.index, musEffect)
                       }
                   } else {
                       val assetReaderUtil = AssetReaderUtil()
                       val musEffect: MusicEffect? = try {
                           GsonBuilder().create().fromJson(assetReaderUtil.readAsset(property.name + ".json"), MusicEffect::class.java)
                       } catch (e: JsonSyntaxException) {
                           null
                       }
                       musEffect?.setEffectId(property.name)
                       musEffect?.isFromLocal = true
                       if (musEffect != null) {
                           musicModeState?.effects?.set(musEffect.index, musEffect)
                       }
                   }
               } else {
                   // Any property that is in none of the ranges and not listed here is ignored.
                   when (property) {
                       LightstripProperties.no_of_rgbics -> {
                           if (value is Int) {
                               noOfICs = value
                           }
                       }

                       LightstripProperties.device_id -> {
                           if (value is String) {
                               device_id = value
                           }
                       }

                       LightstripProperties.max_no_of_rgbics -> {
                           if (value is Int) {
                               max_ic_count = value
                           }
                       }

                       LightstripProperties.factoryName -> {
                           if (value is String) {
                               factoryName = value
                               // The value is logged right after it is stored.
                               AylaLog.e("LightstripState", "setProperty: factoryName : $value")
                           }
                       }

                       LightstripProperties.purchaseOrder -> {
                           if (value is String) {
                               purchaseOrder = value
                               AylaLog.e("LightstripState", "setProperty: purchaseOrder : $value")
                           }
                       }

                       else -> {}
                   }
               }
            }
        }
    }

    /**
     * Returns the value to send for one editable property; the whole when result then passes
     * through !!, so a branch that yields null makes this call throw a NullPointerException
     * instead of returning null.
     */
    fun getDataPoint(property: LightstripEditableProperties): Any {

        return when (property) {
            LightstripEditableProperties.power -> {
                // Encodes power as 1 or 0, the same form that setProperty reads back as zero or
                // nonzero.
                if (isOn) 1 else 0
            }

            LightstripEditableProperties.mode -> {
                // Sends the constant's name, which setProperty maps back through the same name
                // lookup.
                mode.name
            }

            LightstripEditableProperties.device_rename -> {
                name
            }

            LightstripEditableProperties.device_remove -> {
                rm
            }

            LightstripEditableProperties.pause -> {
                if (pause) 1 else 0
            }

            LightstripEditableProperties.brightness -> {
                whiteModeState?.brightness
            }

            LightstripEditableProperties.color_temp -> {
                whiteModeState?.temperature
            }

            LightstripEditableProperties.color_select -> {
                colorModeState?.color?.intValue
            }

            LightstripEditableProperties.color_saturation -> {
                colorModeState?.saturation
            }

            LightstripEditableProperties.color_bright -> {
                colorModeState?.brightness
            }

            LightstripEditableProperties.st_pat -> {
                effectModeState?.staticEffect?.lastSelectedEffectId!!
            }

            LightstripEditableProperties.dyn_pat -> {
                effectModeState?.dynamicEffect?.lastSelectedEffectId!!
            }

            LightstripEditableProperties.diy_pat -> {
                effectModeState?.diyEffect?.lastSelectedEffectId!!
            }

            LightstripEditableProperties.per_ic_pat -> {
                effectModeState?.perIcEffect?.lastSelectedEffectId!!
            }

            LightstripEditableProperties.mus_pat -> {
                musicModeState?.lastSelectedEffectId!!
            }

            else -> {
                // The pic range takes the first effect whose id matches the property name, while
                // the ranges below take the last match.
                if (property in LightstripEditableProperties.pic00..LightstripEditableProperties.pic04) {
                    effectModeState?.perIcEffect?.effects?.let { effect ->
                        // creating filtered Effect object based upon the effectId.
                        effect.find { it.id == property.name }?.let {
                            if (!it.isFromLocal) {
                                // Segments are prepared on the stored object before toJson, so the
                                // JSON reflects that preparation.
                                it.prepareColorAndSaturationSegments()
                                it.toJson()
                            } else {
                                // Effects that were loaded locally yield null, which then reaches
                                // the final !!.
                                null
                            }
                        }
                    }
                } else if (property in LightstripEditableProperties.diy00..LightstripEditableProperties.diy15){
                    effectModeState?.diyEffect?.effects?.let { effect ->
                        // creating filtered Effect object based upon the effectId.
                        effect.filter { it.id == property.name }.last()?.let { diyEffect ->
                            if (!diyEffect.isFromLocal) {
                                // Looks up the list again at the matched effect's own index and
                                // serializes whatever object is stored there; this is the same
                                // object when the effect sits in its own slot, as setProperty
                                // places it.
                                effectModeState?.diyEffect?.effects?.get(diyEffect.index)?.let {
                                    it.prepareColorAndSaturationSegments()
                                    it.toJson()
                                }
                            } else {
                                null
                            }
                        }
                    }
                } else if (property in LightstripEditableProperties.st00..LightstripEditableProperties.st15){
                    // The static, dynamic and music branches repeat the diy steps on their own
                    // lists.
                    effectModeState?.staticEffect?.effects?.let { effect ->
                        // creating filtered Effect object based upon the effectId.
                        effect.filter { it.id == property.name }.last()?.let { stEffect ->
                            if (!stEffect.isFromLocal) {
                                effectModeState?.staticEffect?.effects?.get(stEffect.index)?.let {
                                    it.prepareColorAndSaturationSegments()
                                    it.toJson()
                                }
                            } else {
                                null
                            }
                        }
                    }
                } else if (property in LightstripEditableProperties.dyn00..LightstripEditableProperties.dyn15){
                    effectModeState?.dynamicEffect?.effects?.let { effect ->
                        // creating filtered Effect object based upon the effectId.
                        effect.filter { it.id == property.name }.last()?.let { dynEffect ->
                            if (!dynEffect.isFromLocal) {
                                effectModeState?.dynamicEffect?.effects?.get(dynEffect.index)?.let {
                                    it.prepareColorAndSaturationSegments()
                                    it.toJson()
                                }
                            } else {
                                null
                            }
                        }
                    }
                }  else if (property in LightstripEditableProperties.mus00..LightstripEditableProperties.mus05){
                    musicModeState?.effects?.let { effect ->
                        // creating filtered Effect object based upon the effectId.
                        effect.filter { it.id == property.name }.last()?.let { musEffect ->
                            if (!musEffect.isFromLocal) {
                                musicModeState?.effects?.get(musEffect.index)?.let {
                                    it.prepareColorAndSaturationSegments()
                                    it.toJson()
                                }
                            } else {
                                null
                            }
                        }
                    }
                }else{
                   when(property){
                       // no_of_rgbics returns the boxed IC count; any other property returns Unit,
                       // which is non-null and so passes the final !!.
                       LightstripEditableProperties.no_of_rgbics->noOfICs
                       else-> Unit
                   }
                }
            }
        }!!
    }

    /**
     * Derives min_ic_count from whether a maximum has been reported: noOfICs 10 with max_ic_count
     * 20 gives 1, noOfICs 10 with max_ic_count -1 gives 6, and noOfICs -1 leaves min_ic_count
     * unchanged.
     */
    fun setMaxAndMinICCount(){
            if(this.noOfICs > -1){
                if(this.max_ic_count > -1)
                    this.min_ic_count = 1
                else
                    this.min_ic_count = 6
            }
    }

    /**
     * This method can only turn isOnline off; it never sets it back to true, so a later online
     * update has to do that.
     */
    fun keepDeviceOfflineIfICCountIsEdited(){
        // if ic count is edited, make the device offline for 30 sec.
        val appContext: Context? = UsecaseLibraryModule.appContext
        // Without an app context the check is skipped, and isOnline stays as it is.
        if (appContext != null) {
            PreferenseUtils(appContext)
            // The key is a fixed prefix plus the device id, so each device has its own timestamp;
            // if none was saved, the default 0 makes the elapsed time huge and the device stays
            // online.
            val time = PreferenseUtils.getLong("ic_count_edit_time_+" + this.id, 0L)
            // Integer division truncates to whole seconds: 29999 ms elapsed gives 29 and forces
            // offline, while 30000 ms gives 30 and does not; a saved time ahead of the current
            // clock gives a negative result, which also forces offline.
            if ((System.currentTimeMillis() - time) / 1000 < 30) {
                isOnline = false
            }
        }
    }


    /**
     * Compares identity, power, mode, firmware and the four nested mode states through their own
     * equals; otaStatus, echo, rm, IC counts, isLANActivie, parentId, device_id, factoryName and
     * purchaseOrder do not take part.
     */
    override fun equals(other: Any?): Boolean {


        return if (other is LightstripState) {
            (other.id == id && other.name == name &&
                    other.deviceState == deviceState && other.isOn == isOn && other.isOnline == isOnline && other.effectId == effectId && other.pause == pause &&
                    other.mode == mode && other.fwVersion == fwVersion && other.whiteModeState == whiteModeState &&
                    other.colorModeState == colorModeState && other.effectModeState == effectModeState && other.musicModeState == musicModeState &&
                    other.isReceivedShareDevice == isReceivedShareDevice)
        } else {
            // Any object that is not a LightstripState, including null, is unequal.
            false
        }

    }

    /**
     * Takes id alone, which equals compares, so states that equals calls equal hash alike.
     */
    override fun hashCode(): Int = id.hashCode()
}
