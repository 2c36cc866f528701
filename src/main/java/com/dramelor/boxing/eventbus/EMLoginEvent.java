/*
 * It has no members, so only the event type conveys anything.
 */
package com.dramelor.boxing.eventbus;

public class EMLoginEvent {


}
