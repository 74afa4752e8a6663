/*
 * Application entry point that, at process start, initializes only the config system and then,
 * when both a push key and secret are present, configures and starts Urban Airship push with them.
 */
package com.cyvotia.app808750;

import android.app.Application;
import android.util.Log;

import com.cyvotia.app808750.config.AppConfig;
import com.cyvotia.app808750.util.StringUtils;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushPreferences;

public class CyvoTiaApplication
  extends Application
{

  public void onCreate ()
  {
    super.onCreate ();

    try
    {
      // Only ConfigSystem's onCreate runs here, not the whole SystemManager lifecycle; its
      // AppConfig supplies the push credentials read below.
      SystemManager.getInstance ().getConfigSystem ().onCreate (this);
      AppConfig config = SystemManager.getInstance ().getConfigSystem ().getAppConfig ();

      String pushKey = config.getUrbanAirshipKey ();
      String pushSecret = config.getUrbanAirshipSecret ();

      // A missing key or secret skips push setup with a warning instead of failing startup.
      if (StringUtils.isEmpty (pushKey) || StringUtils.isEmpty (pushSecret))
      {
        Log.w ("CyvoTia", "No key or secret found to Urban Airship config");
      }
      else
      {
        AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions (this);
        options.transport = "helium";
        options.productionAppKey = pushKey;
        options.productionAppSecret = pushSecret;
        options.iapEnabled = false;
        options.inProduction = true;

        UAirship.takeOff (this, options);
        PushManager.enablePush ();
        PushPreferences preferences = PushManager.shared ().getPreferences ();
        Log.i ("CyvoTia", "UA App ID: " + preferences.getPushId ());
      }
    }
    catch (Exception e)
    {
      // Any exception, including one from takeOff or enablePush, is printed and swallowed so
      // application startup continues.
      e.printStackTrace ();

    }
  }
}
