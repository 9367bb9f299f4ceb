package d.d.a.f.session;

// Holds the shared MessageFormatter instance.
final class SessionHolder {
    /**
     * Created eagerly when the holder class is first loaded; the field is not final, so it can be
     * replaced.
     */
    static MessageFormatter instance = new MessageFormatter();
}
