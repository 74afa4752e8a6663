/*
 * Displays one stored feed entry as HTML in a WebView and turns the page's special links into app
 * actions. onCreate reads the feed and entry urls from the intent, looks the entry up in the feed
 * store, binds an AudioServiceClient and installs a WebViewMediaLinkInterceptor whose four
 * handlers cover audio, video, map and any other link, then loads the markup buildPage composes.
 * The handlers and buildPage share the entry field. onDestroy unbinds the audio client that
 * onCreate bound, and Back on a task root goes to MainActivity.
 */
package com.cyvotia.app808750.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.cyvotia.app808750.R;
import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.config.Theme;
import com.cyvotia.app808750.feed.IFeedStore;
import com.cyvotia.app808750.feed.components.Entity;
import com.cyvotia.app808750.media.audio.AudioServiceClient;
import com.cyvotia.app808750.socialize.SocializeUtils;
import com.cyvotia.app808750.systems.LogSystem;
import com.cyvotia.app808750.util.DateUtils;
import com.cyvotia.app808750.util.StringUtils;
import com.cyvotia.app808750.web.WebUtils;
import com.cyvotia.app808750.web.WebViewMediaLinkInterceptor;
import com.cyvotia.app808750.web.WebViewMediaLinkInterceptor.MediaLinkInterceptorHandler;

/**
 * Shows one feed entry: its title, date and content, with links that play its audio, open its
 * video or show its map point. The entry is read from the feed store by the "url" (feed) and
 * "entry_url" extras.
 */
public class WebViewActivity extends BaseActivity {

	private WebView webView;
	private AudioServiceClient audioClient;
	/**
	 * Null when the store has no such entry; buildPage then shows only the caption as a title and
	 * no links.
	 */
	private Entity entry;
	/**
	 * Title used when the entry is missing; it is also handed to the action bar.
	 */
	private String caption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String feedUrl = getIntent().getExtras().getString("url");
		String entryUrl = getIntent().getExtras().getString("entry_url");
		caption = getIntent().getExtras().getString("caption");

		SocializeUtils socialize = new SocializeUtils();
		// The action bar wraps the feed_web_view layout, so the WebView can only be looked up
		// after setContentView below.
		View vw = socialize.insertActionBar(this, R.layout.feed_web_view, feedUrl, entryUrl, caption);

		setContentView(vw);

		webView = (WebView) findViewById(R.id.feed_entry_webview);

		IFeedStore feedStore = SystemManager.getInstance().getFeedSystem().getFeedStore();
		entry = feedStore.getFeedEntry(feedUrl, entryUrl);
		// A missing entry is only logged; the page still loads with the caption and nothing else.
		if (entry == null) {
			LogSystem.getLogger().warn("Entry [" + entryUrl + "] of feed [" + feedUrl + "] not found");
		}

		audioClient = new AudioServiceClient();
		// Bound here and unbound in onDestroy; playAudio sends the entry's audio url through this
		// client.
		audioClient.doBindService();

		// Handler order is audio, video, map, then any other link. The first three ignore the
		// clicked url and read the entry, because the page links carry only a fixed scheme.
		webView.setWebViewClient(new WebViewMediaLinkInterceptor(
				new MediaLinkInterceptorHandler() {
					public void handleUrl(String url) {
						playAudio();
					}
				},
				new MediaLinkInterceptorHandler() {
					public void handleUrl(String url) {
						openLink(entry.getPlayableVideoUrl(), R.string.video_error_message);
					}
				},
				new MediaLinkInterceptorHandler() {
					public void handleUrl(String url) {
						showMap();
					}
				},
				new MediaLinkInterceptorHandler() {
					public void handleUrl(String url) {
						openLink(url, R.string.url_link_error_message);
					}
				}));

		// Relative links and images in the content resolve against the entry's own link.
		String baseUrl = feedUrl;
		if (entry != null && !StringUtils.isEmpty(entry.getLink())) {
			baseUrl = entry.getLink();
		}
		webView.loadDataWithBaseURL(baseUrl, buildPage(), "text/html", "UTF-8", null);
	}

	/**
	 * The entry's page: title and date in the theme's colours, the content (the summary when there
	 * is none), and one link each for the audio, video and map point the entry has.
	 */
	private String buildPage() {
		Theme theme = SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme();
		// Masking with 0xFFFFFF drops the alpha byte so the colour prints as six hex digits; for
		// example 0xFF336699 becomes #336699.
		String textColor = String.format("#%06X", theme.getDescriptionColor() & 0xFFFFFF);

		StringBuilder page = new StringBuilder();
		page.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/></head>");
		page.append("<body style=\"color:").append(textColor).append("\">");

		// The caption is used only when the entry is missing. The title is HTML-encoded so any
		// markup in it shows as text.
		String title = (entry != null) ? entry.getTitle() : caption;
		if (title != null) {
			page.append("<h3 style=\"color:").append(theme.getDescriptionTitleColorHTMLRGB()).append("\">")
				.append(TextUtils.htmlEncode(title)).append("</h3>");
		}

		if (entry != null) {
			if (entry.getPubdate() != null) {
				page.append("<p><small>")
					.append(DateUtils.FEED_ENTRY_FORMATTER.format(entry.getPubdate()))
					.append("</small></p>");
			}

			String content = entry.getContent();
			if (StringUtils.isEmpty(content)) {
				content = entry.getSummary();
			}
			if (content != null) {
				// Content is inserted without encoding, so the entry's own markup renders as HTML.
				page.append("<div>").append(content).append("</div>");
			}

			// The interceptor routes each scheme to its handler, which reads the entry's own url.
			if (!StringUtils.isEmpty(entry.getPlayableAudioUrl())) {
				appendLink(page, "playaudio://audio", R.string.button_audio);
			}
			if (!StringUtils.isEmpty(entry.getPlayableVideoUrl())) {
				appendLink(page, "playvideo://video", R.string.button_video);
			}
			// Both coordinates are needed because showMap passes both on as strings.
			if (!StringUtils.isEmpty(entry.getGeoPointLat()) && !StringUtils.isEmpty(entry.getGeoPointLong())) {
				appendLink(page, "showmap://map", R.string.button_map);
			}
		}

		page.append("</body></html>");
		return page.toString();
	}

	/**
	 * The caption comes from a string resource and is HTML-encoded; href is written as given.
	 */
	private void appendLink(StringBuilder page, String href, int captionId) {
		page.append("<p><a href=\"").append(href).append("\">")
			.append(TextUtils.htmlEncode(getString(captionId))).append("</a></p>");
	}

	private void playAudio() {
		// The toast tells whether the audio client accepted the url: a short one on success, a
		// long one on error.
		if (audioClient.play(entry.getPlayableAudioUrl())) {
			Toast.makeText(this, R.string.audio_service_started, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, R.string.audio_error_message, Toast.LENGTH_LONG).show();
		}
	}

	private void openLink(String url, int errorMessageId) {
		// goToLink returning false means the url could not be opened; the caller's message id
		// picks which error to show.
		if (!new WebUtils().goToLink(this, url)) {
			Toast.makeText(this, errorMessageId, Toast.LENGTH_LONG).show();
		}
	}

	private void showMap() {
		// MapViewActivity gets lat and long as the strings the entry stores, with the entry title
		// as caption.
		Intent i = new Intent(this, MapViewActivity.class);
		i.putExtra("lat", entry.getGeoPointLat());
		i.putExtra("long", entry.getGeoPointLong());
		i.putExtra("caption", entry.getTitle());
		startActivity(i);
	}

	@Override
	protected void onDestroy() {
		// Playback goes on in the service; only the client lets go of it.
		audioClient.doUnbindService();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Opened from a notification this screen may be the task root: Back then opens
		// MainActivity instead of leaving the app.
		if (keyCode == KeyEvent.KEYCODE_BACK && isTaskRoot()) {
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
