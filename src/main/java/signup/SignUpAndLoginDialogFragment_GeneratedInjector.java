package signup;

import jp.obtarel.showroom.feature.login.SignUpAndLoginDialogFragment;

public interface SignUpAndLoginDialogFragment_GeneratedInjector {
    /**
     * BaseLoginDialogFragment casts generatedComponent() to this type and calls it once.
     */
    void injectSignUpAndLoginDialogFragment(SignUpAndLoginDialogFragment fragment);
}
