package com.pritero.showvideo.activity;

/**
 * 绑定手机页面。与NewBandingPhoneActivity是同一个页面（同一布局activity_uyiaddbanding、同一流程），
 * 绑定状态页和验证原手机页以这个名字打开它（带"type"="1"，页面不读取）。
 */
public class UyiAddBandingActivity extends NewBandingPhoneActivity {
}
