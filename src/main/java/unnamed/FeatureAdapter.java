package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.MainPageFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.PageNavigator;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.settings.SettingsListFragment;

import java.util.List;

/**
 * Lists the loaded features first, then three fixed items. Rows below featureCount are features
 * and get their own background and font.
 */
public final class FeatureAdapter extends ArrayAdapter<Feature> {
  private FeatureManager featureManager;
  /**
   * Number of loaded features. Positions 0 to featureCount-1 are features; later positions are
   * fixed items.
   */
  private int featureCount;
  private Context context;
  private LayoutInflater inflater;

  /**
   * Creates a new FeatureAdapter for the disconnected main screen, with features from the apps
   * resources used.
   *
   * @param context           the Context used to create the FeatureAdapter,
   * @param featureCallback   the callback handed to every feature on initialization
   * @param navigationHandler the navigator handed to every item
   */
  public static FeatureAdapter create(final Context context,
                                      final Featureable.FeatureCallback featureCallback,
                                      final PageNavigator navigationHandler) {
    return new FeatureAdapter(context, R.layout.feature_list_item,
            featureCallback, navigationHandler);
  }

  /**
   * Creates a new FeatureAdapter for the disconnected main screen.
   *
   * @param context           the Context used to create the FeatureAdapter,
   * @param resourceId        the layout resource with which the items are created,
   * @param featureCallback   the callback handed to every feature on initialization
   * @param navigationHandler the navigator handed to every item
   */
  private FeatureAdapter(final Context context, final int resourceId,
                         final Featureable.FeatureCallback featureCallback,
                         final PageNavigator navigationHandler) {
    super(context, resourceId);
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.context = context;

    // Must run before the fixed items are added, since featureCount and findFeatureIndex assume
    // the features occupy the first positions.
    populateFeatures(context, featureCallback, navigationHandler);

    //add some fixed features
    addSettingsItems(navigationHandler);
  }

  private void populateFeatures(final Context context,
                                final Featureable.FeatureCallback featureCallback,
                                final PageNavigator navigationHandler) {
    FeatureSetConfiguration featureSetConfiguration
            = ConfigurationManager.get(context, FeatureSetConfiguration.class);
    // With tertiary features disabled the basic feature XML is used, otherwise the full one.
    final boolean tertiaryDisabled = !featureSetConfiguration.isTertiaryFeatureEnabled();

    if (tertiaryDisabled) {
      featureManager = new FeatureManager(context,
              new FeatureConfig(context, R.xml.basic_features));
    } else {
      featureManager = new FeatureManager(context,
              new FeatureConfig(context, R.xml.full_features));
    }

    final List<Featureable> features = featureManager.getFeatures();

    // Each feature is added, then initialized, then handed the navigator, in that order.
    for (Featureable feature : features) {
      add(feature);
      feature.initialize(featureCallback, context);
      feature.onDisconnected(navigationHandler);
      featureCount++;
    }
  }

  private void addSettingsItems(final PageNavigator navigationHandler) {
    SettingsListFragment settingsListFragment = new SettingsListFragment();
    InformationFragment informationFragment = new InformationFragment();
    MainPageFragment mainPageFragment = new MainPageFragment();
    settingsListFragment.onDisconnected(navigationHandler);
    informationFragment.onDisconnected(navigationHandler);
    mainPageFragment.onDisconnected(navigationHandler);
    // This order fixes their positions after the features: settings, then information, then main
    // page.
    add(settingsListFragment);
    add(informationFragment);
    add(mainPageFragment);
  }

  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    View v = convertView;
    // Only freshly inflated rows go through DataBindingUtil.bind; reused rows skip it.
    if (v == null) {
      v = inflater.inflate(R.layout.feature_list_item, parent, false);
      android.databinding.DataBindingUtil.bind(v);
    }
    if (position < featureCount) {
      v.setBackgroundResource(R.drawable.feature_item_background);
    } else {
      v.setBackgroundResource(R.drawable.fixed_item_background);
    }

    ((ImageView) v.findViewById(R.id.featureIcon)).setImageDrawable(
            getItem(position).getIcon(context));

    TextView title = (TextView) v.findViewById(R.id.featureTitle);
    title.setText(getItem(position).getTitle(context));

    if (position < featureCount) {
      title.setTypeface(FontCache.getInstance().getFont("medium"));
    } else {
      title.setTypeface(FontCache.getInstance().getFont("light"));
    }

    View newIndicator = v.findViewById(R.id.newIndicator);
    if (getItem(position).isNew(context)) {
      newIndicator.setVisibility(View.VISIBLE);
    } else {
      newIndicator.setVisibility(View.GONE);
    }

    View divider = v.findViewById(R.id.divider);

    // The divider shows between features only. With featureCount 4, rows 0 to 2 show it, while row
    // 3 and every fixed item hide it. INVISIBLE keeps the space.
    if (position < featureCount - 1) {
      divider.setVisibility(View.VISIBLE);
    } else {
      divider.setVisibility(View.INVISIBLE);
    }

    return v;
  }

  /**
   * Gets the index from the feature name.
   *
   * @param name the name of the feature
   * @return index of the feature, or -1 when feature not found.
   */
  public int findFeatureIndex(final String name) {
    // Manager indices count only the features that loaded, in the order they were added here, so
    // they match adapter positions.
    return featureManager != null ? featureManager.getFeatureIndex(name) : -1;
  }

}
