/*
 * Holds a saved login with a use count, sorts higher counts first, and converts password and count
 * to and from one "password|times" string.
 */
package me.gall.zuma.jsonUI.cover;

public class Account implements Comparable<Account> {
	private String account;
	private String password;
	private int times;
	
	
	public Account() {
	}
	public Account(String account,String password,int times) {
		this.account = account;
		this.password = password;
		this.times = times;
	}
	public void setTimes(int times) {
		this.times = times;
	}
	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	

	public int getTimes(){
		return times;
	}
	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	@Override
	public int compareTo(Account o) {
		// Sorts in descending order of times: an account with 5 compared with one with 3 returns a
		// negative value, so the 5 comes first.
		return o.times-this.times;
	}

	public void setPasswordAndTimes(String passwordAndTimes){
		// Splits at the last '|', so the password may itself contain '|'. For example, "a|b|7"
		// gives password "a|b" and times 7.
		int indexOfSplit = passwordAndTimes.lastIndexOf('|');
		
		password = passwordAndTimes.substring(0,indexOfSplit);
		times = Integer.parseInt(passwordAndTimes.substring(indexOfSplit+1));
		
	}
	
	public String getPasswordAndTimes(){
		return new StringBuilder(String.valueOf(password)).append("|").append(times).toString();
	}

}
