package kotlinx.coroutines.b;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;

public final class b_2 {
  /**
   * Returns whatever FlowKt.asSharedFlow gives for source, with nothing checked here.
   */
  public static final <T> SharedFlow<T> a(MutableSharedFlow<T> source) {
    return FlowKt.asSharedFlow(source);
  }
}
