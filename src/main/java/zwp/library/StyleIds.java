/*
 * Holds one int constant per name, numbered consecutively from 0x7f0e0000 to 0x7f0e000d in
 * declaration order. Being compile-time constants, they are inlined into the classes that use
 * them.
 */
package zwp.library;

public final class StyleIds {
    public static final int ProgressHUD = 0x7f0e0000;

    /**
     * Shares its name with the StyleableIds.SwipeBackLayout array but is a separate scalar
     * constant.
     */
    public static final int SwipeBackLayout = 0x7f0e0001;

    /**
     * The ten TextAppearance_Compat_Notification names come next, followed by the two
     * Widget_Compat_ names.
     */
    public static final int TextAppearance_Compat_Notification = 0x7f0e0002;

    public static final int TextAppearance_Compat_Notification_Info = 0x7f0e0003;

    public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0e0004;

    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0e0005;

    public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0e0006;

    public static final int TextAppearance_Compat_Notification_Media = 0x7f0e0007;

    public static final int TextAppearance_Compat_Notification_Time = 0x7f0e0008;

    public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0e0009;

    public static final int TextAppearance_Compat_Notification_Title = 0x7f0e000a;

    public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0e000b;

    public static final int Widget_Compat_NotificationActionContainer = 0x7f0e000c;

    public static final int Widget_Compat_NotificationActionText = 0x7f0e000d;
}
