/*
 * Checks the blog page. BlogFragment is added to TraffActivity through the framework
 * FragmentManager with commitNow, so its view exists at once. The first test checks that the
 * WebView loaded the address given to newInstance. It then drives a BlogWebViewClient by hand and
 * expects the error description to be shown in a toast. The second test removes the fragment
 * before calling onPageStarted, and passes only if that call throws nothing.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.garrerel.ui.TraffActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The blog page shown on the home screen: the given address is loaded, and a page that cannot be
 * loaded is told to the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlogFragmentTest {

	@Test
	public void blogLoadsItsAddressAndTellsAFailedPage() {
		TraffActivity host = Robolectric.buildActivity(TraffActivity.class).setup().get();
		BlogFragment blog = BlogFragment.newInstance("http://127.0.0.1:1/blog");
		host.getFragmentManager().beginTransaction().add(android.R.id.content, blog).commitNow();
		// Runs pending main-looper work so the WebView's load has been issued before the URL is
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		WebView webView = (WebView) blog.getView();
		assertEquals("http://127.0.0.1:1/blog", shadowOf(webView).getLastLoadedUrl());

		// A new inner client bound to this fragment, called directly instead of through the
		// WebView.
		BlogFragment.BlogWebViewClient client = blog.new BlogWebViewClient();
		client.onPageStarted(webView, "http://127.0.0.1:1/blog", null);
		client.onReceivedError(webView, -2, "net::ERR_CONNECTION_REFUSED", "http://127.0.0.1:1/blog");
		// The toast text is "Oh no! " followed by the description passed to onReceivedError.
		assertEquals("Oh no! net::ERR_CONNECTION_REFUSED", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPageStartingAfterTheBlogIsClosedDoesNotCrash() {
		TraffActivity host = Robolectric.buildActivity(TraffActivity.class).setup().get();
		BlogFragment blog = BlogFragment.newInstance("http://127.0.0.1:1/blog");
		host.getFragmentManager().beginTransaction().add(android.R.id.content, blog).commitNow();
		WebView webView = (WebView) blog.getView();
		BlogFragment.BlogWebViewClient client = blog.new BlogWebViewClient();
		// Once removed, the fragment is no longer attached to the activity, but the client still
		// refers to it.
		host.getFragmentManager().beginTransaction().remove(blog).commitNow();

		client.onPageStarted(webView, "http://127.0.0.1:1/blog", null);
	}
}
