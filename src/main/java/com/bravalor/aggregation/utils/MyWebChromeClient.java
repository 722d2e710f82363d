package com.bravalor.aggregation.utils;

import android.webkit.WebChromeClient;

/**
 * WebView的WebChromeClient
 */
public class MyWebChromeClient extends WebChromeClient {
}
