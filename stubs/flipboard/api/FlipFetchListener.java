/*
 * Stand-in for the Flipboard client SDK's fetch callback (flipboard.api.FlipFetchListener).
 */
package flipboard.api;

public interface FlipFetchListener {

	void onSuccess(boolean result);

	void onFailure(FlipManager.ErrorMessage errorMessage);
}
