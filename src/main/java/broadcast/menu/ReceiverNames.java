package broadcast.menu;

/**
 * One reassignable static module-path string, with the same value as ServiceNames.modulePath.
 */
public final class ReceiverNames {
   public static String modulePath = "tw.r1";
}
