package app.report;

public interface FragmentInjector {
  /**
   * The object returned by generatedComponent() must implement this; it is called once per fragment instance.
   */
  void inject(RoomReportDialogFragment o);
}
