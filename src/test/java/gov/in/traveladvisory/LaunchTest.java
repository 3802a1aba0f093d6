/*
 * Checks the launch sequence: the splash shows first, then the agreement screen, and accepting it
 * replaces the agreement fragment with a loaded map of 92 counties.
 */
package gov.in.traveladvisory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;

public class LaunchTest extends AppHarness {
	@Test
	public void splashGivesWayToAgreementWhoseButtonOpensTheMap() {
		Activity_Main activity = host.launch();
		assertTrue(shown("splash_ImageView"));
		assertTrue(waitFor(() -> shown("AgreementButton")));
		assertNull(activity.mainFragment);

		host.click("AgreementButton");
		host.settle();
		assertFalse(shown("AgreementButton"));
		assertNull(activity.agreementFragment);
		assertNotNull(activity.mainFragment.googleMap);
		assertEquals(92, activity.mainFragment.counties.size());
		// The default passed is true, so the assert passes only if accepting actually stored false
		// under the key.
		assertFalse(activity.getSharedPreferences("ITA_DATA_FILE", Context.MODE_PRIVATE).getBoolean("ITA_USER_AGREE", true));
	}
}
