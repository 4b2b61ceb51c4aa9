package database;

/**
 * The database the program connects to. Its values come from system properties or environment
 * variables (DB_IP, DB_PORT, DB_NAME, DB_USER, DB_PASSWORD), with defaults for a MariaDB on this machine.
 */
public enum DBConnection {
	
	/**
	 * The settings come in pairs: variable name, then default. setting(i) reads the name at i and
	 * the default at i + 1, so the getters use even indices.
	 */
	EASY_OFICINA("EASY_OFICINA", "DB_IP", "127.0.0.1", "DB_PORT", "3306", "DB_NAME", "easy_oficina", "DB_USER", "easy", "DB_PASSWORD", "easy");
	
	private final String serverName;
	private final String[] settings;
	
	DBConnection(String serverName, String... settings) {
		this.serverName = serverName;
		this.settings = settings;
	}
	
	private String setting(int i) {
		String name = settings[i];
		// A system property wins over the environment variable, which wins over the default.
		String value = System.getProperty(name, System.getenv(name));
		return value != null ? value : settings[i + 1];
	}
	
	public String getServerName() {
		return serverName;
	}
	
	public String getDbIp() {
		return setting(0);
	}
	
	public int getDbPort() {
		// A DB_PORT that is not a number throws NumberFormatException.
		return Integer.parseInt(setting(2));
	}
	
	public String getDbName() {
		return setting(4);
	}
	
	public String getDbUsername() {
		return setting(6);
	}
	
	public String getDbPassword() {
		return setting(8);
	}
	
}//end DBConnection
