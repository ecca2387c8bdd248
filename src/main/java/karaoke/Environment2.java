package karaoke;

public enum Environment2 {
   KCAPIEnvironmentRelease,
   KCAPIEnvironmentStage;

   /**
    * Builds a new array on every call, so callers may modify it.
    */
   public static Environment2[] allValues() {
      return new Environment2[]{KCAPIEnvironmentRelease, KCAPIEnvironmentStage};
   }
}
