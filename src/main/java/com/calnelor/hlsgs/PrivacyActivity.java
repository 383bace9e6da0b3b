/*
 * Gatekeeper shown before MainActivity: a worker thread fetches a privacy-policy JSON config, Gson
 * maps it to a PrivacyModel, and mHandler hands off to the main thread. The policy dialog shows
 * unless the stored acceptance time is newer than ModifyTime. After that, each still-denied
 * permission in DANGER_PERMS gets an explanatory hint and is requested one at a time, tracked by
 * pendPerms and permIndex. Progress is kept in the "sp" SharedPreferences file, and the normal
 * paths end with message 1, which opens MainActivity and finishes this screen.
 */
package com.calnelor.hlsgs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

public class PrivacyActivity extends Activity {

	/**
	 * Keys in the "sp" SharedPreferences file, whose name is repeated at every
	 * getSharedPreferences call here.
	 */
	public static final String RCD_K_PRIVACY_CONTENT_MD5 = "privacyContentMd5";
	public static final String RCD_K_PRIVACY_ACCEPTED = "bPrivacyAccepted";
	public static final String RCD_K_LAST_DENY_TIMESTAMP = "lastDenyTimestamp";

	public static final String RCD_U_PRIVACY_ACCEPTED = "UPrivacyAccepted";
	public static final String RCD_U_PRIVACY_ACCEPTED_TIMESTAMP = "privacyAcceptedTimestamp";

	private long opendWebView = 0;
	private static final int REQ_CODE_BASE =100;
	/**
	 * List order is prompting order; only entries still denied at the first requestPerms call are
	 * queued.
	 */
	private static ArrayList<String> DANGER_PERMS = new ArrayList<>(Arrays.asList("android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.QUERY_ALL_PACKAGES"));

	private Boolean checked = false;

	/**
	 * Built on the main thread with the no-argument constructor, so messages sent from the network
	 * thread run on the main looper: 0 runs the policy check, 1 opens MainActivity, 2 ends the
	 * process.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				checkPrivacyActivity();
			} else if (msg.what == 1) {
				Intent intent = new Intent(PrivacyActivity.this, MainActivity.class);
				startActivity(intent);
				PrivacyActivity.this.overridePendingTransition(R.anim.screen_zoom_in, R.anim.screen_zoom_out);
				if(mDialog != null)
					mDialog.dismiss();
				else if(mDialog2 != null)
					mDialog2.dismiss();
				finish();
			} else if (msg.what == 2) {
				// 杀死应用
				android.os.Process.killProcess(android.os.Process.myPid());
				System.gc();
				System.exit(0);
			}
		}
	};

	private PrivacyDialog mDialog;
	private PrivacyDialog2 mDialog2;
	private PrivacyModel mModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getNetPrivacy();

	}

	private void checkPrivacyActivity(){
		SharedPreferences prefs = getSharedPreferences("sp", Context.MODE_PRIVATE);
		// 同意协议后该值被置为 false
		boolean UPrivacyAccepted = prefs.getBoolean(RCD_U_PRIVACY_ACCEPTED, true);
		long localPrivacyChangeTimes = prefs.getLong(RCD_U_PRIVACY_ACCEPTED_TIMESTAMP, 0);
		// A never-accepted policy reads 0, so any positive ModifyTime counts as changed. Example:
		// accepted at 1,000 with ModifyTime 2,000 shows the dialog again, while ModifyTime 500
		// goes straight to permissions.
		boolean privacyChanged = localPrivacyChangeTimes < mModel.ModifyTime;
		if(!UPrivacyAccepted && !privacyChanged) {// 用户已同意且协议未更新
			requestPerms();
		} else {
			mDialog2 = new PrivacyDialog2(this);
			showDialog2();
		}
	}

	private void showDialog2(){
		mDialog2.show();
		mDialog2.setAgreeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences prefs = getSharedPreferences("sp", Context.MODE_PRIVATE);
				// commit is synchronous, so the acceptance flag and the timestamp later compared
				// with ModifyTime are both stored before requestPerms runs.
				prefs.edit().putBoolean(RCD_U_PRIVACY_ACCEPTED, false).commit();
				prefs.edit().putLong(RCD_U_PRIVACY_ACCEPTED_TIMESTAMP, System.currentTimeMillis()).commit();
				requestPerms();
			}
		});
		mDialog2.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining the policy ends the process instead of reaching MainActivity.
				mDialog2.dismiss();
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});
	}

	/**
	 * pendPerms is built once and walked by permIndex, which only permissionsResultNext advances;
	 * denyTimestamp stays 0 unless something is declined in this pass.
	 */
	private PermHintDlg permHintDlg;
	private Hashtable<String, String> permDespMap;
	private ArrayList<String> pendPerms = null;
	private int permIndex = 0;
	private long denyTimestamp = 0;
	/**
	 * Re-entered once per queued permission. The stored deny time it checks is written only after
	 * the whole queue ends, so a decline mid-run does not stop the remaining prompts.
	 */
	public void requestPerms() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			SharedPreferences prefs = this.getSharedPreferences("sp", MODE_PRIVATE);
			long lastDenyTimestamp = prefs.getLong(RCD_K_LAST_DENY_TIMESTAMP, 0);
			long timeSpan = System.currentTimeMillis() - lastDenyTimestamp;
            Log.v("laya", "privacy lastDenyTime span[seconds]=" + timeSpan/1000);
			// 2*24*60*60*1000 = 172,800,000 ms, inside int range. Example: a decline stored 30
			// hours ago skips all prompts, while one from 50 hours ago lets them run.
			if (lastDenyTimestamp > 0 && timeSpan < 2*24*60*60*1000) { // 2天内已被拒绝就不再弹出授权窗口
				mHandler.sendEmptyMessage(1);
				return;
			}
			if (pendPerms == null) { // initial
				pendPerms = new ArrayList<>();
				permIndex = 0;
				for (String perm : DANGER_PERMS) {
					if (ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_DENIED) {
						pendPerms.add(perm);
					}
				}
				for (int i = 0; i < pendPerms.size(); i++) {
					Log.v("laya", String.format("onRequestPermission pendPerms[%d]%s", i,pendPerms.get(i)));
				}
				if (permDespMap == null) {
					permDespMap = new Hashtable<>();
					permDespMap.put("android.permission.READ_PHONE_STATE", this.getString(R.string.perm_desp_read_phone_state));
					permDespMap.put("android.permission.READ_EXTERNAL_STORAGE", this.getString(R.string.perm_desp_read_external_storage));
					permDespMap.put("android.permission.WRITE_EXTERNAL_STORAGE", this.getString(R.string.perm_desp_write_external_storage));
					permDespMap.put("android.permission.ACCESS_FINE_LOCATION", this.getString(R.string.perm_desp_location));
					permDespMap.put("android.permission.ACCESS_COARSE_LOCATION", this.getString(R.string.perm_desp_location));
					permDespMap.put("android.permission.QUERY_ALL_PACKAGES", this.getString(R.string.perm_desp_query_all_packages));
				}
			}

			if(pendPerms.size() == 0) {
				mHandler.sendEmptyMessage(1);
				return;
			} else if (pendPerms.size() > 0 && permIndex < pendPerms.size()) {
				if (permHintDlg == null)
					permHintDlg = new PermHintDlg(this);
				permHintDlg.setHintText(permDespMap.get(pendPerms.get(permIndex)));
				permHintDlg.show();
				// The listeners are replaced on each call and read permIndex at click time, so
				// they act on the permission currently shown.
				permHintDlg.setAgreeListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						permHintDlg.dismiss();
						// The request code encodes the queue position: with two pending
						// permissions the codes are 100 then 101.
						requestPermissions(new String[]{pendPerms.get(permIndex)}, REQ_CODE_BASE + permIndex);
					}
				});
				permHintDlg.setCancelListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Skipping the hint counts as a denial for the two-day suppression,
						// without asking the system.
						denyTimestamp = System.currentTimeMillis();
						permissionsResultNext();
					}
				});
			}
		} else {
			mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the result matching the current index advances the queue; other request codes are
		// ignored.
		if (pendPerms != null && pendPerms.size() > 0 && requestCode == REQ_CODE_BASE + permIndex) {
			String permissionResult = "";
			for (int i = 0; i < grantResults.length; i++) {
				permissionResult += grantResults[i] == PackageManager.PERMISSION_DENIED ? "DENIED" : "GRANTED";
				permissionResult += (i == grantResults.length - 1) ? "" : ", ";
				if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					denyTimestamp = System.currentTimeMillis();
				}
			}

			String permissionName = "";
			for (int i = 0; i < permissions.length; i++) {
				permissionName += permissions[i];
				permissionName += (i == permissions.length - 1) ? "" : ", ";
			}
			Log.v("laya", "onRequestPermissionResult: " + String.format("Perm %s: %s", permissionResult, permissionName) + " permIdx=" + permIndex);

			permissionsResultNext();
		}
	}

	private void permissionsResultNext() {
		if (permHintDlg != null)
			permHintDlg.dismiss();
		// With two queued permissions, the first result moves permIndex to 1 and re-enters
		// requestPerms; the second moves it to 2 and ends the queue.
		permIndex++;
		if (permIndex >= pendPerms.size()) {
			SharedPreferences prefs = this.getSharedPreferences("sp", MODE_PRIVATE);
			// When everything was granted this stores 0, which fails the > 0 test in requestPerms,
			// so the next launch prompts again for anything still denied.
			prefs.edit().putLong(RCD_K_LAST_DENY_TIMESTAMP, denyTimestamp).commit();
			prefs.edit().putBoolean(RCD_K_PRIVACY_ACCEPTED, true).commit();
			mHandler.sendEmptyMessage(1);
		} else {
			requestPerms();
		}
	}


	/**
	 * Five-second connect and read timeouts bound the wait; a non-200 status or any exception
	 * skips the policy dialog and starts permission prompting.
	 */
	private void getNetPrivacy(){
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					URL url = new URL("https://config.example/res/apk/privacyconfig.json");
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					int code = connection.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						InputStream inputstream = connection.getInputStream();
						parseJsonInfo(inputstream);
					} else {
						requestPerms();
					}
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							requestPerms();
						}
					});
				} finally {
					if (connection != null)
						connection.disconnect();
				}
			}
		}.start();
	}

	/**
	 * Joins the UTF-8 body line by line without separators, which valid JSON tolerates. mModel is
	 * assigned before message 0 is sent, and read or parse errors propagate to getNetPrivacy's
	 * catch.
	 */
	private void parseJsonInfo(InputStream input) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
		StringBuffer buffer = new StringBuffer();
		String line = "";
		while ((line = reader.readLine()) != null) {
			buffer.append(line);
		}
		reader.close();
		String result = buffer.toString();
		Log.d("privacy", result);
		Gson gson = new Gson();
		mModel = gson.fromJson(result, PrivacyModel.class);
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * Reads a boolean from the application's manifest meta-data; any exception, including an
	 * absent meta-data bundle, returns deValue.
	 */
	public boolean getMetaDataBool(String key, boolean deValue) {
		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			return appInfo.metaData.getBoolean(key, deValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deValue;
	}


	/**
	 * Same lookup for an int, with 0 as both the missing-key and the error result.
	 */
	public int getMetaDataInt(String key) {
		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			return appInfo.metaData.getInt(key, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
