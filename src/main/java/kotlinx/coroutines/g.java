package kotlinx.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * The first two overloads forward their arguments unchanged, in the same order, to the BuildersKt builder of
 * matching shape. The third first applies launch's default mask.
 */
public final class g {
  public static final <T> Object a(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> continuation) {
    return BuildersKt.withContext(context, block, continuation);
  }
  
  public static final Job a(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
    return BuildersKt.launch(scope, context, start, block);
  }
  
  /**
   * Bit 1 of defaultMask leaves context at EmptyCoroutineContext, bit 2 leaves start at
   * CoroutineStart.DEFAULT; marker is unused.
   */
  public static Job a(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int defaultMask, Object marker) {
    if ((defaultMask & 1) != 0) {
      context = EmptyCoroutineContext.INSTANCE;
    }
    if ((defaultMask & 2) != 0) {
      start = CoroutineStart.DEFAULT;
    }
    return BuildersKt.launch(scope, context, start, block);
  }
}
