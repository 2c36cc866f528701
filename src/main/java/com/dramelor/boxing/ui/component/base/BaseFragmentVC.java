package com.dramelor.boxing.ui.component.base;

/**
 * Base of a TT screen whose body is a swapped-in fragment (MatchDataDetailVC): a BaseActivity,
 * with its EventBus subscription, ButterKnife release, wait dialog and toasts.
 */
public abstract class BaseFragmentVC extends BaseActivity {
}
