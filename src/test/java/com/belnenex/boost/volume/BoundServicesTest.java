/*
 * Robolectric tests of two bound services. CustomService's Messenger answers only MESSAGE_TEST,
 * with a greeting built from the sent name, and ServerService's onBind returns its LocalBinder.
 * Each test first looks the service up in the package manager, which throws NameNotFoundException
 * when the manifest does not declare it, so a missing declaration fails before binding.
 */
package com.belnenex.boost.volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoundServicesTest {

	@Test
	public void customServiceGreetsOnMessageTestOnly() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		context.getPackageManager().getServiceInfo(new ComponentName(context, CustomService.class), 0);
		// setupService creates the service and runs onCreate; onBind is then called directly
		// instead of through bindService.
		IBinder binder = Robolectric.setupService(CustomService.class).onBind(new Intent(context, CustomService.class));
		final List<String> replies = new ArrayList<String>();
		// Replies come in through a handler on the main looper, so they are collected only when
		// that looper is idled.
		Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				replies.add(msg.what + " " + msg.getData().getString("reply"));
			}
		});
		Messenger service = new Messenger(binder);
		// A message with a code other than MESSAGE_TEST goes first with a reply address; the size
		// check of 1 below shows it got no answer.
		Message other = Message.obtain(null, 99);
		other.replyTo = client;
		service.send(other);
		Message test = Message.obtain(null, CustomService.MESSAGE_TEST);
		Bundle data = new Bundle();
		data.putString("name", "Sam");
		test.setData(data);
		test.replyTo = client;
		service.send(test);
		// Runs everything queued on the main looper, delivering both messages and any replies.
		shadowOf(Looper.getMainLooper()).idle();

		// Exactly one reply, whose what code and greeting come from the MESSAGE_TEST request.
		assertEquals(1, replies.size());
		assertEquals(CustomService.MESSAGE_TEST_REPLY + " Hi Sam, Welcome to Service", replies.get(0));
	}

	@Test
	public void serverServiceBindingGivesItsLocalBinder() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		context.getPackageManager().getServiceInfo(new ComponentName(context, ServerService.class), 0);
		IBinder binder = Robolectric.setupService(ServerService.class).onBind(new Intent(context, ServerService.class));
		assertTrue(binder instanceof ServerService.LocalBinder);
	}
}
