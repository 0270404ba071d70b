/*
 * Drives the About screen under Robolectric. Each row is clicked, and the intent the activity
 * started is read back to check its target class and its URL extra. One test runs in the default
 * locale. The other changes the JVM default locale before building the activity, and an @After
 * hook restores the saved default so later tests see the original.
 */
package com.syrania.battery.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.syrania.battery.R;
import com.syrania.battery.browser.CommonBrowserActivity;
import com.syrania.battery.onekeyboost.ShortcutBoostActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/**
 * Tests that the About screen shows the version and its rows open the browser and the boost screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    /**
     * Captured when JUnit creates the test instance, which happens per test method, so it holds
     * the default from before this test changed it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Returns the next activity start recorded by the shadow after the click; if the click started
     * nothing this is null and the caller's getComponent call throws.
     */
    private Intent click(AboutActivity about, int id) {
        about.findViewById(id).performClick();
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void showsTheVersionAndOpensWebsitePrivacyAndBoost() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The expected text is the about_version string followed directly by the package's
        // versionName, with no separator added.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals(about.getString(R.string.about_version) + version,
                ((TextView) about.findViewById(R.id.text_version)).getText().toString());

        Intent website = click(about, R.id.website_rl);
        assertEquals(CommonBrowserActivity.class.getName(), website.getComponent().getClassName());
        assertEquals("http://www.vendor.example", website.getStringExtra("extra_url"));

        Intent privacy = click(about, R.id.privacy_rl);
        assertEquals(CommonBrowserActivity.class.getName(), privacy.getComponent().getClassName());
        assertTrue(privacy.getStringExtra("extra_url").endsWith("/policy_en.html"));

        // The row with id mail_rl opens the boost screen, not a mail app.
        Intent boost = click(about, R.id.mail_rl);
        assertEquals(ShortcutBoostActivity.class.getName(), boost.getComponent().getClassName());
    }

    @Test
    public void chineseLocalesGetTheChinesePrivacyPage() {
        // Set before the activity is built; the assertion shows that a traditional Chinese default
        // also gets policy_zh.html.
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(click(about, R.id.privacy_rl).getStringExtra("extra_url").endsWith("/policy_zh.html"));
    }
}
