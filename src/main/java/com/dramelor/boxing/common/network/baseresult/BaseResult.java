/*
 * Empty common supertype that BaseService stores parsed replies as.
 */
package com.dramelor.boxing.common.network.baseresult;

public class BaseResult {
}
