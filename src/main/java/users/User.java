package users;

/**
 * One user of an office; level is ADMIN, FINAN, STOCK or FUNFA.
 */
public class User {
	
	private String userName;
	private String level;
	private String password;
	
	/**
	 * Leaves password null. This is the form used for the support login, which checks no password.
	 */
	public User(String userName, String level) {
		this.userName = userName;
		this.level = level;
	}//end User
	
	public User(String userName, String level, String password) {
		this(userName, level);
		this.password = password;
	}//end User

	public String getUserName() {
		return userName;
	}//end getUserName

	public String getLevel() {
		return level;
	}//end getLevel

	public String getPassword() {
		return password;
	}//end getPassword

}//end User
