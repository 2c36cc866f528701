package com.dramelor.boxing.common.network.model.response;

/**
 * The reward total of a user.
 */
public class UserRewardResponseDto {
}
