/*
 * Splits SMS text here instead of asking the phone's SMS service, while sending stays with
 * ShadowSmsManager.
 */
package com.elrotro;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;

/**
 * The host's gap: on SDK 35 SmsManager.divideMessage asks the phone's SMS service, which
 * Robolectric lacks ("Sms is not supported"). Here the text is split as the radio does: 160
 * characters a part for plain ASCII, 70 for UCS-2 text. Sending stays Robolectric's recording,
 * which AppDriver hands to the network.
 */
@Implements(SmsManager.class)
public class ShadowSmsNetwork extends ShadowSmsManager {

	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		if (text == null)
			throw new IllegalArgumentException("text is null");
		// One non-ASCII character switches the whole text to 70-character parts. For example, 200
		// ASCII characters give parts of 160 and 40, while 100 characters including one Chinese
		// character give 70 and 30.
		int size = text.chars().allMatch(c -> c < 128) ? 160 : 70;
		ArrayList<String> parts = new ArrayList<>();
		for (int i = 0; i < text.length(); i += size)
			parts.add(text.substring(i, Math.min(text.length(), i + size)));
		// Empty text gets no loop pass, so it is returned as one empty part.
		if (parts.isEmpty())
			parts.add(text);
		return parts;
	}
}
