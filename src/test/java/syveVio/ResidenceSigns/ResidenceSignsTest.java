package syveVio.ResidenceSigns;

import static org.junit.Assert.assertEquals;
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
		run("res create home alice 0 0 0 9 9 9", "place alice 1 1 1 [Rent]|100/7/false||");
		new File(dataFolder, "signs.yml").delete();
		assertTrue(run("stop").contains("[INFO] [ResidenceSigns] Disabled."));
		assertTrue(signs().contains("resName: home"));
	}
}
