package d.d.a.f.channel;

// The instance ChannelHolder holds; nothing in the code asks more of it.
final class ChannelManager {
}
