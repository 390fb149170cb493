/*
 * Pins which entries EntryBuilder.a, b, c and d return for each Version and EntryMode, by
 * comparing space-joined key names with expected strings built from shared pieces. The lists come
 * from a FingerprintSource on the test application. Further cases check that V_5 and a null source
 * are refused. They also check that an item which throws or takes too long still gives an entry,
 * with no value, without stretching the call past a time bound.
 */
package app.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import fingerprint.FingerprintSource;
import item.Entry;
import item.ItemSource;
import mode.EntryMode;
import version.VersionInfo.Version;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntryBuilderTest {
    /**
     * SHARED_HEAD and SHARED_TAIL open and close the UNIQUE a lists of V_1 to V_3. In V_1 nine
     * other names sit between them; later versions drop cpuInfo, inputDevices and board and add
     * three names after the tail. Either way the list holds 22 names.
     */
    private static final String SHARED_HEAD = "manufacturer model totalRam totalStorage abis cores sensors glesVersion";
    private static final String SHARED_TAIL = "buildFingerprint securityProviders encryptionStatus systemFeatures codecs";
    /**
     * B_V1 is the V_1 UNIQUE b list and also the first seven names of the V_2 and V_3 b lists;
     * D_V2 is the d list from V_2 on.
     */
    private static final String B_V1 = "adbEnabled developmentSettings httpProxy transitionAnimationScale windowAnimationScale dataRoaming accessibility";
    private static final String D_V2 = "userApps systemApps language dateFormat deviceSecure rttCallingMode";

    private final ItemSource source = new FingerprintSource(RuntimeEnvironment.getApplication());

    /**
     * Joins the key names with single spaces; an empty list gives an empty string, which the
     * STABLE checks rely on.
     */
    private static String names(List<?> entries) {
        StringBuilder text = new StringBuilder();
        for (Object entry : entries) {
            text.append(' ').append(((Entry) entry).key.name);
        }
        return text.toString().trim();
    }

    @Test
    public void eachVersionGetsItsItemsInOrder() {
        Version v1 = Version.V_1;
        EntryMode unique = EntryMode.UNIQUE;
        assertEquals(SHARED_HEAD + " cpuInfo hardware screenSize screenDensity androidVersion sdkVersion kernelVersion"
                + " inputDevices board " + SHARED_TAIL, names(EntryBuilder.a(source, v1, unique)));
        assertEquals(B_V1, names(EntryBuilder.b(source, v1, unique)));
        assertEquals("regionCountry", names(EntryBuilder.c(source, v1, unique)));
        assertEquals("installedApps", names(EntryBuilder.d(source, v1, unique)));
        String a = SHARED_HEAD + " hardware screenSize screenDensity androidVersion sdkVersion kernelVersion "
                + SHARED_TAIL + " processors inputDevicesV2 cameras";
        String b = B_V1 + " inputMethod fontScale screenOffTimeout time12Or24 textAutoReplace textAutoPunctuate";
        for (Version version : new Version[] {Version.V_2, Version.V_3}) {
            assertEquals(a, names(EntryBuilder.a(source, version, unique)));
            assertEquals(b, names(EntryBuilder.b(source, version, unique)));
            assertEquals("regionCountry timeZone", names(EntryBuilder.c(source, version, unique)));
            assertEquals(D_V2, names(EntryBuilder.d(source, version, unique)));
        }
        Version v4 = Version.V_4;
        assertEquals(22, EntryBuilder.a(source, v4, unique).size());
        // V_4 has the 13 names of the V_2 b list plus ringtone and alarmAlert, 15 in all, in a
        // different order, so the whole string is spelt out.
        assertEquals("adbEnabled developmentSettings httpProxy transitionAnimationScale windowAnimationScale ringtone"
                + " dataRoaming accessibility alarmAlert fontScale inputMethod textAutoPunctuate screenOffTimeout"
                + " time12Or24 textAutoReplace", names(EntryBuilder.b(source, v4, unique)));
        assertEquals(2, EntryBuilder.c(source, v4, unique).size());
        assertEquals(D_V2, names(EntryBuilder.d(source, v4, unique)));
    }

    @Test
    public void v1ForcesUniqueInAAndCOnlyAndOtherItemsAreLeftOutInOrder() {
        EntryMode stable = EntryMode.STABLE;
        // Under STABLE, V_1 a still has 22 entries and c still has regionCountry, the same as
        // UNIQUE, while b and d come back empty.
        assertEquals(22, EntryBuilder.a(source, Version.V_1, stable).size());
        assertEquals("regionCountry", names(EntryBuilder.c(source, Version.V_1, stable)));
        assertEquals("", names(EntryBuilder.b(source, Version.V_1, stable)));
        assertEquals("", names(EntryBuilder.d(source, Version.V_1, stable)));
        // For V_2, STABLE keeps part of the UNIQUE a list in the same relative order: the head,
        // hardware and two screen names, systemFeatures from the tail, and the three names added
        // after it.
        assertEquals(SHARED_HEAD + " hardware screenSize screenDensity systemFeatures processors inputDevicesV2 cameras",
                names(EntryBuilder.a(source, Version.V_2, stable)));
        assertEquals("", names(EntryBuilder.c(source, Version.V_2, stable)));
        // OPTIMAL also filters b for V_2, keeping three names in their UNIQUE order.
        assertEquals("inputMethod fontScale time12Or24",
                names(EntryBuilder.b(source, Version.V_2, EntryMode.OPTIMAL)));
    }

    @Test
    public void v5AndANullSourceAreRefused() {
        assertThrows(IllegalArgumentException.class, () -> EntryBuilder.a(source, Version.V_5, EntryMode.UNIQUE));
        assertThrows(IllegalArgumentException.class, () -> EntryBuilder.b(source, Version.V_5, EntryMode.UNIQUE));
        assertThrows(IllegalArgumentException.class, () -> EntryBuilder.c(source, Version.V_5, EntryMode.UNIQUE));
        assertThrows(IllegalArgumentException.class, () -> EntryBuilder.d(source, Version.V_5, EntryMode.UNIQUE));
        NullPointerException refused = assertThrows(NullPointerException.class,
                () -> EntryBuilder.d(null, Version.V_5, EntryMode.UNIQUE));
        assertEquals("Parameter specified as non-null is null: method app.items.EntryBuilder.d, parameter <this>",
                refused.getMessage());
        assertThrows(NullPointerException.class, () -> EntryBuilder.a(null, Version.V_1, EntryMode.UNIQUE));
    }

    @Test
    public void anItemThatThrowsOrTimesOutGivesAnEntryWithoutValue() {
        ItemSource failing = new FingerprintSource(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getItemN() {
                throw new IllegalStateException("no model");
            }

            @Override
            public Object getItemS() {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, the flag is set again and 1L is still returned.
                    Thread.currentThread().interrupt();
                }
                return 1L;
            }
        };
        long start = System.nanoTime();
        // The call is timed around a source whose overridden items throw or sleep 5 seconds.
        List<?> entries = EntryBuilder.a(failing, Version.V_4, EntryMode.STABLE);
        long millis = (System.nanoTime() - start) / 1000000;
        // V_4 STABLE still gives 15 entries here, so failed items stay in the list as entries
        // rather than being dropped.
        assertEquals(15, entries.size());
        assertEquals(Build.MANUFACTURER, ((Entry) entries.get(0)).value);
        assertEquals("model", ((Entry) entries.get(1)).key.name);
        // Entries 1 and 2 come back with no value, while entries 0 and 5 hold real platform
        // values, so one bad item does not spoil the rest.
        assertNull(((Entry) entries.get(1)).value);
        assertEquals("totalRam", ((Entry) entries.get(2)).key.name);
        assertNull(((Entry) entries.get(2)).value);
        assertEquals(Runtime.getRuntime().availableProcessors(), ((Entry) entries.get(5)).value);
        // The whole call must end in under 4 seconds although one item sleeps 5, so the wait for
        // an item is bounded.
        assertTrue(millis < 4000);
    }
}
