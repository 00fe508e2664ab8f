/*
 * Checks the SDK Logger through what reaches android.util.Log under its tag: dropping by level,
 * the NONE switch-off, clamping of out-of-range levels, setLoggable, and the constants read from
 * project.properties. Logger is a singleton whose level carries from one test to the next, so each
 * test sets or resets the level before it relies on it.
 */
package com.rentavik.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest
{
	/**
	 * getInstance hands back the shared Logger, so changes made through this field affect every
	 * test.
	 */
	private final Logger log = Logger.getInstance();

	@Before
	public void clearLog()
	{
		ShadowLog.clear();
	}

	/** What reached android.util.Log under the SDK's tag for "T", as "type message". */
	private static List<String> logged()
	{
		// The tag is the SDK prefix with version 1.0 followed by the caller's tag "T"; item.type
		// is the android.util.Log priority number.
		return ShadowLog.getLogsForTag("Rentavik SDK v.1.0 T").stream()
				.map(item -> item.type + " " + item.msg).collect(Collectors.toList());
	}

	private void logEachLevel()
	{
		log.logDebug("T", "debug");
		log.logInfo("T", "info");
		log.logWarning("T", "warning");
		log.logError("T", "error");
	}

	@Test
	public void messagesBelowTheLevelAreDroppedAndNoneDropsAll()
	{
		log.setLogLevel(Logger.INFO_LEVEL);
		logEachLevel();
		assertEquals(List.of(Log.INFO + " info", Log.WARN + " warning", Log.ERROR + " error"), logged());

		ShadowLog.clear();
		log.setLogLevel(Logger.NONE_LEVEL);
		// isLoggable must be false at the NONE level.
		assertFalse(log.isLoggable());
		logEachLevel();
		assertEquals(List.of(), logged());

		log.setLogLevel(Logger.DEBUG_LEVEL);
		log.logThrowable("T", new IllegalStateException("broken"));
		// The throwable is logged at ERROR, starting with its class and message; only the start is
		// compared, so the rest of the line is not checked.
		assertTrue(logged().get(0).startsWith(Log.ERROR + " java.lang.IllegalStateException: broken"));
	}

	@Test
	public void levelsOutsideTheRangeFallBackToWarn()
	{
		log.setLogLevel(Logger.ERROR_LEVEL + 1);
		assertEquals(Logger.WARN_LEVEL, Logger.getLogLevel());
		// Setting a valid level in between ensures that the second WARN comes from clamping, not
		// from the earlier result.
		log.setLogLevel(Logger.DEBUG_LEVEL);
		log.setLogLevel(Logger.NONE_LEVEL - 1);
		assertEquals(Logger.WARN_LEVEL, Logger.getLogLevel());
	}

	@Test
	public void setLoggableTurnsLoggingOffOrOnAtWarn()
	{
		// setLoggable(false) drops every level; setLoggable(true) restores logging at WARN, not at
		// the previous level.
		log.setLoggable(false);
		logEachLevel();
		assertEquals(List.of(), logged());

		log.setLoggable(true);
		logEachLevel();
		assertEquals(List.of(Log.WARN + " warning", Log.ERROR + " error"), logged());
	}

	@Test
	public void constantsComeFromTheProjectProperties()
	{
		// These values come from the project.properties on the test classpath, and an absent key
		// reads as null.
		assertEquals("1.0", Constants.SDK_VERSION);
		assertFalse(Constants.IS_DEBUG_MODE);
		assertEquals("http://localhost:8080", Constants.PRIMARY_HOST);
		assertEquals("http://localhost:8081", Constants.SECONDARY_HOST1);
		assertEquals("http://localhost:8082", Constants.SECONDARY_HOST2);
		assertEquals("http://localhost:8083", Constants.SECONDARY_HOST3);
		assertEquals("/ad", Constants.SINGLE_AD_URI);
		assertEquals("/track", Constants.SINGLE_TRACK_URI);
		assertEquals("/track/click", Constants.SINGLE_TRACK_CLICK_URI);
		assertEquals("/track/download", Constants.SINGLE_DOWNLOAD_TRACK_URI);
		assertEquals("http://localhost:8080/servers", Constants.AD_SERVER_URI);
		assertNull(ProjectProperties.getString("no.such.key"));
	}
}
