/*
 * Each test launches org.bukkit.Server in a new JVM on this test's class path, working in a fresh
 * temporary directory. It writes console lines to the server's standard input and then closes it,
 * which ends the server's command loop and disables the plug-in. The server's standard output,
 * read to its end, is what the assertions compare, and its error stream goes to log.txt. Settings
 * are seeded by writing plugins/ServerLogin/config.yml before launch, and files the plug-in saves
 * are read back from the same folder.
 */
package de.evrotix.serverlogin;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

//Drives the stand-in server's console in a temporary folder, so the plug-in is loaded from plugin.yml
class ServerLoginTest {
	static final String HASH_0000 = "9af15b336e6a9619928537df30b2e6a2376569fcf9d7e773eccede65606529a0";
	/**
	 * What a player sees on joining with default settings: the timeout message at once, then the
	 * anvil with paper in slot 0 once the anvil's delay has passed.
	 */
	static final String JOINED = "[Alice] You have 30 seconds to enter the password\nAlice opened ANVIL \"Enter password\": 0 PAPER \"Enter password\"\n";

	@TempDir
	Path dir;

	private Process start() throws IOException {
		// java.home and java.class.path run the child on the same JVM with the same classes, so
		// the plugin.yml it loads is the one on this class path.
		return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "org.bukkit.Server")
				.directory(dir.toFile()).redirectError(dir.resolve("log.txt").toFile()).start();
	}

	private static String rest(Process server, String... lines) {
		PrintWriter console = new PrintWriter(new OutputStreamWriter(server.getOutputStream(), UTF_8));
		// All lines go out together, and close ends the server's input, so the server runs them
		// all and stops before the output below reaches its end.
		console.println(String.join("\n", lines));
		console.close();
		// The joining collector appends a final newline even when nothing was printed, so a silent
		// run returns "\n".
		return new BufferedReader(new InputStreamReader(server.getInputStream(), UTF_8)).lines().collect(Collectors.joining("\n", "", "\n"));
	}

	//What the players see from a server run on these console lines
	private String server(String... lines) throws IOException {
		return rest(start(), lines);
	}

	private Path file(String name) {
		return dir.resolve("plugins/ServerLogin/" + name);
	}

	private void config(String yaml) throws IOException {
		Files.createDirectories(file("config.yml").getParent());
		Files.write(file("config.yml"), yaml.getBytes(UTF_8));
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(file(name)), UTF_8);
	}

	private static String uuid(String name) {
		// This is the same name-based UUID that the server's Player gives, so expected contents of
		// authenticated_players.yml can be built here.
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8)).toString();
	}

	@Test
	void startWritesDefaultsAndHashesAPlainPassword() throws IOException {
		server();
		//Twelve settings, each a line "key: value", and the hash of 0000
		assertEquals(12, read("config.yml").split(": ").length - 1);
		assertTrue(read("config.yml").contains("password: " + HASH_0000 + "\n"));
		// A plain-text password left in the config must be rewritten as its 64-digit hash on the
		// next start.
		config("plugin:\n  password: abc\n");
		server();
		assertTrue(read("config.yml").contains("password: ba7636373b41d9e2f21ad155e806639ad2ece9a3b7841b1c721466f4d865d212\n"));
	}

	@Test
	void onlyActiveInOfflineModeGoesDownOnAnOnlineServer() throws IOException {
		config("plugin:\n  only_active_in_offline_mode: true\n");
		// With no server.properties the server runs in online mode, so the plug-in stays inactive
		// and no anvil opens.
		assertFalse(server("join Alice", "wait 1").contains("opened"));
		Files.write(dir.resolve("server.properties"), "online-mode=false\n".getBytes(UTF_8));
		assertTrue(server("join Alice", "wait 1").contains(JOINED));
	}

	@Test
	void joinSendsTheMessageThenOpensTheAnvilTenTicksLater() throws IOException {
		config("plugin:\n  timeout: 5\ngui:\n  title: '&7Log in'\n  itemhover: Type it\n");
		// "wait 0.45" is 9 ticks, so the unknown-command line for mark comes before the anvil, and
		// "wait 0.05" adds the tenth tick on which it opens. The expected title lacks &7 because
		// colour codes are stripped from what players see.
		assertEquals("Unknown command: mark\n[Alice] You have 5 seconds to enter the password\nAlice opened ANVIL \"Log in\": 0 PAPER \"Type it\"\n",
				server("join Alice", "wait 0.45", "mark", "wait 0.05"));
	}

	@Test
	void rightPasswordLetsInWrongKicksEmptyDoesNothing() throws IOException {
		// "type Alice" with no text leaves the output slot empty and prints nothing, while "type
		// Alice 0000" closes the anvil and logs her in.
		String out = server("join Alice", "wait 0.5", "type Alice", "type Alice 0000", "join Bob", "wait 0.5", "type Bob 1234");
		assertTrue(out.startsWith(JOINED + "Alice closed ANVIL\n[Alice] Correct!\n"));
		assertTrue(out.endsWith("Bob closed ANVIL\nBob was kicked: WRONG PASSWORD\nBob left\n"));
		// Only Alice is stored, because Bob was kicked.
		assertEquals("Users:\n  uuid: " + uuid("Alice") + ",\n", read("authenticated_players.yml"));
	}

	@Test
	void closingTheLoginKicks() throws IOException {
		assertTrue(server("join Alice", "wait 0.5", "close Alice").endsWith("Alice closed ANVIL\nAlice was kicked: Closing the login is not allowed\nAlice left\n"));
	}

	@Test
	void timeoutKicksOnlyWhoIsStillInTheLogin() throws IOException {
		// Alice never types, Bob logs in and Carol quits. mark lands at tick 608 (10 + 598), so
		// Alice's kick must come within the next 2 ticks.
		String out = server("join Alice", "join Bob", "join Carol", "wait 0.5", "type Bob 0000", "quit Carol", "wait 29.9", "mark", "wait 0.1");
		assertTrue(out.endsWith("Unknown command: mark\nAlice was kicked: No more time is left\nAlice left\n"));
		assertFalse(out.contains("Bob was kicked") || out.contains("Carol was kicked"));
	}

	@Test
	void loggedInPlayersAreRememberedAlsoAfterARestart() throws IOException {
		// After a correct login, rejoining in the same run shows nothing new.
		assertTrue(server("join Alice", "wait 0.5", "type Alice 0000", "quit Alice", "join Alice", "wait 1").endsWith("[Alice] Correct!\nAlice left\n"));
		// The next server starts with the saved list, so Alice's join prints nothing.
		assertEquals("\n", server("join Alice", "wait 1"));
		config("plugin:\n  keep-players-in-mind: false\n");
		// With keep-players-in-mind set to false, the saved list is ignored and the login appears
		// again.
		assertEquals(JOINED, server("join Alice", "wait 1"));
	}

	@Test
	void adminCommand() throws IOException {
		// Alice is not an operator, so her password change must fail. The console's delete then
		// removes her, and her next login must use 1234, which Admin set.
		String out = server("op Admin", "join Admin", "join Alice", "wait 0.5", "type Admin 0000", "type Alice 0000", "cmd Admin serverlogin",
				"cmd Admin serverlogin delete", "cmd Alice serverlogin password 9999", "cmd Admin serverlogin password 1234",
				"quit Alice", "serverlogin delete Alice", "join Alice", "wait 0.5", "type Alice 1234");
		assertTrue(out.contains("[Admin] ======== Serverlogin ========\n"));
		assertTrue(out.contains("[Admin] Syntax error: /serverlogin delete <player>\n"));
		assertFalse(out.contains("[Alice] New password"));
		assertTrue(out.endsWith("Alice left\nAlice is now removed from authenticated user list\n" + JOINED + "Alice closed ANVIL\n[Alice] Correct!\n"));
		// Admin and Alice are both stored, each UUID followed by a comma.
		assertEquals("Users:\n  uuid: " + uuid("Admin") + "," + uuid("Alice") + ",\n", read("authenticated_players.yml"));
	}

	@Test
	void reloadReadsTheEditedConfig() throws IOException {
		Process server = start();
		// Autoflush sends mark at once. Waiting for its reply line ensures the server has started
		// and written config.yml before the file is edited.
		PrintWriter console = new PrintWriter(new OutputStreamWriter(server.getOutputStream(), UTF_8), true);
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), UTF_8));
		console.println("mark");
		out.readLine();
		// The quotes keep 1234 a YAML string rather than a number.
		config(read("config.yml").replace("&aCorrect!", "Welcome").replace(HASH_0000, "'1234'"));
		String rest = rest(server, "op Admin", "join Admin", "cmd Admin serverlogin reload", "join Alice", "wait 0.5", "type Alice 1234");
		// After reload, the plain password is hashed and saved again.
		assertTrue(read("config.yml").contains("password: 03a8b86d25d6a428f0d77f506bb86cd40a0c2ffc0652853bf4ed4cd6b1577faf\n"));
		assertTrue(rest.endsWith("Alice closed ANVIL\n[Alice] Welcome\n"));
	}
}
