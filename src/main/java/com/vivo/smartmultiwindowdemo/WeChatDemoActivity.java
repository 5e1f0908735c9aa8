/*
 * Chat-style demo screen, opened from the tap intent of MessageService's notification. onCreate
 * registers FinishReceiver, reads the target package and activity from the "info" bundle, wires
 * InputTextWatcher and SendClickListener to the views they share through package-private fields,
 * and stops MessageService. When the activity finishes outside multi-window mode it relaunches the
 * recorded target activity.
 */
package com.vivo.smartmultiwindowdemo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WeChatDemoActivity extends Activity {
    private IntentFilter filter;
    @SuppressWarnings("rawtypes")
    Class smartWindowManagerClass = null;
    private Object smartWindowService;
    Button sendButton;
    RelativeLayout messageLayout;
    TextView messageText;
    EditText inputEdit;
    String inputText;
    private Intent serviceIntent;
    private FinishReceiver receiver;
    private static final Uri floatModeUri = Uri.parse(Settings.System.CONTENT_URI
            + "/floatmode");
    // Special Apps Name
    private String targetPackage = "";
    private String targetActivity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_demo);
        // for receiver
        filter = new IntentFilter();
        filter.addAction("com.smartmultiwindow.extra");
        receiver = new FinishReceiver(this);
        // Paired with unregisterReceiver in onDestroy; unpaired, the receiver leaks or
        // unregistering throws.
        registerReceiver(receiver, filter);

        try {
            // Without the "info" bundle getBundleExtra returns null and the next line throws; the
            // catch leaves both targets empty, which disables the relaunch in finish.
            Bundle infoBundle = this.getIntent().getBundleExtra("info");

            targetPackage = infoBundle.getString("packageName", "");
            targetActivity = infoBundle.getString("activityName", "");
        } catch (Exception e) {
            DemoAppLogger.log("WeChatDemoActivity", "e"+e.toString());
        }
        
        sendButton = findViewById(R.id.wechat_btsend);
        messageLayout = findViewById(R.id.message_changeable);
        messageText = findViewById(R.id.messge_changeable_text);
        inputEdit = findViewById(R.id.wechat_btlmid);
        inputEdit.addTextChangedListener(new InputTextWatcher(this));
        sendButton.setOnClickListener(new SendClickListener(this));
        try {
            smartWindowManagerClass = Class.forName("android.app.VivoSmartMultiWindowManager");
            smartWindowService = getSystemService("vivosmartmultiwindowservice");
        } catch (Exception e) {
            smartWindowService = null;
        }     
        
        serviceIntent = new Intent();
        serviceIntent.setClassName("com.vivo.smartmultiwindowdemo", "com.vivo.smartmultiwindowdemo.MessageService");
        // Opening this screen stops the notification loop and, through MessageService.onDestroy,
        // clears its notifications and badge counter.
        stopService(serviceIntent);
    }

    @Override
    protected void onResume() {
        DemoAppLogger.log("WeChatDemoActivity", "onResume");
        super.onResume();

    }

    @Override
    protected void onPause() {
        DemoAppLogger.log("WeChatDemoActivity", "onPause");
        super.onPause();
    }

    @Override
    public void finish() {
        DemoAppLogger.log("WeChatDemoActivity", "finish ==" + this.isSplitMode() + "=="
                + targetPackage + "==" + targetActivity);
        try{
            // In split-screen both apps stay visible, so the relaunch is skipped; otherwise both
            // names are needed, e.g. package "p" and activity "p.Main" from the bundle.
            if(!this.isSplitMode() && !targetPackage.equals("") && !targetActivity.equals("")) {
                Intent intent = new Intent();
                ComponentName component = new ComponentName(targetPackage, targetActivity);
                intent.setComponent(component);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Starting a non-exported activity of another app throws SecurityException, so the
                // target is resolved first and launched only if it exists and is exported.
                ActivityInfo targetInfo = intent.resolveActivityInfo(getPackageManager(), 0);
                if (targetInfo != null && targetInfo.exported) {
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            
        }
        // Any Exception above is swallowed, so this call still runs.
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    /**
     * Returns false when isInMultiWindowMode throws an Exception, after logging it.
     */
    private boolean isSplitMode() {
        boolean flag = false;
        try {
            flag = this.isInMultiWindowMode();
        } catch (Exception e) {
            DemoAppLogger.log("WeChatDemoActivity", "isSplitMode Error" + "  e = " + e);
        }
        DemoAppLogger.log("WeChatDemoActivity", "isSplitMode = " + flag);
        return flag;
    }
}
