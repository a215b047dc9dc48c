package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a loader's doInBackground on a worker thread and posts its result to onPostExecute on the
 * main thread.
 */
public class AdTaskRunner {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static <T> void execute(final AsyncLoader<T> loader) {
        executor.execute(() -> {
            final T result = loader.doInBackground();
            new Handler(Looper.getMainLooper()).post(() -> loader.onPostExecute(result));
        });
    }

    public abstract static class AsyncLoader<T> {
        public abstract T doInBackground();

        public abstract void onPostExecute(T result);
    }
}
