package syveVio.ResidenceSigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Console;
import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the plugin through the stand-in server's console, the plugin loaded from its plugin.yml.
 */
public class ResidenceSignsTest {
	private static final String HOME = "res create home alice 0 0 0 9 9 9";
	private static final String RENT_SIGN = "place alice 1 1 1 [Rent]|100/7/false||";
	private static final String RENT_SHOWN = "SIGN_POST §1[Rent]|§f100/7/false|home|§aAvailable";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Console console;
	private File dataFolder;

	//Starts a server in a new folder
	@Before
	public void start() throws Exception {
		dataFolder = new File(tmp.getRoot(), "plugins/ResidenceSigns");
		Server server = new Server(tmp.getRoot(), new PrintStream(printed, true, "UTF-8"));
		server.load(new File("target/classes"));
		console = new Console(server);
	}

	//Runs console lines and returns all that was printed since the last call
	private String run(String... lines) throws IOException {
		for (String line : lines) {
			console.run(line);
		}
		String text = printed.toString("UTF-8");
		printed.reset();
		return text;
	}

	private String look(String at) throws IOException {
		return run("look " + at).trim();
	}

	private String signs() throws IOException {
		return new String(Files.readAllBytes(new File(dataFolder, "signs.yml").toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void startCreatesFilesAndStopSavesSigns() throws IOException {
		assertTrue(run().contains("[INFO] [ResidenceSigns] Successfully Enabled."));
		for (String name : new String[] { "signs.yml", "config.yml", "Language/Turkish.yml", "Language/Brazil.yml",
				"Language/French.yml", "Language/German.yml", "Language/Spanish.yml", "Language/Polish.yml" }) {
			assertTrue(name, new File(dataFolder, name).isFile());
		}
		run(HOME, RENT_SIGN);
		new File(dataFolder, "signs.yml").delete();
		assertTrue(run("stop").contains("[INFO] [ResidenceSigns] Disabled."));
		assertTrue(signs().contains("resName: home"));
	}

	@Test
	public void clearedRentSignComesBackAsRentSignAfterReload() throws IOException {
		run(HOME, RENT_SIGN, "clear 1 1 1", "perm alice rs.admin", "cmd alice rs reload");
		assertEquals(RENT_SHOWN, look("1 1 1"));
	}

	@Test
	public void clearedSaleSignComesBackAsSignPostAfterReload() throws IOException {
		run(HOME, "place alice 1 1 1 [ForSale]|500||", "clear 1 1 1", "perm alice rs.admin", "cmd alice rs reload");
		assertEquals("SIGN_POST §1[ForSale]|§e500|home|§aAvailable", look("1 1 1"));
	}

	@Test
	public void deletingResidenceDropsAllItsSigns() throws IOException {
		run(HOME, RENT_SIGN, "place alice 2 1 1 [Rent]||home|", "res remove home");
		assertEquals("AIR", look("1 1 1"));
		assertEquals("AIR", look("2 1 1"));
		assertFalse(signs().contains("home"));
	}

	@Test
	public void renamingRightAfterReloadRenamesSigns() throws IOException {
		run(HOME, RENT_SIGN, "perm alice rs.admin", "cmd alice rs reload", "res rename home house");
		assertEquals("SIGN_POST §1[Rent]|§f100/7/false|house|§aAvailable", look("1 1 1"));
		assertTrue(signs().contains("resName: house"));
	}
}
