package broadcast.menu;

/**
 * One reassignable static module-path string, with the same value as LiveModuleNames.modulePath.
 */
public final class RoomModuleNames {
   public static String modulePath = "tw.l1";
}
