package app.data.util;

import i.a.t.a;

public class BackgroundRunner {
  /**
   * The runnable's result is not returned; callers that need a value wait on it themselves, as
   * BlockingRunner does.
   */
  public static void runInBackground(Runnable runnable) {
    i.a.f_2.a((i.a.h_2<Object>) emitter -> {
      runnable.run();

      // Signals completion only after the runnable has returned, so a thrown exception skips this
      // call.
      emitter.a();
    }).b(a.b()).f();
  }
}
