/*
 * Contract for presenters: a single start() call begins the presenter's work.
 */
package com.app.tgtg.base;

public interface BasePresenter {

    void start();
}
