// Stand-in for the FFmpeg wrapper's ExecuteBinaryResponseHandler: callbacks for one
// ffmpeg run, all on the main thread; override the ones needed (the rest do nothing).
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {
    /** Before the process starts. */
    public void onStart() {
    }

    /** One line of ffmpeg's output (progress lines carry "time=..."). */
    public void onProgress(String line) {
    }

    /** Exit status 0; the whole output. */
    public void onSuccess(String output) {
    }

    /** Non-zero exit status or the process could not run; the whole output or the reason. */
    public void onFailure(String output) {
    }

    /** After onSuccess or onFailure. */
    public void onFinish() {
    }
}
