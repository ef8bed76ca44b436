/*
 * Hosts the app's main screen: a four-tab ViewPager kept in step with a RadioGroup, a left sliding
 * menu that shows login state and account actions, and the avatar change flow. onCreate starts
 * push, marks the main screen as initialized in AppContext, sizes the status bar spacers, then
 * builds the sliding menu and the tabs in that order, and finally replays any navigation Bundles
 * passed in the start_info extra. Avatar changes run through onActivityResult as a chain: a camera
 * (1001) or gallery (1002) result goes to the system crop activity, and its result (0) triggers
 * the upload. The photoUri field carries the file between those steps. onResume redraws the
 * account views so that logins made elsewhere show up.
 */
package com.elsavia.pathofexile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bd.aide.lib.pkg.BitmapPngEncoder;
import cn.bd.aide.lib.pkg.BitmapUtils;
import cn.bd.aide.lib.pkg.FileUtils;
import cn.bd.aide.lib.pkg.ImageUtils;
import cn.bd.aide.lib.pkg.LogUtils;
import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.imageview.CircleImageView;

import com.elsavia.pathofexile.abs.AbsFragmentActivity;
import com.elsavia.pathofexile.abs.AbsResponse;
import com.elsavia.pathofexile.abs.TabPagerAdapter;
import com.elsavia.pathofexile.account.AccountManager;
import com.elsavia.pathofexile.build.BuildFragment;
import com.elsavia.pathofexile.common.WebViewActivity;
import com.elsavia.pathofexile.community.CommunityFragment;
import com.elsavia.pathofexile.information.InformationFragment;
import com.elsavia.pathofexile.login.RegisterActivity;
import com.elsavia.pathofexile.net.RawResponse;
import com.elsavia.pathofexile.net.ResponseHandler;
import com.elsavia.pathofexile.net.ResultCode;
import com.elsavia.pathofexile.noviceguide.GuideFragment;
import com.elsavia.pathofexile.personal.PersonalInfoActivity;
import com.elsavia.pathofexile.personal.SelectAvatarDialog;
import com.elsavia.pathofexile.personal.UploadAvatarAction;
import com.elsavia.pathofexile.search.SearchActivity;
import com.elsavia.pathofexile.update.UpdateChecker;
import com.elsavia.pathofexile.view.slidingmenu.SlidingMenu;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 *
 */
public class MainActivity extends AbsFragmentActivity {

    private TabPagerAdapter pagerAdapter;
    /**
     * Tab pages in pager order; indices 0 to 3 must match the currentTabIndex values and the
     * onPageSelected cases.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private RadioGroup toolbarGroup;
    private RadioButton buildRadio;
    private RadioButton informationRadio;
    private RadioButton rookieRadio;
    private RadioButton communityRadio;
    private ViewPager viewPager;
    private CircleImageView avatarView;
    private TextView titleView, usernameView, uidView;
    private View unloginLayout, loginedLayout;
    private SlidingMenu slidingMenu;

    /**
     * Index of the selected tab, set only by the radio listener and used to move the pager.
     */
    private int currentTabIndex = 0;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show it.
     */
    private long lastBackPressTime = 0;

    private PushAgent pushAgent;

    /**
     * File Uri shared by the camera, gallery, crop and upload steps; it is set to null whenever a
     * step returns a non-OK result.
     */
    private Uri photoUri;

    /**
     * Turns the cropped file into a Base64 PNG and sends it as an avatar upload. A null uri shows
     * the failure toast, and a uri whose file does not exist leads to no request and no toast.
     */
    private void uploadAvatar(Uri uri) {
        if (uri == null) {
            ToastUtils.show(this, R.string.avatar_upload_failed);
        } else {
            File file = new File(uri.getEncodedPath());
            if (file != null && file.exists()) {
                // Reads the image back through ImageUtils with 300 and 300 as size arguments, the
                // same size the crop step asks for; null means it could not be read.
                byte[] image = ImageUtils.loadCompressedImage(this, Uri.fromFile(file), 300, 300);
                if (image == null) {
                    ToastUtils.show(this, R.string.avatar_upload_failed);
                    return;
                }
                // Decodes the bytes, passes the bitmap through rotateBitmap with 0, then
                // re-encodes it as PNG; Base64.NO_WRAP keeps the encoded text on a single line.
                Bitmap bitmap = BitmapUtils.rotateBitmap(BitmapFactory.decodeByteArray(image, 0, image.length), 0);
                // onNewRequest receives the tag string that RequestHelper.send returns for this
                // request.
                onNewRequest(RequestHelper.send(this, UploadAvatarAction.create(Base64.encodeToString(BitmapPngEncoder.toPngBytes(bitmap, true), Base64.NO_WRAP)), new ResponseHandler<AbsResponse>() {
                    @Override
                    public void onSuccess(AbsResponse responseData, RawResponse rawResponse) {
                        ToastUtils.show(MainActivity.this, R.string.avatar_upload_success);
                        // Reloads the avatar from the stored account token after a successful
                        // upload.
                        avatarView.displayImage(AccountManager.getInstance().getAccountToken().avatar);
                    }

                    @Override
                    public void onFailure(AbsResponse responseData, RawResponse rawResponse, ResultCode failureCode) {
                        // Prefers the server's error text and falls back to the generic failure
                        // message when the response or its error is empty.
                        if (responseData != null && !TextUtils.isEmpty(responseData.error)) {
                            ToastUtils.show(MainActivity.this, responseData.error);
                        } else {
                            ToastUtils.show(MainActivity.this, R.string.avatar_upload_failed);
                        }
                    }
                }));
            }
        }
    }

    /**
     * Launches the system crop action for a 1:1, 300 by 300 JPEG written to destFile rather than
     * returned in the result (return-data false). It uses request code 0, so onActivityResult
     * uploads the file next. If no app handles the action, the error is only logged and the chain
     * stops.
     */
    private void cropImage(Uri srcFile, Uri destFile) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(srcFile, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1); // 裁剪框比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300); // 输出图片大小
            intent.putExtra("outputY", 300);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, destFile);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException ex) {
            LogUtils.error(MainActivity.class.getSimpleName(), ex.getMessage());
        }
    }

    /**
     * Starts the push agent and, once enabling succeeds, binds the logged-in user's uid as the
     * push alias. A failed enable is ignored, and any exception is printed so that startup
     * continues.
     */
    private void initPush() {
        try {
            pushAgent = PushAgent.getInstance(this);
            pushAgent.onAppStart();
            pushAgent.enable(new IUmengCallback() {

                @Override
                public void onSuccess() {
                    if (AccountManager.getInstance().isLoggedIn()) {
                        AccountManager.getInstance().bindPushAlias(AccountManager.getInstance().getUid());
                    }
                }

                @Override
                public void onFailure(String s, String s1) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSlidingMenu() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setBehindOffsetRes(R.dimen.sliding_menu_width);
        slidingMenu.setFadeDegree(0.35f);
        // Attaches the left menu over the whole content with full-screen touch, so it can be
        // dragged open from anywhere while sliding is enabled.
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT, true);
        slidingMenu.setMenu(R.layout.view_sliding_menu_layout);
        slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                // After closing, dragging stays enabled only on the first tab; the menu button
                // re-enables it for a moment on the other tabs.
                slidingMenu.setSlidingEnabled(viewPager.getCurrentItem() == 0);
            }
        });
        // On KitKat and later, the menu's top spacer is sized to the status bar height; on older
        // versions it is removed.
        View slideStatusBar = findViewById(R.id.slide_status_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = slideStatusBar.getLayoutParams();
            layoutParams.height = ScreenUtils.getStatusBarHeight(this);
            slideStatusBar.setLayoutParams(layoutParams);
        } else {
            slideStatusBar.setVisibility(View.GONE);
        }
    }

    private void initStatusBar() {
        // Same spacer handling as in the menu, applied to the main content's status bar view.
        View statusBar = findViewById(R.id.status_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = ScreenUtils.getStatusBarHeight(this);
            statusBar.setLayoutParams(layoutParams);
        } else {
            statusBar.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the tab radio buttons and the pager follow each other: choosing a radio sets the
     * title, the sliding state and the page, and swiping sets the radio and the title. The
     * listener uses slidingMenu, so initSlidingMenu must run first.
     */
    private void initViews() {
        usernameView = (TextView) findViewById(R.id.username);
        uidView = (TextView) findViewById(R.id.uid);
        unloginLayout = findViewById(R.id.unlogin_layout);
        loginedLayout = findViewById(R.id.logined_layout);
        avatarView = (CircleImageView) findViewById(R.id.avatar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        viewPager = (ViewPager) findViewById(R.id.main_view_pager);
        toolbarGroup = (RadioGroup) findViewById(R.id.toolbar_rgp);
        toolbarGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Each tab stores its index; only tab 0 keeps the sliding menu draggable.
                switch (checkId) {
                    case R.id.toolbar_build:
                        titleView.setText(R.string.toolbar_build_title);
                        currentTabIndex = 0;
                        slidingMenu.setSlidingEnabled(true);
                        break;
                    case R.id.toolbar_information:
                        titleView.setText(R.string.toolbar_information);
                        currentTabIndex = 1;
                        slidingMenu.setSlidingEnabled(false);
                        break;
                    case R.id.toolbar_rookie:
                        titleView.setText(R.string.toolbar_rookie);
                        currentTabIndex = 2;
                        slidingMenu.setSlidingEnabled(false);
                        break;
                    case R.id.toolbar_community:
                        titleView.setText(R.string.toolbar_community);
                        currentTabIndex = 3;
                        slidingMenu.setSlidingEnabled(false);
                        break;
                    default:
                        break;
                }
                // Runs even for unknown ids, which moves the pager back to the last stored index.
                viewPager.setCurrentItem(currentTabIndex);
            }
        });
        buildRadio = (RadioButton) findViewById(R.id.toolbar_build);
        buildRadio.setText(R.string.toolbar_build);
        informationRadio = (RadioButton) findViewById(R.id.toolbar_information);
        informationRadio.setText(R.string.toolbar_information);
        rookieRadio = (RadioButton) findViewById(R.id.toolbar_rookie);
        rookieRadio.setText(R.string.toolbar_rookie);
        communityRadio = (RadioButton) findViewById(R.id.toolbar_community);
        communityRadio.setText(R.string.toolbar_community);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        fragments.add(new BuildFragment());
        fragments.add(new InformationFragment());
        fragments.add(new GuideFragment());
        fragments.add(new CommunityFragment());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Checking the radio here also fires the group listener, which sets the same page
                // again and repeats the title and sliding settings.
                switch (i) {
                    case 0:
                        toolbarGroup.check(R.id.toolbar_build);
                        titleView.setText(R.string.toolbar_build_title);
                        slidingMenu.setSlidingEnabled(true);
                        break;
                    case 1:
                        toolbarGroup.check(R.id.toolbar_information);
                        titleView.setText(R.string.toolbar_information);
                        slidingMenu.setSlidingEnabled(false);
                        break;
                    case 2:
                        toolbarGroup.check(R.id.toolbar_rookie);
                        titleView.setText(R.string.toolbar_rookie);
                        slidingMenu.setSlidingEnabled(false);
                        break;
                    case 3:
                        toolbarGroup.check(R.id.toolbar_community);
                        titleView.setText(R.string.toolbar_community);
                        slidingMenu.setSlidingEnabled(false);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Checking the first tab fires the listener, which sets the initial title, enables sliding
        // and shows page 0.
        toolbarGroup.check(R.id.toolbar_build);

        // These view ids are clickable, and onClick handles each of them.
        setClickable(this, R.id.menu, R.id.search, R.id.login, R.id.reg, R.id.account_info,
                R.id.my_post, R.id.update, R.id.logout, R.id.avatar);
    }

    /**
     * Switches the menu between the logged-in block (nickname, uid text and remote avatar) and the
     * logged-out block with the default icon; it is called on resume and after logout.
     */
    private void refreshUserInfo() {
        if (AccountManager.getInstance().isLoggedIn()) {
            unloginLayout.setVisibility(View.GONE);
            loginedLayout.setVisibility(View.VISIBLE);
            usernameView.setVisibility(View.VISIBLE);
            usernameView.setText(AccountManager.getInstance().getAccountToken().nickname);
            uidView.setVisibility(View.VISIBLE);
            uidView.setText(getString(R.string.uid) + AccountManager.getInstance().getAccountToken().uid);
            avatarView.displayImage(AccountManager.getInstance().getAccountToken().avatar);
        } else {
            unloginLayout.setVisibility(View.VISIBLE);
            loginedLayout.setVisibility(View.GONE);
            usernameView.setVisibility(View.GONE);
            uidView.setVisibility(View.GONE);
            avatarView.setImageResource(R.drawable.user_icon);
        }
    }

    /**
     * Offers the gallery or the camera as the avatar source; cancel does nothing.
     */
    private void showAvatarDialog() {
        SelectAvatarDialog dialog = new SelectAvatarDialog(this);
        dialog.setListener(new SelectAvatarDialog.AvatarSelectListener() {

            @Override
            public void selectFromGallery() {

                pickImageFromGallery();
            }

            @Override
            public void takePhoto() {
                MainActivity.this.takePhoto();
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show();
    }

    /**
     * Creates an empty .jpg in the app image directory, named from the current time plus the
     * random part that createTempFile adds; returns null when creation fails.
     */
    private File createImageFile() {
        File photoFile = null;
        try {
            photoFile = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".jpg", FileUtils.getImageDir(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return photoFile;
    }

    /**
     * Asks for an image with request code 1002; if nothing handles ACTION_PICK, it falls back to a
     * chooser over ACTION_GET_CONTENT with the same code.
     */
    protected void pickImageFromGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 1002);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.image_choose)), 1002);
        }
    }

    /**
     * Stores the new file's Uri in photoUri before launching the camera, because the 1001 result
     * never reads the returned intent and finds the photo only through that field. Any failure,
     * including a null file from createImageFile, is only logged.
     */
    protected void takePhoto() {
        try {
            photoUri = Uri.fromFile(createImageFile());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 1001);
        } catch (Exception e) {
            LogUtils.error(MainActivity.class.getSimpleName(), e.getMessage());
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Chains the avatar steps by request code. Example: the camera returns OK for 1001, so the
        // photo is cropped in place with photoUri as both source and destination; the crop then
        // returns OK for 0, and uploadAvatar reads photoUri. Any non-OK result clears photoUri and
        // ends the chain.
        switch (requestCode) {
            case 1001: // 摄像头
                if (resultCode == RESULT_OK) {
                    cropImage(photoUri, photoUri);
                } else {
                    photoUri = null;
                }
                break;
            case 1002: // 相册
                if (resultCode == RESULT_OK && null != data) { // 注意返回值
                    try {
                        // From the gallery, a fresh temp file becomes the crop target and the
                        // picked Uri is the source; a null temp file makes Uri.fromFile throw, and
                        // the catch logs it.
                        photoUri = Uri.fromFile(createImageFile());
                        cropImage(data.getData(), photoUri);
                    } catch (NullPointerException e) {
                        LogUtils.error(MainActivity.class.getSimpleName(), e.getMessage());
                    }
                } else {
                    photoUri = null;
                }
                break;
            case 0:
                if (resultCode == RESULT_OK) {
                    uploadAvatar(photoUri);
                } else {
                    photoUri = null;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms. Example: a press at 10000 ms shows the hint and
        // stores 10000; a press at 11500 gives 1500 and finishes. A press at 12500 would instead
        // give 2500, show the hint again and restart the window.
        long duration = System.currentTimeMillis() - lastBackPressTime;
        if (duration > 2000) {
            ToastUtils.show(this, R.string.press_back_again_for_exit);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.menu:
                // Sliding may be disabled on tabs other than 0, so it is enabled before opening;
                // the close listener then restores the per-tab setting.
                if (!slidingMenu.isMenuShowing()) {
                    slidingMenu.setSlidingEnabled(true);
                }
                slidingMenu.toggle();
                break;
            case R.id.search:
                SearchActivity.start(this);
                break;
            case R.id.avatar:
                // Avatar changes and the post page are offered only when logged in; otherwise the
                // click does nothing.
                if (AccountManager.getInstance().isLoggedIn()) {
                    showAvatarDialog();
                }
                break;
            case R.id.login:
                AccountManager.getInstance().newLauncher().launch(this, null);
                break;
            case R.id.reg:
                RegisterActivity.start(this);
                break;
            case R.id.account_info:
                PersonalInfoActivity.start(this);
                break;
            case R.id.my_post:
                if (AccountManager.getInstance().isLoggedIn()) {
                    // Opens the user's own thread list in the web view, with the uid filled into
                    // the query.
                    WebViewActivity.openPage(this, getString(R.string.my_post),
                            String.format("http://forum.example/home.php?mod=space&uid=%d&do=thread&view=me&from=space&notop=1",
                                    AccountManager.getInstance().getAccountToken().uid));
                }
                break;
            case R.id.update:
                UpdateChecker.create(this, true).checkForUpdate(null);
                break;
            case R.id.logout:
                // Logs out and redraws the menu straight away, because this screen stays in front
                // and onResume does not run.
                AccountManager.getInstance().logout(this);
                ToastUtils.show(this, R.string.logout_success);
                refreshUserInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Push starts and AppContext is flagged as initialized before super.onCreate;
        // NavigationReceiver reads that flag to navigate directly instead of going through the
        // loading screen.
        initPush();
        AppContext.setInitialized(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);
        initStatusBar();
        initSlidingMenu();
        initViews();
        // Optional list of navigation Bundles from the launching intent; each one is passed to
        // NavigationHelper.navigate in order, and a missing extra skips the loop.
        List<Bundle> startInfo = (List<Bundle>) getIntent().getSerializableExtra("start_info");
        for (int i = 0; startInfo != null && i < startInfo.size(); i++) {
            NavigationHelper.navigate(this, startInfo.get(i));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag so that later notification taps go through LoadingActivity again.
        AppContext.setInitialized(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the account views so that a login or profile change made in another activity
        // shows on return.
        refreshUserInfo();
    }
}
