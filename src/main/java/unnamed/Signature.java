package unnamed;

/**
 * The signature hashes of an app in the app list, as a {@link PacketDataBlock}.
 */
public class Signature extends PacketDataBlock {
}
