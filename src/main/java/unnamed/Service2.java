package unnamed;

/**
 * A cloud service module, as handed out by CloudServiceManager.getService.
 */
public interface Service2 {
}
