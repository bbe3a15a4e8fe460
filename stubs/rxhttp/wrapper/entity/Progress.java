// Stand-in for the unavailable RxHttp library (rxhttp.wrapper.entity.Progress): only the members this app calls.
package rxhttp.wrapper.entity;

public class Progress {

    private final int progress;

    public Progress(int progress) {
        this.progress = progress;
    }

    /** Downloaded share in percent, 0..100. */
    public int getProgress() {
        return progress;
    }
}
