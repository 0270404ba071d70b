/*
 * About screen. It shows the installed version name and turns three rows into navigation: the
 * website row opens the in-app browser, the mail row starts ShortcutBoostActivity, and the privacy
 * row opens a policy page in the browser chosen by the device language. onCreate wires the rows to
 * onClick, which dispatches on the clicked view's id.
 */
package com.syrania.battery.home;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrania.battery.R;
import com.syrania.battery.browser.CommonBrowserActivity;
import com.syrania.battery.onekeyboost.ShortcutBoostActivity;
import com.syrania.battery.view.BaseActivity;
import com.syrania.battery.view.CommonToolbar;

import java.util.Locale;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private String           title;
    private CommonToolbar    toolbar;
    private TextView         versionText;
    private TextView         websiteText;
    private TextView         mailText;
    private RelativeLayout   websiteRl;
    private RelativeLayout   mailRl;
    private RelativeLayout   privacyRl;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        title = getString(R.string.slide_about);
        toolbar = findViewById(R.id.comm_bar);
        // The toolbar title is only set when the string lookup gave a value; otherwise the toolbar
        // keeps whatever title its layout declares.
        if (title != null) {
            toolbar.setTitle(title);
        }
        versionText = findViewById(R.id.text_version);
        websiteText = findViewById(R.id.text_website);
        mailText = findViewById(R.id.text_mail);
        websiteRl = findViewById(R.id.website_rl);
        mailRl = findViewById(R.id.mail_rl);
        privacyRl = findViewById(R.id.privacy_rl);
        websiteRl.setOnClickListener(this);
        mailRl.setOnClickListener(this);
        privacyRl.setOnClickListener(this);
        // The version comes from the package's own PackageInfo. If the lookup throws, the stack
        // trace is printed and the version text keeps its layout default, so the screen still
        // opens.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            // The label from about_version is joined directly to versionName with no separator, so
            // any spacing must be part of the string resource.
            versionText.setText(getResources().getString(R.string.about_version) + info.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override public void onClick(View v) {

        switch (v.getId()) {
        case R.id.website_rl:
            CommonBrowserActivity.start(this, "http://www.vendor.example");
            break;
        case R.id.mail_rl:
            Intent intent = new Intent(this, ShortcutBoostActivity.class);
            startActivity(intent);
            break;
        case R.id.privacy_rl :
            String  url = "http://static.vendor.example/privacy_policy/abs/";
            String uriString;
            // Only the language code is compared, so every Chinese locale gets the zh page
            // whatever its region or script. For example, zh-TW and zh-CN both match, while every
            // other language falls through to the English page.
            String  lan = Locale.getDefault().getLanguage();
            if (lan.equalsIgnoreCase("zh")){
                uriString = url + "policy_zh.html";
            } else {
                uriString = url + "policy_en.html";
            }
            CommonBrowserActivity.start(this, uriString);
            break;

        default:
            break;
        }

    }
}
