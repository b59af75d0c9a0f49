package com.pritero.showvideo.account;

import android.app.Application;

import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.GroupFragmentMainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** Where the account tests start: the signed package and the main window; signed out after each test. */
abstract class AccountTestBase {

	protected Application app;

	@Before
	public void setUp() {
		app = AppTestSupport.installSignedPackage();
		Robolectric.buildActivity(GroupFragmentMainActivity.class).setup();
	}

	@After
	public void tearDown() {
		AppTestSupport.signOut();
	}
}
