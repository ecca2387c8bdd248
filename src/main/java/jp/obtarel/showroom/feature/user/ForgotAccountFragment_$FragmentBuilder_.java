package jp.obtarel.showroom.feature.user;

import org.androidannotations.api.a.d;

public class ForgotAccountFragment_$FragmentBuilder_ extends d<ForgotAccountFragment_$FragmentBuilder_, ForgotAccountFragment> {
	@Override
	public ForgotAccountFragment build() {
		// Creates the subclass so that injection and wiring happen. The arguments are set before
		// the fragment is attached.
		ForgotAccountFragment_ fragment_ = new ForgotAccountFragment_();
		fragment_.setArguments(args);
		return fragment_;
	}
}
