package com.dramelor.boxing.ui.component.eventbus;

/**
 * Posted by BindPhoneNumberVC once the phone number is bound; MenuActivity reloads the user info on it.
 * Carries no fields; only its type matters to subscribers.
 */
public class BindPhoneOKEvent {
}
