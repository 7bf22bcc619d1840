package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Abstract base class for all configuration loaders of the launcher.
 */
public abstract class ConfigurationLoader {
    /**
     * Package-private constructor.
     */
    /*package*/ ConfigurationLoader() {
    }

    /**
     * Parse the given input stream.
     *
     * @param in The input stream to be parsed.
     *
     * @throws ConfigurationException2 if parsing the stream failed
     */
    /*package*/ final void parse(InputStream in) throws ConfigurationException2 {
        PlistDict root;
        try {
            root = (PlistDict) PlistParser.parse(in);
        } catch (IOException | ParserConfigurationException | SAXException | ParseException | PlistException e) {
            throw new ConfigurationException2("The given "
                    + this.getClass().getSimpleName() + " file could not be parsed correctly!", e);
        }

        apply(root);
    }

    /**
     * Apply the given root element to this configuration.
     *
     * @param root The root element read.
     */
    /*package*/ abstract void apply(PlistDict root);
}
