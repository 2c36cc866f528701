package com.dramelor.boxing.ui.component.base;

/**
 * 所有代理的基类
 */
public interface BasePresenter {
}
