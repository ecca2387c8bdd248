/*
 * Builds and launches the intent that opens SearchActivity_, and remembers which caller it was
 * created from so that startForResult can pick the matching launch route. The three constructors
 * set the context and at most one of the two fragment fields. startForResult then checks them in a
 * fixed order: support fragment, framework fragment, Activity context, then any other context.
 */
package jp.obtarel.showroom.feature.search;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public class SearchActivity_$IntentBuilder_ extends ActivityIntentBuilder<SearchActivity_$IntentBuilder_>
{
  private androidx.fragment.app.Fragment fragmentSupport_;
  private Fragment fragment_;

  public SearchActivity_$IntentBuilder_(Context context)
  {
    super(context, SearchActivity_.class);
  }

  public SearchActivity_$IntentBuilder_(Fragment fragment)
  {
    super(fragment.getActivity(), SearchActivity_.class);
    this.fragment_ = fragment;
  }

  public SearchActivity_$IntentBuilder_(androidx.fragment.app.Fragment fragment)
  {
    super(fragment.getActivity(), SearchActivity_.class);
    this.fragmentSupport_ = fragment;
  }

  /**
   * With a non-Activity context, such as an application context, the activity is started without a
   * result and requestCode is ignored. Options in lastOptions are passed on API 16 and up, except
   * on the support fragment route, which never passes them.
   */
  public PostActivityStarter startForResult(int requestCode)
  {
    if (this.fragmentSupport_ != null)
    {
      this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      return new PostActivityStarter(this.context);
    }
    if (this.fragment_ != null)
    {
      if (Build.VERSION.SDK_INT >= 16)
      {
        this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
        return new PostActivityStarter(this.context);
      }
      this.fragment_.startActivityForResult(this.intent, requestCode);
      return new PostActivityStarter(this.context);
    }
    if ((this.context instanceof Activity))
    {
      ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      return new PostActivityStarter(this.context);
    }
    if (Build.VERSION.SDK_INT >= 16)
    {
      this.context.startActivity(this.intent, this.lastOptions);
      return new PostActivityStarter(this.context);
    }
    this.context.startActivity(this.intent);
    return new PostActivityStarter(this.context);
  }
}
