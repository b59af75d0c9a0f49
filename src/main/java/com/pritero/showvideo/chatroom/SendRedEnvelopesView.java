/*
 * Builds one red-envelope form page and sends its request. getSendRedEnvelopsesView inflates the
 * layout, wires the listeners, and shows the lucky-message field for page 0 or the command layout
 * for page 1. A send tap runs checkSendRedEnvelopes, which also stores the message text in
 * mCommandStr, then requestSendRedEnvelope. That method posts message 2 to show progress and hands
 * the request to HttpMessage under code 10102. mHandler receives the reply, saves the new gold
 * balance on success and reports to the owner's callback.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.SendNewRedEnvelopeRq;
import com.pritero.showvideo.http.entity.SendNewRedEnvelopeRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

/**
 * The constructor only stores state. getSendRedEnvelopsesView must run before any click or text
 * change, because every view field is null until then.
 */
public class SendRedEnvelopesView implements View.OnClickListener
{
	/** 直播间红包--数量布局  */
	private RelativeLayout redenvelopes_count_layout;
	/** 直播间红包--平均金额布局  */
	private RelativeLayout redenvelopes_average_money_layout;
	/** 直播间红包--个数输入框  */
	private EditText input_redenvelopes_count_et;
	/** 直播间红包--个数投入的红币  */
	private EditText input_redenvelopes_account_et;
	/** 直播间红包--平均红包金额输入框  */
	private EditText input_redenvelopes_average_money_et;
	/** 幸运红包--赞助语输入框  */
	private EditText input_redenvelopes_luckycommand_et;
	/** 口令红包--赞助语输入框  */
	private EditText input_redenvelopes_command_et;
	/** 发送按钮  */
	private Button sendredenvelopes_btn;
	
	private MyDialog mMyDialog;
	private Activity mActivity;
	private int mPageNumber;
	private ChatroomRsEntity mChatroomRsEntity;
	private LoginEntity mLoginEntity;
	private LoginService mLoginService;
	private UyiCommonCallBack mCallBack;
	
	
	/**
	 * 构造方法
	 * @param at
	 * @param position
	 * @param crEntity
	 * @param callBack
	 */
	public SendRedEnvelopesView(Activity at,int position,ChatroomRsEntity crEntity,UyiCommonCallBack callBack)
	{
		this.mPageNumber=position;
		this.mChatroomRsEntity=crEntity;
		mCallBack=callBack;
		this.mActivity=at;
		mMyDialog = MyDialog.getInstance();
        // Login info is read once here. The userid and password sent later come from this object,
        // and a successful reply writes the new myGold back into the same object.
        mLoginEntity=DB_CommonData.getLoginInfo(mActivity);
        mLoginService = new LoginService();
	}
	
	public View getSendRedEnvelopsesView()
	{
		View mView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_redenvelopes, null);
		redenvelopes_count_layout=(RelativeLayout)(mView.findViewById(R.id.redenvelopes_count_layout));
		redenvelopes_count_layout.setOnClickListener(this);
		redenvelopes_average_money_layout=(RelativeLayout)(mView.findViewById(R.id.redenvelopes_average_money_layout));
		redenvelopes_average_money_layout.setOnClickListener(this);

		input_redenvelopes_count_et=(EditText)(mView.findViewById(R.id.input_redenvelopes_count_et));
		input_redenvelopes_count_et.addTextChangedListener(averageMonetyChangeListener);
		input_redenvelopes_account_et=(EditText)(mView.findViewById(R.id.input_redenvelopes_account_et));
		// The total field starts at the default text. The watcher restores that text whenever
		// count or average becomes empty.
		input_redenvelopes_account_et.setText(mActivity.getString(R.string.redenvelope_res_defaule_money));
		input_redenvelopes_average_money_et=(EditText)(mView.findViewById(R.id.input_redenvelopes_average_money_et));
		input_redenvelopes_average_money_et.addTextChangedListener(averageMonetyChangeListener);
		input_redenvelopes_luckycommand_et=(EditText)(mView.findViewById(R.id.input_redenvelopes_luckycommand_et));
		input_redenvelopes_command_et=(EditText)(mView.findViewById(R.id.input_redenvelopes_command_et));
		
		sendredenvelopes_btn=(Button)(mView.findViewById(R.id.sendredenvelopes_btn));
		sendredenvelopes_btn.setOnClickListener(this);
		RelativeLayout rlLayout=(RelativeLayout)(mView.findViewById(R.id.command_redenvelopes_layout));
		// Positions other than 0 and 1 leave both message inputs as the layout defines them.
		switch(mPageNumber)
		{
		case 0:
			input_redenvelopes_luckycommand_et.setVisibility(View.VISIBLE);
			rlLayout.setVisibility(View.GONE);
			break;
		case 1:
			input_redenvelopes_luckycommand_et.setVisibility(View.GONE);
			rlLayout.setVisibility(View.VISIBLE);
			break;
		}
		return mView;
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.redenvelopes_count_layout:
			getFocusSoftInput(input_redenvelopes_count_et);
			break;
		case R.id.redenvelopes_average_money_layout:
			getFocusSoftInput(input_redenvelopes_average_money_et);
			break;
		case R.id.sendredenvelopes_btn:
			// The order matters: validation also fills mCommandStr, which the request then reads.
			if(checkSendRedEnvelopes())
			{
				requestSendRedEnvelope();
			}
			break;
		}
	}
	
	
	/**
	 * 判断设置红包判断
	 * @return
	 */
	private boolean checkSendRedEnvelopes()
	{
		boolean isSendRedEnvelopes=true;
		String count=input_redenvelopes_count_et.getText().toString();
		String averageAccount=input_redenvelopes_average_money_et.getText().toString();
		String luckycommand=input_redenvelopes_luckycommand_et.getText().toString();
		String command=input_redenvelopes_command_et.getText().toString();
		
        // Count is checked before the average, and only the first missing value is reported. An
        // empty message is allowed and is sent as "".
        if(TextUtils.isEmpty(count))
        {
        	mMyDialog.getToast(mActivity, mActivity.getString(R.string.redenvelope_res_putcount));
        	isSendRedEnvelopes=false;
        }else if(TextUtils.isEmpty(averageAccount)){
        	mMyDialog.getToast(mActivity, mActivity.getString(R.string.redenvelope_res_putaveragemoney));
			isSendRedEnvelopes=false;
        }else
        {
        	// Only the message field belonging to this page's type is read; the other field's text
        	// is ignored.
        	switch(mPageNumber)
        	{
        	case 0:
        		if(TextUtils.isEmpty(luckycommand))
        		{
        			mCommandStr="";
        		}else{
        			mCommandStr=luckycommand;
        		}
        	    break;
        	case 1:
        		if(TextUtils.isEmpty(command))
        		{
        			mCommandStr="";
        		}else{
        			mCommandStr=command;
        		}
        		
        		break;
        	}

        }
		return isSendRedEnvelopes;
	}
	
	/**
	 * Holds the message chosen by the last passing validation. It stays "" when nothing was typed.
	 */
	private String mCommandStr="";

	/** 
	 * 获取焦点同时获取软键盘的方法
	 * @param mEditText
	 */
	private void getFocusSoftInput(EditText mEditText)
	{
		/**
	         * 设置获取焦点
	         */
	    mEditText.setFocusable(true);
	    mEditText.setFocusableInTouchMode(true);
	    /*
	     * 锁定光标在输入栏，并控制软键盘的弹出
	     */
	    mEditText.requestFocus();
	    // Moves the cursor to the end of any existing text before the keyboard is requested.
	    mEditText.setSelection(mEditText.getText().length());
            
            InputMethodManager im = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);  
            im.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
	}
	
	TextWatcher averageMonetyChangeListener=new TextWatcher()
	{
        @Override  
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
  
        }  
  
        @Override  
        public void onTextChanged(CharSequence s, int start, int before, int count) {  
        	
          // Runs on every edit of count or average. For example, count "5" and average "20" put
          // "100" in the total field. If either field is empty, the total goes back to the default
          // text.
          if(input_redenvelopes_count_et.getText().toString().length()>0 && input_redenvelopes_average_money_et.getText().toString().length()>0)
          {
 			 input_redenvelopes_account_et.setText((Integer.parseInt(input_redenvelopes_count_et.getText().toString())*Integer.parseInt(input_redenvelopes_average_money_et.getText().toString()))+"");
          }else{
        	 input_redenvelopes_account_et.setText(mActivity.getString(R.string.redenvelope_res_defaule_money));
          }
        }  
  
        @Override  
        public void afterTextChanged(Editable s) {  
        	
        }  
    };  
	
	/**
	 * Blocks repeat taps while a send is in flight; cleared when the 10102 response arrives or no
	 * request is made.
	 */
	private boolean isCanSendSuccess=true;

    private void requestSendRedEnvelope()
    {
    	if(isCanSendSuccess)
		{
			isCanSendSuccess=false;
			// With no userid, the flag is reset at once and an error toast is shown, so the user
			// can tap again.
			if (!TextUtils.isEmpty(mLoginEntity.userid))
			{
				// Message 2 runs on this same handler before the request goes out: it hides the
				// keyboard and opens the progress dialog.
				mHandler.sendEmptyMessage(2);
		        SendNewRedEnvelopeRq mSendNewRedEnvelopeRq=new SendNewRedEnvelopeRq();
		        mSendNewRedEnvelopeRq.userid=mLoginEntity.userid;
		        mSendNewRedEnvelopeRq.p=mLoginEntity.password;
		        mSendNewRedEnvelopeRq.roomid=mChatroomRsEntity.roomid;
		        // The total sent is whatever the total field shows: count times average from the
		        // watcher, or the default text.
		        mSendNewRedEnvelopeRq.totalCoin=input_redenvelopes_account_et.getText().toString();
		        mSendNewRedEnvelopeRq.count=input_redenvelopes_count_et.getText().toString();
		        
		        // Page 0 sends type "5" and every other page sends "6".
		        if(mPageNumber==0)
		        {
		        	mSendNewRedEnvelopeRq.type="5";
		        }else{
		        	mSendNewRedEnvelopeRq.type="6";
		        }
		        mSendNewRedEnvelopeRq.command=mCommandStr;
		        mSendNewRedEnvelopeRq.version=UpdataVersionLogic.mCurrentVersion;
				mSendNewRedEnvelopeRq.channelID=LocalInformation.getChannelId(mActivity);
		        // The reply comes back to mHandler with what 10102, carrying a
		        // SendNewRedEnvelopeRs under the "result" key of the message data.
		        new HttpMessage(mHandler, 10102, mSendNewRedEnvelopeRq);
			}else{
				isCanSendSuccess=true;
				mMyDialog.getToast(mActivity, mActivity.getString(R.string.error_res_idexception));
			}
		}
    }
    
    private Handler mHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 10102:
				isCanSendSuccess=true;
				SendNewRedEnvelopeRs mSendNewRedEnvelopeRs=(SendNewRedEnvelopeRs)msg.getData().getParcelable("result");
				// A null reply means the request itself failed. This shows a generic
				// server-failure toast and closes the progress dialog.
				if(mSendNewRedEnvelopeRs==null)
				{
					mMyDialog.getToast(mActivity,mActivity.getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
					return false;
				}
				// "0" shows the server's msg text and "1" means success. Any other result only
				// closes the progress dialog, without a toast.
				if("0".equals(mSendNewRedEnvelopeRs.result))
				{
					mMyDialog.getToast(mActivity, mSendNewRedEnvelopeRs.msg);
					mMyDialog.closeProgressDialog(null);
				}else if("1".equals(mSendNewRedEnvelopeRs.result))
				{				
				    // The callback fires only when key is present, so a "1" reply without key
				    // leaves the popup open. The balance is saved only when myGold is non-empty.
				    if(mSendNewRedEnvelopeRs.key!=null)
					{
					      if(!TextUtils.isEmpty(mSendNewRedEnvelopeRs.key.myGold))
						  {
							   mLoginEntity.myGold=mSendNewRedEnvelopeRs.key.myGold;
					    	   mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
						   }
						   mCallBack.commonCallback(true, null, null);
					}
				    mMyDialog.closeProgressDialog(null);
				}else{
					mMyDialog.closeProgressDialog(null);
				}
			break;
			case 2:
				SystemControllerUtil.getInstance(mActivity).shutdownKeybroad(input_redenvelopes_count_et);
				mMyDialog.getProgressDialog(mActivity, null);
			break;
			}
			// Returning false also lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

}
