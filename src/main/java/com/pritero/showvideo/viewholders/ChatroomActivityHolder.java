/*
 * Gathers the chatroom screen's views from an activity into public fields, so the activity and its
 * helpers can reach them without calling findViewById again. Every lookup runs once, in the
 * constructor, against the activity's current content view. The holder must therefore be built
 * after that layout is set, or the fields come back null. Each cast is unchecked, so a layout id
 * bound to a different widget type fails with ClassCastException when the holder is created. The
 * only wiring beyond lookup hands the draw_back layout to the gift view. mUnreglogin is the one
 * field the constructor leaves unset.
 */
package com.pritero.showvideo.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.view.GestueGiftView;
import com.pritero.showvideo.view.HorizontalListView;
import com.pritero.showvideo.view.ScreenAnimationView;
import com.youth.banner.Banner;

public class ChatroomActivityHolder
{
	/**
	 * The constructor never assigns this field, so it stays null until code outside this class
	 * stores a view in it.
	 */
	public View mUnreglogin;

	/**
	 * Looks up each id in the activity's layout and keeps the result. Lookups are not cached, so a
	 * new holder built after the layout changes would pick up the new views.
	 */
	public ChatroomActivityHolder(Activity activity)
	{
		// The animation view and the banner are taken first, followed by the video containers and
		// their loading indicators.
		this.animation_view = (ScreenAnimationView)activity.findViewById(R.id.animation_view);
		this.mBanner = (Banner)activity.findViewById(R.id.act_banner);
		this.videoview_layout = (RelativeLayout)activity.findViewById(R.id.videoview_layout);
		this.addvideoview_layout = (LinearLayout)activity.findViewById(R.id.addvideoview_layout);
		// The loading views come in two parallel sets, one with the chatroom_ prefix and one with
		// the connectmicro prefix. Each set has a container, an image, a text and a progress bar,
		// so code that updates one set usually has a matching update for the other.
		this.chatroom_videoviewloading_layout = (RelativeLayout)activity.findViewById(R.id.chatroom_videoviewloading_layout);	 
		this.chatroom_connectmicro_videoview_layout = (RelativeLayout)activity.findViewById(R.id.chatroom_connectmicro_videoview_layout);	 
		this.chatroom_loading_imageview = (ImageView)activity.findViewById(R.id.chatroom_loading_imageview);
		this.chatroom_connectmicro_loading_imageview = (ImageView)activity.findViewById(R.id.chatroom_connectmicro_loading_imageview);	
		this.loading_layout = (LinearLayout)activity.findViewById(R.id.loading_layout);
		this.connectmicro_loading_layout = (LinearLayout)activity.findViewById(R.id.connectmicro_loading_layout);
		this.chatroom_loading_textview = (TextView)activity.findViewById(R.id.chatroom_loading_textview);
		this.chatroom_connectmicro_loading_textview =(TextView)activity.findViewById(R.id.chatroom_connectmicro_loading_textview);
		this.chatroom_loading_progressbar = (ProgressBar)activity.findViewById(R.id.chatroom_loading_progressbar);
		this.chatroom_connectmicro_loading_progressbar = (ProgressBar)activity.findViewById(R.id.chatroom_connectmicro_loading_progressbar);
		// draw_back has to be found before setDraw_back is called on the next line. If these two
		// steps were swapped, the gift view would receive a null field.
		this.hdgift_rl = (GestueGiftView)activity.findViewById(R.id.hdgift_rl);
		this.draw_back = (RelativeLayout)activity.findViewById(R.id.draw_back);
		this.hdgift_rl.setDraw_back(draw_back);
		// The title bar views follow, and then the chat input row: the face button, the send
		// button, the multifunction button and the edit text.
		this.gift_float_lin = (LinearLayout)activity.findViewById(R.id.gift_float_lin);
		this.leftBtn = (Button)activity.findViewById(R.id.leftBtn);
		this.rightBtn = (Button)activity.findViewById(R.id.rightBtn);
		this.titleTextView = (TextView)activity.findViewById(R.id.topTitle);	
		this.chatroom_face_btn = (Button)activity.findViewById(R.id.chatroom_face_btn);
		this.send = (Button)activity.findViewById(R.id.send);
		this.multifunction_btn = (Button)activity.findViewById(R.id.multifunction_btn);
		this.chatroom_face_layout = (RelativeLayout)activity.findViewById(R.id.chatroom_face_layout);
		this.send_msg = (EditText)activity.findViewById(R.id.send_msg);
		// Top-level screen containers, including the end-of-show overlay and the video area.
		this.top_layout = (RelativeLayout)activity.findViewById(R.id.top_layout);
		this.chatroom_end_relative = (RelativeLayout)activity.findViewById(R.id.chatroom_end_relative);
		this.chatroom_layout = (RelativeLayout)activity.findViewById(R.id.chatroom_layout);
		this.videoareaview_layout = (RelativeLayout)activity.findViewById(R.id.videoareaview_layout);		
		// Views for the love, balloon and guardian area, then the action images and the layouts
		// that hold them.
		this.populer_love_relativelayout = (RelativeLayout)activity.findViewById(R.id.populer_love_relativelayout);	
		this.populer_love_mongolialayer_layout = (LinearLayout)activity.findViewById(R.id.populer_love_mongolialayer_layout);	
		this.love_imageview = (ImageView)activity.findViewById(R.id.love_imageview);	
		this.balloon_imageview =(ImageView)activity.findViewById(R.id.balloon_imageview);	
		this.guardiandefault_imageview = (ImageView)activity.findViewById(R.id.guardiandefault_imageview);
		this.chatroom_attention_imageview = (ImageView)activity.findViewById(R.id.chatroom_attention_imageview);
		this.chatroom_volume_imageview =(ImageView)activity.findViewById(R.id.chatroom_volume_imageview);	
		this.chatroom_changescreen_imageview = (ImageView)activity.findViewById(R.id.chatroom_changescreen_imageview);
		this.sendbroadcast_imageview = (ImageView)activity.findViewById(R.id.sendbroadcast_imageview);
		this.chatroom_recharge_imageview = (ImageView)activity.findViewById(R.id.chatroom_recharge_imageview);
		this.populer_love_layout = (LinearLayout)activity.findViewById(R.id.populer_love_layout);
		this.multifunction_layout = (LinearLayout)activity.findViewById(R.id.multifunction_layout);	
		this.openguardian_layout = (LinearLayout)activity.findViewById(R.id.openguardian_layout);
		this.sendbroadcast_layout = (LinearLayout)activity.findViewById(R.id.sendbroadcast_layout);
		this.sendredenvelopes_layout = (LinearLayout)activity.findViewById(R.id.sendredenvelopes_layout);
		this.recharge_layout = (LinearLayout)activity.findViewById(R.id.recharge_layout);
		this.textinput_layout = (LinearLayout)activity.findViewById(R.id.textinput_layout);
		this.topcount_layout = (LinearLayout)activity.findViewById(R.id.topcount_layout);
		this.attendvolume_layout = (LinearLayout)activity.findViewById(R.id.attendvolume_layout);
		this.carposition_layout =(LinearLayout)activity.findViewById(R.id.carposition_layout);
		this.dropegg_game_layout = (LinearLayout)activity.findViewById(R.id.dropegg_game_layout);
		this.indiana_layout = (LinearLayout)activity.findViewById(R.id.indiana_layout);
		this.exchange_layout = (LinearLayout)activity.findViewById(R.id.exchange_layout);
		this.topandballoon_layout = (LinearLayout)activity.findViewById(R.id.topandballoon_layout);
		this.chatroom_chatedit_layout = (LinearLayout)activity.findViewById(R.id.chatroom_chatedit_layout);
		this.has_balloon_layout = (LinearLayout)activity.findViewById(R.id.has_balloon_layout);
		// The text views here show counts and recharge text that other code updates.
		this.ballooncount_chatroom_textview = (TextView)activity.findViewById(R.id.ballooncount_chatroom_textview);
		this.topcount_textview = (TextView)activity.findViewById(R.id.topcount_textview);
		this.chartroom_rechage_tv = (TextView)activity.findViewById(R.id.chartroom_rechage_tv);	
		// The public message list is looked up here. Its adapter is attached elsewhere.
		this.chatroom_publicmessage_listview = (ListView)activity.findViewById(R.id.chatroom_publicmessage_listview);
		// This is the only lookup without a cast, because the field is a plain View.
		this.hide_chatroomend_view = activity.findViewById(R.id.hide_chatroomend_view);
		this.chatroom_end_play_layout = (LinearLayout)activity.findViewById(R.id.chatroom_end_play_layout);
		// The recommended-room list uses the app's own HorizontalListView. The cast fails if the
		// layout declares any other list type.
		this.chatroom_recommend_room_list = (HorizontalListView)activity.findViewById(R.id.chatroom_recommend_room_list);
	}
	/**
	 * These field declarations come after the constructor and have no initializers. Java sets them
	 * to null before the constructor runs, so the values assigned in the constructor are kept, and
	 * where a field is declared in the source has no effect.
	 */
	public ImageView chatroom_loading_imageview;
	public LinearLayout connectmicro_loading_layout;
	public ImageView chatroom_connectmicro_loading_imageview;
	/**
	 * The video containers are grouped here. Those ending in _layout are the parents that views
	 * are added to or hidden.
	 */
	public RelativeLayout chatroom_videoviewloading_layout;	
	public RelativeLayout chatroom_connectmicro_videoview_layout;	
	public RelativeLayout videoview_layout;
	public LinearLayout addvideoview_layout;
	public LinearLayout loading_layout;
	public TextView chatroom_connectmicro_loading_textview;
	public TextView chatroom_loading_textview;	
	public ProgressBar chatroom_loading_progressbar;
	public ProgressBar chatroom_connectmicro_loading_progressbar;
	/**
	 * hdgift_rl already holds draw_back, which the constructor gave it. Replacing either field
	 * later does not update that link.
	 */
	public GestueGiftView hdgift_rl;
	public RelativeLayout draw_back;
	public LinearLayout gift_float_lin;
	public ScreenAnimationView animation_view;
	/**
	 * Banner comes from the com.youth.banner library, not from the Android framework.
	 */
	public Banner mBanner;
	/**
	 * Title bar buttons and title text, then the chat input controls, which all share one row.
	 */
	public Button leftBtn;
	public Button rightBtn;
	public TextView titleTextView;
	public Button chatroom_face_btn;
	public Button send;
	public Button multifunction_btn;
	public RelativeLayout chatroom_face_layout;
	public EditText send_msg;
	public RelativeLayout top_layout;
	public RelativeLayout chatroom_end_relative;
	public RelativeLayout chatroom_layout;
	public RelativeLayout videoareaview_layout;	
	/**
	 * The populer_love views are a container, a layer over it and a layout, all looked up by id as
	 * named.
	 */
	public RelativeLayout populer_love_relativelayout;	
	public LinearLayout populer_love_mongolialayer_layout;
	public ImageView love_imageview;
	public ImageView balloon_imageview;
	public ImageView guardiandefault_imageview;
	public ImageView chatroom_attention_imageview;
	public ImageView chatroom_volume_imageview ;
	public ImageView chatroom_changescreen_imageview;
	public ImageView sendbroadcast_imageview;
	public ImageView chatroom_recharge_imageview;
	/**
	 * The feature layouts below each match one layout id. Showing or hiding them is done elsewhere
	 * through these fields.
	 */
	public LinearLayout populer_love_layout;
	public LinearLayout multifunction_layout;
	public LinearLayout openguardian_layout;
	public LinearLayout sendbroadcast_layout ;
	public LinearLayout sendredenvelopes_layout;
	public LinearLayout recharge_layout;
	public LinearLayout textinput_layout;
	public LinearLayout topcount_layout ;
	public LinearLayout attendvolume_layout;
	public LinearLayout carposition_layout;
	public LinearLayout dropegg_game_layout;
	public LinearLayout indiana_layout;
	public LinearLayout exchange_layout;
	public LinearLayout topandballoon_layout;
	public LinearLayout chatroom_chatedit_layout;
	public LinearLayout has_balloon_layout;
	/**
	 * These text views display the counts and the recharge label.
	 */
	public TextView ballooncount_chatroom_textview;
	public TextView topcount_textview;
	public TextView chartroom_rechage_tv;
	/**
	 * This list holds the public chat messages.
	 */
	public ListView  chatroom_publicmessage_listview;
	public View hide_chatroomend_view;
	/**
	 * These views belong to the end-of-show area: the play layout and the horizontal
	 * recommended-room list.
	 */
	public LinearLayout chatroom_end_play_layout;
	public HorizontalListView chatroom_recommend_room_list;
    
 
}
