/*
 * Handles settings requests by dispatching each SettingsData on its action name to one of several
 * jobs: a Wi-Fi scan, a Wi-Fi connect, a Bluetooth pairing, or a storage, power saving or block
 * mode lookup. The lookups answer at once with a new SettingsData whose device list carries the
 * values. Wi-Fi scans and Bluetooth searches answer later. They register broadcast receivers that
 * unregister themselves on their first matching broadcast. Scan results are de-duplicated and
 * passed through sendScanResult to DataManager as a user click event. The static last utterance ID
 * ties each scan to the utterance that asked for it, so results arriving after a newer utterance
 * are dropped.
 */
package com.samsung.voiceserviceplatform.database;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.clientsdk.SessionThread;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SettingsNativeDataHandler implements NativeDataHandler{
    private final Context mContext;
    /**
     * Static, so it is shared by every instance; set just before a Wi-Fi scan starts and compared
     * again when its results arrive.
     */
    static private String lastUtteranceId = "";
    private static final String TAG = "SettingsNativeDataHandler";
    private BroadcastReceiver mReceiver;
    /**
     * Holds the most recent event handed to DataManager from sendScanResult.
     */
    private UserClickEventDetails userButtonclick ;

    public SettingsNativeDataHandler(Context context) {
        mContext = context;
    }

    @Override
    public void saveData() {
    }

    @Override
    public void launchApp() {
       Intent settingsActivity = new Intent(android.provider.Settings.ACTION_SETTINGS);
       settingsActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(settingsActivity);

    }

    @Override
    public void updateData() {
    }

    @Override
    public void deleteData() {
    }

    @Override
    public Object retrieveData() {
        return null;
    }

    @Override
    public Object retrieveDataForNotification(Intent intent) {
        return null;
    }

    @Override
    public Object dataActionExecutor(Object mData) {

        SettingsData mSettingsData = (SettingsData)mData;
        SettingsData retSettingsData = null;
        String strWifiNetworks = "Wi-Fi Network Request";
        String strWifiNetworksSearch = "Wi-Fi Network Search Request";
        String strConnectWifiNetwork = "Connect to Wi-Fi Network";
        String strGetStorageInfo = "Storage Information Request";
        String strPowerSavingInfo = "Power Saving Information Request";
        String strBlockModeInfo = "Block Mode Information Request";
        String strBTConnectDevice = "Connect to Bluetooth Device";
        // Action names are matched case-insensitively; an action matching none of the branches
        // leaves the result null.
        String actionSettings = mSettingsData.getActionName();

        if(actionSettings.equalsIgnoreCase("Launch")){
            launchApp();
        } else if (actionSettings.equalsIgnoreCase(strWifiNetworks) || (actionSettings.equalsIgnoreCase(strWifiNetworksSearch))) {
            String excludeCurrentNetworkIfMultiple = mSettingsData.getValue();
            // The utterance ID is recorded before the scan starts, so sendScanResult can tell
            // whether the session has moved on when the results come back.
            lastUtteranceId = SessionThread.getCurrentUtteranceId();
            retSettingsData = getWifiScanResult(mSettingsData, excludeCurrentNetworkIfMultiple);
        } else if(actionSettings.equalsIgnoreCase(strConnectWifiNetwork)) {
            // A null password makes connectToWIFIAP open the password dialog instead of connecting
            // straight away.
            connectToWIFIAP(mSettingsData.getValue(), null);
        }else if(actionSettings.equalsIgnoreCase(strGetStorageInfo)){
            retSettingsData = getMobileStorageDriverResponse();
        }else if(actionSettings.equalsIgnoreCase(strPowerSavingInfo)){
            retSettingsData = getPowerSavingInformationDriverResponse();
        }else if(actionSettings.equalsIgnoreCase(strBlockModeInfo)){
            retSettingsData = getBlockModeInformationDriverResponse();
        }else if(actionSettings.equalsIgnoreCase(strBTConnectDevice)){
            connectToBT(mSettingsData);
        }
        // Only the storage, power saving and block mode branches return data here; Wi-Fi scans
        // deliver their answer later through the receiver, and launch and connect requests return
        // null.
        return retSettingsData;
    }

    /**
     * Always returns null; the scan result is pushed later from the receiver rather than returned.
     * If Wi-Fi is off it is switched on instead of asking for a scan, and the receiver still waits
     * for the next scan results broadcast.
     */
    @SuppressWarnings("deprecation")
    private SettingsData getWifiScanResult(final SettingsData settingsData, final String excludeCurrentNetworkIfMultiple){

       String actionName = settingsData.getActionName();
       WifiManager mainWifiObj = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
       if (mainWifiObj.isWifiEnabled()) {
           mainWifiObj.startScan();
       } else {
           mainWifiObj.setWifiEnabled(true);
       }
       IntentFilter intentFilter = new IntentFilter();
       intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // One-shot receiver: it unregisters itself on the first scan results broadcast, so each
        // call handles exactly one batch. The mReceiver field is replaced on every call.
        mReceiver = new BroadcastReceiver() {
           @Override
           public void onReceive(Context context, Intent intent) {
               WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
               List<ScanResult> scanList = wifiManager.getScanResults();
               // Blank and repeated SSIDs are removed before the list is stored in the reply and
               // forwarded.
               scanList = SettingsNativeDataHandler.this.removeDupliWifiSSIDfromList(scanList);
               final SettingsData settingData = new SettingsData(actionName,
                       "Driver Request",null);

               settingData.setDeviceList(scanList);
               context.unregisterReceiver(this);
               //send the scan result
               sendScanResult(excludeCurrentNetworkIfMultiple,settingData,scanList);

           }
        };
        mContext.registerReceiver(mReceiver, intentFilter);
        return null;
    }

    /**
     * Sends nothing unless the system state is 1 and the current utterance is still the one that
     * started the scan. With the flag "False", a connected device answering a plain "Wi-Fi Network
     * Request" reports its current SSID, and otherwise the full list is sent. With any other flag
     * value, the connected network is stripped only when more than one result exists. For example,
     * three results with the flag "True" gives two networks sent, and one result is sent
     * unchanged.
     */
    public void sendScanResult(String excludeCurrentNetworkIfMultiple,SettingsData settings,List<ScanResult> scanList){
        String actionName = settings.getActionName();
        WifiManager mainWifiObj = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        if ((StateManager.getInstance().getSystemState() == 1) && (lastUtteranceId != null) &&
                lastUtteranceId.equalsIgnoreCase(SessionThread.getCurrentUtteranceId())) {
            if (excludeCurrentNetworkIfMultiple.equalsIgnoreCase("False")) {
                // A network ID of -1 means no network is currently connected, so the list is sent
                // instead.
                if (mainWifiObj.getConnectionInfo().getNetworkId() != -1 && actionName.equalsIgnoreCase("Wi-Fi Network Request")) {
                    userButtonclick = new UserClickEventDetails("setting", mainWifiObj.getConnectionInfo().getSSID(), null, "No-op Auto Access Point");
					handleUserClickEvents(userButtonclick);
                } else {
					userButtonclick = new UserClickEventDetails("setting", "sendCommand", scanList, "No-op List Access Points");
					handleUserClickEvents(userButtonclick);
                }
            } else if (scanList != null && scanList.size() > 1) {
				userButtonclick = new UserClickEventDetails("setting", "sendCommand", removeCurrentlyConnectedNetwork(scanList, mainWifiObj), "No-op List Access Points");
				handleUserClickEvents(userButtonclick);
            } else {
				userButtonclick = new UserClickEventDetails("setting", "sendCommand", scanList, "No-op List Access Points");
				handleUserClickEvents(userButtonclick);
            }
        }
    }
	private void handleUserClickEvents(UserClickEventDetails userEvents){
		// Every event from this handler goes to DataManager under the fixed code 209.
		DataManager.getInstance().sendUserClickEvent(209, userEvents);
	}
    /**
     * Returns a new list, leaving the caller's list untouched. getSSID reports the SSID wrapped in
     * quotes, so they are stripped before the case-insensitive comparison with the raw scan SSIDs.
     */
    private static List<ScanResult> removeCurrentlyConnectedNetwork(List<ScanResult> scanList,
            WifiManager mainWifiObj){
          final String currentlyConnectedSSID = mainWifiObj.getConnectionInfo().getSSID().replace("\"", "");
          List<ScanResult> listT = new ArrayList<ScanResult>(scanList);
          for(ScanResult result:scanList){
          if(result.SSID.equalsIgnoreCase(currentlyConnectedSSID)){
              listT.remove(result);
          }
          }
          return listT;
      }



      /**
       * Returns null for null input. Otherwise returns a copy keeping the first entry of each SSID
       * in scan order, with blank or whitespace-only SSIDs dropped; duplicates are compared
       * exactly, so SSIDs differing only in case both stay.
       */
      private List<ScanResult> removeDupliWifiSSIDfromList(List<ScanResult> initialList){
          List<ScanResult> listT = null;
          if(initialList != null){
          HashSet<String> foundDevices = new HashSet<String>();
          listT = new ArrayList<ScanResult>(initialList);
              // index tracks where the current entry sits in the shrinking copy. Trace [A, "", A,
              // B]: A is kept (index 1). "" is removed at position 1, giving [A, A, B]. The second
              // A is removed at position 1, giving [A, B]. B is kept.
              int index = 0;
              for(ScanResult result:initialList){
                  if(result.SSID.trim().equalsIgnoreCase("")||(result.SSID.isEmpty())){ // networks with a blank SSID are dropped
                      listT.remove(index);
                  }else if(!foundDevices.add(result.SSID)){
                         // If SSID is already in hashset, then not added to list
                         listT.remove(index);
                     }else{
                         // The index only advances when an entry is kept, because each removal
                         // shifts the later entries down by one.
                         index = index+1;
                     }
             }
          }
          return listT;
      }





     /**
      * Holds the last password entered in the dialog.
      */
     private String password = null;
     /**
      * Shows a password prompt for the given SSID; the connect button calls connectToWIFIAP again
      * with the entered text, which completes the connection started with a null password.
      */
     private void inputPasswordDialogBox(final String ssid) {
         AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

         dialog.create();
         View passwordLayOut = LayoutInflater.from(mContext).inflate(R.layout.wifi_password_pop_up_window, null);
         dialog.setView(passwordLayOut);

         dialog.setTitle(R.string.settings_enter_password);
         final EditText passwordEditText = (EditText)passwordLayOut.findViewById(R.id.passwordEditText);
         // Starts masked; the checkbox below switches between plain and masked text.
         passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
         passwordEditText.setSelection(passwordEditText.getText().length());
         CheckBox cb =  (CheckBox)passwordLayOut.findViewById(R.id.checkBox1);
         cb.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
                 if (((CheckBox)v).isChecked()) {
                     passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                     // Changing the input type resets the cursor, so it is moved back to the end
                     // of the text.
                     passwordEditText.setSelection(passwordEditText.getText().length());
                 }
                 else
                 {
                     passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                     passwordEditText.setSelection(passwordEditText.getText().length());
                 }
             }
         });

         dialog.setPositiveButton(R.string.settings_connect, new DialogInterface.OnClickListener() {
             // Override the onClick of dialog interface
             public void onClick(DialogInterface dialog, int which)
             {
                 // With an empty field the connect handler does not connect.
                 if(passwordEditText.length()>0){
                     password = passwordEditText.getText().toString();
                     connectToWIFIAP(ssid, password);
                     dialog.dismiss();
                 }
             }
         });

         dialog.setNegativeButton(R.string.settings_cancel, new DialogInterface.OnClickListener() {

             @Override
             public void onClick(DialogInterface dialog, int which) {
                 dialog.dismiss();
             }
         });
         dialog.show();
     }


     // Connect to access point
     private void connectToWIFIAP(String networkSSID, String networkPass)
     {
         // A null password means none is known yet, so the dialog is shown and the method returns;
         // the dialog calls back here with a non-null password.
         if(networkPass == null){
             // enter password; the dialog connects again once it is given
             inputPasswordDialogBox(networkSSID);
             return;
         }
         WifiConfiguration wc = new WifiConfiguration();
         // WifiConfiguration expects the SSID and pre-shared key wrapped in double quotes.
         wc.SSID = String.format("\"%s\"", networkSSID);
         wc.preSharedKey = String.format("\"%s\"", networkPass);
         WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
         //remember id
         int netId = wifiManager.addNetwork(wc);
         wifiManager.saveConfiguration();
         // Disconnecting first and then enabling the new network with disableOthers set to true
         // makes the device switch to it before reconnecting.
         wifiManager.disconnect();
         wifiManager.enableNetwork(netId, true);
         wifiManager.reconnect();
     }



     /**
      * Returns the first match among EAP, PSK and WEP, checked in that order because the loop runs
      * backwards; for example, capabilities "[WPA2-PSK-CCMP][ESS]" gives "PSK". Returns "OPEN"
      * when none of them appear.
      */
     private String getScanResultSecurity(ScanResult scanResult) {

         Log.i(TAG, "* getScanResultSecurity");
         final String cap = scanResult.capabilities;
         final String[] securityModes = { "WEP", "PSK", "EAP" };
         for (int i = securityModes.length - 1; i >= 0; i--) {
             if (cap.contains(securityModes[i])) {
                 return securityModes[i];
             }
         }

         return "OPEN";
     }

     /**
      * Discovery is started only if Bluetooth is already on. The current mBtReceiver is replaced
      * by a one-shot receiver that pairs with the first found device whose name exactly equals the
      * request value.
      */
     private void connectToBT(final SettingsData settings){
         final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
         if(adapter.isEnabled()){
             if(adapter.isDiscovering()){adapter.cancelDiscovery();}
            adapter.startDiscovery();
         }
         IntentFilter filter = new IntentFilter();
         filter.addAction(BluetoothDevice.ACTION_FOUND);
         // Unregistering a receiver that is not registered throws IllegalArgumentException, so
         // that case is ignored.
         try {
             mContext.unregisterReceiver(mBtReceiver);
         } catch (IllegalArgumentException e) {
             // The previous receiver was not registered.
         }
         mBtReceiver = new BroadcastReceiver() {
             @Override
             public void onReceive(Context context, Intent intent) {
                 String action = intent.getAction();
                 if (action.equalsIgnoreCase(BluetoothDevice.ACTION_FOUND)) {
                     BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                     if(device!=null){
                         // The name comparison is case-sensitive, and devices with other names are
                         // ignored while the receiver stays registered.
                         if(settings.getValue().equals(device.getName())){
                             try {
                                 // The receiver unregisters itself before bonding, so only the
                                 // first matching device is paired; any failure in unregistering
                                 // or bonding is only printed.
                                 context.unregisterReceiver(this);
                                 createBond(device);
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }
                         }
                     }

                 }
             }
         };
         mContext.registerReceiver(mBtReceiver, filter);
     }

     /**
      * Calls BluetoothDevice.createBond through reflection and returns its boolean result; any
      * reflection failure propagates to the caller.
      */
     private boolean createBond(BluetoothDevice btDevice) throws Exception {
         SVoiceLog.debug(TAG, "inside createBond");
         Class<?> class1 = Class.forName(BluetoothDevice.class.getName());
         Method createBondMethod = class1.getMethod("createBond");
         Boolean returnValue = (Boolean) createBondMethod.invoke(btDevice);
         return returnValue.booleanValue();
     }

     /**
      * Runs a shell command and returns its standard output as text, or null if reading fails.
      */
     public static String exec(String command) {
          StringBuilder result = new StringBuilder();
           Process process = null;
           InputStream is = null;
           try {
               process = Runtime.getRuntime().exec(command);
               is = process.getInputStream();
               // Output is read in 1024-byte chunks until read returns -1 at end of stream, and
               // each chunk is decoded with the platform default charset.
               byte[] read = new byte[1024];
               while (true) {
                   int hasRead = is.read(read, 0, read.length);
                   if (hasRead == -1) break;
                   result.append(new String(read, 0, hasRead));
               }
           } catch (IOException e) {
               e.printStackTrace();
               return null;
           } finally {
               if (is != null) {
                   try {
                       is.close();
                   } catch (IOException e) {
                       e.printStackTrace();
                   }
               }
               if (process != null) {
                   process.destroy();
               }
           }
           return result.toString();
       }

     /**
      * Treats the card as mounted when the path appears anywhere in the output of the mount
      * command.
      */
     private static boolean isSamsungExternalSDMounted() {
          return exec("mount").indexOf("/storage/extSdCard") >= 0;
     }

    /**
     * Despite the variable name, totalMemorySize holds the free space on the data partition. The
     * reply list holds internal free space at index 0 and external free space at index 1, or "-1"
     * when no card is mounted.
     */
    private SettingsData getMobileStorageDriverResponse(){
        //below is for the device itself
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        double blockSize = stat.getBlockSize();
        double availableBlocks = stat.getAvailableBlocks();

        // Dividing available bytes by 1024^3 gives gibibytes, computed in double so the product
        // cannot overflow. For example, 2,621,440 blocks of 4096 bytes is 10,737,418,240 bytes,
        // which gives 10.0.
        double totalMemorySize = (availableBlocks * blockSize)/(1024*1024*1024);
        //below is for the external storage
        double externalStorageMemory = 0;
        boolean externalMounted = isSamsungExternalSDMounted();
        if (externalMounted) {
            StatFs stat1 = new StatFs("/storage/extSdCard");
            double blockSize1 = stat1.getBlockSize();
            double availableBlocks1 = stat1.getAvailableBlocks();

            externalStorageMemory = (availableBlocks1 * blockSize1)/(1024*1024*1024);
        }
        List<String> memorySize = new ArrayList<String>();
        final SettingsData settingData = new SettingsData("Storage Information Request",
                "Driver Request",null);
        // "%.3g" keeps three significant digits, so 10.0 becomes "10.0 Giga Byte".
        memorySize.add(0,String.format("%.3g",totalMemorySize)+" Giga Byte");
        if(externalMounted){
            memorySize.add(1,String.format("%.3g",externalStorageMemory)+" Giga Byte");
        }else{
            memorySize.add(1, "-1");
        }
        settingData.setDeviceList(memorySize);
        return settingData;
    }

    /**
     * Returns a two-element list: the power saving on/off state at index 0 and the sub-setting
     * result at index 1, both as DeviceInfo reports them.
     */
    private SettingsData getPowerSavingInformationDriverResponse(){
        String powerSavingModeOnOffState = DeviceInfo.getInstance(mContext).getPowerSavingModeOnOffState();
        String subSettingSelectedForPowerSavingMode= DeviceInfo.getInstance(mContext).isAnySubSettingSelectedForPowerSavingMode();
        List<String> powerSavingModeInfo = new ArrayList<String>();
        final SettingsData settingData = new SettingsData("Power Saving Information Request",
                "Driver Request",null);
        powerSavingModeInfo.add(0,powerSavingModeOnOffState);
        powerSavingModeInfo.add(1,subSettingSelectedForPowerSavingMode);
        settingData.setDeviceList(powerSavingModeInfo);
        return settingData;
    }

    /**
     * Same layout as the power saving reply: the block mode on/off state at index 0 and the
     * sub-setting result at index 1.
     */
    private SettingsData getBlockModeInformationDriverResponse() {
        String blockModeOnOffState = DeviceInfo.getInstance(mContext).getBlockModeOnOffState();
        String subSettingSelectedForBlockMode = DeviceInfo.getInstance(mContext).isAnySubSettingSelectedForBlockMode();
        List<String> blockModeInfo = new ArrayList<String>();
        final SettingsData settingData = new SettingsData("Block Mode Information Request",
                "Driver Request", null);
        blockModeInfo.add(0, blockModeOnOffState);
        blockModeInfo.add(1, subSettingSelectedForBlockMode);
        settingData.setDeviceList(blockModeInfo);
        return settingData;
    }



    /**
     * Collects device names during discovery, keeping one name per hardware address. When
     * discovery finishes it wraps the names in a SettingsData, unregisters itself and logs each
     * name. When the adapter turns on it either cancels a running discovery or starts a new one.
     */
    private BroadcastReceiver mBtReceiver = new BroadcastReceiver() {

        // Both collections live as long as this receiver object and are never cleared, so names
        // build up across discoveries.
        List<String> foundDevices = new ArrayList<String>();
        HashSet<String> foundDeviceMAC = new HashSet<String>();
        @Override
        public void onReceive(Context context, Intent intent) {
            final SettingsData  settingData;

            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    // Each address is recorded once, so a device reported several times appears
                    // once in the name list.
                    if (!foundDeviceMAC.contains(device.getAddress())) {
                        foundDevices.add(device.getName());
                        foundDeviceMAC.add(device.getAddress());
                    }
                }

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                settingData = new SettingsData("Bluetooth Device Request",
                        "Driver Request", null);
                settingData.setDeviceList(foundDevices);
                context.unregisterReceiver(mBtReceiver);
                for(String device :foundDevices){
                    SVoiceLog.debug(TAG, "found device : "+device);
                }

            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equalsIgnoreCase(action)) {
                SVoiceLog.debug(TAG, "BT scanning started");
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                SVoiceLog.debug(TAG, "action state changed");
                Bundle bundle = intent.getExtras();
                int state = bundle.getInt(BluetoothAdapter.EXTRA_STATE);

                // Only the transition to STATE_ON acts; other adapter states are ignored.
                if (state == BluetoothAdapter.STATE_ON) {
                    BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (btAdapter.isEnabled()) {
                        if(btAdapter.isDiscovering()){btAdapter.cancelDiscovery();}
                        else{btAdapter.startDiscovery();}
                    }
                }

            }
        }
    };

}
