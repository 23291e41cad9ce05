package app.mine.listeners

import app.loading.tips.RetryListener

/**
 * Retry listener for the timed-out child info load.
 */
class BabyInfoTimeoutCallback(
    private val host: BabyInfoTimeoutHost
) : RetryListener() {
    override fun onRetry() {
        // Setting the trigger to 1 loads the child info again.
        host.getActivity().kidViewModel.kidIdTrigger.value = 1
    }
}
