/*
 * Picks and builds the view-binding object for an inflated layout, and maps layout tags back to
 * layout resource ids. A lookup starts from a layout resource id: layoutCodes turns it into a code
 * from 1 to 137, and getDataBinder sends that code to one of three block methods using (code - 1)
 * / 50. The block's switch then compares the root view's tag with the one string that case expects
 * before calling a binding constructor. The View-array overload handles eight of the codes
 * directly, and for those same eight the single-view path wraps its view in a one-element array.
 * getLayoutId runs the other way, from tag string to layout id, through the nested LayoutTagLookup
 * table; both tables are filled once by static initializers, and the shown code only reads them
 * afterwards, so each layout must appear consistently in layoutCodes, in a switch case and in
 * tagToLayoutId.
 */
package jp.obtarel.showroom;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.DialogShowGoldBindingImpl;
import app.databinding.FragmentLeftWindowBindingImpl;
import app.databinding.FragmentRoomMenuOtherLiveBindingImpl;
import app.databinding.SignupLoginBinding;
import app.databinding.NumberLabelBinding;
import app.databinding.PopupBinding;
import app.databinding.SocialLoginButtonsBinding;
import app.databinding.EventResultBinding;
import app.databinding.KaraokeControllerBinding;
import app.databinding.PlayerPagerBinding;
import app.databinding.MainActivityBinding;
import app.databinding.CardBinding;
import app.databinding.LoginFragmentBinding2;
import app.databinding.RoomMenuTabsBinding;
import app.databinding.NicknameInputBinding;
import app.databinding.CommentItemBinding;
import app.databinding.RoomUserItemBinding;
import app.databinding.SongItemBinding;
import app.databinding.ExternalEcLinksBinding;
import app.databinding.KaraokeReverbBinding;
import app.databinding.VideoThumbnailBinding;
import app.databinding.FragmentContainerBinding2;
import app.databinding.MenuListItemBinding;
import app.databinding.KaraokeSongDetailBinding;
import app.databinding.ShopMenuItemBinding;
import app.databinding.SignUpBinding;
import app.databinding.ThrownGiftBinding;
import app.databinding.RankingSongBinding;
import app.databinding.ItemTextBinding;
import app.databinding.ControlPanelBinding;
import app.databinding.VolumeControlBinding;
import app.databinding.AttributeItemBinding;
import app.databinding.AddItemBinding;
import app.databinding.SimpleTextBinding;
import app.databinding.KaraokeBinding;
import app.databinding.RoomMenuTimeLineBinding;
import app.databinding.RoomMenuBinding;
import app.databinding.MainTabsBinding;
import app.databinding.QualityItemBinding2;
import app.databinding.RoomVideoBinding;
import app.databinding.AspectImageBinding;
import app.databinding.NoticeDetailBinding;
import app.databinding.LiveResultBinding2;
import app.databinding.IconBinding;
import app.databinding.ArtistItemBinding;
import app.databinding.VotingSelectionBindingImpl;
import app.databinding.KeywordSearchBindingImpl;
import app.databinding.RoomObservationBindingImpl;
import app.databinding.TimelineWindowBindingImpl;
import app.databinding.AvatarBinding;
import app.databinding.EventAndSupportBinding;
import app.databinding.RoomCardBinding;
import app.databinding.OnliveCardBinding;
import app.databinding.LiveTimeBinding;
import app.databinding.ButtonPairBinding2;
import app.databinding.SingleLayoutBinding;
import app.databinding.RankItemBindingImpl;
import app.databinding.KaraokeMusicListBindingImpl;
import app.databinding.OnliveControlsBindingImpl;
import app.databinding.CommentFormBindingImpl;
import app.databinding.ImageOverlayBindingImpl;
import app.databinding.PreliminaryEventLandscapeBindingImpl;
import app.databinding.RoomUserCellBinding;
import app.databinding.BannerItemBinding;
import app.databinding.LiveResultBinding3;
import app.databinding.VideoRendererBinding;
import app.databinding.BlockUserDialogBinding;
import app.databinding.EffectsMenuBinding;
import app.databinding.KaraokeMenuBinding;
import app.databinding.MediaTypeBinding;
import app.databinding.TextCellBinding;
import app.databinding.ComposeHostBinding;
import app.databinding.RefreshBadgeBinding;
import app.databinding.ToolbarOnlyBinding;
import app.databinding.ViewPagerBinding;
import app.databinding.AdObtaNixBinding;
import app.databinding.GiftCellBinding;
import app.databinding.WebViewBinding2;
import app.databinding.FragmentDeadendBindingImpl;
import app.databinding.FragmentMusicPagedListBindingImpl;
import app.databinding.FragmentRoomProfileNavigationBindingImpl;
import app.databinding.RoomControllerBinding;
import app.databinding.ItemCloseBinding;
import app.databinding.RoomMenuBinding2;
import app.databinding.ActionButtonsBinding;
import app.databinding.ContainerBinding;
import app.databinding.TextButtonBinding;
import app.databinding.ResetPasswordBinding;
import app.databinding.HomeContentsBinding2;
import app.databinding.KaraokeMusicBinding;
import app.databinding.PostCommentBinding;
import app.databinding.GiftBulkBinding;
import app.databinding.LabelTextBinding;
import app.databinding.ExternalEcListBinding;
import app.databinding.CancelButtonBinding;
import app.databinding.KaraokePlayerBinding3;
import app.databinding.RankResultBinding;
import app.databinding.RoomObservationBinding2;
import app.databinding.KaraokeMusicListBinding;
import app.databinding.RoomMenuInnerTabsBinding;
import app.databinding.ToolbarWithBadgeBinding;
import app.databinding.GiftPanelBinding;
import app.databinding.SimpleTextBinding2;
import app.databinding.ShopItemListBinding;
import app.databinding.ClickableTitleBinding;
import app.databinding.ImageBinding;
import app.databinding.TimelineListBinding;
import app.databinding.BlockUserDialogBindingImpl;
import app.databinding.FragmentGiftBoxBindingImpl;
import app.databinding.FragmentRoomListBindingImpl;
import app.databinding.FragmentShowGoldBindingImpl;
import app.databinding.GiftItemBindingImpl;
import app.databinding.SimpleFrameBindingImpl;
import app.databinding.TimelineBindingImpl;
import app.databinding.SearchBarBindingImpl;
import app.databinding.SwitchBindingImpl;
import app.databinding.GoldPriceBindingImpl;
import app.databinding.VideoQualityBindingImpl;
import app.databinding.HomeFragmentBindingImpl;
import app.databinding.RoomMenuBindingImpl;
import app.databinding.RoomBindingImpl;
import app.databinding.RoomHeaderBindingImpl;
import app.databinding.KaraokeButtonBindingImpl;
import app.databinding.ShopItemCellBindingImpl;
import app.databinding.ActionToolbarBinding;
import app.databinding.KaraokePlayersBinding;
import app.databinding.CurrentShowGoldBinding;
import app.databinding.RewardDialogBinding;
import app.databinding.HomeContentsBindingImpl;
import app.databinding.RoomMenuBindingImpl2;
import app.databinding.FragmentContainerBindingImpl;
import app.databinding.ExternalEcLinkBindingImpl;
import app.databinding.ViewArrayBindingImpl;
import app.databinding.LoginBindingImpl;
import app.databinding.ToolbarWithBadgeBindingImpl;
import app.databinding.ViewKaraokePlayerBinding;
import app.databinding.ViewShowGoldRewardItemBinding;
import app.databinding.DialogRoomOwnerProfileBinding2;

/**
 * Fulfils the DataBinderMapper operations for this module's layouts and names one dependency
 * mapper for the rest. It keeps no instance fields; every method reads only the two static tables
 * and its arguments, so any instance gives the same answers. Changing a layout's binding means
 * editing its case in the block method for its code, and, for the eight codes with an array
 * constructor, the matching case in the View-array overload too, or the two paths will build
 * different classes for the same layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps layout resource ids to the 1-based codes used by the binding switches below.
  public static final SparseIntArray layoutCodes = new SparseIntArray(137);

  static {
    // Runs once when the class is initialised, before any getDataBinder call can read the table.
    // Codes start at 1 so that the block index (code - 1) / 50 starts at 0: code 1 gives (1 - 1) /
    // 50 = 0 and lands in bindingsForIds1To50.
    layoutCodes.put(R.layout.activity_main, 1);
    layoutCodes.put(R.layout.activity_showroom, 2);
    layoutCodes.put(R.layout.add_item_header_cell, 3);
    layoutCodes.put(R.layout.artist_cell, 4);
    layoutCodes.put(R.layout.category_header_cell, 5);
    layoutCodes.put(R.layout.dialog_block_confirm, 6);
    layoutCodes.put(R.layout.dialog_external_ec, 7);
    layoutCodes.put(R.layout.dialog_forgot_account, 8);
    layoutCodes.put(R.layout.dialog_music, 9);
    layoutCodes.put(R.layout.dialog_mute_confirm, 10);
    layoutCodes.put(R.layout.dialog_quality_selection, 11);
    layoutCodes.put(R.layout.dialog_reward, 12);
    layoutCodes.put(R.layout.dialog_room_owner_profile, 13);
    layoutCodes.put(R.layout.dialog_show_gold, 14);
    layoutCodes.put(R.layout.dialog_show_rank_result_container, 15);
    layoutCodes.put(R.layout.dialog_user_popup, 16);
    layoutCodes.put(R.layout.dialog_user_popup_menu_item, 17);
    layoutCodes.put(R.layout.dialog_voting_selection, 18);
    layoutCodes.put(R.layout.fan_ranking_cell, 19);
    layoutCodes.put(R.layout.fragment_broadcast_menu, 20);
    layoutCodes.put(R.layout.fragment_deadend, 21);
    layoutCodes.put(R.layout.fragment_seltanix_list, 22);
    layoutCodes.put(R.layout.fragment_favorite_music, 23);
    layoutCodes.put(R.layout.fragment_gift_box, 24);
    layoutCodes.put(R.layout.fragment_home, 25);
    layoutCodes.put(R.layout.fragment_home_contents, 26);
    layoutCodes.put(R.layout.fragment_left_window_fragment, 27);
    layoutCodes.put(R.layout.fragment_login, 28);
    layoutCodes.put(R.layout.fragment_music_detail, 29);
    layoutCodes.put(R.layout.fragment_music_home, 30);
    layoutCodes.put(R.layout.fragment_music_keyword_search, 31);
    layoutCodes.put(R.layout.fragment_music_list, 32);
    layoutCodes.put(R.layout.fragment_music_menu, 33);
    layoutCodes.put(R.layout.fragment_music_paged_list, 34);
    layoutCodes.put(R.layout.fragment_music_pull_down_list, 35);
    layoutCodes.put(R.layout.fragment_others_tab_fragment, 36);
    layoutCodes.put(R.layout.fragment_room_list, 37);
    layoutCodes.put(R.layout.fragment_room_menu, 38);
    layoutCodes.put(R.layout.fragment_room_menu_liver_dashboard, 39);
    layoutCodes.put(R.layout.fragment_room_menu_other_live, 40);
    layoutCodes.put(R.layout.fragment_room_menu_room_info, 41);
    layoutCodes.put(R.layout.fragment_room_menu_shop, 42);
    layoutCodes.put(R.layout.fragment_room_menu_time_line, 43);
    layoutCodes.put(R.layout.fragment_room_observation, 44);
    layoutCodes.put(R.layout.fragment_room_other_live_dialog, 45);
    layoutCodes.put(R.layout.fragment_room_profile_media, 46);
    layoutCodes.put(R.layout.fragment_room_profile_navigation, 47);
    layoutCodes.put(R.layout.fragment_room_report, 48);
    layoutCodes.put(R.layout.fragment_settings_wrapper, 49);
    // Code 50 is the last one in the first block: (50 - 1) / 50 = 49 / 50 = 0 under integer
    // division, so bindingsForIds1To50 handles it, and its case there builds
    // FragmentShowGoldBindingImpl.
    layoutCodes.put(R.layout.fragment_show_gold, 50);
    // Code 51 starts the second block, since (51 - 1) / 50 = 1. Moving a layout to a code on the
    // other side of this boundary also means moving its case into the other block method.
    layoutCodes.put(R.layout.fragment_show_room, 51);
    layoutCodes.put(R.layout.fragment_signup_and_login, 52);
    layoutCodes.put(R.layout.fragment_signup_id, 53);
    layoutCodes.put(R.layout.fragment_signup_nickname, 54);
    layoutCodes.put(R.layout.fragment_signup_sns, 55);
    layoutCodes.put(R.layout.fragment_talk, 56);
    layoutCodes.put(R.layout.fragment_timeline_window, 57);
    layoutCodes.put(R.layout.fragment_user_report, 58);
    layoutCodes.put(R.layout.fragment_web_view, 59);
    layoutCodes.put(R.layout.full_screen_window, 60);
    layoutCodes.put(R.layout.gift_box_landscape, 61);
    layoutCodes.put(R.layout.gift_box_portrait, 62);
    layoutCodes.put(R.layout.gift_list_item, 63);
    layoutCodes.put(R.layout.include_room_header, 64);
    layoutCodes.put(R.layout.item_external_ec_link, 65);
    layoutCodes.put(R.layout.item_full_screen_gift, 66);
    layoutCodes.put(R.layout.item_full_screen_timeline_comment, 67);
    layoutCodes.put(R.layout.item_full_screen_timeline_gift, 68);
    layoutCodes.put(R.layout.item_quality, 69);
    layoutCodes.put(R.layout.item_user_profile_avatar, 70);
    layoutCodes.put(R.layout.item_user_profile_image, 71);
    layoutCodes.put(R.layout.item_viewer_recommend_comment, 72);
    layoutCodes.put(R.layout.item_viewer_recommend_comment_close, 73);
    layoutCodes.put(R.layout.live_list_notice, 74);
    layoutCodes.put(R.layout.music_description_cell, 75);
    layoutCodes.put(R.layout.music_footer_cell, 76);
    layoutCodes.put(R.layout.music_header_cell, 77);
    // Code 78 is one of the eight codes that also have a case in the View-array getDataBinder
    // overload; on both paths its binding class is built from a View array.
    layoutCodes.put(R.layout.owner_footer_effect_button, 78);
    layoutCodes.put(R.layout.popup_text, 79);
    layoutCodes.put(R.layout.purchase_history_cell, 80);
    layoutCodes.put(R.layout.ranking_song_cell, 81);
    // The layout named room gets code 82. Its tag string, in the switch and in the reverse table
    // alike, is "layout/room_0", formed from the layout name the same way as every other entry.
    layoutCodes.put(R.layout.room, 82);
    layoutCodes.put(R.layout.room_left_event_and_support, 83);
    layoutCodes.put(R.layout.room_left_preliminary_event, 84);
    layoutCodes.put(R.layout.room_left_vs, 85);
    layoutCodes.put(R.layout.room_menu_tab, 86);
    layoutCodes.put(R.layout.room_right_external_ec, 87);
    layoutCodes.put(R.layout.room_right_shop_item, 88);
    layoutCodes.put(R.layout.room_right_timeline, 89);
    layoutCodes.put(R.layout.shop_item_cell, 90);
    layoutCodes.put(R.layout.signup_and_login_id, 91);
    layoutCodes.put(R.layout.signup_and_login_sns, 92);
    layoutCodes.put(R.layout.song_cell, 93);
    layoutCodes.put(R.layout.spinner_dialog_item, 94);
    layoutCodes.put(R.layout.time_line_banner_cell, 95);
    layoutCodes.put(R.layout.time_line_comment_cell, 96);
    layoutCodes.put(R.layout.time_line_gift_cell, 97);
    layoutCodes.put(R.layout.toolbar, 98);
    layoutCodes.put(R.layout.toolbar_karaoke, 99);
    // Code 100 is the last in the second block: (100 - 1) / 50 = 99 / 50 = 1.
    layoutCodes.put(R.layout.toolbar_karaoke_menu, 100);
    // Code 101 opens the third block, since (101 - 1) / 50 = 2, and bindingsForIds101To137 handles
    // that block.
    layoutCodes.put(R.layout.toolbar_karaoke_plain, 101);
    layoutCodes.put(R.layout.toolbar_karaoke_search, 102);
    layoutCodes.put(R.layout.toolbar_login, 103);
    layoutCodes.put(R.layout.toolbar_with_badge, 104);
    layoutCodes.put(R.layout.view_event_result, 105);
    layoutCodes.put(R.layout.view_external_ec, 106);
    layoutCodes.put(R.layout.view_home_contents_title, 107);
    layoutCodes.put(R.layout.view_home_notice_item, 108);
    layoutCodes.put(R.layout.view_home_onlive_item, 109);
    layoutCodes.put(R.layout.view_home_slide_banner_item, 110);
    layoutCodes.put(R.layout.view_home_slidebanner, 111);
    layoutCodes.put(R.layout.view_home_story, 112);
    layoutCodes.put(R.layout.view_karaoke_controller, 113);
    layoutCodes.put(R.layout.view_karaoke_logo, 114);
    layoutCodes.put(R.layout.view_karaoke_loop_back, 115);
    layoutCodes.put(R.layout.view_karaoke_player, 116);
    layoutCodes.put(R.layout.view_karaoke_player_base, 117);
    layoutCodes.put(R.layout.view_karaoke_player_horizontal, 118);
    layoutCodes.put(R.layout.view_karaoke_reverb, 119);
    layoutCodes.put(R.layout.view_karaoke_volume, 120);
    layoutCodes.put(R.layout.view_live_result, 121);
    layoutCodes.put(R.layout.view_live_result_detail, 122);
    layoutCodes.put(R.layout.view_live_result_show_rank, 123);
    layoutCodes.put(R.layout.view_navigation_floating_action_button, 124);
    layoutCodes.put(R.layout.view_network_retry, 125);
    layoutCodes.put(R.layout.view_rank_result, 126);
    layoutCodes.put(R.layout.view_room_menu_timeline_all, 127);
    layoutCodes.put(R.layout.view_show_gold_item, 128);
    layoutCodes.put(R.layout.view_show_gold_list_header, 129);
    layoutCodes.put(R.layout.view_show_gold_reward_item, 130);
    layoutCodes.put(R.layout.view_story, 131);
    layoutCodes.put(R.layout.view_story_video, 132);
    layoutCodes.put(R.layout.view_user_attribute, 133);
    layoutCodes.put(R.layout.view_user_profile_tab_indicator, 134);
    layoutCodes.put(R.layout.view_user_rejection_button, 135);
    layoutCodes.put(R.layout.view_video_view_container, 136);
    // Code 137 is the highest in use. A new layout given code 138 would still compute block 2,
    // since (138 - 1) / 50 = 2, but bindingsForIds101To137 has no case for it and would return
    // null, so a new code needs its own case there. Codes from 151 up give block 3, which has no
    // case in getDataBinder.
    layoutCodes.put(R.layout.voting_list_item, 137);
  }

  /**
   * Returns the mappers this one depends on. The list is built fresh on every call and holds a
   * single element, the data binding library's base adapters mapper, so the framework can consult
   * that mapper alongside this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single add below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view. An unknown layout id returns null, a root view with
   * no tag throws RuntimeException, and a known code whose case finds a different tag throws
   * IllegalArgumentException from the block method. For example, R.layout.fragment_home gives code
   * 25, block (25 - 1) / 50 = 0, and the tag "layout/fragment_home_0" yields a
   * HomeFragmentBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For an id never put into layoutCodes this yields 0 rather than throwing, because
    // SparseIntArray.get falls back to 0 for missing keys.
    int localizedLayoutId = layoutCodes.get(layoutId);
    // Only positive codes belong to this class's layouts; any other id skips to the final return
    // null. A caller can therefore tell "not mine" (null) apart from "mine but the view does not
    // match" (an exception).
    if(localizedLayoutId > 0) {
      // The tag is read once here and passed to the block method. That method compares it with
      // String.equals against a literal, so a tag of another type, such as an Integer, never
      // matches and leads to the IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        // A view of a known layout that has no tag is reported by an exception rather than by
        // null, so it cannot be mistaken for an unknown layout.
        throw new RuntimeException("view must have a tag");
      }
      // Codes are split into blocks of 50 to keep each switch method small.
      switch((localizedLayoutId - 1) / 50) {
        // Codes 1 to 50 compute (code - 1) / 50 = 0 and come here; for code 50 that is 49 / 50 =
        // 0.
        case 0: {
          return bindingsForIds1To50(bindingComponent, view, localizedLayoutId, tag);
        }
        // Codes 51 to 100 give 1; code 82, for example, gives 81 / 50 = 1.
        case 1: {
          return bindingsForIds51To100(bindingComponent, view, localizedLayoutId, tag);
        }
        // Codes 101 to 150 would give 2, but only 101 to 137 have cases in the method called here.
        // A code above 150 matches none of the three cases and falls through to the null return
        // below.
        case 2: {
          return bindingsForIds101To137(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for an unknown layout id and for a code whose block index has no case. When a block
    // method returns null, that null is passed back from inside the switch, not through this line.
    return null;
  }

  /**
   * Builds the binding from several root views, for layouts whose binding classes take a View
   * array. It lists eight codes: 78, 95, 104, 107, 125, 134, 135 and 136. Any other known code,
   * such as 1 for activity_main, falls through and returns null, even though the single-view
   * overload would build a binding for it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before the table is consulted, which also keeps views[0]
    // below from throwing.
    if(views == null || views.length == 0) {
      return null;
    }
    // As in the single-view overload, an unknown id gives 0 here and ends in the final return
    // null.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read and checked; the other views in the array reach the
      // constructor without any tag check. A null tag on the first view throws even if later views
      // carry a tag.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // With only eight cases, this switch works on the code directly instead of going through the
      // block methods.
      switch(localizedLayoutId) {
        // Code 78 is owner_footer_effect_button. The whole array goes to ViewArrayBindingImpl,
        // while the single-view path for code 78 passes a one-element array to the same
        // constructor.
        case 78: {
          if ("layout/owner_footer_effect_button_0".equals(tag)) {
            return new ViewArrayBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for owner_footer_effect_button is invalid. Received: " + tag);
        }
        // Code 95, time_line_banner_cell, maps to AspectImageBinding here and in
        // bindingsForIds51To100, so both paths build the same class.
        case 95: {
          if ("layout/time_line_banner_cell_0".equals(tag)) {
            return new AspectImageBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for time_line_banner_cell is invalid. Received: " + tag);
        }
        // Code 104, toolbar_with_badge, builds ToolbarWithBadgeBindingImpl. Code 49,
        // fragment_settings_wrapper, builds the separate class ToolbarWithBadgeBinding and has no
        // case in this overload.
        case 104: {
          if ("layout/toolbar_with_badge_0".equals(tag)) {
            return new ToolbarWithBadgeBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for toolbar_with_badge is invalid. Received: " + tag);
        }
        // Code 107, view_home_contents_title, builds ControlPanelBinding from the array. Its tag
        // must match exactly, or the exception below reports the layout name and the tag received.
        case 107: {
          if ("layout/view_home_contents_title_0".equals(tag)) {
            return new ControlPanelBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for view_home_contents_title is invalid. Received: " + tag);
        }
        // Code 125 builds TextButtonBinding from the array, just as its single-view case does with
        // a one-element array.
        case 125: {
          if ("layout/view_network_retry_0".equals(tag)) {
            return new TextButtonBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for view_network_retry is invalid. Received: " + tag);
        }
        // Codes 134, 135 and 136 follow the same pattern: each checks the tag of views[0] against
        // its own literal and hands the whole array to the constructor.
        case 134: {
          if ("layout/view_user_profile_tab_indicator_0".equals(tag)) {
            return new IconBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for view_user_profile_tab_indicator is invalid. Received: " + tag);
        }
        case 135: {
          if ("layout/view_user_rejection_button_0".equals(tag)) {
            return new ButtonPairBinding2(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for view_user_rejection_button is invalid. Received: " + tag);
        }
        case 136: {
          if ("layout/view_video_view_container_0".equals(tag)) {
            return new VideoRendererBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for view_video_view_container is invalid. Received: " + tag);
        }
      }
    }
    // Reached for an unknown layout id and for any known code outside the eight listed above.
    return null;
  }

  /**
   * Maps a variable id to its name for the data binding framework. Any id other than 0, including
   * negative ones, returns null rather than throwing.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The bindings here declare no variables of their own, so only the base id 0 has a name.
    return localId == 0 ? "_all" : null;
  }

  /**
   * Turns a root view's tag string back into a layout resource id, the reverse of the tag checks
   * in the block methods. The result is 0 for a null tag or for a tag not in the table, so callers
   * must treat 0 as no match. For "layout/toolbar_0" it returns R.layout.toolbar, which
   * layoutCodes then maps to code 98.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early for null skips the map lookup entirely.
    if (tag == null) {
      return 0;
    }
    // The first access to tagToLayoutId, here or elsewhere, makes the JVM initialise
    // LayoutTagLookup, which runs its static block and fills the map; later calls only read it.
    Integer tmpCode = LayoutTagLookup.tagToLayoutId.get(tag);
    // A miss gives a null Integer. Checking for it before intValue avoids a NullPointerException
    // from unboxing and returns 0 instead.
    return tmpCode == null ? 0 : tmpCode.intValue();
  }

  /**
   * Handles codes 1 to 50 for the single-view overload. Each case compares the tag with one
   * literal string for its layout. A match returns a new binding built on the view; a mismatch
   * throws IllegalArgumentException naming the layout and the tag received. The method is public,
   * so a caller can pass a code from another range, which matches no case and returns null.
   */
  public final ViewDataBinding bindingsForIds1To50(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // When called from getDataBinder, the code has already been checked as positive and lies in 1
    // to 50.
    switch(localizedLayoutId) {
      // Trace for code 1: R.layout.activity_main gives code 1, block (1 - 1) / 50 = 0, and the tag
      // "layout/activity_main_0" produces a MainActivityBinding. Any other tag, including a valid
      // tag of another layout, throws instead of falling through to another case.
      case 1: {
        if ("layout/activity_main_0".equals(tag)) {
          return new MainActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case 2: {
        if ("layout/activity_showroom_0".equals(tag)) {
          return new FragmentContainerBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_showroom is invalid. Received: " + tag);
      }
      case 3: {
        if ("layout/add_item_header_cell_0".equals(tag)) {
          return new AddItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for add_item_header_cell is invalid. Received: " + tag);
      }
      case 4: {
        if ("layout/artist_cell_0".equals(tag)) {
          return new ArtistItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for artist_cell is invalid. Received: " + tag);
      }
      case 5: {
        if ("layout/category_header_cell_0".equals(tag)) {
          return new SingleLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for category_header_cell is invalid. Received: " + tag);
      }
      // Code 6, dialog_block_confirm, builds BlockUserDialogBinding; code 10, dialog_mute_confirm,
      // builds BlockUserDialogBindingImpl instead.
      case 6: {
        if ("layout/dialog_block_confirm_0".equals(tag)) {
          return new BlockUserDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_block_confirm is invalid. Received: " + tag);
      }
      case 7: {
        if ("layout/dialog_external_ec_0".equals(tag)) {
          return new WebViewBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_external_ec is invalid. Received: " + tag);
      }
      case 8: {
        if ("layout/dialog_forgot_account_0".equals(tag)) {
          return new ResetPasswordBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_forgot_account is invalid. Received: " + tag);
      }
      // Code 9, dialog_music, builds RoomObservationBinding2, while code 44,
      // fragment_room_observation, builds RoomObservationBindingImpl. The class for each layout is
      // decided by these cases, not by matching names.
      case 9: {
        if ("layout/dialog_music_0".equals(tag)) {
          return new RoomObservationBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_music is invalid. Received: " + tag);
      }
      // This case throws for the tag of code 6 as well; each case accepts only its own layout's
      // tag, even where the layouts are alike.
      case 10: {
        if ("layout/dialog_mute_confirm_0".equals(tag)) {
          return new BlockUserDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_mute_confirm is invalid. Received: " + tag);
      }
      case 11: {
        if ("layout/dialog_quality_selection_0".equals(tag)) {
          return new VideoQualityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_quality_selection is invalid. Received: " + tag);
      }
      case 12: {
        if ("layout/dialog_reward_0".equals(tag)) {
          return new RewardDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_reward is invalid. Received: " + tag);
      }
      case 13: {
        if ("layout/dialog_room_owner_profile_0".equals(tag)) {
          return new DialogRoomOwnerProfileBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_room_owner_profile is invalid. Received: " + tag);
      }
      case 14: {
        if ("layout/dialog_show_gold_0".equals(tag)) {
          return new DialogShowGoldBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_show_gold is invalid. Received: " + tag);
      }
      case 15: {
        if ("layout/dialog_show_rank_result_container_0".equals(tag)) {
          return new CardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_show_rank_result_container is invalid. Received: " + tag);
      }
      case 16: {
        if ("layout/dialog_user_popup_0".equals(tag)) {
          return new MenuListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_user_popup is invalid. Received: " + tag);
      }
      case 17: {
        if ("layout/dialog_user_popup_menu_item_0".equals(tag)) {
          return new SimpleTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_user_popup_menu_item is invalid. Received: " + tag);
      }
      case 18: {
        if ("layout/dialog_voting_selection_0".equals(tag)) {
          return new VotingSelectionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_voting_selection is invalid. Received: " + tag);
      }
      case 19: {
        if ("layout/fan_ranking_cell_0".equals(tag)) {
          return new RankItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fan_ranking_cell is invalid. Received: " + tag);
      }
      case 20: {
        if ("layout/fragment_broadcast_menu_0".equals(tag)) {
          return new EffectsMenuBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_broadcast_menu is invalid. Received: " + tag);
      }
      case 21: {
        if ("layout/fragment_deadend_0".equals(tag)) {
          return new FragmentDeadendBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_deadend is invalid. Received: " + tag);
      }
      // The tag literal for code 22 has to match its entry in LayoutTagLookup character for
      // character. Otherwise getLayoutId and this check would disagree about the same view.
      case 22: {
        if ("layout/fragment_seltanix_list_0".equals(tag)) {
          return new HomeContentsBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_seltanix_list is invalid. Received: " + tag);
      }
      // Code 23, fragment_favorite_music, builds KaraokeMusicListBinding; code 32,
      // fragment_music_list, builds KaraokeMusicListBindingImpl. The two bindings share a name
      // stem but call different constructors.
      case 23: {
        if ("layout/fragment_favorite_music_0".equals(tag)) {
          return new KaraokeMusicListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_favorite_music is invalid. Received: " + tag);
      }
      case 24: {
        if ("layout/fragment_gift_box_0".equals(tag)) {
          return new FragmentGiftBoxBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_gift_box is invalid. Received: " + tag);
      }
      case 25: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new HomeFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case 26: {
        if ("layout/fragment_home_contents_0".equals(tag)) {
          return new HomeContentsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home_contents is invalid. Received: " + tag);
      }
      case 27: {
        if ("layout/fragment_left_window_fragment_0".equals(tag)) {
          return new FragmentLeftWindowBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_left_window_fragment is invalid. Received: " + tag);
      }
      // Code 28, fragment_login, builds LoginFragmentBinding2; the separate layout
      // signup_and_login_id, at code 91, builds LoginBindingImpl.
      case 28: {
        if ("layout/fragment_login_0".equals(tag)) {
          return new LoginFragmentBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
      }
      case 29: {
        if ("layout/fragment_music_detail_0".equals(tag)) {
          return new KaraokeSongDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_music_detail is invalid. Received: " + tag);
      }
      case 30: {
        if ("layout/fragment_music_home_0".equals(tag)) {
          return new KaraokeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_music_home is invalid. Received: " + tag);
      }
      case 31: {
        if ("layout/fragment_music_keyword_search_0".equals(tag)) {
          return new KeywordSearchBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_music_keyword_search is invalid. Received: " + tag);
      }
      case 32: {
        if ("layout/fragment_music_list_0".equals(tag)) {
          return new KaraokeMusicListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_music_list is invalid. Received: " + tag);
      }
      case 33: {
        if ("layout/fragment_music_menu_0".equals(tag)) {
          return new KaraokeMenuBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_music_menu is invalid. Received: " + tag);
      }
      case 34: {
        if ("layout/fragment_music_paged_list_0".equals(tag)) {
          return new FragmentMusicPagedListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_music_paged_list is invalid. Received: " + tag);
      }
      case 35: {
        if ("layout/fragment_music_pull_down_list_0".equals(tag)) {
          return new KaraokeMusicBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_music_pull_down_list is invalid. Received: " + tag);
      }
      case 36: {
        if ("layout/fragment_others_tab_fragment_0".equals(tag)) {
          return new RoomMenuInnerTabsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_others_tab_fragment is invalid. Received: " + tag);
      }
      case 37: {
        if ("layout/fragment_room_list_0".equals(tag)) {
          return new FragmentRoomListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_room_list is invalid. Received: " + tag);
      }
      case 38: {
        if ("layout/fragment_room_menu_0".equals(tag)) {
          return new RoomMenuBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_room_menu is invalid. Received: " + tag);
      }
      case 39: {
        if ("layout/fragment_room_menu_liver_dashboard_0".equals(tag)) {
          return new RoomMenuBindingImpl2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_room_menu_liver_dashboard is invalid. Received: " + tag);
      }
      case 40: {
        if ("layout/fragment_room_menu_other_live_0".equals(tag)) {
          return new FragmentRoomMenuOtherLiveBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_room_menu_other_live is invalid. Received: " + tag);
      }
      case 41: {
        if ("layout/fragment_room_menu_room_info_0".equals(tag)) {
          return new RoomMenuTabsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_room_menu_room_info is invalid. Received: " + tag);
      }
      case 42: {
        if ("layout/fragment_room_menu_shop_0".equals(tag)) {
          return new ShopMenuItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_room_menu_shop is invalid. Received: " + tag);
      }
      case 43: {
        if ("layout/fragment_room_menu_time_line_0".equals(tag)) {
          return new RoomMenuBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_room_menu_time_line is invalid. Received: " + tag);
      }
      case 44: {
        if ("layout/fragment_room_observation_0".equals(tag)) {
          return new RoomObservationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_room_observation is invalid. Received: " + tag);
      }
      case 45: {
        if ("layout/fragment_room_other_live_dialog_0".equals(tag)) {
          return new OnliveControlsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_room_other_live_dialog is invalid. Received: " + tag);
      }
      case 46: {
        if ("layout/fragment_room_profile_media_0".equals(tag)) {
          return new MediaTypeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_room_profile_media is invalid. Received: " + tag);
      }
      // Code 47 builds FragmentRoomProfileNavigationBindingImpl; code 46,
      // fragment_room_profile_media, builds MediaTypeBinding.
      case 47: {
        if ("layout/fragment_room_profile_navigation_0".equals(tag)) {
          return new FragmentRoomProfileNavigationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_room_profile_navigation is invalid. Received: " + tag);
      }
      case 48: {
        if ("layout/fragment_room_report_0".equals(tag)) {
          return new PostCommentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_room_report is invalid. Received: " + tag);
      }
      case 49: {
        if ("layout/fragment_settings_wrapper_0".equals(tag)) {
          return new ToolbarWithBadgeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings_wrapper is invalid. Received: " + tag);
      }
      // Code 50 is the last case in this method; the next code, 51, belongs to
      // bindingsForIds51To100.
      case 50: {
        if ("layout/fragment_show_gold_0".equals(tag)) {
          return new FragmentShowGoldBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_show_gold is invalid. Received: " + tag);
      }
    }
    // Reached only when the code has no case in this block. getDataBinder never produces that,
    // since it sends only codes 1 to 50 here, but a direct caller passing, say, 51 gets null.
    return null;
  }

  /**
   * Handles codes 51 to 100 with the same tag check and exception as the first block. Its cases
   * for codes 78 and 95 pass a one-element View array, the same constructor form the View-array
   * getDataBinder overload uses for those codes.
   */
  public final ViewDataBinding bindingsForIds51To100(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Trace: R.layout.fragment_show_room gives code 51, block (51 - 1) / 50 = 1, and the tag
      // "layout/fragment_show_room_0" produces a RoomBindingImpl.
      case 51: {
        if ("layout/fragment_show_room_0".equals(tag)) {
          return new RoomBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_show_room is invalid. Received: " + tag);
      }
      case 52: {
        if ("layout/fragment_signup_and_login_0".equals(tag)) {
          return new FragmentContainerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_signup_and_login is invalid. Received: " + tag);
      }
      case 53: {
        if ("layout/fragment_signup_id_0".equals(tag)) {
          return new SignupLoginBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_signup_id is invalid. Received: " + tag);
      }
      case 54: {
        if ("layout/fragment_signup_nickname_0".equals(tag)) {
          return new NicknameInputBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_signup_nickname is invalid. Received: " + tag);
      }
      case 55: {
        if ("layout/fragment_signup_sns_0".equals(tag)) {
          return new SignUpBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_signup_sns is invalid. Received: " + tag);
      }
      // Code 56, fragment_talk, builds MainTabsBinding, a different class from the
      // MainActivityBinding that code 1 builds.
      case 56: {
        if ("layout/fragment_talk_0".equals(tag)) {
          return new MainTabsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_talk is invalid. Received: " + tag);
      }
      case 57: {
        if ("layout/fragment_timeline_window_0".equals(tag)) {
          return new TimelineWindowBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_timeline_window is invalid. Received: " + tag);
      }
      case 58: {
        if ("layout/fragment_user_report_0".equals(tag)) {
          return new CommentFormBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_report is invalid. Received: " + tag);
      }
      case 59: {
        if ("layout/fragment_web_view_0".equals(tag)) {
          return new RefreshBadgeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
      }
      case 60: {
        if ("layout/full_screen_window_0".equals(tag)) {
          return new RoomControllerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for full_screen_window is invalid. Received: " + tag);
      }
      case 61: {
        if ("layout/gift_box_landscape_0".equals(tag)) {
          return new GiftBulkBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for gift_box_landscape is invalid. Received: " + tag);
      }
      case 62: {
        if ("layout/gift_box_portrait_0".equals(tag)) {
          return new GiftPanelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for gift_box_portrait is invalid. Received: " + tag);
      }
      case 63: {
        if ("layout/gift_list_item_0".equals(tag)) {
          return new GiftItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for gift_list_item is invalid. Received: " + tag);
      }
      // Code 64, include_room_header, has no case in the View-array overload, so it can only be
      // bound from a single root view.
      case 64: {
        if ("layout/include_room_header_0".equals(tag)) {
          return new RoomHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for include_room_header is invalid. Received: " + tag);
      }
      case 65: {
        if ("layout/item_external_ec_link_0".equals(tag)) {
          return new ExternalEcLinkBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_external_ec_link is invalid. Received: " + tag);
      }
      case 66: {
        if ("layout/item_full_screen_gift_0".equals(tag)) {
          return new NumberLabelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_full_screen_gift is invalid. Received: " + tag);
      }
      case 67: {
        if ("layout/item_full_screen_timeline_comment_0".equals(tag)) {
          return new CommentItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_full_screen_timeline_comment is invalid. Received: " + tag);
      }
      case 68: {
        if ("layout/item_full_screen_timeline_gift_0".equals(tag)) {
          return new ThrownGiftBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_full_screen_timeline_gift is invalid. Received: " + tag);
      }
      case 69: {
        if ("layout/item_quality_0".equals(tag)) {
          return new QualityItemBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_quality is invalid. Received: " + tag);
      }
      case 70: {
        if ("layout/item_user_profile_avatar_0".equals(tag)) {
          return new AvatarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_user_profile_avatar is invalid. Received: " + tag);
      }
      case 71: {
        if ("layout/item_user_profile_image_0".equals(tag)) {
          return new ImageOverlayBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_user_profile_image is invalid. Received: " + tag);
      }
      case 72: {
        if ("layout/item_viewer_recommend_comment_0".equals(tag)) {
          return new TextCellBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_viewer_recommend_comment is invalid. Received: " + tag);
      }
      case 73: {
        if ("layout/item_viewer_recommend_comment_close_0".equals(tag)) {
          return new ItemCloseBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_viewer_recommend_comment_close is invalid. Received: " + tag);
      }
      case 74: {
        if ("layout/live_list_notice_0".equals(tag)) {
          return new LabelTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for live_list_notice is invalid. Received: " + tag);
      }
      case 75: {
        if ("layout/music_description_cell_0".equals(tag)) {
          return new SimpleTextBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for music_description_cell is invalid. Received: " + tag);
      }
      case 76: {
        if ("layout/music_footer_cell_0".equals(tag)) {
          return new SimpleFrameBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for music_footer_cell is invalid. Received: " + tag);
      }
      case 77: {
        if ("layout/music_header_cell_0".equals(tag)) {
          return new KaraokeButtonBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for music_header_cell is invalid. Received: " + tag);
      }
      // The single view is wrapped in a new one-element array so that this case calls the same
      // View-array constructor as case 78 of the array overload; the array passed holds only this
      // view.
      case 78: {
        if ("layout/owner_footer_effect_button_0".equals(tag)) {
          return new ViewArrayBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for owner_footer_effect_button is invalid. Received: " + tag);
      }
      case 79: {
        if ("layout/popup_text_0".equals(tag)) {
          return new PopupBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for popup_text is invalid. Received: " + tag);
      }
      case 80: {
        if ("layout/purchase_history_cell_0".equals(tag)) {
          return new RoomUserItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for purchase_history_cell is invalid. Received: " + tag);
      }
      case 81: {
        if ("layout/ranking_song_cell_0".equals(tag)) {
          return new RankingSongBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ranking_song_cell is invalid. Received: " + tag);
      }
      // Code 82 builds RoomVideoBinding, a different class from the RoomBindingImpl that code 51
      // builds.
      case 82: {
        if ("layout/room_0".equals(tag)) {
          return new RoomVideoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for room is invalid. Received: " + tag);
      }
      case 83: {
        if ("layout/room_left_event_and_support_0".equals(tag)) {
          return new EventAndSupportBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for room_left_event_and_support is invalid. Received: " + tag);
      }
      case 84: {
        if ("layout/room_left_preliminary_event_0".equals(tag)) {
          return new PreliminaryEventLandscapeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for room_left_preliminary_event is invalid. Received: " + tag);
      }
      case 85: {
        if ("layout/room_left_vs_0".equals(tag)) {
          return new ComposeHostBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for room_left_vs is invalid. Received: " + tag);
      }
      case 86: {
        if ("layout/room_menu_tab_0".equals(tag)) {
          return new RoomMenuBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for room_menu_tab is invalid. Received: " + tag);
      }
      case 87: {
        if ("layout/room_right_external_ec_0".equals(tag)) {
          return new ExternalEcListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for room_right_external_ec is invalid. Received: " + tag);
      }
      case 88: {
        if ("layout/room_right_shop_item_0".equals(tag)) {
          return new ShopItemListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for room_right_shop_item is invalid. Received: " + tag);
      }
      case 89: {
        if ("layout/room_right_timeline_0".equals(tag)) {
          return new TimelineBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for room_right_timeline is invalid. Received: " + tag);
      }
      case 90: {
        if ("layout/shop_item_cell_0".equals(tag)) {
          return new ShopItemCellBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for shop_item_cell is invalid. Received: " + tag);
      }
      // The tag for code 91, "layout/signup_and_login_id_0", differs from the tag for code 53,
      // "layout/fragment_signup_id_0". A view from either layout fails the other layout's check
      // with IllegalArgumentException.
      case 91: {
        if ("layout/signup_and_login_id_0".equals(tag)) {
          return new LoginBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for signup_and_login_id is invalid. Received: " + tag);
      }
      case 92: {
        if ("layout/signup_and_login_sns_0".equals(tag)) {
          return new SocialLoginButtonsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for signup_and_login_sns is invalid. Received: " + tag);
      }
      case 93: {
        if ("layout/song_cell_0".equals(tag)) {
          return new SongItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for song_cell is invalid. Received: " + tag);
      }
      case 94: {
        if ("layout/spinner_dialog_item_0".equals(tag)) {
          return new ItemTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for spinner_dialog_item is invalid. Received: " + tag);
      }
      // Code 95 wraps its view the same way as code 78. If the array constructor of
      // AspectImageBinding changes, both this case and case 95 of the array overload need the same
      // change.
      case 95: {
        if ("layout/time_line_banner_cell_0".equals(tag)) {
          return new AspectImageBinding(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for time_line_banner_cell is invalid. Received: " + tag);
      }
      case 96: {
        if ("layout/time_line_comment_cell_0".equals(tag)) {
          return new RoomCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for time_line_comment_cell is invalid. Received: " + tag);
      }
      case 97: {
        if ("layout/time_line_gift_cell_0".equals(tag)) {
          return new RoomUserCellBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for time_line_gift_cell is invalid. Received: " + tag);
      }
      case 98: {
        if ("layout/toolbar_0".equals(tag)) {
          return new ToolbarOnlyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
      }
      case 99: {
        if ("layout/toolbar_karaoke_0".equals(tag)) {
          return new ActionButtonsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_karaoke is invalid. Received: " + tag);
      }
      // Code 100 ends this block, since (100 - 1) / 50 = 1; code 101 moves on to block 2.
      case 100: {
        if ("layout/toolbar_karaoke_menu_0".equals(tag)) {
          return new CancelButtonBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_karaoke_menu is invalid. Received: " + tag);
      }
    }
    // As in the first block, reached only by a direct call with a code outside 51 to 100.
    return null;
  }

  /**
   * Handles codes 101 to 137, the rest of the table. Six of its cases (104, 107, 125, 134, 135 and
   * 136) wrap the view in a one-element array to call the array constructor.
   */
  public final ViewDataBinding bindingsForIds101To137(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Trace: code 101 gives (101 - 1) / 50 = 2, so toolbar_karaoke_plain with the tag
      // "layout/toolbar_karaoke_plain_0" reaches this case and builds ClickableTitleBinding.
      case 101: {
        if ("layout/toolbar_karaoke_plain_0".equals(tag)) {
          return new ClickableTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_karaoke_plain is invalid. Received: " + tag);
      }
      case 102: {
        if ("layout/toolbar_karaoke_search_0".equals(tag)) {
          return new SearchBarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_karaoke_search is invalid. Received: " + tag);
      }
      case 103: {
        if ("layout/toolbar_login_0".equals(tag)) {
          return new ActionToolbarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_login is invalid. Received: " + tag);
      }
      // Code 104 passes new View[]{view} to ToolbarWithBadgeBindingImpl, matching case 104 of the
      // array overload.
      case 104: {
        if ("layout/toolbar_with_badge_0".equals(tag)) {
          return new ToolbarWithBadgeBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for toolbar_with_badge is invalid. Received: " + tag);
      }
      case 105: {
        if ("layout/view_event_result_0".equals(tag)) {
          return new EventResultBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_event_result is invalid. Received: " + tag);
      }
      case 106: {
        if ("layout/view_external_ec_0".equals(tag)) {
          return new ExternalEcLinksBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_external_ec is invalid. Received: " + tag);
      }
      // Code 107 is wrapped the same way for ControlPanelBinding's array constructor.
      case 107: {
        if ("layout/view_home_contents_title_0".equals(tag)) {
          return new ControlPanelBinding(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_home_contents_title is invalid. Received: " + tag);
      }
      case 108: {
        if ("layout/view_home_notice_item_0".equals(tag)) {
          return new NoticeDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_home_notice_item is invalid. Received: " + tag);
      }
      case 109: {
        if ("layout/view_home_onlive_item_0".equals(tag)) {
          return new OnliveCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_home_onlive_item is invalid. Received: " + tag);
      }
      case 110: {
        if ("layout/view_home_slide_banner_item_0".equals(tag)) {
          return new BannerItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_home_slide_banner_item is invalid. Received: " + tag);
      }
      case 111: {
        if ("layout/view_home_slidebanner_0".equals(tag)) {
          return new ViewPagerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_home_slidebanner is invalid. Received: " + tag);
      }
      case 112: {
        if ("layout/view_home_story_0".equals(tag)) {
          return new ContainerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_home_story is invalid. Received: " + tag);
      }
      // Code 113, view_karaoke_controller, builds KaraokePlayerBinding3, while code 118,
      // view_karaoke_player_horizontal, builds KaraokeControllerBinding. Layout and class names do
      // not line up one to one, so check the case, not the name, before changing a binding.
      case 113: {
        if ("layout/view_karaoke_controller_0".equals(tag)) {
          return new KaraokePlayerBinding3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_karaoke_controller is invalid. Received: " + tag);
      }
      case 114: {
        if ("layout/view_karaoke_logo_0".equals(tag)) {
          return new ImageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_karaoke_logo is invalid. Received: " + tag);
      }
      case 115: {
        if ("layout/view_karaoke_loop_back_0".equals(tag)) {
          return new SwitchBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_karaoke_loop_back is invalid. Received: " + tag);
      }
      // Code 116 builds ViewKaraokePlayerBinding and code 117 builds KaraokePlayersBinding; both
      // are single-view cases with no array counterpart.
      case 116: {
        if ("layout/view_karaoke_player_0".equals(tag)) {
          return new ViewKaraokePlayerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_karaoke_player is invalid. Received: " + tag);
      }
      case 117: {
        if ("layout/view_karaoke_player_base_0".equals(tag)) {
          return new KaraokePlayersBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_karaoke_player_base is invalid. Received: " + tag);
      }
      case 118: {
        if ("layout/view_karaoke_player_horizontal_0".equals(tag)) {
          return new KaraokeControllerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_karaoke_player_horizontal is invalid. Received: " + tag);
      }
      case 119: {
        if ("layout/view_karaoke_reverb_0".equals(tag)) {
          return new KaraokeReverbBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_karaoke_reverb is invalid. Received: " + tag);
      }
      case 120: {
        if ("layout/view_karaoke_volume_0".equals(tag)) {
          return new VolumeControlBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_karaoke_volume is invalid. Received: " + tag);
      }
      // Codes 121, 122 and 123 build LiveResultBinding2, LiveTimeBinding and LiveResultBinding3;
      // none of them has an array form.
      case 121: {
        if ("layout/view_live_result_0".equals(tag)) {
          return new LiveResultBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_live_result is invalid. Received: " + tag);
      }
      case 122: {
        if ("layout/view_live_result_detail_0".equals(tag)) {
          return new LiveTimeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_live_result_detail is invalid. Received: " + tag);
      }
      case 123: {
        if ("layout/view_live_result_show_rank_0".equals(tag)) {
          return new LiveResultBinding3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_live_result_show_rank is invalid. Received: " + tag);
      }
      case 124: {
        if ("layout/view_navigation_floating_action_button_0".equals(tag)) {
          return new AdObtaNixBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_navigation_floating_action_button is invalid. Received: " + tag);
      }
      // Code 125 wraps its view for TextButtonBinding's array constructor, as cases 104 and 107
      // above do.
      case 125: {
        if ("layout/view_network_retry_0".equals(tag)) {
          return new TextButtonBinding(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_network_retry is invalid. Received: " + tag);
      }
      case 126: {
        if ("layout/view_rank_result_0".equals(tag)) {
          return new RankResultBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_rank_result is invalid. Received: " + tag);
      }
      case 127: {
        if ("layout/view_room_menu_timeline_all_0".equals(tag)) {
          return new TimelineListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_room_menu_timeline_all is invalid. Received: " + tag);
      }
      case 128: {
        if ("layout/view_show_gold_item_0".equals(tag)) {
          return new GoldPriceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_show_gold_item is invalid. Received: " + tag);
      }
      case 129: {
        if ("layout/view_show_gold_list_header_0".equals(tag)) {
          return new CurrentShowGoldBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_show_gold_list_header is invalid. Received: " + tag);
      }
      // Code 130 builds ViewShowGoldRewardItemBinding; codes 128 and 129 build
      // GoldPriceBindingImpl and CurrentShowGoldBinding.
      case 130: {
        if ("layout/view_show_gold_reward_item_0".equals(tag)) {
          return new ViewShowGoldRewardItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_show_gold_reward_item is invalid. Received: " + tag);
      }
      case 131: {
        if ("layout/view_story_0".equals(tag)) {
          return new PlayerPagerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_story is invalid. Received: " + tag);
      }
      case 132: {
        if ("layout/view_story_video_0".equals(tag)) {
          return new VideoThumbnailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_story_video is invalid. Received: " + tag);
      }
      case 133: {
        if ("layout/view_user_attribute_0".equals(tag)) {
          return new AttributeItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_user_attribute is invalid. Received: " + tag);
      }
      // Codes 134, 135 and 136 are consecutive, and all three take the array form here and in the
      // array overload.
      case 134: {
        if ("layout/view_user_profile_tab_indicator_0".equals(tag)) {
          return new IconBinding(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_user_profile_tab_indicator is invalid. Received: " + tag);
      }
      case 135: {
        if ("layout/view_user_rejection_button_0".equals(tag)) {
          return new ButtonPairBinding2(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_user_rejection_button is invalid. Received: " + tag);
      }
      case 136: {
        if ("layout/view_video_view_container_0".equals(tag)) {
          return new VideoRendererBinding(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_video_view_container is invalid. Received: " + tag);
      }
      // Code 137, voting_list_item, is the highest code and the last case; it builds
      // GiftCellBinding from the single view.
      case 137: {
        if ("layout/voting_list_item_0".equals(tag)) {
          return new GiftCellBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for voting_list_item is invalid. Received: " + tag);
      }
    }
    // Reached by a direct call with a code outside 101 to 137, and for a code from 138 to 150,
    // which getDataBinder would send here but no case covers.
    return null;
  }

  /**
   * Holds the reverse table used by getLayoutId. As a separate nested class, its static block runs
   * on the first access to tagToLayoutId rather than when DataBinderMapperImpl itself is
   * initialised.
   */
  public static class LayoutTagLookup {
    /**
     * Keys are the same tag strings the switch cases compare against, and values are R.layout ids,
     * the keys of layoutCodes. Each put below uses a distinct tag, so no entry overwrites another;
     * a repeated key would replace the earlier value.
     */
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(137);

    static {
      // The tag "layout/activity_main_0" maps to R.layout.activity_main, which layoutCodes maps to
      // 1. So getLayoutId followed by layoutCodes.get leads this tag back to the code whose case
      // checks it.
      tagToLayoutId.put("layout/activity_main_0", R.layout.activity_main);
      tagToLayoutId.put("layout/activity_showroom_0", R.layout.activity_showroom);
      tagToLayoutId.put("layout/add_item_header_cell_0", R.layout.add_item_header_cell);
      tagToLayoutId.put("layout/artist_cell_0", R.layout.artist_cell);
      tagToLayoutId.put("layout/category_header_cell_0", R.layout.category_header_cell);
      tagToLayoutId.put("layout/dialog_block_confirm_0", R.layout.dialog_block_confirm);
      tagToLayoutId.put("layout/dialog_external_ec_0", R.layout.dialog_external_ec);
      tagToLayoutId.put("layout/dialog_forgot_account_0", R.layout.dialog_forgot_account);
      tagToLayoutId.put("layout/dialog_music_0", R.layout.dialog_music);
      tagToLayoutId.put("layout/dialog_mute_confirm_0", R.layout.dialog_mute_confirm);
      tagToLayoutId.put("layout/dialog_quality_selection_0", R.layout.dialog_quality_selection);
      tagToLayoutId.put("layout/dialog_reward_0", R.layout.dialog_reward);
      tagToLayoutId.put("layout/dialog_room_owner_profile_0", R.layout.dialog_room_owner_profile);
      tagToLayoutId.put("layout/dialog_show_gold_0", R.layout.dialog_show_gold);
      tagToLayoutId.put("layout/dialog_show_rank_result_container_0", R.layout.dialog_show_rank_result_container);
      tagToLayoutId.put("layout/dialog_user_popup_0", R.layout.dialog_user_popup);
      tagToLayoutId.put("layout/dialog_user_popup_menu_item_0", R.layout.dialog_user_popup_menu_item);
      tagToLayoutId.put("layout/dialog_voting_selection_0", R.layout.dialog_voting_selection);
      tagToLayoutId.put("layout/fan_ranking_cell_0", R.layout.fan_ranking_cell);
      tagToLayoutId.put("layout/fragment_broadcast_menu_0", R.layout.fragment_broadcast_menu);
      tagToLayoutId.put("layout/fragment_deadend_0", R.layout.fragment_deadend);
      tagToLayoutId.put("layout/fragment_seltanix_list_0", R.layout.fragment_seltanix_list);
      tagToLayoutId.put("layout/fragment_favorite_music_0", R.layout.fragment_favorite_music);
      tagToLayoutId.put("layout/fragment_gift_box_0", R.layout.fragment_gift_box);
      tagToLayoutId.put("layout/fragment_home_0", R.layout.fragment_home);
      tagToLayoutId.put("layout/fragment_home_contents_0", R.layout.fragment_home_contents);
      tagToLayoutId.put("layout/fragment_left_window_fragment_0", R.layout.fragment_left_window_fragment);
      tagToLayoutId.put("layout/fragment_login_0", R.layout.fragment_login);
      tagToLayoutId.put("layout/fragment_music_detail_0", R.layout.fragment_music_detail);
      tagToLayoutId.put("layout/fragment_music_home_0", R.layout.fragment_music_home);
      tagToLayoutId.put("layout/fragment_music_keyword_search_0", R.layout.fragment_music_keyword_search);
      tagToLayoutId.put("layout/fragment_music_list_0", R.layout.fragment_music_list);
      tagToLayoutId.put("layout/fragment_music_menu_0", R.layout.fragment_music_menu);
      tagToLayoutId.put("layout/fragment_music_paged_list_0", R.layout.fragment_music_paged_list);
      tagToLayoutId.put("layout/fragment_music_pull_down_list_0", R.layout.fragment_music_pull_down_list);
      tagToLayoutId.put("layout/fragment_others_tab_fragment_0", R.layout.fragment_others_tab_fragment);
      tagToLayoutId.put("layout/fragment_room_list_0", R.layout.fragment_room_list);
      tagToLayoutId.put("layout/fragment_room_menu_0", R.layout.fragment_room_menu);
      tagToLayoutId.put("layout/fragment_room_menu_liver_dashboard_0", R.layout.fragment_room_menu_liver_dashboard);
      tagToLayoutId.put("layout/fragment_room_menu_other_live_0", R.layout.fragment_room_menu_other_live);
      tagToLayoutId.put("layout/fragment_room_menu_room_info_0", R.layout.fragment_room_menu_room_info);
      tagToLayoutId.put("layout/fragment_room_menu_shop_0", R.layout.fragment_room_menu_shop);
      tagToLayoutId.put("layout/fragment_room_menu_time_line_0", R.layout.fragment_room_menu_time_line);
      tagToLayoutId.put("layout/fragment_room_observation_0", R.layout.fragment_room_observation);
      tagToLayoutId.put("layout/fragment_room_other_live_dialog_0", R.layout.fragment_room_other_live_dialog);
      tagToLayoutId.put("layout/fragment_room_profile_media_0", R.layout.fragment_room_profile_media);
      tagToLayoutId.put("layout/fragment_room_profile_navigation_0", R.layout.fragment_room_profile_navigation);
      tagToLayoutId.put("layout/fragment_room_report_0", R.layout.fragment_room_report);
      // The tag "layout/fragment_settings_wrapper_0" maps to the layout with code 49, whose case
      // builds ToolbarWithBadgeBinding; the tag "layout/toolbar_with_badge_0" further down leads
      // to code 104 instead.
      tagToLayoutId.put("layout/fragment_settings_wrapper_0", R.layout.fragment_settings_wrapper);
      tagToLayoutId.put("layout/fragment_show_gold_0", R.layout.fragment_show_gold);
      tagToLayoutId.put("layout/fragment_show_room_0", R.layout.fragment_show_room);
      tagToLayoutId.put("layout/fragment_signup_and_login_0", R.layout.fragment_signup_and_login);
      tagToLayoutId.put("layout/fragment_signup_id_0", R.layout.fragment_signup_id);
      tagToLayoutId.put("layout/fragment_signup_nickname_0", R.layout.fragment_signup_nickname);
      tagToLayoutId.put("layout/fragment_signup_sns_0", R.layout.fragment_signup_sns);
      tagToLayoutId.put("layout/fragment_talk_0", R.layout.fragment_talk);
      tagToLayoutId.put("layout/fragment_timeline_window_0", R.layout.fragment_timeline_window);
      tagToLayoutId.put("layout/fragment_user_report_0", R.layout.fragment_user_report);
      tagToLayoutId.put("layout/fragment_web_view_0", R.layout.fragment_web_view);
      tagToLayoutId.put("layout/full_screen_window_0", R.layout.full_screen_window);
      tagToLayoutId.put("layout/gift_box_landscape_0", R.layout.gift_box_landscape);
      tagToLayoutId.put("layout/gift_box_portrait_0", R.layout.gift_box_portrait);
      tagToLayoutId.put("layout/gift_list_item_0", R.layout.gift_list_item);
      tagToLayoutId.put("layout/include_room_header_0", R.layout.include_room_header);
      tagToLayoutId.put("layout/item_external_ec_link_0", R.layout.item_external_ec_link);
      tagToLayoutId.put("layout/item_full_screen_gift_0", R.layout.item_full_screen_gift);
      tagToLayoutId.put("layout/item_full_screen_timeline_comment_0", R.layout.item_full_screen_timeline_comment);
      tagToLayoutId.put("layout/item_full_screen_timeline_gift_0", R.layout.item_full_screen_timeline_gift);
      tagToLayoutId.put("layout/item_quality_0", R.layout.item_quality);
      tagToLayoutId.put("layout/item_user_profile_avatar_0", R.layout.item_user_profile_avatar);
      tagToLayoutId.put("layout/item_user_profile_image_0", R.layout.item_user_profile_image);
      tagToLayoutId.put("layout/item_viewer_recommend_comment_0", R.layout.item_viewer_recommend_comment);
      tagToLayoutId.put("layout/item_viewer_recommend_comment_close_0", R.layout.item_viewer_recommend_comment_close);
      tagToLayoutId.put("layout/live_list_notice_0", R.layout.live_list_notice);
      tagToLayoutId.put("layout/music_description_cell_0", R.layout.music_description_cell);
      tagToLayoutId.put("layout/music_footer_cell_0", R.layout.music_footer_cell);
      tagToLayoutId.put("layout/music_header_cell_0", R.layout.music_header_cell);
      // This is the tag checked in both code-78 cases, the single-view one and the View-array one.
      tagToLayoutId.put("layout/owner_footer_effect_button_0", R.layout.owner_footer_effect_button);
      tagToLayoutId.put("layout/popup_text_0", R.layout.popup_text);
      tagToLayoutId.put("layout/purchase_history_cell_0", R.layout.purchase_history_cell);
      tagToLayoutId.put("layout/ranking_song_cell_0", R.layout.ranking_song_cell);
      // The tag "layout/room_0" maps to R.layout.room. A tag without the suffix, such as
      // "layout/room", is not a key, so getLayoutId returns 0 for it.
      tagToLayoutId.put("layout/room_0", R.layout.room);
      tagToLayoutId.put("layout/room_left_event_and_support_0", R.layout.room_left_event_and_support);
      tagToLayoutId.put("layout/room_left_preliminary_event_0", R.layout.room_left_preliminary_event);
      tagToLayoutId.put("layout/room_left_vs_0", R.layout.room_left_vs);
      tagToLayoutId.put("layout/room_menu_tab_0", R.layout.room_menu_tab);
      tagToLayoutId.put("layout/room_right_external_ec_0", R.layout.room_right_external_ec);
      tagToLayoutId.put("layout/room_right_shop_item_0", R.layout.room_right_shop_item);
      tagToLayoutId.put("layout/room_right_timeline_0", R.layout.room_right_timeline);
      tagToLayoutId.put("layout/shop_item_cell_0", R.layout.shop_item_cell);
      tagToLayoutId.put("layout/signup_and_login_id_0", R.layout.signup_and_login_id);
      tagToLayoutId.put("layout/signup_and_login_sns_0", R.layout.signup_and_login_sns);
      tagToLayoutId.put("layout/song_cell_0", R.layout.song_cell);
      tagToLayoutId.put("layout/spinner_dialog_item_0", R.layout.spinner_dialog_item);
      tagToLayoutId.put("layout/time_line_banner_cell_0", R.layout.time_line_banner_cell);
      tagToLayoutId.put("layout/time_line_comment_cell_0", R.layout.time_line_comment_cell);
      tagToLayoutId.put("layout/time_line_gift_cell_0", R.layout.time_line_gift_cell);
      tagToLayoutId.put("layout/toolbar_0", R.layout.toolbar);
      tagToLayoutId.put("layout/toolbar_karaoke_0", R.layout.toolbar_karaoke);
      tagToLayoutId.put("layout/toolbar_karaoke_menu_0", R.layout.toolbar_karaoke_menu);
      tagToLayoutId.put("layout/toolbar_karaoke_plain_0", R.layout.toolbar_karaoke_plain);
      tagToLayoutId.put("layout/toolbar_karaoke_search_0", R.layout.toolbar_karaoke_search);
      tagToLayoutId.put("layout/toolbar_login_0", R.layout.toolbar_login);
      // This tag belongs to code 104, one of the eight layouts that can be bound from a View array
      // as well as from one view.
      tagToLayoutId.put("layout/toolbar_with_badge_0", R.layout.toolbar_with_badge);
      tagToLayoutId.put("layout/view_event_result_0", R.layout.view_event_result);
      tagToLayoutId.put("layout/view_external_ec_0", R.layout.view_external_ec);
      tagToLayoutId.put("layout/view_home_contents_title_0", R.layout.view_home_contents_title);
      tagToLayoutId.put("layout/view_home_notice_item_0", R.layout.view_home_notice_item);
      tagToLayoutId.put("layout/view_home_onlive_item_0", R.layout.view_home_onlive_item);
      tagToLayoutId.put("layout/view_home_slide_banner_item_0", R.layout.view_home_slide_banner_item);
      tagToLayoutId.put("layout/view_home_slidebanner_0", R.layout.view_home_slidebanner);
      tagToLayoutId.put("layout/view_home_story_0", R.layout.view_home_story);
      tagToLayoutId.put("layout/view_karaoke_controller_0", R.layout.view_karaoke_controller);
      tagToLayoutId.put("layout/view_karaoke_logo_0", R.layout.view_karaoke_logo);
      tagToLayoutId.put("layout/view_karaoke_loop_back_0", R.layout.view_karaoke_loop_back);
      tagToLayoutId.put("layout/view_karaoke_player_0", R.layout.view_karaoke_player);
      tagToLayoutId.put("layout/view_karaoke_player_base_0", R.layout.view_karaoke_player_base);
      tagToLayoutId.put("layout/view_karaoke_player_horizontal_0", R.layout.view_karaoke_player_horizontal);
      tagToLayoutId.put("layout/view_karaoke_reverb_0", R.layout.view_karaoke_reverb);
      tagToLayoutId.put("layout/view_karaoke_volume_0", R.layout.view_karaoke_volume);
      tagToLayoutId.put("layout/view_live_result_0", R.layout.view_live_result);
      tagToLayoutId.put("layout/view_live_result_detail_0", R.layout.view_live_result_detail);
      tagToLayoutId.put("layout/view_live_result_show_rank_0", R.layout.view_live_result_show_rank);
      tagToLayoutId.put("layout/view_navigation_floating_action_button_0", R.layout.view_navigation_floating_action_button);
      // Tag for code 125; both code-125 cases compare against this same literal.
      tagToLayoutId.put("layout/view_network_retry_0", R.layout.view_network_retry);
      tagToLayoutId.put("layout/view_rank_result_0", R.layout.view_rank_result);
      tagToLayoutId.put("layout/view_room_menu_timeline_all_0", R.layout.view_room_menu_timeline_all);
      tagToLayoutId.put("layout/view_show_gold_item_0", R.layout.view_show_gold_item);
      tagToLayoutId.put("layout/view_show_gold_list_header_0", R.layout.view_show_gold_list_header);
      tagToLayoutId.put("layout/view_show_gold_reward_item_0", R.layout.view_show_gold_reward_item);
      tagToLayoutId.put("layout/view_story_0", R.layout.view_story);
      tagToLayoutId.put("layout/view_story_video_0", R.layout.view_story_video);
      tagToLayoutId.put("layout/view_user_attribute_0", R.layout.view_user_attribute);
      tagToLayoutId.put("layout/view_user_profile_tab_indicator_0", R.layout.view_user_profile_tab_indicator);
      tagToLayoutId.put("layout/view_user_rejection_button_0", R.layout.view_user_rejection_button);
      tagToLayoutId.put("layout/view_video_view_container_0", R.layout.view_video_view_container);
      // Last entry, matching code 137. A new layout needs an entry here as well as in layoutCodes
      // and a switch case, or getLayoutId returns 0 for its tag.
      tagToLayoutId.put("layout/voting_list_item_0", R.layout.voting_list_item);
    }
  }
}
