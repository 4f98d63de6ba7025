// Stand-in for the Google+ share dialog builder (com.google.android.gms.plus): builds a plain send
// intent carrying the post; the share is made by whatever activity takes it.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare
{
	public static class Builder
	{
		private final Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");

		public Builder(Activity activity, PlusClient client)
		{
		}

		public Builder addCallToAction(String label, Uri uri, String deepLinkId)
		{
			intent.putExtra("callToActionLabel", label).putExtra("callToActionUrl", uri).putExtra("callToActionDeepLinkId", deepLinkId);
			return this;
		}

		public Builder setContentUrl(Uri uri)
		{
			intent.putExtra("contentUrl", uri);
			return this;
		}

		public Builder setContentDeepLinkId(String deepLinkId, String title, String description, Uri thumbnailUri)
		{
			intent.putExtra("contentDeepLinkId", deepLinkId);
			return this;
		}

		public Builder setText(String text)
		{
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Intent getIntent()
		{
			return new Intent(intent);
		}
	}
}
