package broadcast.menu;

/**
 * One reassignable static class-name string, with the same value as
 * ChatModuleNames.entryClassName.
 */
public final class PlayerModuleNames {
   public static String entryClassName = "tw.e2";
}
