/*
 * It is an empty event; XiaoMiMessageReceiver posts it after storing a notification's jump_to
 * value.
 */
package com.dramelor.boxing.eventbus;

public class PushEvent {


}
