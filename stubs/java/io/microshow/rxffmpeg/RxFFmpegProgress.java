// Replacement for the RxFFmpeg library (not served here): runs this machine's ffmpeg program.
package io.microshow.rxffmpeg;

/** One report of a run: its progress in percent and the time reached in the output, in ms. */
public class RxFFmpegProgress {
    final int progress;
    final long progressTime;
    final boolean cancelled;

    RxFFmpegProgress(int progress, long progressTime, boolean cancelled) {
        this.progress = progress;
        this.progressTime = progressTime;
        this.cancelled = cancelled;
    }
}
