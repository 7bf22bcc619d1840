/*
 * Passes the intents to the context as one startActivities call.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

class ActivityLauncher
{
  static void startActivities(Context context, Intent[] intents)
  {
    context.startActivities(intents);
  }
}
