/*
 * Declares the bound views and two variables for a layout that has a button and a text view. The
 * concrete binding subclass supplies the variable setters. The constructor only stores the two
 * views it is given, after the base ViewDataBinding has taken the root.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.hilt.RewardListener;
import showroom.shop.ui.RewardItem;

public abstract class ActionButtonBinding extends ViewDataBinding {
    public RewardListener mUserModel;

    public RewardItem mEventModel;

    @NonNull
    public final AppCompatButton submitButton;

    @NonNull
    public final AppCompatTextView messageText;

    public ActionButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton submitButton, AppCompatTextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.messageText = messageText;
    }

    public abstract void setUserModel(@Nullable RewardListener userModel);

    public abstract void setEventModel(@Nullable RewardItem eventModel);
}
