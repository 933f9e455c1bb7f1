/*
 * Tests BundleInfo and UUIDGen, which give device identifiers, formatted dates and app identity. A
 * device UUID is derived from the telephony device ID, or else from the Wi-Fi MAC, and is random
 * when neither can be used. Date text is checked for a fixed instant in a given locale and zone,
 * and for the current time plus an offset. Each test runs with the manifest's launcher activity
 * started.
 */
package jp.co.calvotor.cs1.tigre;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class BundleInfoTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		GameBaseActivityTest.launch();
	}

	@Test
	public void uuidComesFromDeviceIdElseWifiMac() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The expected value is the name-based UUID of the device ID's bytes, so the same device
		// ID always gives the same UUID.
		shadowOf(tm).setDeviceId("356938035643809");
		assertEquals(UUID.nameUUIDFromBytes("356938035643809".getBytes()).toString(), BundleInfo.getUUID());

		// With no device ID, the UUID is taken from the Wi-Fi MAC address instead.
		shadowOf(tm).setDeviceId(null);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("00:1a:2b:3c:4d:5e");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals(UUID.nameUUIDFromBytes("00:1a:2b:3c:4d:5e".getBytes()).toString(), BundleInfo.getUUID());
		assertEquals(BundleInfo.getUUID(), BundleInfo.getUUID());

		// The platform's placeholder MAC is the same on every device, so it is not used.
		shadowOf(info).setMacAddress("02:00:00:00:00:00");
		// With the placeholder MAC, two calls give different values, so each call produces a
		// random UUID.
		assertNotEquals(BundleInfo.getUUID(), BundleInfo.getUUID());
	}

	@Test
	public void uuidIsRandomWithoutContext() {
		assertNotEquals(UUIDGen.getUUIDbyContext(null), UUIDGen.getUUIDbyContext(null));
		assertNotEquals(UUIDGen.getUUID(), UUIDGen.getUUID());
		// fromString throws if the text is not in UUID form, which makes this line an assertion.
		UUID.fromString(UUIDGen.getUUID());
	}

	@Test
	public void dateTextForInstantZoneAndStyle() {
		// 1700000000 seconds is 2023-11-14 22:13:20 in GMT. Tokyo is nine hours ahead, so the same
		// instant is 2023-11-15 07:13 there.
		long sec = 1700000000L;
		assertEquals("2023-11-15 07:13", BundleInfo.getSystemDateTimeFmt(sec, "yyyy-MM-dd HH:mm", "ja_JP", "Asia/Tokyo"));
		assertEquals("2023-11-14 22:13", BundleInfo.getSystemDateTimeFmt(sec, "yyyy-MM-dd HH:mm", "en_US", "GMT"));
		// Style 2 gives the yyyy/MM/dd HH:mm:ss pattern.
		assertEquals("2023/11/14 22:13:20", BundleInfo.getSystemDateTime(sec, "en_US", "GMT", 2));
	}

	/**
	 * Formats the current time, moved by offset units of the given Calendar field, in the Tokyo
	 * zone.
	 */
	private static String tokyo(String format, int field, int offset) {
		Calendar c = Calendar.getInstance();
		c.add(field, offset);
		SimpleDateFormat f = new SimpleDateFormat(format);
		f.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		return f.format(c.getTime());
	}

	@Test
	public void dateTextFromNowWithOffset() {
		// The expected text is computed before and after the call, so the test still passes if a
		// minute boundary falls between them. Style "3" gives yy/MM/dd HH:mm, and
		// getSystemDateTime adds its offset here in seconds (7200 is two hours).
		String before = tokyo("yy/MM/dd HH:mm", Calendar.SECOND, 7200);
		String text = BundleInfo.getSystemDateTime("3", 7200);
		assertTrue(text, Arrays.asList(before, tokyo("yy/MM/dd HH:mm", Calendar.SECOND, 7200)).contains(text));

		before = tokyo("yyyy/MM/dd HH:mm:ss", Calendar.MILLISECOND, -90000);
		// getSystemDateTime0 takes its offset in milliseconds, so -90000 is 90 seconds back.
		text = BundleInfo.getSystemDateTime0("2", -90000);
		assertTrue(text, Arrays.asList(before, tokyo("yyyy/MM/dd HH:mm:ss", Calendar.MILLISECOND, -90000)).contains(text));

		// The style string is parsed as a number, so non-numeric text throws.
		assertThrows(NumberFormatException.class, () -> BundleInfo.getSystemDateTime("long", 0));
	}

	@Test
	public void appIdentityFromManifest() {
		assertEquals("1.0", BundleInfo.getVersionName());
		assertEquals("com.calvotor.qi360.kingdomconquestii", BundleInfo.getPackageName());
	}
}
