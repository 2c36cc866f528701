/*
 * Generic page wrapper with a getter only; list stays null until filled, so callers must handle
 * null.
 */
package com.dramelor.boxing.common.network.model.request;

import java.util.List;

/**
 * A page of items of any type, as the nearby lists answer it.
 */
public class CommonResponseList<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
