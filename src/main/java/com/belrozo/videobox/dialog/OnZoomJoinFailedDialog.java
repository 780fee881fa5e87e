/*
 * Alert with a title, a message, a cancel button and one action button that opens a URL. show
 * packs the four strings into arguments and adds the fragment with showNow, but only when
 * shouldShow allows the tag. onCreateDialog reads them back, defaulting each missing one to an
 * empty string, and falls back to an empty dialog when arguments or the activity are absent.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import us.zoom.proguard.IntentResolver;
import us.zoom.uicommon.dialog.ZMAlertDialogs;
import us.zoom.uicommon.fragment.ZMDialogFragment;
import us.zoom.videomeetings.R;

public class OnZoomJoinFailedDialog extends ZMDialogFragment {
	private static final String TAG = "OnZoomJoinFailedDialog";

	private static final String ARG_TITLE = "title";
	private static final String ARG_MESSAGE = "msg";
	private static final String ARG_BUTTON_TEXT = "btext";
	private static final String ARG_BUTTON_URL = "burl";

	/**
	 * Empty public constructor, needed so the framework can recreate the fragment; all data goes
	 * through arguments.
	 */
	public OnZoomJoinFailedDialog() {
	}

	public static void show(FragmentManager fragmentManager, String strTitle,
			String strMsg, String strButtonText, String strButtonURL) {
		if (ZMDialogFragment.shouldShow(fragmentManager, TAG, null)) {
			Bundle args = new Bundle();
			OnZoomJoinFailedDialog retFragment = new OnZoomJoinFailedDialog();
			args.putString(ARG_MESSAGE, strMsg);
			args.putString(ARG_TITLE, strTitle);
			args.putString(ARG_BUTTON_TEXT, strButtonText);
			args.putString(ARG_BUTTON_URL, strButtonURL);
			retFragment.setArguments(args);
			// showNow commits at once, so the fragment is added before show returns.
			retFragment.showNow(fragmentManager, TAG);
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args == null || getActivity() == null) {
			return createEmptyDialog();
		}
		
		final String strTitle = args.getString(ARG_TITLE, "");
		final String strMsg = args.getString(ARG_MESSAGE, "");
		final String strButtonText = args.getString(ARG_BUTTON_TEXT, "");
		final String strButtonURL = args.getString(ARG_BUTTON_URL, "");
		return new ZMAlertDialogs.AlertDialogBuilder(getActivity()).setMessage(strMsg).setTitle(strTitle)
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							// The cancel button has no action of its own.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).setPositiveButton(strButtonText,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Opens the URL taken from the arguments, then closes the dialog
								// explicitly.
								IntentResolver.openUrl(getActivity(),
										strButtonURL);
								dismiss();
							}
						}).create();
	}
}
