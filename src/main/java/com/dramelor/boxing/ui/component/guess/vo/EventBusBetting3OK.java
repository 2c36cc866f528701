/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.dramelor.boxing.ui.component.guess.vo;

public class EventBusBetting3OK {
}
