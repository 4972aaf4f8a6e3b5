// Stand-in for the host file manager's core library: base of a plug-in's launcher. It shows the
// splash with the plug-in's title images, then hands over to the plug-in.
package xcxin.filexpertcore.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Locale;

public abstract class PluginMainActivity extends Activity {

	/** The host's main screen; the stand-in's own component. */
	public static String mainPackageName = "host.filemanager";
	public static String mainClassName = "host.filemanager.MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout splash = new LinearLayout(this);
		splash.setOrientation(LinearLayout.VERTICAL);
		ImageView startup = new ImageView(this);
		startup.setImageResource(getStartupTitleImage());
		splash.addView(startup);
		ImageView title = new ImageView(this);
		title.setImageResource(getTitleImage());
		splash.addView(title);
		setContentView(splash);
		new Handler(Looper.getMainLooper()).postDelayed(this::onSplashFinished, getSplashDuration());
	}

	protected boolean isChinese() {
		return Locale.getDefault().getLanguage().equals("zh");
	}

	protected abstract void onSplashFinished();

	protected abstract long getSplashDuration();

	protected abstract boolean isLoginRequired();

	protected abstract boolean isLocalStorage();

	protected abstract String getAccountName();

	protected abstract String getTabUri();

	protected abstract int getTitleImage();

	protected abstract int getStartCode();

	protected abstract int getStartupTitleImage();

	protected abstract String getPluginName();
}
