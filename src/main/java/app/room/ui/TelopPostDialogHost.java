/*
 * Concrete TelopPostDialog that is created from Bundle arguments and wires the post button through
 * OnViewChangedNotifier. Builder stores current_telop, live_id and max_length, and readArguments
 * copies them, together with isTargetFragmentParent and parentRequestCode, into fields during
 * onCreate. restoreState then overrides flagged and mode from saved state. onCreate makes
 * componentHolder the current notifier while this fragment registers, and onViewCreated later
 * notifies it so that onViewChanged attaches the click listener once rootView exists.
 */
package app.room.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.dialog2.BackgroundDialogHelper;

import org.androidannotations.api.builder.FragmentBuilder;

import java.util.HashMap;
import java.util.Map;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TelopPostDialogHost extends TelopPostDialog implements HasViews, OnViewChangedListener
{

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static class Builder extends FragmentBuilder<Builder, TelopPostDialog>
    {
        @Override
        public TelopPostDialog build()
        {
            // Returned typed as TelopPostDialog, carrying the args gathered by the setters; these
            // key strings must match those in readArguments.
            TelopPostDialogHost o = new TelopPostDialogHost();
            o.setArguments(args);
            return o;
        }

        public Builder setCurrentTelop(String value)
        {
            args.putString("current_telop", value);
            return this;
        }

        public Builder setLiveId(int value)
        {
            args.putInt("live_id", value);
            return this;
        }

        public Builder setMaxLength(int value)
        {
            args.putInt("max_length", value);
            return this;
        }
    }


    public final Map<Class<?>, Object> typeMap;
    public final OnViewChangedNotifier componentHolder;

    public View rootView;


    public TelopPostDialogHost()
    {
        typeMap = new HashMap<>();
        componentHolder = new OnViewChangedNotifier();
    }


    /**
     * Must run while componentHolder is the current notifier, because
     * registerOnViewChangedListener adds this fragment to whichever notifier is current at that
     * moment.
     */
    private void initDependencies(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        // 必要な依存オブジェクトの生成
        readArguments();
        // Built from getActivity(), so this depends on onCreate running after the fragment is
        // attached.
        presenter = BackgroundDialogHelper.createWithData(getActivity(), this);
        restoreState(savedInstanceState);
    }


    private void readArguments()
    {

        Bundle args = getArguments();

        // With no arguments every field keeps its default: currentTelop null, liveId and maxLength
        // 0.
        if (args == null)
        {
            return;
        }

        if (args.containsKey("isTargetFragmentParent")) {
            flagged = args.getBoolean("isTargetFragmentParent");
        }
        if (args.containsKey("parentRequestCode")) {
            mode = args.getInt("parentRequestCode");
        }
        if (args.containsKey("current_telop")) {
            currentTelop = args.getString("current_telop");
        }
        if (args.containsKey("live_id")) {
            liveId = args.getInt("live_id");
        }
        if (args.containsKey("max_length")) {
            maxLength = args.getInt("max_length");
        }
    }

    /**
     * Runs after readArguments, so saved values for flagged and mode win over the arguments; a
     * missing key reads back as false or 0.
     */
    private void restoreState(Bundle b)
    {
        if (b == null)
        {
            return;
        }
        flagged = b.getBoolean("isTargetFragmentParent");
        mode = b.getInt("parentRequestCode");
    }


    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null before onCreateView and after onDestroyView, so onViewChanged then attaches no
        // click listener.
        if (rootView == null)
        {
            return null;
        }
        return rootView.findViewById(id);
    }


    @Override
    public void onViewChanged(HasViews view)
    {
        // Runs each time the view is created, so every new view tree gets its own listener on the
        // button.
        View target = view.internalFindViewById(R.id.post_telop_button);
        if (target != null)
        {
            target.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    TelopPostDialogHost.this.onPostClicked();
                }
            });
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Initialize with this fragment's scope made current, then restore the previous one.
        OnViewChangedNotifier prevHost = OnViewChangedNotifier.replaceNotifier(componentHolder);

        // 必要な依存オブジェクトの生成
        initDependencies(savedInstanceState);

        // Runs after the fields are filled from arguments and saved state.
        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(prevHost);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Kept so internalFindViewById can look up views for onViewChanged.
        this.rootView = v;

        return v;
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        rootView = null;
    }


    @Override
    public void onSaveInstanceState(Bundle b)
    {
        super.onSaveInstanceState(b);

        // Same keys that restoreState reads back after recreation.
        b.putBoolean("isTargetFragmentParent", flagged);
        b.putInt("parentRequestCode", mode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set rootView, so lookups through internalFindViewById can succeed.
        componentHolder.notifyViewChanged(this);
    }
}
