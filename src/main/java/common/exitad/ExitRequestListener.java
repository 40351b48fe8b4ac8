/*
 * Callback pair that receives the outcome of an exit request.
 */
package common.exitad;

/**
 * Told what the user chose in the exit confirmation dialog.
 */
public interface ExitRequestListener {
	void onExitRequestFinish();
	void onExitRequestCancel();
}
