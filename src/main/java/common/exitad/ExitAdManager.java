/*
 * Runs the exit from an activity through an optional exit ad followed by a confirmation dialog. A
 * single DefaultExitAdManager, created when the class loads, is reached through getInstance, and
 * init must run first to store the activity, adapter and ad id. requestExit lets the subclass
 * intercept first. Otherwise it shows the adapter's exit ad, and once that ad ends, fails or is
 * not found, or straight away when no adapter exists, it asks the user to confirm before telling
 * the listener to finish or cancel.
 */
package common.exitad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.velvanor.android.ad.adapter.AdAdapter;
import com.velvanor.android.ad.adapter.AdListener;

import info.inputnavy.mumx.android.R;

public abstract class ExitAdManager {
	protected AdAdapter adapter;
	private static ExitAdManager instance = new DefaultExitAdManager();
	
	private AdAdapter getAdapter() {
		return adapter;
	}
	
	protected Activity activity;
	protected String title;
	protected String adId;
	protected ExitRequestListener exitListener;
	/**
	 * Package-private, so only classes in common.exitad can subclass it.
	 */
	ExitAdManager() {}
	static public ExitAdManager getInstance() {
		return instance;
	}
	protected abstract boolean shouldInterceptExit(ExitRequestListener listener);
	protected abstract void reset();

	public void showAd() {
		AdAdapter adapter = this.getAdapter();
		if(adapter != null){
			adapter.showAd(this.getActivity(),this.adId);
		}
	}
	public void init(Activity activity, String title, AdAdapter adapter, String adId) {
		this.activity = activity;
		this.title = title;
		this.adapter = adapter;
		this.adId = adId;
	}
	private boolean tryShowAd(final ExitRequestListener listener) {
		AdAdapter adapter = this.getAdapter();
		if(adapter == null){
			return false;
		} else {
			adapter.showExitAd(this.getActivity(), new AdListener() {
				public void onAdNotFound() {
					finishExit(listener);
				}
				public void onAderror() {
					finishExit(listener);
				}
				public void onInterstitialDismiss() {
					finishExit(listener);
				}
				// Only the three callbacks above lead on to the confirm dialog; onResume does
				// nothing.
				public void onResume() {}
			});
			return true;
		}
	}

	private void showExitConfirm(final ExitRequestListener listener) {
		new AlertDialog.Builder(this.getActivity())
			.setMessage(R.string.exitad_confirm_message)
			.setCancelable(false)
			.setPositiveButton(R.string.exitad_button_exit, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onExitRequestFinish();
					}
				}
			})
			.setNegativeButton(R.string.exitad_button_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onExitRequestCancel();
					}
					// reset runs only on cancel, after the listener has been told.
					ExitAdManager.this.reset();
				}
			})
			.show();
	}
	public void requestExit(ExitRequestListener listener) {
		if(listener == null){
			// A null listener is replaced by one whose finish closes the stored activity and whose
			// cancel does nothing. The nested call takes the non-null branch, so the recursion
			// goes only one level deep.
			this.requestExit(new ExitRequestListener() {
				public void onExitRequestFinish() {
					ExitAdManager.this.getActivity().finish();
				}
				public void onExitRequestCancel() {}
			});
		} else if(! this.shouldInterceptExit(listener)) {
			if(! this.tryShowAd(listener))
				this.finishExit(listener);
		}
	}
	protected void finishExit(ExitRequestListener listener) {
		this.showExitConfirm(listener);
	}
	protected Activity getActivity() {
		return activity;
	}
}
