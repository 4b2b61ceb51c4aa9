/*
 * Opens a connection to the EASY_OFICINA database and checks that a count over IXNENO returns a
 * row.
 */
package database;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class ConnectTest {

	@Test
	void connectsToTheShippedSchema() throws Exception {
		try (Connection con = Connect.connect(DBConnection.EASY_OFICINA)) {
			assertNotNull(con);
			ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*) FROM IXNENO");
			assertTrue(rs.next());
		}
	}
}
