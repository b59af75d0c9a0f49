/*
 * Caches the child views of one chat list row so each lookup by id runs only until it succeeds.
 * The constructor stores the row's root view, and each getter finds its widget on first call,
 * casts it and returns the stored reference afterwards. Left-side and right-side widgets are kept
 * in separate fields.
 */
package com.pritero.showvideo.entity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritero.showvideo.activity.R;

public class ChattingListCache
{
	private TextView left_time_text;

	private TextView right_time_text;
	private LinearLayout left;
	private LinearLayout right;
	private LinearLayout left_con_lay;
	private ImageView left_chatting_head;
	private ImageView right_chatting_head;
	private TextView left_text;
	private TextView right_text;
	private View baseView;

	/**
	 * baseView must be non-null and come from a layout containing these ids; no lookup happens
	 * here.
	 */
	public ChattingListCache(View baseView)
	{
		this.baseView = baseView;
	}

	public TextView getLeftTime()
	{
		// A null result is not remembered, so a missing id is searched again on every call; the
		// cast throws ClassCastException if the id belongs to another widget type.
		if (left_time_text == null)
		{
			left_time_text = (TextView) baseView.findViewById(R.id.left_time_text);
		}
		return left_time_text;
	}

	public TextView getRightTime()
	{
		if (right_time_text == null)
		{
			right_time_text = (TextView) baseView.findViewById(R.id.right_time_text);
		}
		return right_time_text;
	}

	public LinearLayout getLeft()
	{
		if (left == null)
		{
			left = (LinearLayout) baseView.findViewById(R.id.left);
		}
		return left;
	}

	public LinearLayout getRight()
	{
		if (right == null)
		{
			right = (LinearLayout) baseView.findViewById(R.id.right);
		}
		return right;
	}

	public LinearLayout getLeft_con_lay()
	{
		if (left_con_lay == null)
		{
			left_con_lay = (LinearLayout) baseView.findViewById(R.id.left_con_lay);
		}
		return left_con_lay;
	}

	public ImageView getLeft_chatting_head()
	{
		if (left_chatting_head == null)
		{
			left_chatting_head = (ImageView) baseView.findViewById(R.id.left_chatting_head);
		}
		return left_chatting_head;
	}

	public ImageView getRight_chatting_head()
	{
		if (right_chatting_head == null)
		{
			right_chatting_head = (ImageView) baseView.findViewById(R.id.right_chatting_head);
		}
		return right_chatting_head;
	}

	public TextView getLeft_text()
	{
		if (left_text == null)
		{
			left_text = (TextView) baseView.findViewById(R.id.left_text);
		}
		return left_text;
	}

	public TextView getRight_text()
	{
		if (right_text == null)
		{
			right_text = (TextView) baseView.findViewById(R.id.right_text);
		}
		return right_text;
	}
}
