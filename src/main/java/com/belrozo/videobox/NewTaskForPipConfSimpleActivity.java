/*
 * Hosts one fragment whose class is named in the launch intent and attaches a picture-in-picture
 * helper on non-tablet devices. normalShow passes the class name and an argument bundle. On first
 * creation onCreate builds the fragment by reflection, adds it to the content container and keeps
 * its class name in mFragmentTag. That tag is saved and restored with instance state so
 * findMainFragment can locate the fragment after recreation. Back presses and keyboard open or
 * close events go to the fragment through SimpleActivity.SimpleActivityCallback, back presses also
 * through DocsPage, and onDestroy detaches the helper.
 */
package com.belrozo.videobox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.libtools.utils.ZmDeviceUtils;
import us.zoom.proguard.ActivityLauncher;
import us.zoom.proguard.ActivityTransitionUtil;
import us.zoom.proguard.AvatarCacheDirs;
import us.zoom.proguard.DocsPage;
import us.zoom.proguard.FragmentTransactionHelper;
import us.zoom.proguard.PipHelper;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ZmLog;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.widget.view.ZMIgnoreKeyboardLayout;
import us.zoom.uicommon.widget.view.ZMKeyboardDetector;
import us.zoom.videomeetings.R;

public class NewTaskForPipConfSimpleActivity extends ZMActivity implements ZMKeyboardDetector.KeyboardListener {

    private static final String TAG = "SingleTaskSimpleActivity";

    private static final String KEY_ARG_FRAGMENT_CLASS_NAME = "arg_fragment_class_name";

    private static final String KEY_ARG_FRAGMENT_ARGUMENTS = "arg_fragment_arguments";

    /**
     * Holds the hosted fragment's tag, which is its class name; it is null until onCreate adds the
     * fragment or onRestoreInstanceState restores it.
     */
    protected String mFragmentTag = null;

    protected ZMKeyboardDetector mKeyboardDetector;

    protected ZMIgnoreKeyboardLayout mFragmentContent;


    /**
     * Uses fade animations for both directions; args may be null, in which case the fragment gets
     * no arguments.
     */
    public static void normalShow(ZMActivity currentActivity, String fragmentName, Bundle args, int reqCode) {
        Intent intent = new Intent(currentActivity, NewTaskForPipConfSimpleActivity.class);
        intent.putExtra(KEY_ARG_FRAGMENT_CLASS_NAME, fragmentName);
        intent.putExtra(KEY_ARG_FRAGMENT_ARGUMENTS, args);
        ActivityLauncher.startActivityForResult(currentActivity, intent, reqCode);
        ActivityTransitionUtil.overridePendingTransition(currentActivity, R.anim.zm_fade_in, R.anim.zm_fade_out);
    }

    public static void exitedToShowReorderToFront(Context context) {
    }

    /**
     * Returns null when no tag has been recorded yet or no fragment is registered under it.
     */
    public Fragment findMainFragment() {
        if (mFragmentTag == null) {
            return null;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return null;
        }
        return fragmentManager.findFragmentByTag(mFragmentTag);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = findMainFragment();
        // The callback is asked first; DocsPage gets a turn only when the callback returns false
        // or is absent, and default back handling runs only if neither consumes the press.
        if (fragment instanceof SimpleActivity.SimpleActivityCallback) {
            SimpleActivity.SimpleActivityCallback callback = (SimpleActivity.SimpleActivityCallback) fragment;
            if (callback.onBackPressed()) {
                return;
            }
        }
        if (fragment instanceof DocsPage) {
            DocsPage docsPage = (DocsPage) fragment;
            if (docsPage.onbackpressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // When AvatarCacheDirs.isAvailable() is false the screen closes before any view, helper or
        // fragment is set up.
        if (!AvatarCacheDirs.isAvailable()) {
            finish();
            return;
        }

        // The helper is attached only on non-tablet devices, but onDestroy detaches it on every
        // device.
        if (!ZmDeviceUtils.isTabletNew()) {
            PipHelper.Companion.getInstance().attach(NewTaskForPipConfSimpleActivity.this, false);
        }


        setContentView(R.layout.zm_simple_activity);
        mKeyboardDetector = (ZMKeyboardDetector) findViewById(R.id.keyboardDetector);
        mFragmentContent = (ZMIgnoreKeyboardLayout) findViewById(R.id.fragmentContent);
        // Either view may be missing from the layout, so each is null-checked before use.
        if (mKeyboardDetector != null) {
            mKeyboardDetector.setKeyboardListener(this);
        }
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // After recreation the fragment manager restores the fragment and onRestoreInstanceState
        // supplies mFragmentTag, so a second copy is not created.
        if (savedInstanceState == null) {
            String className = intent.getStringExtra(KEY_ARG_FRAGMENT_CLASS_NAME);
            Bundle arguments = intent.getBundleExtra(KEY_ARG_FRAGMENT_ARGUMENTS);
            if (StringUtils.isEmptyOrNull(className)) {
                finish();
                return;
            }
            // Instantiate the requested fragment class by name and host it in the content container.
            try {
                // className must be the fully qualified name of a Fragment subclass with an
                // accessible no-argument constructor.
                Class<?> clz = Class.forName(className);
                Fragment fragment = (Fragment) clz.newInstance();
                if (arguments != null) {
                    fragment.setArguments(arguments);
                }
                // The tag is set before the transaction so the add and every later
                // findMainFragment lookup use the same string.
                mFragmentTag = clz.getName();
                FragmentTransactionHelper fragmentTransactionHelper = new FragmentTransactionHelper(getSupportFragmentManager());
                fragmentTransactionHelper.execute(config -> {
                    config.setReorderingAllowed(true);
                    config.add(R.id.fragmentContent, fragment, mFragmentTag);
                });
            } catch (Exception e) {
                ZmLog.error(TAG, "create SingleTaskSimpleActivity failed.");
                finish();
            }
        }

        // Runs on both first and restored creation, so the container always responds to the
        // keyboard opening.
        if (mFragmentContent != null) {
            mFragmentContent.setIgnoreKeyboardOpen(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PipHelper.Companion.getInstance().detach(NewTaskForPipConfSimpleActivity.this);
    }

    @Override
    public void onKeyboardClosed() {
        Fragment fragment = findMainFragment();
        // Keyboard closing is forwarded only to a callback fragment; for any other fragment the
        // event is dropped.
        if (fragment instanceof SimpleActivity.SimpleActivityCallback) {
            SimpleActivity.SimpleActivityCallback callback = (SimpleActivity.SimpleActivityCallback) fragment;
            callback.onKeyboardClosed();
        }
    }

    @Override
    public void onKeyboardOpen() {
        Fragment fragment = findMainFragment();
        // Keyboard opening is forwarded in the same way and also dropped when the fragment does
        // not implement the callback.
        if (fragment instanceof SimpleActivity.SimpleActivityCallback) {
            SimpleActivity.SimpleActivityCallback callback = (SimpleActivity.SimpleActivityCallback) fragment;
            callback.onKeyboardOpen();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // The key is this class's full name plus ".mFragmentTag" and must match the key
            // written in onSaveInstanceState.
            mFragmentTag = savedInstanceState.getString(NewTaskForPipConfSimpleActivity.class.getName() + ".mFragmentTag");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString(NewTaskForPipConfSimpleActivity.class.getName() + ".mFragmentTag", mFragmentTag);
        }
    }
}
