package app.data.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class BlockingRunner {
  /**
   * Blocks the calling thread until the task has run in the background and returns its result.
   */
  public static <T> T runBlocking(BlockingTask<T> blockingTask) {
    CountDownLatch barrier = new CountDownLatch(1);
    AtomicReference<T> atomicResult = new AtomicReference<>();

    BackgroundRunner.runInBackground(() -> {
      try {
        T result = blockingTask.run();

        atomicResult.set(result);
      } finally {
        // Counted down after the result is stored, so get() below sees it, and also when the task
        // throws, so the caller is not left waiting.
        barrier.countDown();
      }
    });

    try {
      barrier.await();
    } catch (InterruptedException e) {
      e.printStackTrace();
      Thread.currentThread().interrupt();
    }

    // Returns null if the task threw, or if the wait was interrupted before the task finished; the
    // interrupt stays set for the caller.
    return atomicResult.get();
  }

  public interface BlockingTask<T> {
    T run();
  }
}
