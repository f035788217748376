package com.github.alrono.imagepicker;

public final class R {
  private R() {}

  public static final class color {
    public static int dialog_choose_icon_color = 0x7f0600c6;

    public static int dialog_choose_text_color = 0x7f0600c7;

    public static int ucrop_color_active_aspect_ratio = 0x7f06039f;

    public static int ucrop_color_active_controls_color = 0x7f0603a0;

    public static int ucrop_color_inactive_controls_color = 0x7f0603ab;

    public static int ucrop_color_widget_background = 0x7f0603b3;

    public static int ucrop_color_widget_rotate_mid_line = 0x7f0603b5;

    public static int ucrop_color_widget_text = 0x7f0603b6;

    private color() {}
  }

  public static final class drawable {
    public static int ic_android_black_24dp = 0x7f0801c5;

    private drawable() {}
  }

  public static final class id {
    public static int lytCameraPick = 0x7f0a0275;

    public static int lytGalleryPick = 0x7f0a0276;

    private id() {}
  }

  public static final class layout {
    public static int dialog_choose_app = 0x7f0d005d;

    private layout() {}
  }

  public static final class string {
    public static int action_cancel = 0x7f120029;

    public static int app_name = 0x7f120049;

    public static int error_camera_app_not_found = 0x7f12014c;

    public static int error_failed_pick_gallery_image = 0x7f120157;

    public static int error_failed_to_compress_image = 0x7f120158;

    public static int error_failed_to_create_camera_image_file = 0x7f120159;

    public static int error_failed_to_crop_image = 0x7f12015a;

    public static int error_task_cancelled = 0x7f120164;

    public static int image_picker_provider_authority_suffix = 0x7f1201c7;

    public static int permission_camera_denied = 0x7f1202e7;

    public static int title_camera = 0x7f1203e9;

    public static int title_choose_image_provider = 0x7f1203ea;

    public static int title_gallery = 0x7f1203ec;

    public static int ucrop_crop = 0x7f1203fa;

    public static int ucrop_label_edit_photo = 0x7f1203fc;

    public static int ucrop_label_original = 0x7f1203fd;

    public static int ucrop_menu_crop = 0x7f1203fe;

    public static int ucrop_rotate = 0x7f120400;

    public static int ucrop_scale = 0x7f120401;

    private string() {}
  }

  public static final class style {
    public static int Theme_Transparent_ImagePicker = 0x7f130295;

    private style() {}
  }

  public static final class xml {
    public static int image_picker_provider_paths = 0x7f150002;

    private xml() {}
  }
}
