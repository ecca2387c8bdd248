package broadcast.menu;

/**
 * One reassignable static module-path string, with the same value as ReceiverNames.modulePath.
 */
public final class ServiceNames {
   public static String modulePath = "tw.r1";
}
