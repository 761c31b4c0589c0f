/*
 * Start screen that checks the storage, audio-recording and phone-state permissions each time it
 * becomes visible and asks for them if any is missing. Once all three are granted, it opens Home
 * and finishes itself. Both onStart and the permission answer go through Check, which acts only on
 * checkPermission's return value.
 */
package com.quararo.musicplayer;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quararo.utils.MyIntent;
import com.quararo.utils.SetStatusBar;

public class MainActivity extends AppCompatActivity {
    // Set once a request has been answered, so a denial is not asked again until the next start.
    boolean isAnswered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SetStatusBar.set(this, R.color.colorPrimaryDark);
        // Registered so that DrawerAction.closeActivity can finish it later.
        TempData.Activity_Array.add(MainActivity.this);

    }

    /**
     * Does nothing while a permission is missing; the screen then stays open until the answer
     * arrives in onRequestPermissionsResult.
     */
    public void Check() {
        if (checkPermission()) {
            MyIntent.Goto(MainActivity.this, Home.class);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reset so each start may ask once more after an earlier denial.
        isAnswered = false;
        Check();
    }

    /**
     * Returns true below API level M, where no runtime check is made, or when all three checks
     * pass. Sending a request does not change the result, which stays false until a later call
     * sees the grants.
     */
    public boolean checkPermission() {
        boolean isPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean canWriteStorage = false;
            try {
                int permissionState = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                canWriteStorage = permissionState == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
                // A check that throws counts as granted and so does not hold back the move to
                // Home.
                canWriteStorage = true;
                e.printStackTrace();
            }
            boolean canRecordAudio = false;
            try {
                int permissionState = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
                canRecordAudio = permissionState == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
                canRecordAudio = true;
                e.printStackTrace();
            }
            boolean canReadPhoneState = false;
            try {
                int permissionState = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                canReadPhoneState = permissionState == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
                canReadPhoneState = true;
                e.printStackTrace();
            }
            // If any of the three is missing, the full set of seven is requested under request
            // code 7; after an answer, not again until the next start.
            if ((!canWriteStorage || !canRecordAudio || !canReadPhoneState) && !isAnswered) {
                requestPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.MANAGE_DOCUMENTS,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_SETTINGS,
                                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                                Manifest.permission.READ_PHONE_STATE
                        },
                        7
                );
            }
            isPermission = canWriteStorage && canRecordAudio && canReadPhoneState;
        }
        return isPermission;
    }

    /**
     * Ignores requestCode and grantResults, because Check reads the current permission state
     * itself. A denied permission leaves this screen open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        isAnswered = true;
        Check();
    }
}
