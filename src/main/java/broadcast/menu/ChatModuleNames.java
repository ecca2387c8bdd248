/*
 * One reassignable static class-name string, holding the same value as
 * PlayerModuleNames.entryClassName.
 */
package broadcast.menu;

public final class ChatModuleNames {
   public static String entryClassName = "tw.e2";
}
