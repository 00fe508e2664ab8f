/*
 * Exercises GameTweakables' static ID and string tables directly. It feeds file contents through a
 * wrapped context instead of real raw resources, and calls MainActivity's private ID reader by
 * reflection. The tables are static and shared across tests, so each test sets what it reads and
 * restores the language it changes.
 */
package com.ea.tetris;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.cp.app.MainActivity;
import com.ea.tetris.GameTweakables.RentavikIDs;
import com.ea.tetris.GameTweakables.RentavikIDs.RentavikIDEnum;
import com.ea.tetris.GameTweakables.Strings;
import com.ea.tetris.GameTweakables.Strings.RentavikInterstitialStringIDs;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameTweakablesTest
{
	/** A context whose raw resources all hold the given text. */
	private static Context withRawText(String text)
	{
		Context app = RuntimeEnvironment.getApplication();
		Resources base = app.getResources();
		// Every raw resource id opens a fresh stream over the same text, so the readers see the
		// given lines whichever file they ask for.
		Resources raw = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration())
		{
			@Override
			public InputStream openRawResource(int id)
			{
				return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
			}
		};
		return new ContextWrapper(app)
		{
			@Override
			public Resources getResources()
			{
				return raw;
			}
		};
	}

	@Test
	public void zoneIdsTakeTheXLargeOffset()
	{
		for (RentavikIDEnum id : RentavikIDEnum.values())
		{
			// Storing each ID under its own enum name makes every lookup show which slot it came
			// from.
			RentavikIDs.SetRentavikIDfromFile(id, id.name());
		}
		assertEquals("eRentavikPubID", RentavikIDs.GetRentavikPublisherID());
		// Walks the ordinals from the pre-game interstitial zone to the in-game banner zone; with
		// xlarge set, e.g. ePreGameInterstitialAdZoneID must give
		// "eXLargePreGameInterstitialAdZoneID", the name stored in its xlarge slot.
		for (int zone = RentavikIDEnum.ePreGameInterstitialAdZoneID.ordinal(); zone <= RentavikIDEnum.ePersistentInGameBannerAdZoneID.ordinal(); zone++)
		{
			RentavikIDEnum id = RentavikIDEnum.values()[zone];
			assertEquals(id.name(), RentavikIDs.GetRentavikZoneID(id, false));
			assertEquals("eXLarge" + id.name().substring(1), RentavikIDs.GetRentavikZoneID(id, true));
		}
	}

	@Test
	public void shortFilesSetOnlyTheLinesTheyHold() throws Exception
	{
		RentavikIDs.Clear();
		// ReadAndSetRentavikIds is private, so it is reached by reflection and invoked on a built
		// but not created activity.
		Method readIds = MainActivity.class.getDeclaredMethod("ReadAndSetRentavikIds", Context.class, int.class);
		readIds.setAccessible(true);
		readIds.invoke(Robolectric.buildActivity(MainActivity.class).get(), withRawText("pub\nzone\n"), R.raw.burstlyids);
		// After Clear, a two-line file fills only the first two slots, and every other slot must
		// remain null.
		String[] ids = new String[RentavikIDEnum.values().length];
		ids[0] = "pub";
		ids[1] = "zone";
		assertArrayEquals(ids, RentavikIDs.kFromFileBurstluIds);

		// This value sits beyond the two lines the file holds, so it must survive the read
		// unchanged.
		Strings.kRentavikInterstitialStrings[0][2] = "kept";
		Strings.ReadAndInitializeRentavikIntersitialStrings(withRawText("first\nsecond\n"), R.raw.rentavik_interstitial_strings);
		assertEquals("first", Strings.kRentavikInterstitialStrings[0][0]);
		assertEquals("second", Strings.kRentavikInterstitialStrings[0][1]);
		assertEquals("kept", Strings.kRentavikInterstitialStrings[0][2]);
	}

	@Test
	public void onlyTheLoadingTextTakesTheDotsOfTheElapsedSeconds()
	{
		Strings.SetLanguage(3);
		Strings.kRentavikInterstitialStrings[3][0] = "First";
		Strings.kRentavikInterstitialStrings[3][4] = "Loading";
		RentavikInterstitialStringIDs loading = RentavikInterstitialStringIDs.eRentavikInterstitialString5;
		// Dots follow the whole seconds elapsed modulo three, padded to three characters: 0 and
		// 3000 ms give one dot, 1999 gives two, and 2000 gives three. A negative time gives no
		// dots at all, and the first string never takes dots.
		assertEquals("Loading.  ", Strings.GetInterstitialText(loading, 0));
		assertEquals("Loading.. ", Strings.GetInterstitialText(loading, 1999));
		assertEquals("Loading...", Strings.GetInterstitialText(loading, 2000));
		assertEquals("Loading.  ", Strings.GetInterstitialText(loading, 3000));
		assertEquals("Loading", Strings.GetInterstitialText(loading, -1000));
		assertEquals("First", Strings.GetInterstitialText(RentavikInterstitialStringIDs.eRentavikInterstitialString1, 2000));
		Strings.SetLanguage(0);
	}
}
