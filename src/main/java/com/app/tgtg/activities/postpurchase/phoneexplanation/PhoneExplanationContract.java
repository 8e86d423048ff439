/*
 * Extends the shared post-purchase navigation with removal of a named destination from the pending
 * destination list.
 */
package com.app.tgtg.activities.postpurchase.phoneexplanation;

import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;

interface PhoneExplanationContract {
    interface Navigation extends PostPurchaseNavigation.Navigation  {
        void removeDestination(String destination);
    }
}
