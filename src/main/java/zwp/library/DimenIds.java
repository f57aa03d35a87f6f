/*
 * Holds one int constant per name, grouped by prefix and ordered so that values rise with the
 * names. The fields are compile-time constants, so any class using them holds a copied value and
 * must be recompiled after a change here.
 */
package zwp.library;

public final class DimenIds {
    /**
     * The actionbar_ constants share their prefix with LayoutIds.actionbar and with the actionbar_
     * names in ViewIds.
     */
    public static final int actionbar_back_avatar_padding = 0x7f060004;

    public static final int actionbar_badge_padding = 0x7f060005;

    public static final int actionbar_badge_side = 0x7f060006;

    public static final int actionbar_button_height = 0x7f060007;

    public static final int actionbar_button_minwidth = 0x7f060008;

    public static final int actionbar_button_textsize = 0x7f060009;

    public static final int actionbar_button_width = 0x7f06000a;

    public static final int actionbar_height = 0x7f06000c;

    public static final int actionbar_loadingview_height = 0x7f06000d;

    public static final int actionbar_title_textsize = 0x7f060014;

    /**
     * The five compat_ constants run consecutively from 0x7f060051 to 0x7f060055.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f060051;

    public static final int compat_button_inset_vertical_material = 0x7f060052;

    public static final int compat_button_padding_horizontal_material = 0x7f060053;

    public static final int compat_button_padding_vertical_material = 0x7f060054;

    public static final int compat_control_corner_material = 0x7f060055;

    /**
     * The fifteen notification_ constants are consecutive, from 0x7f0600ec to 0x7f0600fa, with one
     * value per name in alphabetical order.
     */
    public static final int notification_action_icon_size = 0x7f0600ec;

    public static final int notification_action_text_size = 0x7f0600ed;

    public static final int notification_big_circle_margin = 0x7f0600ee;

    public static final int notification_content_margin_start = 0x7f0600ef;

    public static final int notification_large_icon_height = 0x7f0600f0;

    public static final int notification_large_icon_width = 0x7f0600f1;

    public static final int notification_main_column_padding_top = 0x7f0600f2;

    public static final int notification_media_narrow_margin = 0x7f0600f3;

    public static final int notification_right_icon_size = 0x7f0600f4;

    public static final int notification_right_side_padding_top = 0x7f0600f5;

    public static final int notification_small_icon_background_padding = 0x7f0600f6;

    public static final int notification_small_icon_size_as_large = 0x7f0600f7;

    public static final int notification_subtext_size = 0x7f0600f8;

    public static final int notification_top_pad = 0x7f0600f9;

    public static final int notification_top_pad_large_text = 0x7f0600fa;

    /**
     * statusbar_height stands alone and has the highest value in the class.
     */
    public static final int statusbar_height = 0x7f06011c;
}
