package broadcast.menu;

/**
 * One reassignable static module-path string, with the same value as RoomModuleNames.modulePath.
 */
public final class LiveModuleNames {
   public static String modulePath = "tw.l1";
}
