/*
 * Turns a layout resource id plus the tag on a root view into the matching ViewDataBinding
 * subclass. It also translates tag strings and numeric binding ids back into their keys for the
 * androidx data binding runtime. getDataBinder first maps the layout id through
 * INTERNAL_LAYOUT_ID_LOOKUP to a dense internal number from 1 to 78. It then picks one of two
 * switch methods by that number, and the chosen case checks the view's tag against one exact
 * string before it builds the binding. getLayoutId runs the other way, from tag string to layout
 * id, through InnerLayoutIdLookup, and convertBrIdToString reads names from InnerBrLookup. The
 * tables and both switches list the same 78 layouts and must change together; all of their state
 * is static and filled in static initializers.
 */
package com.mitenia.hybridft;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.databinding.AboutItemBindingImpl;
import com.mitenia.hybridft.databinding.ActivityMainBindingImpl;
import com.mitenia.hybridft.databinding.AddCustomRoutineLayoutBindingImpl;
import com.mitenia.hybridft.databinding.AddRoutineLayoutBindingImpl;
import com.mitenia.hybridft.databinding.AlexaHomeLayoutBindingImpl;
import com.mitenia.hybridft.databinding.AppToAppLayoutBindingImpl;
import com.mitenia.hybridft.databinding.ChromaHomeLayoutBindingImpl;
import com.mitenia.hybridft.databinding.CollectionListCellBindingImpl;
import com.mitenia.hybridft.databinding.CreateGroupSectionHeaderBindingImpl;
import com.mitenia.hybridft.databinding.CustomRoutineIconLayoutBindingImpl;
import com.mitenia.hybridft.databinding.CustomSeekbarLayoutBindingImpl;
import com.mitenia.hybridft.databinding.ZalteFenViewBindingImpl;
import com.mitenia.hybridft.databinding.DarkModeSettingsScreenBindingImpl;
import com.mitenia.hybridft.databinding.DefaultRoutineItemBindingImpl;
import com.mitenia.hybridft.databinding.DesktopHomeLayoutBindingImpl;
import com.mitenia.hybridft.databinding.DeviceConfirmSetupViewBindingImpl;
import com.mitenia.hybridft.databinding.DeviceListRowBindingImpl;
import com.mitenia.hybridft.databinding.DevicePagerItemBindingImpl;
import com.mitenia.hybridft.databinding.DeviceSettingsScreenBindingImpl;
import com.mitenia.hybridft.databinding.DeviceSetupPermissionsScreenBindingImpl;
import com.mitenia.hybridft.databinding.DeviceShareListRowBindingImpl;
import com.mitenia.hybridft.databinding.DialogChoosePictureBindingImpl;
import com.mitenia.hybridft.databinding.EditPasswordLayoutBindingImpl;
import com.mitenia.hybridft.databinding.EditUserProfileBindingImpl;
import com.mitenia.hybridft.databinding.FastTrackDeviceCellBindingImpl;
import com.mitenia.hybridft.databinding.FastTrackShareContainerBindingImpl;
import com.mitenia.hybridft.databinding.ForgotPasswordFastTrackBindingImpl;
import com.mitenia.hybridft.databinding.FragmentD72DeviceDetailBindingImpl;
import com.mitenia.hybridft.databinding.FragmentD72DeviceHomeBindingImpl;
import com.mitenia.hybridft.databinding.FragmentZalteFenColorBindingImpl;
import com.mitenia.hybridft.databinding.FragmentZalteFenWhiteBindingImpl;
import com.mitenia.hybridft.databinding.FragmentLightStripDeviceDetailBindingImpl;
import com.mitenia.hybridft.databinding.FragmentLightStripEditDeviceDetailBindingImpl;
import com.mitenia.hybridft.databinding.FragmentLightStripEditPicBindingImpl;
import com.mitenia.hybridft.databinding.FragmentLightStripThemesMusicBindingImpl;
import com.mitenia.hybridft.databinding.FragmentNewScheduleBindingImpl;
import com.mitenia.hybridft.databinding.FragmentSavedScheduleBindingImpl;
import com.mitenia.hybridft.databinding.FtEditPasswordLayoutBindingImpl;
import com.mitenia.hybridft.databinding.FtTimerLayoutBindingImpl;
import com.mitenia.hybridft.databinding.GoogleHomeLayoutBindingImpl;
import com.mitenia.hybridft.databinding.GroupDeviceCellBindingImpl;
import com.mitenia.hybridft.databinding.GroupDeviceListRowBindingImpl;
import com.mitenia.hybridft.databinding.GroupDeviceTypeListBindingImpl;
import com.mitenia.hybridft.databinding.GroupSelectionCellBindingImpl;
import com.mitenia.hybridft.databinding.GroupsScenesLayoutBindingImpl;
import com.mitenia.hybridft.databinding.HomeFastTrackBindingImpl;
import com.mitenia.hybridft.databinding.ItemColorPaletteBindingImpl;
import com.mitenia.hybridft.databinding.ItemEditSceneBindingImpl;
import com.mitenia.hybridft.databinding.ItemEditSceneColorBindingImpl;
import com.mitenia.hybridft.databinding.ItemSceneBindingImpl;
import com.mitenia.hybridft.databinding.ItemSceneModeBindingImpl;
import com.mitenia.hybridft.databinding.ItemSceneOptionBindingImpl;
import com.mitenia.hybridft.databinding.ItemValidationErrorMessageBindingImpl;
import com.mitenia.hybridft.databinding.ManageAccountRootScreenBindingImpl;
import com.mitenia.hybridft.databinding.MyScheduleCellBindingImpl;
import com.mitenia.hybridft.databinding.NotificationDetailItemBindingImpl;
import com.mitenia.hybridft.databinding.NotificationNameCellBindingImpl;
import com.mitenia.hybridft.databinding.RoutineConfigurationBindingImpl;
import com.mitenia.hybridft.databinding.RoutineDeviceListBindingImpl;
import com.mitenia.hybridft.databinding.RoutineOverviewLayoutBindingImpl;
import com.mitenia.hybridft.databinding.RowNavDrawerBindingImpl;
import com.mitenia.hybridft.databinding.SceneContainerBindingImpl;
import com.mitenia.hybridft.databinding.ScreenItemCellBindingImpl;
import com.mitenia.hybridft.databinding.ScreenItemDeviceShareBindingImpl;
import com.mitenia.hybridft.databinding.ScreenItemSupportBindingImpl;
import com.mitenia.hybridft.databinding.SettingItemBindingImpl;
import com.mitenia.hybridft.databinding.SettingsItemBindingImpl;
import com.mitenia.hybridft.databinding.SettingsScreenBindingImpl;
import com.mitenia.hybridft.databinding.SetupWizardScreenBindingImpl;
import com.mitenia.hybridft.databinding.ShareAdapterCellBindingImpl;
import com.mitenia.hybridft.databinding.SignInFastTrackBindingImpl;
import com.mitenia.hybridft.databinding.SignUpFastTrackBindingImpl;
import com.mitenia.hybridft.databinding.SimpleIconLayoutBindingImpl;
import com.mitenia.hybridft.databinding.StartFragmentBindingImpl;
import com.mitenia.hybridft.databinding.SupportScreenBindingImpl;
import com.mitenia.hybridft.databinding.TabViewBindingImpl;
import com.mitenia.hybridft.databinding.ViewDiyCreatorBindingImpl;
import com.mitenia.hybridft.databinding.VoiceAssistantLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper so the data binding runtime can ask it for bindings of
 * this module's layouts. An unknown key makes each lookup return null or 0 rather than throw. The
 * single-view getDataBinder does throw for a known layout whose root tag is missing or does not
 * match the expected string.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal numbers run from 1 to 78 without gaps, ordered by layout name. No layout gets 0,
   * because SparseIntArray.get returns 0 for a missing key and getDataBinder reads 0 as "not a
   * layout of this mapper"; giving a layout the number 0 would make it unreachable.
   */
  private static final int LAYOUT_ABOUTITEM = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_ADDCUSTOMROUTINELAYOUT = 3;

  private static final int LAYOUT_ADDROUTINELAYOUT = 4;

  private static final int LAYOUT_ALEXAHOMELAYOUT = 5;

  private static final int LAYOUT_APPTOAPPLAYOUT = 6;

  private static final int LAYOUT_CHROMAHOMELAYOUT = 7;

  private static final int LAYOUT_COLLECTIONLISTCELL = 8;

  private static final int LAYOUT_CREATEGROUPSECTIONHEADER = 9;

  private static final int LAYOUT_CUSTOMROUTINEICONLAYOUT = 10;

  private static final int LAYOUT_CUSTOMSEEKBARLAYOUT = 11;

  private static final int LAYOUT_D72STRIPVIEW = 12;

  private static final int LAYOUT_DARKMODESETTINGSSCREEN = 13;

  private static final int LAYOUT_DEFAULTROUTINEITEM = 14;

  private static final int LAYOUT_DESKTOPHOMELAYOUT = 15;

  private static final int LAYOUT_DEVICECONFIRMSETUPVIEW = 16;

  private static final int LAYOUT_DEVICELISTROW = 17;

  private static final int LAYOUT_DEVICEPAGERITEM = 18;

  private static final int LAYOUT_DEVICESETTINGSSCREEN = 19;

  private static final int LAYOUT_DEVICESETUPPERMISSIONSSCREEN = 20;

  private static final int LAYOUT_DEVICESHARELISTROW = 21;

  private static final int LAYOUT_DIALOGCHOOSEPICTURE = 22;

  private static final int LAYOUT_EDITPASSWORDLAYOUT = 23;

  private static final int LAYOUT_EDITUSERPROFILE = 24;

  private static final int LAYOUT_FASTTRACKDEVICECELL = 25;

  private static final int LAYOUT_FASTTRACKSHARECONTAINER = 26;

  private static final int LAYOUT_FORGOTPASSWORDFASTTRACK = 27;

  /**
   * Numbers 28 to 31 cover the four fragment_d72 layouts; the two strip ones, 30 and 31, build
   * classes named FragmentZalteFenColorBindingImpl and FragmentZalteFenWhiteBindingImpl, so a
   * search by layout name alone will not find those binding classes.
   */
  private static final int LAYOUT_FRAGMENTD72DEVICEDETAIL = 28;

  private static final int LAYOUT_FRAGMENTD72DEVICEHOME = 29;

  private static final int LAYOUT_FRAGMENTD72STRIPCOLOR = 30;

  private static final int LAYOUT_FRAGMENTD72STRIPWHITE = 31;

  private static final int LAYOUT_FRAGMENTLIGHTSTRIPDEVICEDETAIL = 32;

  private static final int LAYOUT_FRAGMENTLIGHTSTRIPEDITDEVICEDETAIL = 33;

  private static final int LAYOUT_FRAGMENTLIGHTSTRIPEDITPIC = 34;

  private static final int LAYOUT_FRAGMENTLIGHTSTRIPTHEMESMUSIC = 35;

  private static final int LAYOUT_FRAGMENTNEWSCHEDULE = 36;

  private static final int LAYOUT_FRAGMENTSAVEDSCHEDULE = 37;

  private static final int LAYOUT_FTEDITPASSWORDLAYOUT = 38;

  private static final int LAYOUT_FTTIMERLAYOUT = 39;

  private static final int LAYOUT_GOOGLEHOMELAYOUT = 40;

  private static final int LAYOUT_GROUPDEVICECELL = 41;

  private static final int LAYOUT_GROUPDEVICELISTROW = 42;

  private static final int LAYOUT_GROUPDEVICETYPELIST = 43;

  private static final int LAYOUT_GROUPSELECTIONCELL = 44;

  private static final int LAYOUT_GROUPSSCENESLAYOUT = 45;

  private static final int LAYOUT_HOMEFASTTRACK = 46;

  private static final int LAYOUT_ITEMCOLORPALETTE = 47;

  private static final int LAYOUT_ITEMEDITSCENE = 48;

  private static final int LAYOUT_ITEMEDITSCENECOLOR = 49;

  /**
   * 50 is the last number handled by internalGetViewDataBinding0, since (50 - 1) / 50 = 0 in
   * integer division.
   */
  private static final int LAYOUT_ITEMSCENE = 50;

  /**
   * 51 is the first number routed to internalGetViewDataBinding1, since (51 - 1) / 50 = 1; moving
   * a layout across this boundary means moving its case to the other method as well.
   */
  private static final int LAYOUT_ITEMSCENEMODE = 51;

  private static final int LAYOUT_ITEMSCENEOPTION = 52;

  private static final int LAYOUT_ITEMVALIDATIONERRORMESSAGE = 53;

  private static final int LAYOUT_MANAGEACCOUNTROOTSCREEN = 54;

  private static final int LAYOUT_MYSCHEDULECELL = 55;

  private static final int LAYOUT_NOTIFICATIONDETAILITEM = 56;

  private static final int LAYOUT_NOTIFICATIONNAMECELL = 57;

  private static final int LAYOUT_ROUTINECONFIGURATION = 58;

  private static final int LAYOUT_ROUTINEDEVICELIST = 59;

  private static final int LAYOUT_ROUTINEOVERVIEWLAYOUT = 60;

  private static final int LAYOUT_ROWNAVDRAWER = 61;

  private static final int LAYOUT_SCENECONTAINER = 62;

  private static final int LAYOUT_SCREENITEMCELL = 63;

  private static final int LAYOUT_SCREENITEMDEVICESHARE = 64;

  private static final int LAYOUT_SCREENITEMSUPPORT = 65;

  private static final int LAYOUT_SETTINGITEM = 66;

  private static final int LAYOUT_SETTINGSITEM = 67;

  private static final int LAYOUT_SETTINGSSCREEN = 68;

  private static final int LAYOUT_SETUPWIZARDSCREEN = 69;

  private static final int LAYOUT_SHAREADAPTERCELL = 70;

  private static final int LAYOUT_SIGNINFASTTRACK = 71;

  private static final int LAYOUT_SIGNUPFASTTRACK = 72;

  private static final int LAYOUT_SIMPLEICONLAYOUT = 73;

  private static final int LAYOUT_STARTFRAGMENT = 74;

  private static final int LAYOUT_SUPPORTSCREEN = 75;

  private static final int LAYOUT_TABVIEW = 76;

  private static final int LAYOUT_VIEWDIYCREATOR = 77;

  /**
   * 78 is the highest number and gives (78 - 1) / 50 = 1. Numbers 101 and above would give 2, and
   * the dispatch switch in getDataBinder has no case for 2, so they would fall through to null.
   */
  private static final int LAYOUT_VOICEASSISTANTLAYOUT = 78;

  /**
   * Keyed by the R.layout values this mapper handles, holding their internal numbers. The initial
   * size of 78 matches the number of puts in the static block below, so filling it needs no
   * regrowth. A layout id that was never put reads back as 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(78);

  static {
    // Each put pairs a layout with the constant of the same name. A layout added here also needs a
    // case in the switch method chosen by (number - 1) / 50 and its tag string in
    // InnerLayoutIdLookup; otherwise the id-to-binding and tag-to-id directions stop agreeing.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.about_item, LAYOUT_ABOUTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_custom_routine_layout, LAYOUT_ADDCUSTOMROUTINELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_routine_layout, LAYOUT_ADDROUTINELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alexa_home_layout, LAYOUT_ALEXAHOMELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_to_app_layout, LAYOUT_APPTOAPPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chroma_home_layout, LAYOUT_CHROMAHOMELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.collection_list_cell, LAYOUT_COLLECTIONLISTCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.create_group_section_header, LAYOUT_CREATEGROUPSECTIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_routine_icon_layout, LAYOUT_CUSTOMROUTINEICONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_seekbar_layout, LAYOUT_CUSTOMSEEKBARLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.d72_strip_view, LAYOUT_D72STRIPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dark_mode_settings_screen, LAYOUT_DARKMODESETTINGSSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.default_routine_item, LAYOUT_DEFAULTROUTINEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.desktop_home_layout, LAYOUT_DESKTOPHOMELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_confirm_setup_view, LAYOUT_DEVICECONFIRMSETUPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_list_row, LAYOUT_DEVICELISTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_pager_item, LAYOUT_DEVICEPAGERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_settings_screen, LAYOUT_DEVICESETTINGSSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_setup_permissions_screen, LAYOUT_DEVICESETUPPERMISSIONSSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_share_list_row, LAYOUT_DEVICESHARELISTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choose_picture, LAYOUT_DIALOGCHOOSEPICTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_password_layout, LAYOUT_EDITPASSWORDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_user_profile, LAYOUT_EDITUSERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fast_track_device_cell, LAYOUT_FASTTRACKDEVICECELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fast_track_share_container, LAYOUT_FASTTRACKSHARECONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.forgot_password_fast_track, LAYOUT_FORGOTPASSWORDFASTTRACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_d72_device_detail, LAYOUT_FRAGMENTD72DEVICEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_d72_device_home, LAYOUT_FRAGMENTD72DEVICEHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_d72_strip_color, LAYOUT_FRAGMENTD72STRIPCOLOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_d72_strip_white, LAYOUT_FRAGMENTD72STRIPWHITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_light_strip_device_detail, LAYOUT_FRAGMENTLIGHTSTRIPDEVICEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_light_strip_edit_device_detail, LAYOUT_FRAGMENTLIGHTSTRIPEDITDEVICEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_light_strip_edit_pic, LAYOUT_FRAGMENTLIGHTSTRIPEDITPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_light_strip_themes_music, LAYOUT_FRAGMENTLIGHTSTRIPTHEMESMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_schedule, LAYOUT_FRAGMENTNEWSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_saved_schedule, LAYOUT_FRAGMENTSAVEDSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ft_edit_password_layout, LAYOUT_FTEDITPASSWORDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ft_timer_layout, LAYOUT_FTTIMERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.google_home_layout, LAYOUT_GOOGLEHOMELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_device_cell, LAYOUT_GROUPDEVICECELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_device_list_row, LAYOUT_GROUPDEVICELISTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_device_type_list, LAYOUT_GROUPDEVICETYPELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_selection_cell, LAYOUT_GROUPSELECTIONCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.groups_scenes_layout, LAYOUT_GROUPSSCENESLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_fast_track, LAYOUT_HOMEFASTTRACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_color_palette, LAYOUT_ITEMCOLORPALETTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_edit_scene, LAYOUT_ITEMEDITSCENE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_edit_scene_color, LAYOUT_ITEMEDITSCENECOLOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_scene, LAYOUT_ITEMSCENE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_scene_mode, LAYOUT_ITEMSCENEMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_scene_option, LAYOUT_ITEMSCENEOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_validation_error_message, LAYOUT_ITEMVALIDATIONERRORMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.manage_account_root_screen, LAYOUT_MANAGEACCOUNTROOTSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_schedule_cell, LAYOUT_MYSCHEDULECELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notification_detail_item, LAYOUT_NOTIFICATIONDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notification_name_cell, LAYOUT_NOTIFICATIONNAMECELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.routine_configuration, LAYOUT_ROUTINECONFIGURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.routine_device_list, LAYOUT_ROUTINEDEVICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.routine_overview_layout, LAYOUT_ROUTINEOVERVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_nav_drawer, LAYOUT_ROWNAVDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scene_container, LAYOUT_SCENECONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.screen_item_cell, LAYOUT_SCREENITEMCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.screen_item_device_share, LAYOUT_SCREENITEMDEVICESHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.screen_item_support, LAYOUT_SCREENITEMSUPPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_item, LAYOUT_SETTINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_item, LAYOUT_SETTINGSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_screen, LAYOUT_SETTINGSSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setup_wizard_screen, LAYOUT_SETUPWIZARDSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_adapter_cell, LAYOUT_SHAREADAPTERCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sign_in_fast_track, LAYOUT_SIGNINFASTTRACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sign_up_fast_track, LAYOUT_SIGNUPFASTTRACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.simple_icon_layout, LAYOUT_SIMPLEICONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.start_fragment, LAYOUT_STARTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.support_screen, LAYOUT_SUPPORTSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tab_view, LAYOUT_TABVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_diy_creator, LAYOUT_VIEWDIYCREATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.voice_assistant_layout, LAYOUT_VOICEASSISTANTLAYOUT);
  }

  /**
   * Builds bindings for internal numbers 1 to 50. Each case accepts the view only when its tag
   * equals the single string listed for that layout, and otherwise throws IllegalArgumentException
   * quoting the tag it received. A number with no case here, such as 0 or 51, skips the switch and
   * returns null instead of throwing. getDataBinder passes a non-null tag, and String.equals on
   * the literal would in any case return false for null rather than fail.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_ABOUTITEM: {
        // Example: with internal number 1 and the tag "layout/about_item_0", a new
        // AboutItemBindingImpl gets the component and the root view. With any other tag, for
        // example "layout/about_item_1", the throw below runs instead.
        if ("layout/about_item_0".equals(tag)) {
          return new AboutItemBindingImpl(component, view);
        }
        // The message names the expected layout and echoes the tag actually found, so a view whose
        // tag belongs to another layout can be traced. No fallback binding is tried, and later
        // cases are never reached.
        throw new IllegalArgumentException("The tag for about_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAIN: {
        // Every case repeats this pattern: an exact match on one tag, a binding built from
        // component and view, and otherwise a throw. No case returns null, so inside the 1 to 50
        // range a null result cannot come from a bad tag.
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ADDCUSTOMROUTINELAYOUT: {
        // The match is exact and case-sensitive, so a tag that differs in case, has extra
        // whitespace, or has a different numeric suffix counts as invalid.
        if ("layout/add_custom_routine_layout_0".equals(tag)) {
          return new AddCustomRoutineLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for add_custom_routine_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ADDROUTINELAYOUT: {
        if ("layout/add_routine_layout_0".equals(tag)) {
          return new AddRoutineLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for add_routine_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ALEXAHOMELAYOUT: {
        if ("layout/alexa_home_layout_0".equals(tag)) {
          return new AlexaHomeLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for alexa_home_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_APPTOAPPLAYOUT: {
        if ("layout/app_to_app_layout_0".equals(tag)) {
          return new AppToAppLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for app_to_app_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CHROMAHOMELAYOUT: {
        if ("layout/chroma_home_layout_0".equals(tag)) {
          return new ChromaHomeLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for chroma_home_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_COLLECTIONLISTCELL: {
        if ("layout/collection_list_cell_0".equals(tag)) {
          return new CollectionListCellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for collection_list_cell is invalid. Received: " + tag);
      }
      case  LAYOUT_CREATEGROUPSECTIONHEADER: {
        if ("layout/create_group_section_header_0".equals(tag)) {
          return new CreateGroupSectionHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for create_group_section_header is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMROUTINEICONLAYOUT: {
        if ("layout/custom_routine_icon_layout_0".equals(tag)) {
          return new CustomRoutineIconLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_routine_icon_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMSEEKBARLAYOUT: {
        if ("layout/custom_seekbar_layout_0".equals(tag)) {
          return new CustomSeekbarLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_seekbar_layout is invalid. Received: " + tag);
      }
      // Number 12 is keyed by d72_strip_view but constructs ZalteFenViewBindingImpl, one of the
      // few cases where the class name does not follow the layout name.
      case  LAYOUT_D72STRIPVIEW: {
        if ("layout/d72_strip_view_0".equals(tag)) {
          return new ZalteFenViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for d72_strip_view is invalid. Received: " + tag);
      }
      case  LAYOUT_DARKMODESETTINGSSCREEN: {
        if ("layout/dark_mode_settings_screen_0".equals(tag)) {
          return new DarkModeSettingsScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dark_mode_settings_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_DEFAULTROUTINEITEM: {
        if ("layout/default_routine_item_0".equals(tag)) {
          return new DefaultRoutineItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for default_routine_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DESKTOPHOMELAYOUT: {
        if ("layout/desktop_home_layout_0".equals(tag)) {
          return new DesktopHomeLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for desktop_home_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVICECONFIRMSETUPVIEW: {
        if ("layout/device_confirm_setup_view_0".equals(tag)) {
          return new DeviceConfirmSetupViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for device_confirm_setup_view is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVICELISTROW: {
        if ("layout/device_list_row_0".equals(tag)) {
          return new DeviceListRowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for device_list_row is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVICEPAGERITEM: {
        if ("layout/device_pager_item_0".equals(tag)) {
          return new DevicePagerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for device_pager_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVICESETTINGSSCREEN: {
        if ("layout/device_settings_screen_0".equals(tag)) {
          return new DeviceSettingsScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for device_settings_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVICESETUPPERMISSIONSSCREEN: {
        if ("layout/device_setup_permissions_screen_0".equals(tag)) {
          return new DeviceSetupPermissionsScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for device_setup_permissions_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVICESHARELISTROW: {
        if ("layout/device_share_list_row_0".equals(tag)) {
          return new DeviceShareListRowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for device_share_list_row is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCHOOSEPICTURE: {
        if ("layout/dialog_choose_picture_0".equals(tag)) {
          return new DialogChoosePictureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_choose_picture is invalid. Received: " + tag);
      }
      case  LAYOUT_EDITPASSWORDLAYOUT: {
        if ("layout/edit_password_layout_0".equals(tag)) {
          return new EditPasswordLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for edit_password_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_EDITUSERPROFILE: {
        if ("layout/edit_user_profile_0".equals(tag)) {
          return new EditUserProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for edit_user_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_FASTTRACKDEVICECELL: {
        if ("layout/fast_track_device_cell_0".equals(tag)) {
          return new FastTrackDeviceCellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fast_track_device_cell is invalid. Received: " + tag);
      }
      case  LAYOUT_FASTTRACKSHARECONTAINER: {
        if ("layout/fast_track_share_container_0".equals(tag)) {
          return new FastTrackShareContainerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fast_track_share_container is invalid. Received: " + tag);
      }
      case  LAYOUT_FORGOTPASSWORDFASTTRACK: {
        if ("layout/forgot_password_fast_track_0".equals(tag)) {
          return new ForgotPasswordFastTrackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for forgot_password_fast_track is invalid. Received: " + tag);
      }
      // Number 28 gives (28 - 1) / 50 = 0, so fragment_d72_device_detail is resolved in this first
      // method together with the other fragment layouts up to 37.
      case  LAYOUT_FRAGMENTD72DEVICEDETAIL: {
        if ("layout/fragment_d72_device_detail_0".equals(tag)) {
          return new FragmentD72DeviceDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_d72_device_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTD72DEVICEHOME: {
        if ("layout/fragment_d72_device_home_0".equals(tag)) {
          return new FragmentD72DeviceHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_d72_device_home is invalid. Received: " + tag);
      }
      // Number 30 is keyed by fragment_d72_strip_color and builds
      // FragmentZalteFenColorBindingImpl; the white variant at 31 follows the same naming.
      case  LAYOUT_FRAGMENTD72STRIPCOLOR: {
        if ("layout/fragment_d72_strip_color_0".equals(tag)) {
          return new FragmentZalteFenColorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_d72_strip_color is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTD72STRIPWHITE: {
        if ("layout/fragment_d72_strip_white_0".equals(tag)) {
          return new FragmentZalteFenWhiteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_d72_strip_white is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLIGHTSTRIPDEVICEDETAIL: {
        if ("layout/fragment_light_strip_device_detail_0".equals(tag)) {
          return new FragmentLightStripDeviceDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_light_strip_device_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLIGHTSTRIPEDITDEVICEDETAIL: {
        if ("layout/fragment_light_strip_edit_device_detail_0".equals(tag)) {
          return new FragmentLightStripEditDeviceDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_light_strip_edit_device_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLIGHTSTRIPEDITPIC: {
        if ("layout/fragment_light_strip_edit_pic_0".equals(tag)) {
          return new FragmentLightStripEditPicBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_light_strip_edit_pic is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLIGHTSTRIPTHEMESMUSIC: {
        if ("layout/fragment_light_strip_themes_music_0".equals(tag)) {
          return new FragmentLightStripThemesMusicBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_light_strip_themes_music is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWSCHEDULE: {
        if ("layout/fragment_new_schedule_0".equals(tag)) {
          return new FragmentNewScheduleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_schedule is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSAVEDSCHEDULE: {
        if ("layout/fragment_saved_schedule_0".equals(tag)) {
          return new FragmentSavedScheduleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_saved_schedule is invalid. Received: " + tag);
      }
      case  LAYOUT_FTEDITPASSWORDLAYOUT: {
        if ("layout/ft_edit_password_layout_0".equals(tag)) {
          return new FtEditPasswordLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ft_edit_password_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FTTIMERLAYOUT: {
        if ("layout/ft_timer_layout_0".equals(tag)) {
          return new FtTimerLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ft_timer_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_GOOGLEHOMELAYOUT: {
        if ("layout/google_home_layout_0".equals(tag)) {
          return new GoogleHomeLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for google_home_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_GROUPDEVICECELL: {
        if ("layout/group_device_cell_0".equals(tag)) {
          return new GroupDeviceCellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for group_device_cell is invalid. Received: " + tag);
      }
      case  LAYOUT_GROUPDEVICELISTROW: {
        if ("layout/group_device_list_row_0".equals(tag)) {
          return new GroupDeviceListRowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for group_device_list_row is invalid. Received: " + tag);
      }
      case  LAYOUT_GROUPDEVICETYPELIST: {
        if ("layout/group_device_type_list_0".equals(tag)) {
          return new GroupDeviceTypeListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for group_device_type_list is invalid. Received: " + tag);
      }
      case  LAYOUT_GROUPSELECTIONCELL: {
        if ("layout/group_selection_cell_0".equals(tag)) {
          return new GroupSelectionCellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for group_selection_cell is invalid. Received: " + tag);
      }
      case  LAYOUT_GROUPSSCENESLAYOUT: {
        if ("layout/groups_scenes_layout_0".equals(tag)) {
          return new GroupsScenesLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for groups_scenes_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMEFASTTRACK: {
        if ("layout/home_fast_track_0".equals(tag)) {
          return new HomeFastTrackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_fast_track is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOLORPALETTE: {
        if ("layout/item_color_palette_0".equals(tag)) {
          return new ItemColorPaletteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_color_palette is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEDITSCENE: {
        if ("layout/item_edit_scene_0".equals(tag)) {
          return new ItemEditSceneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_edit_scene is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEDITSCENECOLOR: {
        if ("layout/item_edit_scene_color_0".equals(tag)) {
          return new ItemEditSceneColorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_edit_scene_color is invalid. Received: " + tag);
      }
      // Case 50 is the last one in this method. item_scene_mode and the layouts after it continue
      // in internalGetViewDataBinding1, so a new layout sorted after item_scene would land there.
      case  LAYOUT_ITEMSCENE: {
        if ("layout/item_scene_0".equals(tag)) {
          return new ItemSceneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_scene is invalid. Received: " + tag);
      }
    }
    // Reached only by a number with no case above. getDataBinder routes only numbers 1 to 50 here,
    // and every one of them has a case that returns or throws.
    return null;
  }

  /**
   * Builds bindings for internal numbers 51 to 78, using the same exact-tag check and
   * IllegalArgumentException as the first method. Any number below 51 matches nothing here and
   * returns null.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Example: ITEMSCENEMODE is 51, so getDataBinder computes (51 - 1) / 50 = 1 and arrives
      // here; the tag "layout/item_scene_mode_0" then yields an ItemSceneModeBindingImpl.
      case  LAYOUT_ITEMSCENEMODE: {
        if ("layout/item_scene_mode_0".equals(tag)) {
          return new ItemSceneModeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_scene_mode is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSCENEOPTION: {
        if ("layout/item_scene_option_0".equals(tag)) {
          return new ItemSceneOptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_scene_option is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVALIDATIONERRORMESSAGE: {
        if ("layout/item_validation_error_message_0".equals(tag)) {
          return new ItemValidationErrorMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_validation_error_message is invalid. Received: " + tag);
      }
      case  LAYOUT_MANAGEACCOUNTROOTSCREEN: {
        if ("layout/manage_account_root_screen_0".equals(tag)) {
          return new ManageAccountRootScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for manage_account_root_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_MYSCHEDULECELL: {
        if ("layout/my_schedule_cell_0".equals(tag)) {
          return new MyScheduleCellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for my_schedule_cell is invalid. Received: " + tag);
      }
      case  LAYOUT_NOTIFICATIONDETAILITEM: {
        if ("layout/notification_detail_item_0".equals(tag)) {
          return new NotificationDetailItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for notification_detail_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NOTIFICATIONNAMECELL: {
        if ("layout/notification_name_cell_0".equals(tag)) {
          return new NotificationNameCellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for notification_name_cell is invalid. Received: " + tag);
      }
      case  LAYOUT_ROUTINECONFIGURATION: {
        if ("layout/routine_configuration_0".equals(tag)) {
          return new RoutineConfigurationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for routine_configuration is invalid. Received: " + tag);
      }
      case  LAYOUT_ROUTINEDEVICELIST: {
        if ("layout/routine_device_list_0".equals(tag)) {
          return new RoutineDeviceListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for routine_device_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ROUTINEOVERVIEWLAYOUT: {
        if ("layout/routine_overview_layout_0".equals(tag)) {
          return new RoutineOverviewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for routine_overview_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWNAVDRAWER: {
        if ("layout/row_nav_drawer_0".equals(tag)) {
          return new RowNavDrawerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_nav_drawer is invalid. Received: " + tag);
      }
      case  LAYOUT_SCENECONTAINER: {
        if ("layout/scene_container_0".equals(tag)) {
          return new SceneContainerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for scene_container is invalid. Received: " + tag);
      }
      case  LAYOUT_SCREENITEMCELL: {
        if ("layout/screen_item_cell_0".equals(tag)) {
          return new ScreenItemCellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for screen_item_cell is invalid. Received: " + tag);
      }
      case  LAYOUT_SCREENITEMDEVICESHARE: {
        if ("layout/screen_item_device_share_0".equals(tag)) {
          return new ScreenItemDeviceShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for screen_item_device_share is invalid. Received: " + tag);
      }
      case  LAYOUT_SCREENITEMSUPPORT: {
        if ("layout/screen_item_support_0".equals(tag)) {
          return new ScreenItemSupportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for screen_item_support is invalid. Received: " + tag);
      }
      // setting_item and settings_item are two separate layouts with separate tags and binding
      // classes; the single letter in the tag decides which one is built.
      case  LAYOUT_SETTINGITEM: {
        if ("layout/setting_item_0".equals(tag)) {
          return new SettingItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for setting_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGSITEM: {
        if ("layout/settings_item_0".equals(tag)) {
          return new SettingsItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for settings_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGSSCREEN: {
        if ("layout/settings_screen_0".equals(tag)) {
          return new SettingsScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for settings_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_SETUPWIZARDSCREEN: {
        if ("layout/setup_wizard_screen_0".equals(tag)) {
          return new SetupWizardScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for setup_wizard_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_SHAREADAPTERCELL: {
        if ("layout/share_adapter_cell_0".equals(tag)) {
          return new ShareAdapterCellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for share_adapter_cell is invalid. Received: " + tag);
      }
      case  LAYOUT_SIGNINFASTTRACK: {
        if ("layout/sign_in_fast_track_0".equals(tag)) {
          return new SignInFastTrackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sign_in_fast_track is invalid. Received: " + tag);
      }
      case  LAYOUT_SIGNUPFASTTRACK: {
        if ("layout/sign_up_fast_track_0".equals(tag)) {
          return new SignUpFastTrackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sign_up_fast_track is invalid. Received: " + tag);
      }
      case  LAYOUT_SIMPLEICONLAYOUT: {
        if ("layout/simple_icon_layout_0".equals(tag)) {
          return new SimpleIconLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for simple_icon_layout is invalid. Received: " + tag);
      }
      // Number 74 gives (74 - 1) / 50 = 1, like every case in this method, which is why
      // start_fragment is found here and not in the first switch.
      case  LAYOUT_STARTFRAGMENT: {
        if ("layout/start_fragment_0".equals(tag)) {
          return new StartFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for start_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_SUPPORTSCREEN: {
        if ("layout/support_screen_0".equals(tag)) {
          return new SupportScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for support_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_TABVIEW: {
        if ("layout/tab_view_0".equals(tag)) {
          return new TabViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for tab_view is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWDIYCREATOR: {
        if ("layout/view_diy_creator_0".equals(tag)) {
          return new ViewDiyCreatorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_diy_creator is invalid. Received: " + tag);
      }
      // Case 78 is the last. A layout whose name sorts after voice_assistant_layout would take
      // number 79 and belongs in this method too, since (79 - 1) / 50 = 1.
      case  LAYOUT_VOICEASSISTANTLAYOUT: {
        if ("layout/voice_assistant_layout_0".equals(tag)) {
          return new VoiceAssistantLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for voice_assistant_layout is invalid. Received: " + tag);
      }
    }
    // Numbers 1 to 50 never come here from getDataBinder, so this null is reached only by a number
    // that matches no case.
    return null;
  }

  /**
   * Returns null for a layout id missing from INTERNAL_LAYOUT_ID_LOOKUP. For a known id it
   * requires a non-null tag on the given root view, then passes the internal number and tag to the
   * switch method for its block of 50. The binding comes back from that method, and a tag mismatch
   * reaches the caller as IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an absent key and no internal number is 0, so 0 here means
    // the layout is not mapped. The view's tag is not read in that case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for a known layout, and a missing tag fails with RuntimeException
      // before either switch runs.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Integer division splits the numbers into blocks of 50: 1 to 50 give 0 and 51 to 78 give 1.
      // Example: TABVIEW is 76, (76 - 1) / 50 = 1, so internalGetViewDataBinding1 builds
      // TabViewBindingImpl.
      switch((localizedLayoutId - 1) / 50) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for an unmapped layout id, or when the division gives a block value that has no
    // case.
    return null;
  }

  /**
   * Works on an array of views for one layout id and reads only the first view's tag. It throws
   * RuntimeException when a mapped layout's first view has no tag, and every path that does not
   * throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The null-or-empty check must come before views[0] is read, since indexing an empty array
    // would throw ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same 0-means-unknown lookup as the single-view overload. The tag is only read when the
    // layout id is mapped.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a tag string such as "layout/tab_view_0" to the layout id stored for it in
   * InnerLayoutIdLookup. It returns 0 for a null or unknown tag, the same sentinel
   * INTERNAL_LAYOUT_ID_LOOKUP uses for an unknown layout.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 without touching the map. A HashMap lookup of null would also find
    // nothing, since no null key is put.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs that class's static block, so the
    // 78-entry map is built on the first non-null call here rather than when this mapper is
    // loaded.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so the explicit test turns a miss
    // into 0 first.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name stored for a binding id in InnerBrLookup. Any id outside 0 to 17 gives null,
   * because SparseArray.get returns null for an absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Like the layout table, InnerBrLookup is filled on the first access to its sKeys, which
    // happens on the first call to this method.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list on each call. Its only entry is a fresh base adapters
   * DataBinderMapperImpl from the androidx data binding library, through which that library's
   * mappings can be reached besides this module's own.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the names for binding ids 0 to 17. The keys are consecutive from 0, and the initial size
   * of 18 covers all of them without regrowth.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(18);

    static {
      // Id 0 maps to "_all", and the other names follow from 1 in character-code order. That is
      // why the upper-case "SideMenuPresenter" comes before "actionItemListener": upper-case
      // letters sort before lower-case ones.
      sKeys.put(0, "_all");
      sKeys.put(1, "SideMenuPresenter");
      sKeys.put(2, "actionItemListener");
      sKeys.put(3, "adapterPosition");
      sKeys.put(4, "deviceSharePresenter");
      sKeys.put(5, "fpViewModel");
      sKeys.put(6, "manageAccountPresenter");
      sKeys.put(7, "model");
      sKeys.put(8, "position");
      sKeys.put(9, "resetPasswordViewModel");
      sKeys.put(10, "schedulePresenter");
      sKeys.put(11, "settingsPresenter");
      sKeys.put(12, "setup");
      sKeys.put(13, "signInViewModel");
      sKeys.put(14, "signUpViewModel");
      sKeys.put(15, "supportPresenter");
      sKeys.put(16, "view");
      // 17 is the highest id, so convertBrIdToString(18) returns null.
      sKeys.put(17, "viewholder");
    }
  }

  /**
   * Maps each tag string back to its layout id, the reverse of the tag checks in the two switch
   * methods. Each key here must equal, character for character, the literal in the case for the
   * same layout, or getLayoutId and getDataBinder will disagree about that layout.
   */
  private static class InnerLayoutIdLookup {
    /**
     * An initial capacity of 78 gives HashMap a 128-slot table with a resize threshold of 96 at
     * the default 0.75 load factor, so the 78 puts never trigger a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(78);

    static {
      // Example: getLayoutId("layout/about_item_0") returns the about_item layout id.
      // getDataBinder with that id and a view tagged with the same string builds
      // AboutItemBindingImpl, so the two directions round-trip.
      sKeys.put("layout/about_item_0", R.layout.about_item);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/add_custom_routine_layout_0", R.layout.add_custom_routine_layout);
      sKeys.put("layout/add_routine_layout_0", R.layout.add_routine_layout);
      sKeys.put("layout/alexa_home_layout_0", R.layout.alexa_home_layout);
      sKeys.put("layout/app_to_app_layout_0", R.layout.app_to_app_layout);
      sKeys.put("layout/chroma_home_layout_0", R.layout.chroma_home_layout);
      sKeys.put("layout/collection_list_cell_0", R.layout.collection_list_cell);
      sKeys.put("layout/create_group_section_header_0", R.layout.create_group_section_header);
      sKeys.put("layout/custom_routine_icon_layout_0", R.layout.custom_routine_icon_layout);
      sKeys.put("layout/custom_seekbar_layout_0", R.layout.custom_seekbar_layout);
      sKeys.put("layout/d72_strip_view_0", R.layout.d72_strip_view);
      sKeys.put("layout/dark_mode_settings_screen_0", R.layout.dark_mode_settings_screen);
      sKeys.put("layout/default_routine_item_0", R.layout.default_routine_item);
      sKeys.put("layout/desktop_home_layout_0", R.layout.desktop_home_layout);
      sKeys.put("layout/device_confirm_setup_view_0", R.layout.device_confirm_setup_view);
      sKeys.put("layout/device_list_row_0", R.layout.device_list_row);
      sKeys.put("layout/device_pager_item_0", R.layout.device_pager_item);
      sKeys.put("layout/device_settings_screen_0", R.layout.device_settings_screen);
      sKeys.put("layout/device_setup_permissions_screen_0", R.layout.device_setup_permissions_screen);
      sKeys.put("layout/device_share_list_row_0", R.layout.device_share_list_row);
      sKeys.put("layout/dialog_choose_picture_0", R.layout.dialog_choose_picture);
      sKeys.put("layout/edit_password_layout_0", R.layout.edit_password_layout);
      sKeys.put("layout/edit_user_profile_0", R.layout.edit_user_profile);
      sKeys.put("layout/fast_track_device_cell_0", R.layout.fast_track_device_cell);
      sKeys.put("layout/fast_track_share_container_0", R.layout.fast_track_share_container);
      sKeys.put("layout/forgot_password_fast_track_0", R.layout.forgot_password_fast_track);
      sKeys.put("layout/fragment_d72_device_detail_0", R.layout.fragment_d72_device_detail);
      sKeys.put("layout/fragment_d72_device_home_0", R.layout.fragment_d72_device_home);
      sKeys.put("layout/fragment_d72_strip_color_0", R.layout.fragment_d72_strip_color);
      sKeys.put("layout/fragment_d72_strip_white_0", R.layout.fragment_d72_strip_white);
      sKeys.put("layout/fragment_light_strip_device_detail_0", R.layout.fragment_light_strip_device_detail);
      sKeys.put("layout/fragment_light_strip_edit_device_detail_0", R.layout.fragment_light_strip_edit_device_detail);
      sKeys.put("layout/fragment_light_strip_edit_pic_0", R.layout.fragment_light_strip_edit_pic);
      sKeys.put("layout/fragment_light_strip_themes_music_0", R.layout.fragment_light_strip_themes_music);
      sKeys.put("layout/fragment_new_schedule_0", R.layout.fragment_new_schedule);
      sKeys.put("layout/fragment_saved_schedule_0", R.layout.fragment_saved_schedule);
      sKeys.put("layout/ft_edit_password_layout_0", R.layout.ft_edit_password_layout);
      sKeys.put("layout/ft_timer_layout_0", R.layout.ft_timer_layout);
      sKeys.put("layout/google_home_layout_0", R.layout.google_home_layout);
      sKeys.put("layout/group_device_cell_0", R.layout.group_device_cell);
      sKeys.put("layout/group_device_list_row_0", R.layout.group_device_list_row);
      sKeys.put("layout/group_device_type_list_0", R.layout.group_device_type_list);
      sKeys.put("layout/group_selection_cell_0", R.layout.group_selection_cell);
      sKeys.put("layout/groups_scenes_layout_0", R.layout.groups_scenes_layout);
      sKeys.put("layout/home_fast_track_0", R.layout.home_fast_track);
      sKeys.put("layout/item_color_palette_0", R.layout.item_color_palette);
      sKeys.put("layout/item_edit_scene_0", R.layout.item_edit_scene);
      sKeys.put("layout/item_edit_scene_color_0", R.layout.item_edit_scene_color);
      sKeys.put("layout/item_scene_0", R.layout.item_scene);
      sKeys.put("layout/item_scene_mode_0", R.layout.item_scene_mode);
      sKeys.put("layout/item_scene_option_0", R.layout.item_scene_option);
      sKeys.put("layout/item_validation_error_message_0", R.layout.item_validation_error_message);
      sKeys.put("layout/manage_account_root_screen_0", R.layout.manage_account_root_screen);
      sKeys.put("layout/my_schedule_cell_0", R.layout.my_schedule_cell);
      sKeys.put("layout/notification_detail_item_0", R.layout.notification_detail_item);
      sKeys.put("layout/notification_name_cell_0", R.layout.notification_name_cell);
      sKeys.put("layout/routine_configuration_0", R.layout.routine_configuration);
      sKeys.put("layout/routine_device_list_0", R.layout.routine_device_list);
      sKeys.put("layout/routine_overview_layout_0", R.layout.routine_overview_layout);
      sKeys.put("layout/row_nav_drawer_0", R.layout.row_nav_drawer);
      sKeys.put("layout/scene_container_0", R.layout.scene_container);
      sKeys.put("layout/screen_item_cell_0", R.layout.screen_item_cell);
      sKeys.put("layout/screen_item_device_share_0", R.layout.screen_item_device_share);
      sKeys.put("layout/screen_item_support_0", R.layout.screen_item_support);
      // setting_item and settings_item are distinct keys that differ by one letter; if they were
      // ever made equal, the later put would replace the earlier entry and one layout would lose
      // its reverse mapping.
      sKeys.put("layout/setting_item_0", R.layout.setting_item);
      sKeys.put("layout/settings_item_0", R.layout.settings_item);
      sKeys.put("layout/settings_screen_0", R.layout.settings_screen);
      sKeys.put("layout/setup_wizard_screen_0", R.layout.setup_wizard_screen);
      sKeys.put("layout/share_adapter_cell_0", R.layout.share_adapter_cell);
      sKeys.put("layout/sign_in_fast_track_0", R.layout.sign_in_fast_track);
      sKeys.put("layout/sign_up_fast_track_0", R.layout.sign_up_fast_track);
      sKeys.put("layout/simple_icon_layout_0", R.layout.simple_icon_layout);
      sKeys.put("layout/start_fragment_0", R.layout.start_fragment);
      sKeys.put("layout/support_screen_0", R.layout.support_screen);
      sKeys.put("layout/tab_view_0", R.layout.tab_view);
      sKeys.put("layout/view_diy_creator_0", R.layout.view_diy_creator);
      // The last of 78 entries, matching the count of internal numbers, INTERNAL_LAYOUT_ID_LOOKUP
      // entries and switch cases.
      sKeys.put("layout/voice_assistant_layout_0", R.layout.voice_assistant_layout);
    }
  }
}
