package com.dorlalin.livetvapps;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a sport's page. The address is set in the static url field before the activity starts.
 */
public class WebActivity extends AppCompatActivity {

    public static String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        WebView webView = findViewById(R.id.webViewf);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages that the sport's page opens stay inside this view.
        webView.setWebViewClient(new WebViewClient());
        // Loads whatever url held when this instance was created. Setting url later does not
        // change an open page.
        webView.loadUrl(url);
    }
}
