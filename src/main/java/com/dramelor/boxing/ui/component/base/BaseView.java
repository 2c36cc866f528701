/*
 * Views take a presenter through setPresenter, typed to a BasePresenter subtype.
 */
package com.dramelor.boxing.ui.component.base;

public interface BaseView<T extends BasePresenter> {
    void setPresenter(T presenter);
}
