/*
 * Declares no members; instances carry only the fields a subclass adds.
 */
package com.dramelor.boxing.common.networktt.baseresult;

public class BaseResult {
}
