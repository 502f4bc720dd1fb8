// Replacement for the RxFFmpeg library (not served here): runs this machine's ffmpeg program.
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs ffmpeg with a command list's arguments. Progress comes from the "time=" in its output
 * against the input's "Duration:"; exit code 0 finishes, a kill cancels, any other code is an
 * error. Disposing the subscription kills the process and reports nothing more.
 */
public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+\\.\\d+)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.\\d+)");

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    private static long millis(Matcher m) {
        return Math.round((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                + Double.parseDouble(m.group(3))) * 1000);
    }

    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> {
            try {
                // In this stub ffmpeg runs as a separate program, found from the first argument on
                // the system path, so it must be installed on the machine; RxFFmpeg itself runs
                // the ffmpeg built into its native library inside the app's own process.
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                emitter.setCancellable(process::destroy);
                long duration = 0;
                StringBuilder tail = new StringBuilder();
                try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    for (String line; (line = out.readLine()) != null; ) {
                        tail.append(line).append('\n');
                        if (tail.length() > 2000) {
                            tail.delete(0, tail.length() - 2000);
                        }
                        Matcher d = DURATION.matcher(line);
                        if (duration == 0 && d.find()) {
                            duration = millis(d);
                        }
                        Matcher t = TIME.matcher(line);
                        if (t.find()) {
                            long time = millis(t);
                            emitter.onNext(new RxFFmpegProgress(duration > 0 ? (int) Math.min(100, time * 100 / duration) : 0, time, false));
                        }
                    }
                }
                int code = process.waitFor();
                if (code == 0) {
                    emitter.onComplete();
                } else if (code > 128 || code == 255) {
                    emitter.onNext(new RxFFmpegProgress(0, 0, true));
                } else {
                    emitter.tryOnError(new RuntimeException(tail.toString().trim()));
                }
            } catch (Exception e) {
                // A disposed run was killed or interrupted: nobody waits for its error any more.
                emitter.tryOnError(e);
            }
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
