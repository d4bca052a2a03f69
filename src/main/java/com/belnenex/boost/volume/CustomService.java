package com.belnenex.boost.volume;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.Toast;

/**
 * Bound service reached only through a Messenger. Each MESSAGE_TEST gets a MESSAGE_TEST_REPLY sent
 * back to the client's msg.replyTo.
 */
public class CustomService extends Service
{
	/** string to be prefixed with string received */
	private String greetingPrefix = "";

	// Message codes exchanged with the client through the Messenger
	public static final int MESSAGE_TEST = 1;
	public static final int MESSAGE_TEST_REPLY = 2;

	/** Reference for the messenger in Activity */
	private Messenger replyMessenger = null;

	/** messenger handing incoming messages to the handler */
	private Messenger messenger = new Messenger(new MessageHandler());

	/** method to implement from parent class */
	@Override
	public IBinder onBind(Intent intent)
	{
		// get the bind to messenger
		return messenger.getBinder();
	}

	/** handler to handle incoming messages */
	final class MessageHandler extends Handler
	{
		/** this methods is the callback for the incoming messages */
		@Override
		public final void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			/** what request has come to server */
			switch (msg.what)
			{
				// The prefix is set on every request, so every reply starts with "Hi ".
				case MESSAGE_TEST:
					greetingPrefix = "Hi ";

					Toast.makeText(CustomService.this, "received in service",
					        Toast.LENGTH_SHORT).show();

					/** initialize reference of replyMessenger */
					replyMessenger = msg.replyTo;

					/** get the greeter string from the client */
					try
					{
						Bundle recvBundle = msg.getData();
						// If the client sent no "name", this is null and the reply reads "Hi null,
						// Welcome to Service".
						String name = recvBundle.getString("name");

						/** prepare a message to be sent to client */
						Message reply = new Message();
						reply.what = MESSAGE_TEST_REPLY;

						/** prepare bundle to be sent with messages */
						recvBundle.clear();

						// Example: name "Sam" gives "Hi Sam, Welcome to Service".
						String sendDataString = greetingPrefix + name + ", Welcome to Service";
						recvBundle.putString("reply", sendDataString);
						// The received bundle was cleared and reused, so the reply carries only
						// the "reply" key.
						reply.setData(recvBundle);

						/** send the reply string to client */
						replyMessenger.send(reply);
					}
					catch (RemoteException e)
					{
						e.printStackTrace();
					}
				break;

				// Other message codes are ignored.
				default:
				break;

			}

		}
	}
}
