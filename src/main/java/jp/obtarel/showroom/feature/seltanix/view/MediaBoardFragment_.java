/*
 * Extends MediaBoardFragment with the wiring its fields and click handlers need. onCreate injects
 * the room id argument, the two helper instances and saved state; onCreateView inflates
 * fragment_media_board unless the parent supplies a view. onViewCreated then fires the notifier,
 * whose callback onViewChanged binds mediaBoard and four buttons and finally calls onAfterViews.
 * The listener must be registered during onCreate, before any view exists, and contentView_ is
 * held only from onCreateView to onDestroyView. FragmentBuilder_ creates an instance carrying a
 * room id.
 */
package jp.obtarel.showroom.feature.seltanix.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.helper.BasicHelper_;
import jp.obtarel.showroom.helper.DialogHelper_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MediaBoardFragment_
    extends MediaBoardFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ROOM_ID_ARG = "room_id";
    /**
     * Per-instance notifier: onViewChanged is registered on it in init_, and it fires on each
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so the registration in init_ lands on it;
        // the previous notifier is restored after super.onCreate so other objects are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups at those times return null
        // instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflation is only a fallback, because a view returned by the parent's onCreateView takes
        // priority. attachToRoot is false because the fragment manager adds the view to the
        // container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_media_board, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference before super lets the old view hierarchy be collected, and makes
        // later internalFindViewById calls return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        injectFragmentArguments_();
        helper = BasicHelper_.getInstance_(getActivity());
        dialogHelper = DialogHelper_.getInstance_(getActivity());
        // Runs after argument injection, so a saved isTargetFragmentParent replaces the parent's
        // default.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static MediaBoardFragment_.FragmentBuilder_ builder() {
        return new MediaBoardFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mediaBoard = hasViews.internalFindViewById(R.id.media_board);
        View view_takePictureBtn = hasViews.internalFindViewById(R.id.takePictureBtn);
        // Each button is optional: a layout without it simply gets no listener.
        if (view_takePictureBtn!= null) {
            view_takePictureBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MediaBoardFragment_.this.takePicture();
                }

            });
        }
        View view_fromAlbumBtn = hasViews.internalFindViewById(R.id.fromAlbumBtn);
        if (view_fromAlbumBtn!= null) {
            view_fromAlbumBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MediaBoardFragment_.this.fromAlbum();
                }

            });
        }
        View view_outsideBtn = hasViews.internalFindViewById(R.id.outsideBtn);
        if (view_outsideBtn!= null) {
            view_outsideBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MediaBoardFragment_.this.outside();
                }

            });
        }
        View view_voiceBtn = hasViews.internalFindViewById(R.id.voiceBtn);
        if (view_voiceBtn!= null) {
            view_voiceBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MediaBoardFragment_.this.voiceMessage();
                }

            });
        }
        // Called last so the parent's setup code already sees mediaBoard and all four listeners in
        // place.
        onAfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // When the key is absent, roomId keeps the parent's value; a key present with a null
            // value assigns null.
            if (args.containsKey(ROOM_ID_ARG)) {
                roomId = args.getString(ROOM_ID_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MediaBoardFragment_.FragmentBuilder_, MediaBoardFragment>
    {


        @Override
        public MediaBoardFragment build() {
            MediaBoardFragment_ fragment_ = new MediaBoardFragment_();
            // args holds what roomId() stored under ROOM_ID_ARG, which injectFragmentArguments_
            // reads back during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public MediaBoardFragment_.FragmentBuilder_ roomId(String roomId) {
            args.putString(ROOM_ID_ARG, roomId);
            return this;
        }

    }

}
