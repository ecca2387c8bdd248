/*
 * Gathers a boolean close-arrow flag, a boolean status-bar flag and a URL string in the inherited
 * args bundle through chained setters that each return this. build then hands that bundle to a new
 * WebViewDialogFragment_ as its arguments.
 */
package jp.obtarel.showroom.view;

import org.androidannotations.api.builder.FragmentBuilder;

public class WebViewDialogFragment_$FragmentBuilder_ extends FragmentBuilder<WebViewDialogFragment_$FragmentBuilder_, WebViewDialogFragment> {
  public WebViewDialogFragment build() {
    WebViewDialogFragment_ fragment_ = new WebViewDialogFragment_();
    // The keys must match the ARG constants that WebViewDialogFragment_ reads back in onCreate.
    fragment_.setArguments(args);
    return fragment_;
  }

  public WebViewDialogFragment_$FragmentBuilder_ showArrowAsCloseButton(boolean showArrowAsCloseButton) {
    args.putBoolean("showArrowAsCloseButton", showArrowAsCloseButton);
    return this;
  }

  public WebViewDialogFragment_$FragmentBuilder_ hideStatusBar(boolean hideStatusBar) {
    args.putBoolean("hideStatusBar", hideStatusBar);
    return this;
  }

  public WebViewDialogFragment_$FragmentBuilder_ url(String url) {
    args.putString("url", url);
    return this;
  }
}
