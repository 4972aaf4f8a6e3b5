// Stand-in for the host file manager's core library: base of a plug-in's login screen. The host
// learns of a login through the activity's result; the stand-in has nothing more to do on it.
package xcxin.filexpertcore.activity;

import android.app.Activity;

public abstract class PluginLoginActivity extends Activity {

	protected void onLoginSucceeded() {
	}
}
