package com.dramelor.boxing.ui.component.eventbus;

/**
 * Posted to close the exchange screens of the points mall once the exchange flow is left.
 * Carries no fields; only its type matters to subscribers.
 */
public class ExchangeRecordVCFinishEvent {
}
