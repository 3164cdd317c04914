package com.telsavel.kitappnative;

public final class R {
  private R() {}
  public static final class color {
    private color() {}

    public static int colorPrimary = 0x7f060036;

    public static int iconBackground = 0x7f06007f;

    public static int splashscreen_background = 0x7f0603ca;
  }
  public static final class drawable {
    private drawable() {}

    public static int assets_images_fxglow = 0x7f080077;

    public static int assets_images_fxstreak = 0x7f080078;

    public static int assets_images_mascot_background = 0x7f080079;

    public static int assets_images_mascot_bearmaskothero = 0x7f08007a;

    public static int assets_images_ribbonh = 0x7f08007b;

    public static int assets_images_ribbonv = 0x7f08007c;

    public static int assets_images_skipbtn = 0x7f08007d;

    public static int assets_images_twodotsicon = 0x7f08007e;

    public static int ic_launcher_background = 0x7f080115;

    public static int node_modules_exporouter_assets_arrow_down = 0x7f0801aa;

    public static int node_modules_exporouter_assets_error = 0x7f0801ab;

    public static int node_modules_exporouter_assets_file = 0x7f0801ac;

    public static int node_modules_exporouter_assets_forward = 0x7f0801ad;

    public static int node_modules_exporouter_assets_pkg = 0x7f0801ae;

    public static int node_modules_exporouter_assets_sitemap = 0x7f0801af;

    public static int node_modules_exporouter_assets_unmatched = 0x7f0801b0;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f0801b1;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f0801b2;

    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f0801b3;

    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f0801b4;

    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f0801b5;

    public static int notification_icon = 0x7f0801bd;

    public static int rn_edit_text_material = 0x7f0801c8;

    public static int splashscreen_logo = 0x7f0801ca;
  }
  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f0b0048;
  }
  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f100000;

    public static int ic_launcher_background = 0x7f100001;

    public static int ic_launcher_foreground = 0x7f100002;

    public static int ic_launcher_monochrome = 0x7f100003;

    public static int ic_launcher_round = 0x7f100004;
  }
  public static final class raw {
    private raw() {}

    public static int keep = 0x7f120001;

    public static int node_modules_expo_node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_brands = 0x7f120002;

    public static int node_modules_expo_node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_regular = 0x7f120003;

    public static int node_modules_expo_node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_solid = 0x7f120004;

    public static int node_modules_expo_node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialcommunityicons = 0x7f120005;

    public static int node_modules_expogooglefonts_materialsymbols_100thin_materialsymbols_100thin = 0x7f120006;

    public static int node_modules_expogooglefonts_materialsymbols_200extralight_materialsymbols_200extralight = 0x7f120007;

    public static int node_modules_expogooglefonts_materialsymbols_300light_materialsymbols_300light = 0x7f120008;

    public static int node_modules_expogooglefonts_materialsymbols_400regular_materialsymbols_400regular = 0x7f120009;

    public static int node_modules_expogooglefonts_materialsymbols_500medium_materialsymbols_500medium = 0x7f12000a;

    public static int node_modules_expogooglefonts_materialsymbols_600semibold_materialsymbols_600semibold = 0x7f12000b;

    public static int node_modules_expogooglefonts_materialsymbols_700bold_materialsymbols_700bold = 0x7f12000c;
  }
  public static final class string {
    private string() {}

    public static int app_name = 0x7f13001d;

    public static int crop_image_menu_crop = 0x7f130068;

    public static int expo_splash_screen_resize_mode = 0x7f1300b8;

    public static int gcm_defaultSenderId = 0x7f1300c7;

    public static int google_api_key = 0x7f1300cb;

    public static int google_app_id = 0x7f1300cc;

    public static int google_crash_reporting_api_key = 0x7f1300cd;

    public static int google_storage_bucket = 0x7f1300ce;

    public static int project_id = 0x7f13015b;

    public static int react_native_dev_server_ip = 0x7f13015d;

    public static int ucrop_label_edit_photo = 0x7f130173;

    public static int ucrop_menu_crop = 0x7f130174;
  }
  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f14000d;

    public static int Theme_App_SplashScreen = 0x7f140283;
  }
}
