/*
 * Gathers general-purpose helpers in one class: a 128-bit string hash built from two chained
 * 64-bit lanes, a hex encoder, and a signature lookup with three fallbacks. The companion object
 * holds the static utilities: timed execution on a shared executor, bounded system-property
 * parsing, null checks that trim their own frames from stack traces, collection-to-array copying,
 * DES encryption with Base64 output, coroutine exception routing and small Android conversions.
 * Failures usually travel as values built by createFailure and are tested with
 * Outcome.exceptionOf, so runWithTimeout, toDebugString, toState and recoverResult share that
 * convention instead of throwing.
 */
package app.zenlavel

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Base64
import android.util.Log
import collections.ArrayExtensions
import collections.EmptyListImpl
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.common.nativecall.MiscNative
import core.KeyValuePair
import core.LazyValue
import core.Outcome
import core.SynchronizedLazyValue
import coroutinecontext.ContinuationHandle
import coroutinecontext.ExecutionContext
import coroutines.ContinuationBase
import coroutines.StackFrame
import app.device.ApkSignatureReader
import executor.SharedExecutor
import functions.NoArgFunction
import functions.OneArgFunction
import functions.TwoArgFunction
import hashing.Hasher
import intrinsics.UninterceptedContinuation
import jvm.ClassBackedReference
import platform.PlatformSupport
import reflection.TypeReference
import runtime.DispatchedWrapper
import runtime.RuntimeDefaults
import safe.SafeCallState
import safe.SafeCallTask
import safe.SafeCallTimeoutException
import sequences.SequenceIterator
import java.io.Closeable
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

class FingerprintHelper : BillingClientStateListener, Hasher {

    /**
     * Hashes the UTF-8 bytes of s into two lanes, h1 and h2, and returns their hex forms joined. s
     * must not be null because the !! throws. Long.toHexString drops leading zeros, so the result
     * is 2 to 32 lowercase characters long.
     */
    override fun hash(s: String?): String {
        val inputBytes = s!!.toByteArray(Charsets.UTF_8)
        // The length mixed in at the end is this char count, not inputBytes.size; for "é" it is 1
        // while the buffer holds 2 bytes.
        val inputLength = s.length

        // With little-endian order, buffer.long reads the first byte of each 8-byte group as the
        // low byte, which matches the order leBytes uses for the tail.
        val buffer = ByteBuffer.wrap(inputBytes).apply { order(ByteOrder.LITTLE_ENDIAN) }

        var h1: Long = 0
        var k1: Long
        var k2: Long
        var h2: Long = 0
        // Each full 16-byte block feeds k1 into h1 and k2 into h2, and each lane then adds the
        // other, so the two lanes stay chained. A 20-byte input runs this loop once and leaves 4
        // bytes.
        while (buffer.remaining() >= 16) {
            k1 = buffer.long
            k2 = buffer.long
            h1 = java.lang.Long.rotateLeft(h1 xor mixFirst(k1), 27) + h2
            h1 = h1 * 5 + 0x52dce729
            h2 = java.lang.Long.rotateLeft(h2 xor mixSecond(k2), 31) + h1
            h2 = h2 * 5 + 0x38495ab5
        }
        // compact moves the unread tail to index 0 and flip limits the buffer to it, so the
        // absolute reads at 0 and 8 below address only leftover bytes; for 20 input bytes,
        // remaining becomes 4.
        buffer.compact()
        buffer.flip()
        if (buffer.remaining() > 0) {
            k1 = 0
            k2 = 0
            val remaining = buffer.remaining()
            // A tail of 8 to 15 bytes gives its first 8 bytes to k1 and the rest to k2. A shorter
            // tail goes only to k1, and k2 stays 0. For an 11-byte tail, k1 takes bytes 0..7 and
            // k2 takes bytes 8..10.
            if (remaining >= 8) {
                k1 = buffer.getLong(0)
                if (remaining > 8) {
                    k2 = leBytes(buffer, 8, remaining)
                }
            } else {
                k1 = leBytes(buffer, 0, remaining)
            }
            // Unlike the block loop, the tail is xored in without rotation or cross-lane addition.
            h1 = h1 xor mixFirst(k1)
            h2 = h2 xor mixSecond(k2)
        }
        h1 = h1 xor inputLength.toLong()
        h2 = h2 xor inputLength.toLong()
        // The cross additions before and after avalanche make each final lane depend on both
        // lanes.
        h1 = h1 + h2
        h2 = h2 + h1

        h1 = avalanche(h1)
        h2 = avalanche(h2)
        h1 = h1 + h2
        h2 = h2 + h1
        val result = longArrayOf(h1, h2).map { java.lang.Long.toHexString(it) }
        val stringBuilder = StringBuilder()
        for (i in 0 until 2) {
            stringBuilder.append(result[i])
        }

        return stringBuilder.toString()
    }

    // Reads the bytes [from, until) of the buffer as a little-endian value
    private fun leBytes(byteBuffer: ByteBuffer, from: Int, until: Int): Long {
        // Each byte is masked with 0xff so that a negative byte does not sign-extend, and byte i
        // is shifted left by 8*i; bytes 0x01, 0x02 give 0x0201. Callers pass at most 7 bytes, so
        // no shift reaches 64.
        return LongArray(until - from) { i -> (byteBuffer.get(i + from).toLong() and 0xffL) shl (i * 8) }
            .fold(0L) { acc, b -> acc or b }
    }

    /**
     * Applied to k1 in both the block and tail phases; mixSecond uses the same shape with the
     * constants swapped and rotation 33.
     */
    fun mixFirst(k: Long) = java.lang.Long.rotateLeft(k * C1, 31) * C2

    fun mixSecond(k: Long) = java.lang.Long.rotateLeft(k * C2, 33) * C1

    /**
     * Folds high bits into low bits with three shift-xor steps, separated by two multiplications.
     * An input of 0 stays 0.
     */
    fun avalanche(v: Long): Long {
        var z = v
        z = z xor (z ushr 33)
        z = z * -49064778989728563L
        z = z xor (z ushr 33)
        z = z * -4265267296055464877L
        z = z xor (z ushr 33)
        return z
    }

    /**
     * The loop reverses the table string, so hexChars runs 0-9 then A-F. Each byte becomes two
     * uppercase digits, high nibble first: -1 gives "FF", 10 gives "0A". The output is twice
     * b.size long, and empty input gives "".
     */
    fun bytesToHex(b: ByteArray): String {
        val hexDigit = "FEDCBA9876543210"
        var hexDigit0 = ""
        var i = 15
        while (i >= 0) {
            hexDigit0 += hexDigit[i]
            --i
        }
        val hexChars = hexDigit0.toCharArray()
        val c = CharArray(b.size * 2)
        val bIns = b.size
        var j = 0
        while (j < bIns) {
            val v = b[j].toInt() and 255
            c[j * 2] = hexChars[v ushr 4]
            c[j * 2 + 1] = hexChars[v and 15]
            ++j
        }
        return String(c)
    }

    /**
     * Returns the signature bytes as uppercase hex, or null if all three attempts fail. Each later
     * attempt runs only while sig is still null. Every exception is printed and swallowed so that
     * the next attempt can run. The first two attempts need the APK path; the third runs without
     * it.
     */
    fun getSignature(context: Context): String? {
        var apk: String? = null
        try {
            // 1. 根据包名获取当前程序的安装包路径
            val applicationInfo: ApplicationInfo =
                context.getPackageManager().getApplicationInfo(context.packageName, 0)
            apk = applicationInfo.sourceDir
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 2. 根据该路径获取包签名
        var sig: ByteArray? = null

        // 方式一
        if (apk != null) {
            try {
                // A null return here leaves sig null, so the second attempt still runs.
                sig = MiscNative.d().a(apk)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 方式二
        if (sig == null && apk != null) {
            try {
                // The bytes from ApkSignatureReader are passed through a second native call before
                // they are used.
                val inJars = ApkSignatureReader.getApkSignature(apk)
                sig = MiscNative.d().b(inJars)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 方式三
        if (sig == null) {
            try {
                // Takes no path, so it is the only attempt left when the sourceDir lookup failed.
                sig = MiscNative.d().c()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 3. 转换
        return if (sig != null) {
            bytesToHex(sig)
        } else {
            null
        }
    }

    override fun onBillingServiceDisconnected() {}

    override fun onBillingSetupFinished(result: BillingResult) {
        result.responseCode
    }

    companion object {
        /**
         * Multipliers shared by mixFirst and mixSecond, which apply them in opposite order.
         */
        private const val C1 = -8663945395140668459L
        private const val C2 = 5545529020109919103L

        @JvmField
        var enabled = true

        @JvmField
        val platform = PlatformSupport()

        /**
         * Returned by collectionToArray for empty input, so all such calls share one zero-length
         * array.
         */
        @JvmField
        val EMPTY_ARRAY = arrayOfNulls<Any>(0)

        @JvmField
        var defaultInstance: FingerprintHelper = FingerprintHelper()

        @JvmField
        val REMOVED_TASK = MarkerSymbol("REMOVED_TASK", 1)

        @JvmField
        val CLOSED_EMPTY = MarkerSymbol("CLOSED_EMPTY", 1)

        @JvmField
        val COMPLETING_ALREADY = MarkerSymbol("COMPLETING_ALREADY", 1)

        @JvmField
        val COMPLETING_WAITING_CHILDREN = MarkerSymbol("COMPLETING_WAITING_CHILDREN", 1)

        @JvmField
        val COMPLETING_RETRY = MarkerSymbol("COMPLETING_RETRY", 1)

        @JvmField
        val TOO_LATE_TO_CANCEL = MarkerSymbol("TOO_LATE_TO_CANCEL", 1)

        @JvmField
        val SEALED = MarkerSymbol("SEALED", 1)

        @JvmField
        val EMPTY_MARKER = EmptyMarker()

        @JvmField
        val NULL = MarkerSymbol("NULL", 1)

        @JvmField
        val UNDEFINED = MarkerSymbol("UNDEFINED", 1)

        @JvmField
        val REUSABLE_CLAIMED = MarkerSymbol("REUSABLE_CLAIMED", 1)

        @JvmField
        val sharedInstance = FingerprintHelper()

        /**
         * The same SequenceIterator is passed as both arguments when the continuation is built,
         * and nextStep holds it. A ContinuationBase block builds its own continuation through
         * create; any other function is wrapped in UninterceptedContinuation.
         */
        @JvmStatic
        fun buildIterator(block: TwoArgFunction): Iterator<*> {
            val iterator = SequenceIterator<Any?>()
            iterator.nextStep = if (block is ContinuationBase) {
                block.create(iterator, iterator)
            } else {
                UninterceptedContinuation(iterator, block, iterator)
            }
            return iterator
        }

        /**
         * Arrays.asList gives a fixed-size view backed by the vararg array. A call with no
         * arguments returns the shared EmptyListImpl.INSTANCE through an unchecked cast.
         */
        @JvmStatic
        fun <T> asListOrEmpty(vararg elements: T): List<T> {
            @Suppress("UNCHECKED_CAST")
            return if (elements.size > 0) {
                Arrays.asList(*elements)
            } else {
                EmptyListImpl.INSTANCE as List<T>
            }
        }

        // True when the pair is ("processor", <digits only>)
        @JvmStatic
        fun isAllDigits(pair: KeyValuePair): Boolean {
            // pair.second is cast to CharSequence, so a non-text value throws ClassCastException.
            // An empty second value returns true because the loop never runs.
            if (equalsNullSafe(pair.first, "processor")) {
                val characters = pair.second as CharSequence
                for (index in 0 until characters.length) {
                    if (!Character.isDigit(characters[index])) {
                        return false
                    }
                }
                return true
            }
            return false
        }

        // Runs the block on the shared executor and waits at most timeoutMillis for its result
        @JvmStatic
        fun runWithTimeout(timeoutMillis: Long, block: NoArgFunction): Any? {
            // Returns the block's result or a failure value; submission errors, block errors and
            // timeouts are all returned rather than thrown. A timeout becomes
            // SafeCallTimeoutException, carrying the stack trace of the thread in threadRef if one
            // was set. A call made while already inside a safe call only logs an
            // IllegalStateException and carries on.
            var stackTraceList: List<*>? = null
            val threadRef = AtomicReference<Thread?>(null)
            val insideSafeCall: Boolean? = SafeCallState.insideSafeCall.get()
            if (insideSafeCall == true) {
                logError(IllegalStateException())
            }
            var submitted: Any?
            try {
                submitted = SharedExecutor.executor.submit(SafeCallTask(threadRef, block))
            } catch (e: Throwable) {
                submitted = createFailure(e)
            }
            val submitError = Outcome.exceptionOf(submitted)
            if (submitError == null) {
                val future = submitted as Future<*>
                var result: Any?
                try {
                    result = future.get(timeoutMillis, TimeUnit.MILLISECONDS)
                } catch (e: Throwable) {
                    result = createFailure(e)
                }
                val error = Outcome.exceptionOf(result)
                if (error != null) {
                    try {
                        // Throwing inside this try sends both other errors (from future.get a
                        // block failure arrives as ExecutionException) and the new
                        // SafeCallTimeoutException into createFailure, so result is a failure
                        // whenever this branch runs.
                        if (error !is TimeoutException) {
                            throw error
                        }
                        val thread = threadRef.get()
                        if (thread != null) {
                            val stackTrace = thread.stackTrace
                            if (stackTrace != null) {
                                stackTraceList = ArrayExtensions.toList(stackTrace)
                            }
                        }
                        throw SafeCallTimeoutException(error, stackTraceList)
                    } catch (e: Throwable) {
                        result = createFailure(e)
                    }
                }
                // Any failure, timeouts included, cancels the task with interruption, and errors
                // from cancel are discarded.
                if (Outcome.exceptionOf(result) != null) {
                    try {
                        future.cancel(true)
                    } catch (e: Throwable) {
                        createFailure(e)
                    }
                }
                return result
            }
            // Reached only when submit itself threw, for example when the executor rejected the
            // task.
            return createFailure(submitError)
        }

        /**
         * A missing property returns defaultValue without a range check. A present value must
         * parse as a Long within minValue..maxValue inclusive, or IllegalStateException is thrown;
         * "0" checked against 1..Long.MAX_VALUE throws.
         */
        @JvmStatic
        fun systemPropLong(propertyName: String, defaultValue: Long, minValue: Long, maxValue: Long): Long {
            val value = systemProp(propertyName) ?: return defaultValue
            val parsed = value.toLongOrNull()
                ?: throw IllegalStateException("System property '$propertyName' has unrecognized value '$value'")
            if (!(minValue <= parsed && parsed <= maxValue)) {
                throw IllegalStateException(
                    "System property '$propertyName' should be in range $minValue..$maxValue, but is '$parsed'"
                )
            }
            return parsed
        }

        /**
         * trimStackTrace removes this class's frames, so the NullPointerException's trace starts
         * at the caller.
         */
        @JvmStatic
        fun throwIfNull(value: Any?) {
            if (value == null) {
                val e = NullPointerException()
                trimStackTrace(e, FingerprintHelper::class.java.name)
                throw e
            }
        }

        @JvmStatic
        fun throwIfNullWithMessage(value: Any?, message: String) {
            if (value == null) {
                val e = NullPointerException(message)
                trimStackTrace(e, FingerprintHelper::class.java.name)
                throw e
            }
        }

        /**
         * Returns null unless continuation is a StackFrame and the context carries
         * UndispatchedMarker.KEY. The loop then climbs callerFrame and returns the first
         * UndispatchedJob above the start frame. It returns null at a DispatcherBoundary or at the
         * end of the chain, and the start frame itself is never returned.
         */
        @JvmStatic
        fun findUndispatchedCompletion(continuation: ContinuationHandle, context: ExecutionContext): UndispatchedJob? {
            if (continuation !is StackFrame) {
                return null
            }
            if (context.get(UndispatchedMarker.KEY) == null) {
                return null
            }
            var frame: StackFrame = continuation
            var completion: UndispatchedJob? = null
            // Walks the caller frames until a dispatcher boundary or the end of the chain
            while (frame !is DispatcherBoundary) {
                frame = frame.callerFrame ?: break
                if (frame is UndispatchedJob) {
                    completion = frame
                    break
                }
            }
            return completion
        }

        @JvmStatic
        fun checkExpressionNotNull(value: Any?, expression: String) {
            if (value == null) {
                val e = NullPointerException(expression + " must not be null")
                trimStackTrace(e, FingerprintHelper::class.java.name)
                throw e
            }
        }

        /**
         * To name the caller, the search skips frames until the first one of this class, then
         * skips past all of its frames; the next frame is the caller. A null parameter "x" in
         * Foo.bar gives "Parameter specified as non-null is null: method Foo.bar, parameter x".
         */
        @JvmStatic
        fun checkParameterNotNull(value: Any?, paramName: String) {
            if (value == null) {
                val stackTrace = Thread.currentThread().stackTrace
                val className = FingerprintHelper::class.java.name
                var index = 0
                while (stackTrace[index].className != className) {
                    index++
                }
                while (stackTrace[index].className == className) {
                    index++
                }
                val caller = stackTrace[index]
                val message = "Parameter specified as non-null is null: method " + caller.className + "." +
                        caller.methodName + ", parameter " + paramName
                val e = NullPointerException(message)
                trimStackTrace(e, FingerprintHelper::class.java.name)
                throw e
            }
        }

        @JvmStatic
        @Throws(
            UnsupportedEncodingException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            InvalidKeySpecException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        /**
         * The key is salt plus a fixed suffix in UTF-8. DESKeySpec uses the first 8 bytes and
         * throws InvalidKeyException when there are fewer. "DES" without a mode uses the
         * provider's default mode and padding, and the ciphertext is Base64-encoded without line
         * breaks.
         */
        fun encryptDes(string: String, salt: String): String {
            val salt = "${salt}MDc5X";
            val encodedKey = salt.toByteArray(charset("UTF8"))
            val dks = DESKeySpec(encodedKey)
            val key = SecretKeyFactory.getInstance("DES").generateSecret(dks)
            val cipher = Cipher.getInstance("DES")
            cipher.init(Cipher.ENCRYPT_MODE, key)
            val plainTextBytes = string.toByteArray(charset("UTF8"))
            val buf = cipher.doFinal(plainTextBytes)
            return Base64.encodeToString(buf, Base64.NO_WRAP)

        }

        /**
         * The context's handler gets the first chance; if it returns normally, handling ends
         * there. If it throws a different throwable, that throwable is wrapped in a
         * RuntimeException, the original exception is added as suppressed, and the wrapper goes to
         * FallbackExceptionHandler. If it rethrows the same exception, or no handler exists, the
         * original goes to the fallback as it is.
         */
        @JvmStatic
        fun handleCoroutineException(context: ExecutionContext, exception: Throwable) {
            var error = exception
            try {
                val handler = context.get(ExceptionHandlerElement.Key.INSTANCE)
                if (handler != null) {
                    handler.handleException(context, error)
                    return
                }
            } catch (t: Throwable) {
                if (error !== t) {
                    val wrapped = RuntimeException("Exception while trying to handle coroutine exception", t)
                    addSuppressedSafe(wrapped, error)
                    error = wrapped
                }
                FallbackExceptionHandler.handle(context, error)
                return
            }
            FallbackExceptionHandler.handle(context, error)
        }

        /**
         * Returns false when there is no active network, otherwise that network's isConnected;
         * reading it needs the network-state permission.
         */
        @JvmStatic
        fun isNetworkConnected(context: Context): Boolean {
            val activeNetworkInfo: NetworkInfo? =
                (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            if (activeNetworkInfo == null) {
                return false
            }
            return activeNetworkInfo.isConnected
        }

        @JvmStatic
        fun isWhitespaceChar(c: Char): Boolean {
            // Either test suffices, so a no-break space counts: isSpaceChar accepts it although
            // isWhitespace does not.
            return Character.isWhitespace(c) || Character.isSpaceChar(c)
        }

        @JvmStatic
        fun createLazy(initializer: NoArgFunction): LazyValue<*> {
            return SynchronizedLazyValue<Any?>(initializer)
        }

        @JvmStatic
        fun <T> singletonListOf(element: T): List<T> {
            return Collections.singletonList(element)
        }

        /**
         * Negative sizes are returned unchanged and sizes 0 to 2 get one added. Sizes below 2^30
         * become size/0.75+1, truncated (3 gives 5, 12 gives 17); anything larger gives
         * Int.MAX_VALUE.
         */
        @JvmStatic
        fun hashMapCapacity(expectedSize: Int): Int {
            return when {
                expectedSize < 0 -> expectedSize
                expectedSize < 3 -> expectedSize + 1
                expectedSize < 1073741824 -> ((expectedSize.toFloat() / 0.75f) + 1.0f).toInt()
                else -> Int.MAX_VALUE
            }
        }

        /**
         * Reverses toState for errors only: a CompletedWithError becomes a failure value again,
         * and a CompletedWithCallback is returned unchanged.
         */
        @JvmStatic
        fun recoverResult(state: Any?): Any? {
            return if (state is CompletedWithError) createFailure(state.cause) else state
        }

        @JvmStatic
        fun throwReifiedUnsupported() {
            throw UnsupportedOperationException("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.")
        }

        @JvmStatic
        fun runWithDefaultTimeout(block: NoArgFunction): Any? {
            return runWithTimeout(1000L, block)
        }

        // Drops every stack frame up to and including the last one of the given class
        @JvmStatic
        fun trimStackTrace(e: Throwable, className: String): Throwable {
            // If className never appears, lastIndex stays -1 and the whole trace is kept; if the
            // last frame matches, the trace becomes empty.
            val stackTrace = e.stackTrace
            val size = stackTrace.size
            var lastIndex = -1
            for (index in 0 until size) {
                if (className == stackTrace[index].className) {
                    lastIndex = index
                }
            }
            e.stackTrace = Arrays.copyOfRange(stackTrace, lastIndex + 1, size)
            return e
        }

        @JvmStatic
        fun singletonSetOf(element: Any?): Set<*> {
            return Collections.singleton(element)
        }

        @JvmStatic
        fun concat(prefix: String, value: Any?): String {
            return prefix + value
        }

        /**
         * A SecurityException is treated like a missing property, so both return null.
         */
        @JvmStatic
        fun systemProp(propertyName: String): String? {
            // The value itself is unused
            @Suppress("UNUSED_VARIABLE")
            val defaults = RuntimeDefaults.value
            var value: String? = null
            try {
                value = System.getProperty(propertyName)
            } catch (e: SecurityException) {
            }
            return value
        }

        /**
         * parseBoolean is true only for "true" in any letter case, so a present value such as
         * "yes" gives false, not defaultValue.
         */
        @JvmStatic
        fun systemPropBoolean(propertyName: String, defaultValue: Boolean): Boolean {
            val value = systemProp(propertyName)
            return if (value != null) java.lang.Boolean.parseBoolean(value) else defaultValue
        }

        // Bit 4 of mask selects the default minimum, bit 8 the default maximum
        @JvmStatic
        fun systemPropInt(propertyName: String, defaultValue: Int, minValue: Int, maxValue: Int, mask: Int): Int {
            // The mask is tested for the values 4 and 8: 4 replaces minValue with 1 and 8 replaces
            // maxValue with Int.MAX_VALUE, so mask 12 checks against 1..Int.MAX_VALUE. The checked
            // range stays within Int, so toInt cannot truncate.
            return systemPropLong(
                propertyName,
                defaultValue.toLong(),
                (if ((mask and 4) != 0) 1 else minValue).toLong(),
                (if ((mask and 8) != 0) Int.MAX_VALUE else maxValue).toLong()
            ).toInt()
        }

        @JvmStatic
        fun systemPropLongDefaultRange(propertyName: String, defaultValue: Long): Long {
            return systemPropLong(propertyName, defaultValue, 1L, Long.MAX_VALUE)
        }

        @JvmStatic
        fun throwIndexOverflow() {
            throw ArithmeticException("Index overflow has happened.")
        }

        @JvmStatic
        fun throwOnFailure(result: Any?) {
            if (result is Outcome.Failure) {
                throw result.exception
            }
        }

        /**
         * The array is sized from collection.size, but the iterator decides the length. Fewer
         * elements are trimmed off with copyOf, and extra elements grow the array. With size 4 and
         * 5 elements, count 4 grows it to (12+1) ushr 1 = 6, and the result is then trimmed to 5.
         */
        @JvmStatic
        fun collectionToArray(collection: Collection<*>): Array<Any?> {
            val size = collection.size
            if (size != 0) {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    var result = arrayOfNulls<Any>(size)
                    var count = 0
                    while (true) {
                        result[count++] = iterator.next()
                        if (count >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            // Growth is about 1.5 times. When the step no longer exceeds count,
                            // the size is pinned to 2147483645, and a collection that already
                            // holds that many elements throws OutOfMemoryError.
                            var newSize = (count * 3 + 1) ushr 1
                            if (newSize <= count) {
                                if (count >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                                newSize = 2147483645
                            }
                            result = Arrays.copyOf(result, newSize)
                        } else if (!iterator.hasNext()) {
                            return Arrays.copyOf(result, count)
                        }
                    }
                }
            }
            return EMPTY_ARRAY
        }

        /**
         * When array is large enough it is filled in place and a null is written right after the
         * last element; an array of length 5 given 3 elements gets array[3] = null. Otherwise a
         * new array of the same component type is made. An empty collection only nulls array[0],
         * if it exists.
         */
        @JvmStatic
        fun collectionToArrayInto(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            Objects.requireNonNull(array)
            val size = collection.size
            if (size == 0) {
                if (array.size > 0) {
                    array[0] = null
                }
                return array
            }
            val iterator = collection.iterator()
            if (!iterator.hasNext()) {
                if (array.size > 0) {
                    array[0] = null
                }
                return array
            }
            @Suppress("UNCHECKED_CAST")
            var result: Array<Any?> = if (size <= array.size) {
                array
            } else {
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            var count = 0
            while (true) {
                result[count++] = iterator.next()
                if (count >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    var newSize = (count * 3 + 1) ushr 1
                    if (newSize <= count) {
                        if (count >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                        newSize = 2147483645
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    if (result === array) {
                        array[count] = null
                        return array
                    }
                    return Arrays.copyOf(result, count)
                }
            }
        }

        /**
         * DispatchedWrapper uses its own toString. Others give toString plus "@" plus the hex
         * identity hash, and fall back to the class name plus the same hex suffix if toString
         * throws.
         */
        @JvmStatic
        fun toDebugString(continuation: ContinuationHandle): String {
            if (continuation is DispatchedWrapper) {
                return continuation.toString()
            }
            val described: Any? = try {
                continuation.toString() + "@" + hexAddress(continuation)
            } catch (e: Throwable) {
                createFailure(e)
            }
            return (if (Outcome.exceptionOf(described) != null) {
                continuation.javaClass.name + "@" + hexAddress(continuation)
            } else {
                described
            }) as String
        }

        /**
         * Skipping self-suppression matters because Throwable.addSuppressed rejects adding an
         * exception to itself.
         */
        @JvmStatic
        fun addSuppressedSafe(e: Throwable, exception: Throwable) {
            if (e !== exception) {
                platform.addSuppressed(e, exception)
            }
        }

        @JvmStatic
        fun equalsNullSafe(a: Any?, b: Any?) = a == b

        /**
         * Keeps only the first entry the iterator returns; an empty map throws
         * NoSuchElementException.
         */
        @JvmStatic
        fun toSingletonMap(map: Map<*, *>): Map<*, *> {
            val entry = map.entries.iterator().next()
            return Collections.singletonMap(entry.key, entry.value)
        }

        /**
         * A success paired with a callback becomes CompletedWithCallback, and a bare success
         * passes through. A failure becomes CompletedWithError and drops onCancellation.
         */
        @JvmStatic
        fun toState(result: Any?, onCancellation: OneArgFunction?): Any? {
            val exception = Outcome.exceptionOf(result)
            return if (exception == null) {
                if (onCancellation != null) CompletedWithCallback(result, onCancellation) else result
            } else {
                CompletedWithError(exception)
            }
        }

        /**
         * With no cause, close exceptions propagate. With a cause, close failures are attached to
         * it as suppressed and swallowed, so the original error stays the one thrown.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun closeFinally(closeable: Closeable, cause: Throwable?) {
            if (cause == null) {
                closeable.close()
            } else {
                try {
                    closeable.close()
                } catch (t: Throwable) {
                    addSuppressedSafe(cause, t)
                }
            }
        }

        @JvmStatic
        fun compareInts(a: Int, b: Int): Int {
            return if (a < b) -1 else if (a == b) 0 else 1
        }

        /**
         * Nulls sort first; two nulls are equal through the identity check.
         */
        @JvmStatic
        fun compareNullable(a: Comparable<Any>?, b: Comparable<Any>?): Int {
            if (a === b) {
                return 0
            }
            if (a == null) {
                return -1
            }
            if (b == null) {
                return 1
            }
            return a.compareTo(b)
        }

        @JvmStatic
        fun createFailure(exception: Throwable): Any {
            return Outcome.Failure(exception)
        }

        @JvmStatic
        fun logError(e: Throwable) {
            Log.e(
                "FingerprintJS",
                "Unexpected error occurred. Feel free to create an issue on Github repository of the fingerprintjs-android library.",
                e
            )
        }

        /**
         * After the uppercase comparison, the lowercase step catches characters whose uppercase
         * forms differ but whose lowercase forms agree.
         */
        @JvmStatic
        fun charEquals(first: Char, second: Char, ignoreCase: Boolean): Boolean {
            if (first == second) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            val upperFirst = Character.toUpperCase(first)
            val upperSecond = Character.toUpperCase(second)
            return upperFirst == upperSecond ||
                    Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond)
        }

        @JvmStatic
        fun simpleClassName(value: Any): String {
            return value.javaClass.simpleName
        }

        /**
         * Divides by display density and rounds, so 300 px at density 2.0 gives 150. Without a
         * context or its resources, px is returned unchanged.
         */
        @JvmStatic
        fun pxToDp(context: Context?, px: Int): Int {
            return if (context != null && context.resources != null) {
                Math.round(px.toFloat() / context.resources.displayMetrics.density)
            } else {
                px
            }
        }

        @JvmStatic
        fun hexAddress(value: Any): String {
            return Integer.toHexString(System.identityHashCode(value))
        }

        // Maps a primitive class to its boxed counterpart
        @JvmStatic
        fun javaObjectType(type: TypeReference): Class<*> {
            // Any TypeReference that is not a ClassBackedReference throws ClassCastException.
            // Non-primitive classes are returned as they are, and "void" maps to Void.
            var cls: Class<*> = (type as ClassBackedReference).toJavaClass()
            if (!cls.isPrimitive) {
                return cls
            }
            when (cls.name) {
                "double" -> cls = java.lang.Double::class.java
                "int" -> cls = java.lang.Integer::class.java
                "byte" -> cls = java.lang.Byte::class.java
                "char" -> cls = java.lang.Character::class.java
                "long" -> cls = java.lang.Long::class.java
                "void" -> cls = java.lang.Void::class.java
                "boolean" -> cls = java.lang.Boolean::class.java
                "float" -> cls = java.lang.Float::class.java
                "short" -> cls = java.lang.Short::class.java
                else -> {}
            }
            return cls
        }

        /**
         * Null, blank and the text "null" are returned unchanged. Otherwise only digits, '.' and
         * ',' are kept: "1,234.5 kg" gives "1,234.5" and "abc" gives "".
         */
        @JvmStatic
        fun keepNumericChars(s: String?): String? {
            val buffer = StringBuffer()
            if (!isNullOrBlank(s)) {
                for (index in 0 until s!!.length) {
                    if ("0123456789.,".indexOf(s[index]) != -1) {
                        buffer.append(s[index])
                    }
                }
                return buffer.toString()
            }
            return s
        }

        /**
         * Multiplies by density and rounds half up, so 10 dp at 2.75 gives 28. Without a context
         * or its resources, dpValue is returned unchanged.
         */
        @JvmStatic
        fun dpToPx(context: Context?, dpValue: Int): Int {
            return if (context != null && context.resources != null) {
                val scale = context.resources.displayMetrics.density
                Math.round(dpValue * scale)
            } else {
                dpValue
            }
        }

        /**
         * checkParameterNotNull with null always throws, so the second throw only satisfies the
         * declared return type.
         */
        @JvmStatic
        fun throwNullReceiver(): ContinuationHandle {
            checkParameterNotNull(null, "<this>")
            throw NullPointerException()
        }

        @JvmStatic
        fun isCancellableMode(mode: Int): Boolean {
            return mode == 1 || mode == 2
        }

        // Also treats the literal text "null" as blank
        @JvmStatic
        fun isNullOrBlank(s: String?): Boolean {
            // trim drops every character up to and including space, control characters among them,
            // so " null " counts as blank but "NULL" does not.
            if (s == null) {
                return true
            }
            val trimmed = s.trim { it <= ' ' }
            return trimmed == "" || trimmed == "null"
        }
    }
}
