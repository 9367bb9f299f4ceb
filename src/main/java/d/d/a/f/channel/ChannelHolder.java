package d.d.a.f.channel;

// Holds the shared ChannelManager instance.
final class ChannelHolder {
    /**
     * Created eagerly when the holder class is first loaded; the field is not final, so it can be
     * replaced.
     */
    static ChannelManager instance = new ChannelManager();
}
