package unnamed;

/**
 * Configuration of a cloud service module.
 */
public interface Config {
    void validate() throws ConfigurationException;
}
