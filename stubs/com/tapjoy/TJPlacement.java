// Stand-in for the Tapjoy SDK, which no registry here serves: only what Advertisement uses.
// Content is readied only while Tapjoy is connected; showing it shows, then dismisses it.
package com.tapjoy;

public class TJPlacement {

    private final TJPlacementListener listener;
    private boolean contentReady;

    TJPlacement(TJPlacementListener listener) {
        this.listener = listener;
    }

    /**
     * Makes no network request, unlike the real placement's asynchronous content fetch.
     */
    public void requestContent() {
        if (!Tapjoy.isConnected()) {
            listener.onRequestFailure(this, new TJError());
            return;
        }
        contentReady = true;
        listener.onRequestSuccess(this);
        listener.onContentReady(this);
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void showContent() {
        contentReady = false;
        listener.onContentShow(this);
        listener.onContentDismiss(this);
    }
}
