/*
 * Edits message preferences kept through SharePreferenceSave. Five toggles are driven by three
 * parallel arrays holding the key, row id and icon id at the same index. onCreate wires each row
 * in one loop, and onClick finds the tapped row by that index. Each toggle flips its stored string
 * and redraws its icon from storage. The filter row opens a list of levels and stores the one
 * chosen.
 */
package com.pritero.showvideo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritero.showvideo.util.SharePreferenceSave;

/**
 * 消息设置页面：消息提示音、私信、个人通知、军团群聊、系统通知各一个开关（"1"开"0"关，
 * 启动页预置为"1"，消息页按它们决定是否显示），以及私信的财富等级过滤（FILTERUSERLEVEL，"-1"不过滤）。
 */
public class UyiMessageSettingActivity extends MyAcitvity {

	/** 开关对应的偏好键，顺序与下面的行、图标一一对应 */
	private static final String[] SWITCH_KEYS = { "KEY_MESSAGESOUNDNOTICE", "savepersionmessages", "savepersonnotice",
			"saveaggroup", "savesystemnotice" };
	/**
	 * Must keep the same order and length as SWITCH_KEYS, because the loops index all three arrays
	 * with the same i.
	 */
	private static final int[] SWITCH_LAYOUT_IDS = { R.id.msgsetting_sound_layout, R.id.msgsetting_persionmessage_layout,
			R.id.msgsetting_personnotice_layout, R.id.msgsetting_aggroup_layout, R.id.msgsetting_systemnotice_layout };
	private static final int[] SWITCH_IMAGE_IDS = { R.id.msgsetting_sound_imageview,
			R.id.msgsetting_persionmessage_imageview, R.id.msgsetting_personnotice_imageview,
			R.id.msgsetting_aggroup_imageview, R.id.msgsetting_systemnotice_imageview };

	/** 可选的过滤等级："-1"不过滤，其余为最低财富等级 */
	private static final String[] FILTER_LEVELS = { "-1", "2", "3", "5", "8", "10" };

	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;
	private ImageView[] mSwitchImages = new ImageView[SWITCH_KEYS.length];
	private LinearLayout msgsetting_filterlevel_layout;
	private TextView msgsetting_filterlevel_textview;
	private SharePreferenceSave mSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uyimessagesetting);
		mSave = SharePreferenceSave.getInstance(this);
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.system_setting_res_messageremind));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);

		for (int i = 0; i < SWITCH_KEYS.length; i++) {
			findViewById(SWITCH_LAYOUT_IDS[i]).setOnClickListener(this);
			mSwitchImages[i] = (ImageView) findViewById(SWITCH_IMAGE_IDS[i]);
			// Draws each icon from its stored value, so the screen starts in step with the
			// preferences.
			showSwitch(i);
		}
		msgsetting_filterlevel_layout = (LinearLayout) findViewById(R.id.msgsetting_filterlevel_layout);
		msgsetting_filterlevel_layout.setOnClickListener(this);
		msgsetting_filterlevel_textview = (TextView) findViewById(R.id.msgsetting_filterlevel_textview);
		showFilterLevel();
	}

	/**
	 * 只有存的是"1"才算打开
	 */
	private boolean isOpen(int index) {
		// Any other stored value, including a missing one, shows as closed.
		return "1".equals(mSave.getParameterSharePreference(SWITCH_KEYS[index]));
	}

	private void showSwitch(int index) {
		mSwitchImages[index].setImageResource(isOpen(index) ? R.drawable.message_filter_open : R.drawable.message_filter_close);
	}

	private void showFilterLevel() {
		msgsetting_filterlevel_textview.setText(getFilterLabel(mSave.getParameterSharePreference("FILTERUSERLEVEL")));
	}

	private String getFilterLabel(String level) {
		// An empty value, the text "null" and "-1" all show the no-filter label; any other level
		// fills the placeholder in the level format.
		if (level == null || "".equals(level) || "null".equals(level) || "-1".equals(level)) {
			return getString(R.string.msgsetting_res_nofilter);
		}
		return String.format(getString(R.string.msgsetting_res_filterlevel), level);
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first; the checks below then act only on ids this page owns.
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.leftBtn) {
			finish();
			return;
		}
		if (id == R.id.msgsetting_filterlevel_layout) {
			String[] labels = new String[FILTER_LEVELS.length];
			for (int i = 0; i < FILTER_LEVELS.length; i++) {
				labels[i] = getFilterLabel(FILTER_LEVELS[i]);
			}
			new AlertDialog.Builder(this).setTitle(getString(R.string.msgsetting_res_filtertitle))
					.setItems(labels, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the index of the tapped label, and the labels were built
							// from FILTER_LEVELS in the same order, so the third label stores "3".
							mSave.saveOnlyParameters("FILTERUSERLEVEL", FILTER_LEVELS[which]);
							showFilterLevel();
						}
					}).show();
			return;
		}
		for (int i = 0; i < SWITCH_LAYOUT_IDS.length; i++) {
			if (id == SWITCH_LAYOUT_IDS[i]) {
				// Writes the opposite of what isOpen reads, so a key never set before becomes "1"
				// on its first tap; the icon is then redrawn from storage.
				mSave.saveOnlyParameters(SWITCH_KEYS[i], isOpen(i) ? "0" : "1");
				showSwitch(i);
				break;
			}
		}
	}
}
