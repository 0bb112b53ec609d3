package android.support.text.emoji;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's EmojiCompat (not served by Maven Central). There is no
 * bundled emoji font here: text keeps the system's emoji rendering, and init reports success to
 * the registered callbacks on the main thread.
 */
public class EmojiCompat {

    private final Config config;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    public static EmojiCompat init(Config config) {
        final EmojiCompat compat = new EmojiCompat(config);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (InitCallback callback : compat.config.callbacks) {
                    callback.onInitialized();
                }
            }
        });
        return compat;
    }

    public abstract static class Config {

        private final List<InitCallback> callbacks = new ArrayList<>();

        protected Config() {
        }

        /**
         * The argument is ignored here, whereas the library's setReplaceAll controls whether every
         * emoji is replaced.
         */
        public Config setReplaceAll(boolean replaceAll) {
            return this;
        }

        public Config registerInitCallback(InitCallback callback) {
            callbacks.add(callback);
            return this;
        }
    }

    public abstract static class InitCallback {

        public void onInitialized() {
        }

        public void onFailed(@Nullable Throwable throwable) {
        }
    }
}
