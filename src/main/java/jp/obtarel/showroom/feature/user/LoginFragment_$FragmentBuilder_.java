/*
 * Builds a LoginFragment by creating LoginFragment_ and passing it the arguments bundle gathered
 * by the builder.
 */
package jp.obtarel.showroom.feature.user;

import org.androidannotations.api.builder.FragmentBuilder;

public class LoginFragment_$FragmentBuilder_ extends FragmentBuilder<LoginFragment_$FragmentBuilder_, LoginFragment> {
	@Override
	public LoginFragment build() {
		LoginFragment_ fragment_ = new LoginFragment_();
		fragment_.setArguments(args);
		return fragment_;
	}
}
