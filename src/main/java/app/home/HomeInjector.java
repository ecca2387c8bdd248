package app.home;

import jp.obtarel.showroom.feature.home.HomeFragment;

public interface HomeInjector {
  /**
   * The object returned by generatedComponent() must implement this; it is called once per fragment instance.
   */
  void inject(HomeFragment fragment);
}
