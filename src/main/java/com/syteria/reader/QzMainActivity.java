/*
 * Android entry activity. It fixes the UI locale before anything else, installs a reader
 * controller as its content, and restarts itself when it gets a new intent with a recognised
 * action. Pause handling and new-intent handling are both skipped until QzReader reports that it
 * is ready.
 */
package com.syteria.reader;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.syteria.core.app.ManagedActivity;

import java.util.Locale;

public class QzMainActivity extends ManagedActivity
{
    private QzReaderController mDkReaderController = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Runs before the controller is built and before super.onCreate, so resources resolved
        // from then on use the chosen locale.
        setUiLanaguage();

        mDkReaderController = new QzReaderController(this);
        setContentController(mDkReaderController);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mDkReaderController = null;
        // Replacing the content with an empty FrameLayout detaches the old view hierarchy once the
        // controller reference has been dropped.
        this.setContentView(new FrameLayout(this));
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (!QzReader.get().isReady())
            return;
        startDownloadService();
    }

    private void startDownloadService()
    {
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (!QzReader.get().isReady())
            return;
        // TextUtils.equals treats a null action as unequal, so intents without an action fall
        // through and are ignored.
        if (TextUtils.equals(Intent.ACTION_VIEW, intent.getAction()) || TextUtils.equals("com.syteria.reader.actions.SHOW_PROMPT", intent.getAction())
                || TextUtils.equals("com.syteria.reader.actions.OPEN_BOOK", intent.getAction())
                || TextUtils.equals("com.syteria.reader.actions.SHOW_STORE", intent.getAction())
                || TextUtils.equals("com.syteria.reader.actions.OPEN_REPLY_MESSAGES", intent.getAction()))
        {
            // Finishing and then relaunching with the same intent sends it through a fresh
            // onCreate instead of this instance.
            finish();
            startActivity(intent);
        }
    }

    private void setUiLanaguage()
    {
        Locale locale = QzApp.get().getUserChoosenLocale();
        // With no user choice, the device locale decides: zh_CN or zh_TW is kept, other Chinese
        // such as zh_HK becomes zh_CN, any English becomes plain English with no country, and
        // every other language falls back to zh_CN.
        if (locale == null)
        {
            if (Locale.getDefault().getLanguage().equalsIgnoreCase(Locale.CHINESE.getLanguage()))
            {
                if (Locale.getDefault().getCountry().equalsIgnoreCase(Locale.SIMPLIFIED_CHINESE.getCountry())
                        || Locale.getDefault().getCountry().equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.getCountry()))
                    locale = Locale.getDefault();
                else
                    locale = Locale.SIMPLIFIED_CHINESE;
            }
            else if (Locale.getDefault().getLanguage().equalsIgnoreCase(Locale.ENGLISH.getLanguage()))
                locale = Locale.ENGLISH;
            else
                locale = Locale.SIMPLIFIED_CHINESE;
        }
        // The JVM default and the resource configuration are both updated, so Java formatting and
        // Android resources agree.
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        config.locale = locale;
        getResources().updateConfiguration(config, dm);
    }
}
