package kotlinx.coroutines.b;

public final class b_2 {
  /**
   * Returns whatever c.a gives for source, with nothing checked here.
   */
  public static final <T> f<T> a(d<T> source) {
    return c.a(source);
  }
}
