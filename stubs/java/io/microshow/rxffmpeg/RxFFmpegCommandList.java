// Replacement for the RxFFmpeg library (not served here): runs this machine's ffmpeg program.
package io.microshow.rxffmpeg;

import java.util.ArrayList;
import java.util.List;

/** The arguments of one ffmpeg run; it starts with "ffmpeg -y" (overwrite the output). */
public class RxFFmpegCommandList {
    private final List<String> args = new ArrayList<>();

    public RxFFmpegCommandList() {
        append("ffmpeg");
        append("-y");
    }

    public RxFFmpegCommandList append(String arg) {
        args.add(arg);
        return this;
    }

    public String[] build() {
        return args.toArray(new String[0]);
    }
}
