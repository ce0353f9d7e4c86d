package kotlinx.coroutines;

import b.c.d;

/**
 * Every overload forwards its arguments unchanged, in the same order, to the h.a overload of
 * matching shape.
 */
public final class g {
  public static final <T> Object a(b.c.g context, b.f.a.m<? super ah, ? super d<? super T>, ? extends Object> block, d<? super T> continuation) {
    return h.a(context, block, continuation);
  }
  
  public static final bk a(ah scope, b.c.g context, aj start, b.f.a.m<? super ah, ? super d<? super b.n>, ? extends Object> block) {
    return h.a(scope, context, start, block);
  }
  
  /**
   * defaultMask and marker go through as given.
   */
  public static bk a(ah scope, b.c.g context, aj start, b.f.a.m block, int defaultMask, Object marker) {
    return h.a(scope, context, start, block, defaultMask, marker);
  }
}
