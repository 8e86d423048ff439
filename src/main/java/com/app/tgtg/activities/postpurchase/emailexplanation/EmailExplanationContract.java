/*
 * Declares navigation for the email opt-in screen, adding removal of one pending destination.
 */
package com.app.tgtg.activities.postpurchase.emailexplanation;

import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;

interface EmailExplanationContract {
    interface Navigation extends PostPurchaseNavigation.Navigation{
        void removeDestination(String destination);
    }
}
