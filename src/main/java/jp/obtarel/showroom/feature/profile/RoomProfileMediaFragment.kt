/*
 * Shows a room profile's posted images or voice clips in one RecyclerView, switched by a radio tab
 * group, with an empty-state text when the selected list is null or empty. The RoomProfile comes
 * from the fragment arguments written by newInstance. Both layout managers are built in
 * onViewCreated, and showImages or showVoices can fill the list only after that. Image clicks and
 * the back button go to a navigation view model scoped to the nearest ProfileMarker ancestor when
 * one exists. Voice rows play through the child PlayerFragment that this fragment exposes as a
 * PlayerHost, and it is released on every tab change, while the tab group is shifted up as the
 * list scrolls.
 */
package jp.obtarel.showroom.feature.profile

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RadioGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import androidx.core.content.ContextCompat
import app.fragment.autoCleared
import jp.obtarel.showroom.R
import jp.obtarel.showroom.common.view.AspectRatioImageView
import jp.obtarel.showroom.common.view.BackButtonToolbar
import jp.obtarel.showroom.common.view.layoutmanager.CacheableGridLayoutManager
import jp.obtarel.showroom.data.source.remote.net.value.ImageData
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.VoiceData
import app.databinding.RoomProfileMediaBinding as FragmentRoomProfileMediaBinding
import jp.obtarel.showroom.feature.profile.view.RoomProfileMediaVoiceItemView
import jp.obtarel.showroom.feature.profile.view.RoomProfileMediaVoiceItemView_
import camera.media.PlayerFragment
import camera.media.PlayerHost
import feature.profile.HiltRoomProfileMediaFragment as HiltFragmentI
import feature.profile.RoomProfileNavigationViewModel
import screen.ScreenOrientation
import app.ui.ext.dpToPx
import ui.setShown
import ui.setVisible
import app.util3.AndroidUtils
import app.util3.WindowInsetsHelper

class RoomProfileMediaFragment : HiltFragmentI(),
  PlayerHost {

  private var binding: FragmentRoomProfileMediaBinding by autoCleared()

  /**
   * Null until onViewCreated; showImages returns early while it is null.
   */
  private var imageLayoutManager: GridLayoutManager? = null

  private var voiceLayoutManager: LinearLayoutManager? = null

  /**
   * Vertical scroll in pixels accumulated since the last tab switch, used to offset the tab group.
   */
  private var scrollY = 0

  /**
   * @see PlayerFragment.show
   */
  private var soundPoolFragment: PlayerFragment? = null

  private val roomProfile: RoomProfile by lazy {
    readRoomProfileArgument(this)
  }

  /**
   * Resolved on first view model access and then kept; NONE skips locking, so it must only be
   * touched from the main thread.
   */
  private val parentStoreOwner by lazy(LazyThreadSafetyMode.NONE) {
    ParentStoreOwnerProvider(this).invoke()
  }

  /**
   * Shares the view model with the nearest ProfileMarker ancestor so dismiss and showImage reach
   * it; without such an ancestor the model is scoped to this fragment alone.
   */
  private val viewModel: RoomProfileNavigationViewModel by viewModels({ parentStoreOwner ?: this })

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Created in onCreate, before any view exists, so voice rows built later can get it through
    // getPlayerFragment.
    soundPoolFragment = PlayerFragment.show(childFragmentManager, 1, "SoundPoolFamiliar")
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FragmentRoomProfileMediaBinding.inflateBinding(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.toolbar.listener = BackButtonToolbar.OnBackClickListener {
      viewModel.dismiss()
    }

    val screenSize = AndroidUtils.getScreenSizeDp(
      requireContext(),
      requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
    )
    // Landscape screens get 2 columns, all others 3.
    val spanCount = if (screenSize.orientation == ScreenOrientation.HORIZONTAL) 2 else 3
    val extraSpace = WindowInsetsHelper.getVerticalInsets(requireContext())
    imageLayoutManager = CacheableGridLayoutManager(requireActivity(), spanCount, extraSpace)

    voiceLayoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)

    binding.tabGroup.setOnCheckedChangeListener { group, checkedId ->
      onMediaTypeChanged(group, checkedId)
    }

    binding.mediaList.setHasFixedSize(true)

    setupRecyclerView()
    // The images tab is the one filled on every view creation.
    showImages()
  }

  override fun onDestroy() {
    super.onDestroy()
    soundPoolFragment
      ?.let { childFragmentManager.beginTransaction().remove(it) }
      ?.also { soundPoolFragment = null }
  }

  /**
   * Voice rows receive this fragment as their PlayerHost, so they all play through this one
   * PlayerFragment.
   */
  override fun getPlayerFragment() = soundPoolFragment

  private fun onMediaTypeChanged(group: RadioGroup?, checkedId: Int) {
    when (checkedId) {
      R.id.image_button -> showImages()
      R.id.voice_button -> showVoices()
    }
    // The list now holds a different adapter, so the old accumulated offset no longer matches it;
    // both the counter and the tab group return to the top.
    scrollY = 0
    binding.tabGroup.translationY = 0f
  }

  private fun setupRecyclerView() {
    // The same 80dp top padding is applied to the list and the empty-state text, so either one
    // starts at the same height under the tab group.
    val offset = 80.dpToPx()

    // Change the padding size
    binding.mediaList.run {
      setPadding(paddingLeft, offset, paddingRight, paddingBottom)
    }
    binding.titleText.run {
      setPadding(paddingLeft, offset, paddingRight, paddingBottom)
    }

    binding.mediaList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // dy is positive when scrolling down; after 30px then 20px down, scrollY is 50 and the tab
        // group sits at translationY -50. The value is not clamped.
        scrollY += dy
        // Sync with RecyclerView scrolling
        binding.tabGroup.translationY = (scrollY * -1).toFloat()
      }
    })
  }

  private fun showImages() {
    // Returns without changes if called before onViewCreated has built the layout manager.
    val layoutManager = imageLayoutManager ?: return

    // Stop the voice
    soundPoolFragment?.releaseAll()

    // A null list and an empty list both fall to the empty-state branch.
    val list = roomProfile.image_list.takeUnless { it.isNullOrEmpty() }
    if (list != null) {
      setShown(binding.titleText, false)
      setVisible(binding.mediaList, true)
      binding.mediaList.layoutManager = layoutManager
      // The grid shows the m image, while a click passes m_original to the view model.
      binding.mediaList.adapter = ImageAdapter(list) { imageData ->
        // Speak to the parent
        viewModel.showImage(imageData.m_original)
      }
    } else {
      setVisible(binding.mediaList, false)
      setShown(binding.titleText, true)
      binding.titleText.text = getString(R.string.L_IMAGE_IS_NOT_YET_POSTED)
    }
  }

  private fun showVoices() {
    // Returns without changes if called before onViewCreated has built the layout manager.
    val layoutManager = voiceLayoutManager ?: return

    // Stop the voice
    soundPoolFragment?.releaseAll()

    // A null list and an empty list both fall to the empty-state branch.
    val list = roomProfile.voice_list.takeUnless { it.isNullOrEmpty() }
    if (list != null) {
      setShown(binding.titleText, false)
      setVisible(binding.mediaList, true)
      binding.mediaList.layoutManager = layoutManager
      binding.mediaList.adapter = VoiceAdapter(list, soundPoolProvider = this)
    } else {
      setVisible(binding.mediaList, false)
      setShown(binding.titleText, true)
      binding.titleText.text = getString(R.string.L_VOICE_IS_NOT_YET_POSTED)
    }
  }

  private inner class ImageAdapter(
    val images: List<ImageData>,
    val listener: ImageClickListener
  ) : RecyclerView.Adapter<ImageViewHolder>() {
    private fun notifyImageClicked(data: ImageData) = listener.onImageClick(data)

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
      val imageView = holder.imageView
      val data = images[position]
      imageView.load(data.m)
      imageView.setOnClickListener { notifyImageClicked(data) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
      val view = LayoutInflater.from(parent.context)
        .inflate(R.layout.room_profile_media_image_view, parent, false)
      return ImageViewHolder(view)
    }

    override fun getItemCount(): Int {
      return images.size
    }
  }

  private inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imageView: AspectRatioImageView = view.findViewById(R.id.aspect_ratio_image_view)
  }

  private fun interface ImageClickListener {
    fun onImageClick(imageData: ImageData)
  }

  private inner class VoiceAdapter(
    val voices: List<VoiceData>,
    val soundPoolProvider: PlayerHost
  ) : RecyclerView.Adapter<VoiceViewHolder>() {
    /**
     * Duration and progress are keyed by voice URL and live in the adapter rather than in the
     * rows, so a recycled row can restore the seek bar of the clip it is rebound to.
     */
    private val durations = mutableMapOf<String, Int>()
    private val progresses = mutableMapOf<String, Int>()

    private val playbackListener = object : RoomProfileMediaVoiceItemView.PlaybackListener {
      override fun onDurationChanged(url: String?, duration: Int) {
        // Reports with a null URL are dropped.
        durations[url ?: return] = duration
      }

      override fun onProgressChanged(url: String?, progress: Int) {
        progresses[url ?: return] = progress
      }
    }

    override fun onBindViewHolder(holder: VoiceViewHolder, position: Int) {
      val data = voices[position]
      val itemView = holder.voiceItemView
      itemView.setVoiceData(data)
      // Counts positions from 1 for striping: position 0 gets the odd color and position 1 the
      // even one.
      val colorId = if ((position + 1) % 2 == 0) R.color.striped_list_even else R.color.striped_list_odd
      itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, colorId))
      // Clips never reported by the listener start at duration 0 and progress 0.
      itemView.setSeekBar(durations[data.m] ?: 0, progresses[data.m] ?: 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceViewHolder {
      // Every row is built here as a RoomProfileMediaVoiceItemView, which the cast in
      // VoiceViewHolder relies on, and all rows share one playback listener and one PlayerHost.
      val view = RoomProfileMediaVoiceItemView_.build(parent.context)
      view.progressListener = playbackListener
      view.soundPoolProvider = soundPoolProvider
      return VoiceViewHolder(view)
    }

    override fun getItemCount(): Int {
      return voices.size
    }
  }

  private inner class VoiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val voiceItemView = view as RoomProfileMediaVoiceItemView
  }

  companion object {
    private const val ARG_ROOM_PROFILE = "arg_room_profile"

    /**
     * The profile is stored as a Serializable under ARG_ROOM_PROFILE, which
     * readRoomProfileArgument reads back.
     */
    fun newInstance(roomProfile: RoomProfile) = RoomProfileMediaFragment().apply {
      val args = Bundle().apply { putSerializable(ARG_ROOM_PROFILE, roomProfile) }
      arguments = args
    }

    /**
     * Uses the typed getSerializable on Android 13 and newer and a deprecated untyped read with a
     * safe cast on older versions. A missing or wrongly typed value throws
     * IllegalArgumentException, and missing arguments make requireArguments throw
     * IllegalStateException. Because roomProfile is lazy, this first runs when showImages or
     * showVoices reads the profile.
     */
    private fun readRoomProfileArgument(fragment: RoomProfileMediaFragment): RoomProfile {
      return fragment.requireArguments().let { args ->
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          args.getSerializable(ARG_ROOM_PROFILE, RoomProfile::class.java)
        } else {
          @Suppress("DEPRECATION")
          args.getSerializable(ARG_ROOM_PROFILE) as? RoomProfile
        }) ?: throw IllegalArgumentException("RoomProfile does not exist.")
      }
    }
  }
}
