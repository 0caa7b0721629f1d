/*
 * Scrolls the quotation screen back to the top. refreshData posts it one second after a refresh
 * starts.
 */
package com.belbeto.activity.quotation;

class ScrollResetRunnable implements Runnable {
    final QuotationMainView owner;

    ScrollResetRunnable(QuotationMainView owner) {
        this.owner = owner;
    }

    public void run() {
        owner.scrollToPosition(0, 0);
    }
}
