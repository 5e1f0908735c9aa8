/*
 * Launcher screen of the demo: it stops any running MessageService, sets up an edge-to-edge
 * window, and on click opens a video activity in a separate demo package. When that package is not
 * installed it shows a dialog whose buttons call back into this activity, either openAppStore
 * through DownloadClickListener or finish through CancelClickListener. It also looks up a platform
 * multi-window class and system service by name, keeping null when the lookup fails.
 */
package com.vivo.smartmultiwindowdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class MainActivity extends Activity implements View.OnClickListener{
	Class smartWindowManagerClass = null;
	private Object smartWindowService;
	private Context appContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DemoAppLogger.log("SmartMultiWindowDemo", "onCreate");
		setContentView(R.layout.activity_multiwindow_task);
		appContext = getApplicationContext();
		
		
		Window window = getWindow();
		// Lets content extend under the system bars; the next flag makes the window paint the bar
		// backgrounds so the white navigation bar color takes effect.
		window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
		            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setNavigationBarColor(Color.WHITE);
		Intent msgService = new Intent();
		msgService.setClassName("com.vivo.smartmultiwindowdemo", "com.vivo.smartmultiwindowdemo.MessageService");
		// Ends any running MessageService and with it the periodic notifications it posts.
		stopService(msgService);
		try {
			smartWindowManagerClass = Class
					.forName("android.app.VivoSmartMultiWindowManager");
	    	smartWindowService = getSystemService("vivosmartmultiwindowservice");	
		} catch (Exception e) {
			smartWindowService = null;
		}
	}

	
	@Override
	public void onClick(View v) {
		String pkgName = "com.vivo.newfeaturedemo.v7";
		//check whether the demo package is installed
		if(isPackageInstalled(pkgName)){
			Intent intent = new Intent();
			ComponentName component = new ComponentName(pkgName, "com.vivo.newfeaturedemo.v7.DemoVideoActivity");
			intent.setComponent(component);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(intent);
		} else {
			DemoAppLogger.log("SmartMultiWindowDemo", "demoApp not exists!");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.lack_of_component)).setMessage(R.string.download_component)
			.setPositiveButton(R.string.download, new DownloadClickListener(this)).setNegativeButton(R.string.cancle, new CancelClickListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		
	}
	
	/**
	 * Uses getPackageInfo with no flags purely as an existence probe: an absent package throws
	 * NameNotFoundException, mapped to false, as is a null PackageManager.
	 */
	private boolean isPackageInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        if (pm != null) {
            try {
                pm.getPackageInfo(packageName, 0);
                return true;  
            } catch (PackageManager.NameNotFoundException e) {
            	DemoAppLogger.log("SmartMultiWindowDemo", "the package : " + packageName +" Notfound");
            	return false;
            }
            
        } else {  
            return false;
        }
    }
	
	final void openAppStore(String pkgName) {
		Intent appstore = new Intent();
		appstore.setClassName("com.vivo.appstore", "com.vivo.appstore.activity.LaunchActivity");
		appstore.setData(Uri.parse("market://details?id=" + pkgName));
		try {
			this.startActivity(appstore);
		} catch (Exception e) {
			DemoAppLogger.log("SmartMultiWindowDemo", "e="+e.toString());
		}
		
	}
	
}
