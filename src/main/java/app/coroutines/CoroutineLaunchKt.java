/*
 * Starts Kotlin coroutines by resuming an intercepted continuation with a successful Unit result.
 * Both entry points send any throwable raised while starting to resumeWithFailure, which reports
 * it as a failed Result and then rethrows it.
 */
package app.coroutines;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

public final class CoroutineLaunchKt {
    public static final void startCoroutine(Continuation<? super Unit> continuation, Continuation<?> completion) {
        try {
            // Intercepting wraps the continuation with its dispatcher, so the resume goes through
            // that dispatcher rather than straight into the body.
            DispatchedContinuationKt.resumeCancellableWith$default(IntrinsicsKt.intercepted(continuation), Result.b(Unit.INSTANCE), null, 2, null);
        } catch (Throwable e) {
            resumeWithFailure(completion, e);
        }
    }

    public static final <R, T> void startCoroutineCancellable(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> continuation, Function1<? super Throwable, Unit> onCancellation) {
        try {
            // Builds a new coroutine from block, with receiver as its receiver and continuation as
            // its completion, then intercepts and starts it.
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, continuation)), Result.b(Unit.INSTANCE), onCancellation);
        } catch (Throwable e) {
            resumeWithFailure(continuation, e);
        }
    }

    public static void startCoroutineCancellable$default(Function2 block, Object receiver, Continuation continuation, Function1 onCancellation, int mask, Object unused) {
        // Example: with mask 4, 4 & 4 = 4, so onCancellation becomes null; with mask 0, the given
        // value passes through.
        startCoroutineCancellable(block, receiver, continuation, (mask & 4) != 0 ? null : onCancellation);
    }

    // Throws any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Resumes the completion with the failure, then rethrows it.
    private static final void resumeWithFailure(Continuation<?> continuation, Throwable e) {
        try {
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(Result.b(ResultKt.createFailure(e)));
            // The throw is caught just below and rethrown unchecked, so the caller still gets the
            // original throwable after the continuation has failed.
            throw e;
        } catch (Throwable w) {
            throw rethrow(w);
        }
    }
}
