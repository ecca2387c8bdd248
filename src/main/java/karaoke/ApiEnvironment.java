/*
 * Two API environments; allValues() returns both in a new array each call.
 */
package karaoke;

public enum ApiEnvironment {
   KCAPIEnvironmentRelease,
   KCAPIEnvironmentStage;

   public static ApiEnvironment[] allValues() {
      return new ApiEnvironment[]{KCAPIEnvironmentRelease, KCAPIEnvironmentStage};
   }
}
