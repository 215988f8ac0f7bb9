/*
 * Declares the user-account operations: login, registration, profile and password updates,
 * password reset by email, and token validation.
 */
package me.gall.sgp.sdk.service;

import me.gall.sgp.node.exception.SgpException;
import me.gall.sgp.sdk.entity.User;

public interface UserService {
	public User login(String username, String password) throws Throwable;

	/**
	 * Deprecated; the overloads below also take an email or a whole User.
	 */
	@Deprecated
	public User register(String username, String password) throws Throwable;

	public User register(String username, String password, String email) throws Throwable;

	public User register(User user) throws Throwable;

	public void updatePasswordByUserName(String userName, String password) throws Throwable;

	public User updateUser(User user) throws Throwable;

	/**
	 * Unlike most methods here, reports its outcome as a boolean and declares only SgpException.
	 */
	boolean updateUserByUserId(String userId, String userName, String password, String age) throws SgpException;

	void resetPassword(String email) throws Throwable;

	boolean updateUserNameAndPassword(String userId, String userName, String password) throws SgpException;

	/**
	 * Declares no checked exception, so callers need no try block.
	 */
	public boolean validationToken(String userId, String token);

}
