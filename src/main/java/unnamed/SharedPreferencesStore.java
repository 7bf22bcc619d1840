/*
 * Implements KeyValueStore on a private SharedPreferences file. Reads go straight to the
 * preferences; put and remove collect changes on one lazily created editor that only commit writes
 * out.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public
class SharedPreferencesStore implements KeyValueStore
{
    /**
     * Shared by put and remove until commit; null means no change is pending.
     */
    private SharedPreferences.Editor pendingEditor = null;
    private SharedPreferences preferences;

    public
    SharedPreferencesStore(Context context)
    {
        this.preferences = context.getSharedPreferences("com.bosch.softtec.cloud.client.core", Context.MODE_PRIVATE);
    }

    @Override
    public String get(String key)
    {
        return preferences.getString(key, null);
    }

    @Override
    public String getOrDefault(String key, String defaultValue)
    {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public void put(String key, String value)
    {
        if (null == pendingEditor)
        {
            pendingEditor = preferences.edit();
        }
        pendingEditor.putString(key, value);
    }

    @Override
    public String remove(String key)
    {
        if (null == pendingEditor)
        {
            pendingEditor = preferences.edit();
        }
        // Read from the preferences, so the value returned is the last committed one and a put
        // still pending in the editor is not seen.
        String value = preferences.getString(key, null);
        pendingEditor.remove(key);
        return value;
    }

    @Override
    public boolean commit()
    {
        boolean committed = false;
        // Returns false when nothing is pending; the editor is dropped after commit whatever its
        // result.
        if (pendingEditor != null)
        {
            committed = pendingEditor.commit();
            pendingEditor = null;
        }
        return committed;
    }

    @Override
    public boolean contains(String key)
    {
        return preferences.contains(key);
    }
}
