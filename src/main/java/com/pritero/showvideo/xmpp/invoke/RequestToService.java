/*
 * Sends a request through a Context and returns a list of typed results.
 */
package com.pritero.showvideo.xmpp.invoke;

import android.content.Context;

import com.pritero.showvideo.xmpp.entity.BaseRequest;

import java.util.ArrayList;

public interface RequestToService<T> {

	public ArrayList<T> sendPacketResults(Context context, BaseRequest req) throws Exception;

}
