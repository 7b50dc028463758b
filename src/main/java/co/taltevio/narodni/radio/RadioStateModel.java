package co.taltevio.narodni.radio;

/**
 * What RadioService tells its client: whether the stream is loading, whether it plays once ready,
 * whether a stream error interrupted it, and the song that the stream names.
 */
public class RadioStateModel {

    private boolean isLoading;
    private boolean mPlayWhenReady;
    private boolean isRadioInterrupted;
    private String mSongTitle = "";
    private String mSongAuthor = "";

    public boolean isLoading() {
        return isLoading;
    }

    void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean playWhenReady() {
        return mPlayWhenReady;
    }

    void setPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
    }

    public boolean wasRadioInterrupted() {
        return isRadioInterrupted;
    }

    void setRadioInterrupted(boolean radioInterrupted) {
        isRadioInterrupted = radioInterrupted;
    }

    public String getSongTitle() {
        return mSongTitle;
    }

    public String getSongAuthor() {
        return mSongAuthor;
    }

    /**
     * An ICY stream title, "Author - Title"; one without " - " is the title alone.
     */
    void setStreamTitle(String streamTitle) {
        int separator = streamTitle.indexOf(" - ");
        if (separator < 0) {
            mSongAuthor = "";
            mSongTitle = streamTitle;
        } else {
            mSongAuthor = streamTitle.substring(0, separator);
            mSongTitle = streamTitle.substring(separator + 3);
        }
    }
}
