/*
 * EaseUser subtype for robots that only passes the username through.
 */
package com.dramelor.boxing.message.vo;

import com.dramelor.boxing.msgeaseui.domain.EaseUser;

/**
 * Robot entity
 *
 */
public class RobotUser extends EaseUser{
	public RobotUser(String username) {
		super(username);
	}
}
