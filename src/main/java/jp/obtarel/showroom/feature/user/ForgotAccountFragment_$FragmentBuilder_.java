/*
 * Builds a ForgotAccountFragment by creating the ForgotAccountFragment_ subclass and handing it
 * the builder's arguments bundle.
 */
package jp.obtarel.showroom.feature.user;

import org.androidannotations.api.builder.FragmentBuilder;

public class ForgotAccountFragment_$FragmentBuilder_ extends FragmentBuilder<ForgotAccountFragment_$FragmentBuilder_, ForgotAccountFragment> {
	@Override
	public ForgotAccountFragment build() {
		ForgotAccountFragment_ fragment_ = new ForgotAccountFragment_();
		fragment_.setArguments(args);
		return fragment_;
	}
}
