package com.ea.tetris;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Holds the ad server IDs and the interstitial screen strings loaded from files, plus fixed timing
 * and screen size constants.
 */
public final class GameTweakables {
	/*
	 * class to group all Rentavik AdServer IDs.
	 * The IDs are set from values read from a file
	 */
	public final static class RentavikIDs
	{
		/**
		 * Order matters: the publisher ID comes first, then five zones, then their five extra
		 * large counterparts in the same order. Adding kRentavikZoneCount to a zone's ordinal then
		 * lands on its extra large entry.
		 */
		public static enum RentavikIDEnum {
			eRentavikPubID,
			ePreGameInterstitialAdZoneID,
			ePostGameInterstitialAdZoneID,
			eLaunchInterstitialAdZoneID,
			eMenuBannerAdZoneID,
			ePersistentInGameBannerAdZoneID,
			eXLargePreGameInterstitialAdZoneID,
			eXLargePostGameInterstitialAdZoneID,
			eXLargeLaunchInterstitialAdZoneID,
			eXLargeMenuBannerAdZoneID,
			eXLargePersistentInGameBannerAdZoneID,
		}

		//The zone count.  Used as the offset from a zone ID to its extra large counterpart
		final private static int kRentavikZoneCount = 5;

		/**
		 * Indexed by RentavikIDEnum ordinal. Entries stay null until set, and Clear resets them to
		 * null.
		 */
		public static String[] kFromFileBurstluIds = new String[RentavikIDEnum.values().length];
		
		public static void Clear()
		{
			for (RentavikIDEnum id : RentavikIDEnum.values()) 
			{
				kFromFileBurstluIds[id.ordinal()] = null;
			}
		}
		public static void SetRentavikIDfromFile(RentavikIDEnum zone, String value)
		{
			kFromFileBurstluIds[zone.ordinal()] = value;
		}
		
		public static String GetRentavikPublisherID()
		{
			return kFromFileBurstluIds[RentavikIDEnum.eRentavikPubID.ordinal()];
		}
			
		
		/**
		 * ID should be one of the five regular zones. For example, eLaunchInterstitialAdZoneID has
		 * ordinal 3, so with xLarge it reads index 8, eXLargeLaunchInterstitialAdZoneID. An extra
		 * large entry with xLarge true indexes past the 11 slots and throws.
		 */
		public static String GetRentavikZoneID(RentavikIDEnum ID, boolean xLarge)
		{
			int offset = xLarge ? kRentavikZoneCount : 0;
			return kFromFileBurstluIds[offset + ID.ordinal()];
		}
	};

	/* ---------------------------------
	 *  Constants not localized
	 *  ---------------------------------
	 */
	public final static class Constants
	{
		/**
		 * Milliseconds after the ad request before the no connection screen is shown, if no ad has
		 * loaded by then.
		 */
		public static int kWaitForFailDuration = 2000;
		
		//Used to show the skip button
		public static int kShowSkipButtonDelay = 3000;

		//The times used for the WI-FI not used screen widget
		public static int kNoWifiScreenDurationInMilliseconds = 8000;
		/**
		 * Tick interval of the countdown. With 8000 ms in total that gives about eight text
		 * updates.
		 */
		public static int kNoWifiScreenIntervalDurationInMilliseconds = 1000;

		//these sizes are used to decide screen size should correspond to mediumDrawable/Layout, high, etc.
		public static int kBlackBoxTextMediumWidth = 383;
		/**
		 * The activity compares widthPixels against these. Below the large width it gets the
		 * medium layout, below the XLarge width the high layout, otherwise the extra high one.
		 */
		public static int kBlackBoxTextLargeWidth = 576; 
		public static int kBlackBoxTextXLargeWidth = 766;
	}
	
	public final static class Strings
	{
		/*
		 * IDs are enums are used to determine which ID or string to grab.
		 */
		public static enum RentavikIDs {
			eRentavikPubID,
			ePreGameInterstitialAdZoneID,
			ePostGameInterstitialAdZoneID,
			eLaunchInterstitialAdZoneID,
			eMenuBannerAdZoneID,
			ePersistentInGameBannerAdZoneID,
			eRentavikIDCount,
		};
		
		//used to determine the index to the interstitial strings
		public static enum RentavikInterstitialStringIDs {
			eRentavikInterstitialString1,
			eRentavikInterstitialString2,
			eRentavikInterstitialString3,
			eRentavikInterstitialString4,
			eRentavikInterstitialString5,
			eRentavikInterstitialString6,
		};
		
		/**
		 * Ordinals match the LN_ int values below, which are what SetLanguage takes.
		 */
		public static enum Language {
			LN_English,
			LN_French,
			LN_German,
			LN_Italian,
			LN_Spanish,
			LN_Count,
		};
		
		//defines for the various used languages
		private final static int LN_English = 0;
		private final static int LN_French = 1;
		private final static int LN_German = 2;
		private final static int LN_Italian = 3;
		private final static int LN_Spanish = 4;
		
		//defines for the interstitial string text view elements in the interstitial screen
		public final static int mInterstitalText1Index = 0;
		public final static int mInterstitalText2Index = 1;
		public final static int mInterstitalLoadingText1Index = 2;
		public final static int mInterstitalLoadingText2Index = 3;
		public final static int mInterstitalLoadingText3Index = 4;
		private final static int mInterstitialTextViewCount = 5;
		
		public static int GetRentavikInterstitialTextViewCount() { return mInterstitialTextViewCount; } ;
			
			
		//the default language is English
		private static int mLanguage = LN_English;
		
		/*
		 * Sets the language for the game
		 */
		public static void SetLanguage(int language)
		{
			// Used as the row index into kRentavikInterstitialStrings, so it must be 0 to 4. Any
			// other value makes GetInterstitialText throw.
			mLanguage = language;
		}
		
		//remaining time at which the second text of the "No wifi connection" screen is shown
		public static int kNoWifiScreenText2Time = 4000;

		//number of languages and strings per screen
		private final static int mLanguageCount = 5;
		/**
		 * Six strings per language, so the file must supply six lines for each language.
		 */
		private final static int kRentavikInterstitialStringIDCount = RentavikInterstitialStringIDs.values().length;

		//a 2 dimensional array of size, language and strings per screen
		public static String[][] kRentavikInterstitialStrings = new String[mLanguageCount][kRentavikInterstitialStringIDCount];

		/* 
		 * This function reads strings from a raw text resource, one line per string and language after language,
		 * to initialize the strings used by the interstitial screen.
		 */
		public static void ReadAndInitializeRentavikIntersitialStrings(Context context, int resource)
		{
			try  {
				Resources res = context.getResources();

				InputStream file = res.openRawResource(resource);			
				final Charset UTF8_CHARSET = Charset.forName("UTF-8");
				InputStreamReader streamReader = new InputStreamReader(file,UTF8_CHARSET);
				BufferedReader reader = new BufferedReader(streamReader);

				//read in the strings
				for (int iLanguage = 0; iLanguage < mLanguageCount; iLanguage++)
				{
					for (RentavikInterstitialStringIDs id : RentavikInterstitialStringIDs.values())
					{
						try
						{
							String line = reader.readLine();
							if (line != null)
							{
								Log.v("GameTweakables", "ReadAndInitializeRentavikIntersitialStrings: " +  new String(line.getBytes(), "UTF8"));

								kRentavikInterstitialStrings[iLanguage][id.ordinal()] = line;
							}
						
						}
						catch(Exception e)
						{
							Log.v("GameTweakables", "ReadAndInitializeRentavikIntersitialStrings : exception " + e);
						}
						
					}
				}
				reader.close();
			}
			catch(Exception e)
			{
				Log.v("GameTweakables", "ReadAndInitializeRentavikIntersitialStrings : exception " + e);
			}
	
		}
		
		/* 
		 * Returns the correct string for the current screen, language and millisecond offset into the timer
		 */
		public static String GetInterstitialText(RentavikInterstitialStringIDs type, long timerOffset)
		{
			// A string that was never read concatenates as "null" followed by the dots.
			if (type == RentavikInterstitialStringIDs.eRentavikInterstitialString5)
			{
				//Check to see if the string is low on Wifi
				//if so update the timer dot animation
				return kRentavikInterstitialStrings[mLanguage][type.ordinal()] + GetTimerDotAnimation(timerOffset/1000);
			}
			else
			{
				return kRentavikInterstitialStrings[mLanguage][type.ordinal()];
			}
		}
		
		//Returns the correct timer dot animation based on the current offset into the timer
		private static String GetTimerDotAnimation(long seconds)
		{
			// The suffix is three characters wide in every state, so the text keeps its width.
			// Example: a 2500 ms offset is 2 s, giving "...". A negative offset gives a negative
			// remainder and no suffix.
			return seconds % 3 == 0 ? ".  " : seconds % 3 == 1 ? ".. " : seconds % 3 == 2 ? "..." : "";
		}
	};




	
}
