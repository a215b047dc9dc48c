/*
 * Shows the gallery screen. It builds a GalleryController inside the content layout and hides the
 * permission prompt only when media access is already held or does not apply. onCreate restores
 * the grid, folder-list and album state into fields, wires the views, and hands initGallery to
 * ActivityRunner.runAfterCreate. The restored fields must be set before that, because
 * initGalleryController reads them. The allow card requests the media permissions under code 2456
 * and the settings card opens the app's system settings under code 34, and both result callbacks
 * can rebuild the controller. onSaveInstanceState writes the controller's state under the keys
 * onCreate reads, and onDestroy releases the controller.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes.gallery;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import galleryview.GalleryController;

import helpers.ActivityRunner;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.LayoutIds;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.PermissionSupport;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.ResourceTableThree;

public class GalleryActivity extends AppCompatActivity {
    /**
     * Parent layout passed to every GalleryController this activity builds.
     */
    private ConstraintLayout contentLayout;
    private CardView permissionCard;
    private CardView openSettingsCard;
    /**
     * Overlay holding the two permission cards. It is hidden only when the platform check says
     * media permissions do not apply or when READ_MEDIA_IMAGES is granted.
     */
    private ConstraintLayout permissionPrompt;

    /**
     * Null until the deferred initGallery runs, and still null if construction threw;
     * onSaveInstanceState and onDestroy both reach it.
     */
    private GalleryController galleryController;

    /**
     * Back button handler; exceptions from onBackPressed are printed and swallowed.
     */
    private void onBackClicked(View view) {
        try{
            onBackPressed();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Used by the deferred callback so that an exception from controller construction is printed
     * rather than thrown.
     */
    private void initGallery(){
        try{
            initGalleryController();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 2456 is the request code that onRequestPermissionsResult matches. Both permissions go in one
     * request.
     */
    private void requestMediaPermission(View view){
        ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_MEDIA_IMAGES },2456);
    }

    private void openAppSettings(View view){
        try{
            // Opens the system details screen for this package, where the user can grant the
            // permission by hand.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package",getPackageName(), null);
            intent.setData(uri);
            // 34 is the request code onActivityResult looks for.
            startActivityForResult(intent,34);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a cancelled result for request 34 is acted on, and the permission is checked again
        // rather than inferred from the result code.
        if(resultCode==RESULT_CANCELED){
            if(requestCode == 34){
                // Only full READ_MEDIA_IMAGES access counts here, so partial access granted in
                // settings leaves the prompt up and builds nothing.
                if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED){
                    permissionPrompt.setVisibility(View.GONE);
                    initGalleryController();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityGallery);
        try{
            ((ImageButton)findViewById(ResourceTableThree.galleryBack)).setOnClickListener((view)->{
                onBackClicked(view);
            });
            // On a first launch the bundle is null, so the three fields keep null, null and 0, and
            // the controller receives those values.
            if (savedInstanceState != null) {
                gridState = savedInstanceState.getParcelable("gridPosition");
                folderRecyclerState = savedInstanceState.getParcelable("folderRecyclerViewState");
                // getInt yields 0 when the key was never saved.
                albumPosition = savedInstanceState.getInt("albumPosition");
            }
            contentLayout = findViewById(ResourceTableThree.galleryContent);
            permissionCard = findViewById(ResourceTableThree.galleryAllowCard);
            openSettingsCard = findViewById(ResourceTableThree.gallerySettingsCard);
            permissionPrompt = findViewById(ResourceTableThree.galleryPermissionPrompt);

            // Construction is scheduled whatever the permission state. The restored fields above
            // are already set when it reads them.
            ActivityRunner.runAfterCreate(this,()->{
                initGallery();
            });


            // Below the media-permission API the prompt is always hidden; otherwise it is hidden
            // only when READ_MEDIA_IMAGES is already granted.
            if(PermissionSupport.isMediaPermissionApi()){
                if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED){
                    permissionPrompt.setVisibility(View.GONE);
                }
            }else{
                permissionPrompt.setVisibility(View.GONE);
            }
            permissionCard.setOnClickListener((v)->{
                requestMediaPermission(v);
            });
            openSettingsCard.setOnClickListener((view)->{
                openAppSettings(view);
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // No controller exists when the deferred init has not run or its construction threw.
        if (galleryController != null) galleryController.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array is ignored, leaving the prompt and any existing controller as they
        // are.
        if(grantResults.length==0){
            return;
        }
        if (requestCode == 2456) {
            // Either grant builds the controller: partial access (READ_MEDIA_VISUAL_USER_SELECTED,
            // which API 33 does not know and reports denied) or READ_MEDIA_IMAGES, the last entry.
            // The prompt is hidden only when full READ_MEDIA_IMAGES access is held.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
                if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED){
                    permissionPrompt.setVisibility(View.GONE);
                }
                initGalleryController();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState1) {
        super.onSaveInstanceState(outState1);
        try{
            // Before any controller exists this call throws, and the catch leaves the bundle
            // without gallery keys. Null states are skipped, so onCreate's getParcelable returns
            // null for them.
            if(galleryController.getGridState()!=null){
                outState1.putParcelable("gridPosition", galleryController.getGridState());
            }
            if(galleryController.getFolderRecyclerState()!=null){
                outState1.putParcelable("folderRecyclerViewState", galleryController.getFolderRecyclerState());
            }
            // Keys here must match the ones read in onCreate.
            outState1.putInt("albumPosition", galleryController.getAlbumPosition());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * State restored in onCreate and handed to every controller build. Nothing shown updates these
     * afterwards, so a rebuild after a permission grant starts from the same restored values.
     */
    private Parcelable gridState;
    private Parcelable folderRecyclerState;
    private int albumPosition;
    /**
     * Each call builds a fresh controller and replaces any earlier one, which is released first.
     */
    private void initGalleryController(){
        if (galleryController != null) galleryController.release();
        galleryController = new GalleryController(contentLayout, gridState,folderRecyclerState,albumPosition,this);
    }
}
