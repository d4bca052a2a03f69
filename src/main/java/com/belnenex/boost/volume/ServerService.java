/*
 * Bindable service whose onBind hands each client the same LocalBinder, a Binder with no members
 * of its own.
 */
package com.belnenex.boost.volume;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class ServerService extends Service{

	IBinder binder=new LocalBinder();
	
	public final class LocalBinder extends Binder
	{
		
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

}
