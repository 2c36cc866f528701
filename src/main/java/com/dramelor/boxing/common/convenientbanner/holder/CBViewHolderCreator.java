/*
 * Factory callback that supplies holder objects of the given type through createHolder.
 */
package com.dramelor.boxing.common.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
