/*
 * Generic view contract through which a view is handed its presenter of type T.
 */
package com.app.tgtg.base;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
