/*
 * Checks three FingerprintHelper functions. hash gives 32 hex characters from two 64-bit halves of
 * a 128-bit hash. findUndispatchedCompletion walks up the caller frames to a job when the context
 * carries the undispatched marker. isNullOrBlank treats null, whitespace and the exact trimmed
 * text null as blank.
 */
package app.zenlavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import coroutinecontext.ContinuationHandle;
import coroutinecontext.ExecutionContext;
import coroutines.StackFrame;

import org.junit.Test;

public class FingerprintHashTest {

    @Test
    public void hashIsMurmur3x64_128OfTheTextAsTwoHexLongs() {
        // MurmurHash3 x64 128, seed 0: the fox text's published digest is the bytes
        // 6c1b07bc7bbc4be3 47939ac4a93c437a, read as two little-endian longs h1, h2. Two blocks and
        // an 11-byte tail; "ab" (a 2-byte tail) was worked out with Guava's murmur3_128.
        assertEquals("e34bbc7bbc071b6c7a433ca9c49a9347",
                FingerprintHelper.defaultInstance.hash("The quick brown fox jumps over the lazy dog"));
        assertEquals("938b11ea16ed1b2ee65ea7019b52d4ad", FingerprintHelper.defaultInstance.hash("ab"));
    }

    @Test
    public void undispatchedCompletionIsFoundUpTheCallerFrames() {
        // The job is the caller frame of the Step passed in, one frame up, and must come back as
        // the same object.
        UndispatchedJob job = new UndispatchedJob(null);
        class Step implements ContinuationHandle, StackFrame {
            public void resumeWith(Object result) { }
            public StackFrame getCallerFrame() { return job; }
        }
        ExecutionContext marked = new ExecutionContext() {
            // Only the marker key gives a value; every other key gives null.
            @SuppressWarnings("unchecked")
            public <E> E get(Key<E> key) { return key == UndispatchedMarker.KEY ? (E) new UndispatchedMarker() : null; }
        };
        assertSame(job, FingerprintHelper.findUndispatchedCompletion(new Step(), marked));
    }

    @Test
    public void isNullOrBlankTakesTheTextNullAsBlank() {
        assertTrue(FingerprintHelper.isNullOrBlank(null));
        assertTrue(FingerprintHelper.isNullOrBlank(" \t"));
        assertTrue(FingerprintHelper.isNullOrBlank(" null "));
        // The match is case-sensitive and covers the whole trimmed text, so NULL and nullable are
        // not blank.
        assertFalse(FingerprintHelper.isNullOrBlank("NULL"));
        assertFalse(FingerprintHelper.isNullOrBlank("nullable"));
    }
}
