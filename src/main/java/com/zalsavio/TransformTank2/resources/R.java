package com.zalsavio.TransformTank2.resources;

public final class R {

  private R() {}

  public static final class color {

    private color() {}

    public static final int colorAccent = 0x7f020002;

    public static final int colorPrimary = 0x7f020003;

    public static final int colorPrimaryDark = 0x7f020004;

    public static final int colorTransparentBlack = 0x7f020005;

    public static final int colorTransparentWhite = 0x7f020006;

    public static final int colorWhite = 0x7f020007;

    public static final int ijk_transparent_dark = 0x7f020012;

    public static final int xad_color_border_yellow = 0x7f020018;

    public static final int xad_color_gray = 0x7f020019;

    public static final int xad_color_navy_blue = 0x7f02001a;

    public static final int xad_color_orange = 0x7f02001b;

    public static final int xad_color_transparent_black = 0x7f02001c;

    public static final int xad_color_transparent_yellow = 0x7f02001d;

    public static final int xad_color_yellow = 0x7f02001e;
  }

  public static final class integer {

    private integer() {}

    public static final int google_play_services_version = 0x7f060000;
  }

  public static final class string {

    private string() {}

    public static final int app_name = 0x7f090028;
  }

  public static final class style {

    private style() {}

    public static final int UnityThemeSelector = 0x7f0a0007;
  }

  public static final class xml {

    private xml() {}

    public static final int bd_file_paths = 0x7f0c0000;

    public static final int file_paths = 0x7f0c0001;

    public static final int gdt_file_path = 0x7f0c0002;

    public static final int mb_provider_paths = 0x7f0c0003;

    public static final int mtg_provider_paths = 0x7f0c0004;

    public static final int network_config = 0x7f0c0005;

    public static final int pangle_file_paths = 0x7f0c0006;

    public static final int sigmob_provider_paths = 0x7f0c0007;
  }
}
