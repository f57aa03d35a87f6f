/*
 * Holds one int constant per name, with values rising in alphabetical name order. As compile-time
 * constants, they are copied into any class that uses them.
 */
package zwp.library;

public final class LayoutIds {
    public static final int actionbar = 0x7f0a0000;

    /**
     * The fifteen notification_ constants form one prefix group between actionbar and
     * progress_hud.
     */
    public static final int notification_action = 0x7f0a009c;

    public static final int notification_action_tombstone = 0x7f0a009d;

    public static final int notification_media_action = 0x7f0a00a1;

    public static final int notification_media_cancel_action = 0x7f0a00a2;

    public static final int notification_template_big_media = 0x7f0a00a3;

    public static final int notification_template_big_media_custom = 0x7f0a00a4;

    public static final int notification_template_big_media_narrow = 0x7f0a00a5;

    public static final int notification_template_big_media_narrow_custom = 0x7f0a00a6;

    public static final int notification_template_custom_big = 0x7f0a00a7;

    public static final int notification_template_icon_group = 0x7f0a00a8;

    public static final int notification_template_lines_media = 0x7f0a00a9;

    public static final int notification_template_media = 0x7f0a00aa;

    public static final int notification_template_media_custom = 0x7f0a00ab;

    public static final int notification_template_part_chronometer = 0x7f0a00ac;

    public static final int notification_template_part_time = 0x7f0a00ad;

    /**
     * progress_hud shares its name with the prefix of ViewIds.progress_hud_message and
     * progress_hud_spinner, and with StyleIds.ProgressHUD.
     */
    public static final int progress_hud = 0x7f0a00b2;

    public static final int swipeback_layout = 0x7f0a00be;
}
