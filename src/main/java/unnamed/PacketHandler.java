package unnamed;

/**
 * Takes the packets a receiver has put together.
 */
public interface PacketHandler<T> {
    void handlePacket(T packet);
}
