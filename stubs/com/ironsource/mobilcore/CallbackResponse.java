// Stand-in for the MobileCore SDK's CallbackResponse, which no registry here serves.
package com.ironsource.mobilcore;

public interface CallbackResponse {
	enum TYPE {
		CONFIRMATION
	}

	void onConfirmation(TYPE type);
}
