/*
 * Gathers the close-arrow flag, the URL and the status-bar flag in the inherited args bundle
 * through chained setters that return this. build attaches that bundle as the arguments of a new
 * WebViewLegacyDialogFragment_.
 */
package jp.obtarel.showroom.view;

import org.androidannotations.api.builder.FragmentBuilder;

public class WebViewLegacyDialogFragment_$FragmentBuilder_ extends FragmentBuilder<WebViewLegacyDialogFragment_$FragmentBuilder_, WebViewLegacyDialogFragment> {
  public WebViewLegacyDialogFragment build() {
    WebViewLegacyDialogFragment_ fragment_ = new WebViewLegacyDialogFragment_();
    // These keys are the same ones WebViewLegacyDialogFragment_ checks in
    // injectFragmentArguments_.
    fragment_.setArguments(args);
    return fragment_;
  }

  public WebViewLegacyDialogFragment_$FragmentBuilder_ showArrowAsCloseButton(boolean showArrowAsCloseButton) {
    args.putBoolean("showArrowAsCloseButton", showArrowAsCloseButton);
    return this;
  }

  public WebViewLegacyDialogFragment_$FragmentBuilder_ url(String url) {
    args.putString("url", url);
    return this;
  }

  public WebViewLegacyDialogFragment_$FragmentBuilder_ hideStatusBar(boolean hideStatusBar) {
    args.putBoolean("hideStatusBar", hideStatusBar);
    return this;
  }
}
