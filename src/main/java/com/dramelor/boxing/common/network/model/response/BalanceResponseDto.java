package com.dramelor.boxing.common.network.model.response;

/**
 * The result of a recharge query.
 */
public class BalanceResponseDto {
}
