package unnamed;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Feature manager, instantiating the features named by a {@link FeatureSource}.
 */
public class FeatureManager {

  private static final String LOG_TAG = "MySpin:FeatureManager";

  /**
   * Context of the launcher.
   */
  private Context context;
  /**
   * the source initializing the FeatureManager with feature implementations.
   */
  private FeatureSource featureSource;
  /**
   * ArrayList of features loaded with the {@link FeatureSource}.
   */
  private ArrayList<Featureable> features;
  /**
   * HashMap of feature keys to index in the features arraylist.
   */
  private HashMap<String, Integer> featureIndices = new HashMap<String, Integer>();

  /**
   * Loads the features of the Feature Source.
   *
   * @param context the context of the launcher
   * @param source  the source of features
   */
  public FeatureManager(final Context context, final FeatureSource source) {
    featureSource = source;
    this.context = context;
    loadFeatures();
  }

  /**
   * Returns a list of features loaded from the {@link FeatureSource}.
   *
   * @return features
   */
  public List<Featureable> getFeatures() {
    // Returns the manager's own list, so changes made by the caller affect it.
    return features;
  }


  /**
   * Fills the features structures of this accessor.
   */
  private void loadFeatures() {
    features = new ArrayList<Featureable>();
    final List<String> sources = featureSource.getFeatureNames();
    final Map<String, String> featureIntents = featureSource.getFeatureKeys();
    // Null names and classes that fail to load are skipped, so an index counts loaded features
    // only. For names A, B and C where B fails, C gets index 1.
    for (int i = 0; i < sources.size(); i++) {
      final String name = sources.get(i);
      if (name != null) {
        // The key is null when the name has no entry in the key map.
        Featureable feature = instantiateFeature(name, featureIntents.get(name));
        if (feature != null) {
          features.add(feature);
          if (featureIntents.containsKey(name)) {
            // Indexed by the feature's key, not its class name. A duplicate key keeps the later
            // index.
            featureIndices.put(featureIntents.get(name), features.size() - 1);
          }
        }
      }
    }
  }

  /**
   * Returns the feature index for the given feature name.
   *
   * @param name of the feature to get the index from
   * @return index of the feature, -1 if the feature is not found
   */
  public int getFeatureIndex(final String name) {
    // Lookup is by key; an unknown key gives -1.
    if (!featureIndices.containsKey(name)) {
      return -1;
    }
    return featureIndices.get(name);
  }

  /**
   * Instantiates the feature with the {@link ClassLoader}.
   *
   * @param name of the feature to load the class
   * @param intentName the key handed to the feature
   * @return the instantiated Feature
   */
  private Featureable instantiateFeature(final String name, final String intentName) {
    final ClassLoader cl = getClass().getClassLoader();
    if (cl != null && name != null) {
      try {
        final Class<?> c = cl.loadClass(name);
        Object feature = null;
        Constructor<?> constructor = null;

        // getConstructors lists only public constructors; one taking just a Context is preferred.
        for (Constructor<?> ctr : c.getConstructors()) {
          Class<?>[] paramTypes = ctr.getParameterTypes();
          if (paramTypes.length == 1 && paramTypes[0] == Context.class) {
            feature = ctr.newInstance(context);
            constructor = ctr;
            break;
          }
        }

        // Falls back to a public no-argument constructor. If none exists, NoSuchMethodException is
        // logged below.
        if (constructor == null) {
          feature = c.getConstructor().newInstance();
        }

        // A loaded class that is not Featureable is logged and yields null, so the caller skips
        // it.
        if (feature instanceof Featureable) {
          ((Featureable) feature).setKey(intentName);
          return (Featureable) feature;
        } else {
          Log.e(LOG_TAG, "Loaded class " + name +
                  " is not an Featureable and could therefore not be used as a feature.");
        }
      } catch (ClassNotFoundException ex) {
        Log.e(LOG_TAG, "Class with name: " + name
                + " was not found!", ex);
      } catch (NoSuchMethodException e) {
        Log.e(LOG_TAG, "Constructor of class: " + name
                + " could not be found.", e);
      } catch (InstantiationException e) {
        Log.e(LOG_TAG, "Constructor of class: " + name
                + " could not be invoked.", e);
      } catch (IllegalAccessException e) {
        Log.e(LOG_TAG, "Constructor of class: " + name
                + " could not be invoked.", e);
      } catch (InvocationTargetException e) {
        Log.e(LOG_TAG, "Constructor of class: " + name
                + " could not be invoked.", e);
      }
    } else {
      Log.e(LOG_TAG, name == null ? "Class name must not be null!" : "ClassLoader is null!");
    }
    // Every failure path ends here, returning null instead of throwing.
    return null;
  }
}
