/*
 * Turns one RSS entry into a row with a title, plain-text summary, date and optional image, and
 * opens the entry's link on tap. The HTML content is converted to plain text. An image getter that
 * returns nothing records the last image source it sees in a static field. When a source was
 * found, a web view shows it; otherwise the placeholder image view stays.
 */
package pl.calnevia.somfycennik.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.model.RSS;
import pl.calnevia.somfycennik.utils.DrawableUtils;

public class RssItemView implements View.OnClickListener {

	private Context context;
	private RSS rssItem;
	private ProgressBar webContentProgress;
	/**
	 * Static, so every row shares it; getView resets it first so a previous row's image cannot
	 * carry over.
	 */
	static String imgSrc = null;

	public RssItemView(Context context, RSS rssitem) {
		this.context = context;
		this.rssItem = rssitem;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public View getView() {
		imgSrc = null;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.rss_item, null);

		view.setOnClickListener(this);
		// The link is stored on the view so onClick can read it back.
		view.setTag(this.rssItem.link.link);

        AppsCube.getInstance().getAppInfo().getOthers();

		// The fallback is written back into the RSS object, so it stays for later reads of that
		// item.
		if (this.rssItem.title.trim().equals(""))
			this.rssItem.title = "Czytaj więcej";

		Log.d("RSSItem", this.rssItem.title.length() + " title");

		// the image getter only records the last image source found in the content
		String content = Html.fromHtml(this.rssItem.content, new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				// Called for each img tag in order, so a later image overwrites an earlier one.
				imgSrc = source;
				return null;
			}

		}, null).toString();

		// fromHtml inserts the object replacement character U+FFFC where each image was; removing
		// it keeps the text clean.
		content = content.replace("\uFFFC", "");

		if (content.trim().equals(""))
			content = "Czytaj więcej";

		TextView titleTv = (TextView) view.findViewById(R.id.rssTitleTv);
		titleTv.setText(Html.fromHtml(this.rssItem.title).toString());
        titleTv.setTextColor(DrawableUtils.getTextColor());
		TextView contentTv = (TextView) view.findViewById(R.id.rssSubtitleTv);
		contentTv.setText(content);
        contentTv.setTextColor(DrawableUtils.getTextColor());

		TextView dateTv = (TextView) view.findViewById(R.id.rssDate);
		if (this.rssItem.published == null)
			dateTv.setText("");
		else
			dateTv.setText(this.rssItem.published.subSequence(0, 10));
		dateTv.setTextColor(DrawableUtils.getTextColor());

		final ImageView imgView = (ImageView) view.findViewById(R.id.rssIv);
		WebView webView = (WebView) view.findViewById(R.id.rssWeb);

		if (imgSrc != null) {
			imgView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);

			// The source is HTML-escaped before it is placed in the attribute, so quotes in it
			// cannot end the img tag.
			String webImage = "<html><meta charset=\"utf-8\"><body style=\"margin:4px;\"><img src=\"" + TextUtils.htmlEncode(imgSrc) + "\"></body></html>";

			webView.loadData(webImage, "text/html; charset=UTF-8", null);

		} else {
			imgView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		// Reads the link that getView stored in the tag.
		String url = (String) v.getTag();

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}

}
