/*
 * Checks the small functional types: Lazy retrying after a failed initializer and then caching,
 * Pair's ordered equality, Result unwrapping only failures, and the packed VersionNumber.
 */
package app.functional;

import static org.junit.Assert.*;

import appupdate.UpdateManagerInitializer;
import config.AppUpdateConfig;
import org.junit.Test;

public class FunctionalTest {
    @Test
    public void lazyKeepsItsInitializerAfterOneThatThrewAndCachesTheNextValue() {
        Lazy lazy = new Lazy(new UpdateManagerInitializer(new AppUpdateConfig(null, 7, false)));
        // A null context makes UpdateRequester call getPackageManager on null, so getValue throws
        // and the Lazy is left uninitialized.
        assertThrows(NullPointerException.class, lazy::getValue);
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        // Swapping in a working initializer proves the failed one was kept. After success the
        // initializer is null, which shows the value is now cached.
        lazy.initializer = () -> "value";
        assertEquals("value", lazy.getValue());
        assertNull(lazy.initializer);
    }

    @Test
    public void pairIsOrderedAndAllowsNull() {
        assertEquals(new Pair(1, null), new Pair(1, null));
        assertNotEquals(new Pair(1, 2), new Pair(2, 1));
        // 33 is 31 × 1 + 2, using the Integer hashes of 1 and 2.
        assertEquals(33, new Pair(1, 2).hashCode());
    }

    @Test
    public void exceptionOrNullUnwrapsOnlyFailures() {
        Exception error = new Exception();
        assertSame(error, Result.exceptionOrNull(new Failure(error)));
        assertEquals(new Failure(error), new Failure(error));
        // A plain Exception is not a Failure, so exceptionOrNull yields null.
        assertNull(Result.exceptionOrNull(error));
        assertThrows(NullPointerException.class, () -> new Failure(null));
    }

    @Test
    public void versionNumberPacksOneNineZeroAndOrdersByCode() {
        // 67840 is 1<<16 + 9<<8 + 0, that is 65536 + 2304, with one byte for each part of 1.9.0.
        assertEquals(67840, VersionNumber.INSTANCE.code);
        assertEquals(0, VersionNumber.INSTANCE.compareTo(new VersionNumber()));
        assertEquals(new VersionNumber(), VersionNumber.INSTANCE);
        assertThrows(NullPointerException.class, () -> VersionNumber.INSTANCE.compareTo(null));
    }
}
