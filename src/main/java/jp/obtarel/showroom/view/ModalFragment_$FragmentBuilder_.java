/*
 * Collects fragment arguments through chained setters, each storing one value in the inherited
 * args bundle under a fixed key and returning the builder. build creates a ModalFragment_ and
 * attaches that bundle, which injectFragmentArguments_ later reads back by the same keys.
 */
package jp.obtarel.showroom.view;

import org.androidannotations.api.builder.FragmentBuilder;

public class ModalFragment_$FragmentBuilder_
  extends FragmentBuilder<ModalFragment_$FragmentBuilder_, ModalFragment>
{


  public ModalFragment_$FragmentBuilder_ url(String url)
  {
    args.putString("url", url);
    return this;
  }

  public ModalFragment_$FragmentBuilder_ allowSelfClose(boolean allowSelfClose)
  {
    args.putBoolean("allowSelfClose", allowSelfClose);
    return this;
  }

  public ModalFragment_$FragmentBuilder_ withoutToolbar(boolean withoutToolbar)
  {
    args.putBoolean("withoutToolbar", withoutToolbar);
    return this;
  }

  @Override
  public ModalFragment build()
  {
    ModalFragment_ fragment_ = new ModalFragment_();
    fragment_.setArguments(args);
    return fragment_;
  }
}
