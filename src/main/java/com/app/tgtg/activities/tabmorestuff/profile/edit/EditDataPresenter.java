/*
 * Base for the four field presenters. It holds the shared view and model and clears both input
 * fields on reset. It also offers saveWithRollback, which subclasses call after writing their edit
 * into the shared user data. By default a change is valid when it is non-empty and differs from
 * the original, and removePhoneNumber does nothing.
 */
package com.app.tgtg.activities.tabmorestuff.profile.edit;

import com.app.tgtg.util.Util;

public abstract class EditDataPresenter implements EditDataContract.Presenter {

    final EditDataContract.View view;

    final EditDataContract.Model model;

    EditDataPresenter(EditDataContract.View view,
                      EditDataContract.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void resetFields() {
        view.resetDialCode();
        view.clearEnteredText();
    }

    /**
     * Inputs stay disabled until a callback runs. A rejected status shows the server message and
     * undoes the local edit, a failure also undoes the local edit, and success closes the screen.
     */
    void saveWithRollback(Runnable rollback) {
        view.disableInputs();

        model.saveUserData(userData -> {
                    view.enableInputs();
                    // Status code 1 means the update was accepted
                    if (userData.getStatusCode() != 1) {
                        view.showMessage(userData.getMsg());
                        rollback.run();
                    } else {
                        view.finishScreen();
                    }
                },
                () -> {
                    view.enableInputs();
                    rollback.run();
                });
    }

    @Override
    public boolean isChangeValid(String trim, String originalText,
                                 String enteredDialCode, String originalDialCode) {

        // Example: original "Ann" with entry "Ann" gives false, "Anna" gives true and "" gives
        // false; dial codes are ignored.
        if (Util.isNullOrEmpty(trim)) {
            return false;
        }
        return !trim.equals(originalText);
    }

    @Override
    public void removePhoneNumber() {}
}
