/*
 * Each test gets a new server rooted in its own temporary folder, with the plugin loaded from
 * target/classes and a Console wrapped around it. Tests then feed console lines through run(),
 * which returns and clears whatever the server printed since the previous call. They check the
 * outcome three ways: look() for a block's type and sign lines, info() for the home residence's
 * owner, rent and sale state, and signs() for the text the plugin has saved in signs.yml.
 */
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
	/**
	 * Owner alice gets residence home spanning 0 0 0 to 9 9 9, so signs at 1 1 1 and 2 1 1 lie
	 * inside it while 20 1 1 and beyond lie outside.
	 */
	private static final String HOME = "res create home alice 0 0 0 9 9 9";
	/**
	 * Sign lines are split on |; the second line is cost/days/repeat, here 100 per rent for 7 days
	 * without repeat, and the empty third line is filled with the residence at the sign's spot, as
	 * home in RENT_SHOWN shows.
	 */
	private static final String RENT_SIGN = "place alice 1 1 1 [Rent]|100/7/false||";
	/**
	 * Expected look output is the block type, a space, then the four lines joined by |, each led
	 * by a § colour code: §1 for the header, §f for the terms, §a for Available.
	 */
	private static final String RENT_SHOWN = "SIGN_POST §1[Rent]|§f100/7/false|home|§aAvailable";
	/**
	 * A rented sign swaps the header for [Rented] and the last line for the renter's name in §c.
	 */
	private static final String RENTED_SHOWN = "SIGN_POST §1[Rented]|§f100/7/false|home|§cbob";
	private static final String SALE_SHOWN = "SIGN_POST §1[ForSale]|§e500|home|§aAvailable";
	/**
	 * Every message begins with this prefix; the message texts themselves start with a space, so
	 * tests match SAY + " text".
	 */
	private static final String SAY = "§6ResidenceSigns:§2";

	/**
	 * JUnit makes a new root for each test and deletes it afterwards, so no file or sign carries
	 * over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Collects everything the server prints; run() empties it after each call.
	 */
	private ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Console console;
	/**
	 * The plugin's own folder under the server root, holding signs.yml, config.yml and the
	 * Language folder.
	 */
	private File dataFolder;

	//Starts a server in a new folder
	@Before
	public void start() throws Exception {
		dataFolder = new File(tmp.getRoot(), "plugins/ResidenceSigns");
		// Autoflush is on and the encoding is UTF-8, so each println reaches the buffer at once
		// and the § characters decode back intact in run().
		Server server = new Server(tmp.getRoot(), new PrintStream(printed, true, "UTF-8"));
		server.load(new File("target/classes"));
		console = new Console(server);
	}

	//Runs console lines and returns all that was printed since the last call
	private String run(String... lines) throws IOException {
		// With no lines, nothing runs and the call just hands back what was already printed, such
		// as the enable messages from start().
		for (String line : lines) {
			console.run(line);
		}
		String text = printed.toString("UTF-8");
		// Without this reset, each call would also return the output of every earlier call.
		printed.reset();
		return text;
	}

	private String look(String at) throws IOException {
		// Trimming drops the newline println adds, so the result can be compared with a constant.
		return run("look " + at).trim();
	}

	private String info() throws IOException {
		return run("res info home").trim();
	}

	private String signs() throws IOException {
		// Reads the file straight from disk, so it shows only what the plugin has saved so far.
		return new String(Files.readAllBytes(new File(dataFolder, "signs.yml").toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void startCreatesFilesAndStopSavesSigns() throws IOException {
		// The enable message was printed during start(), before any console line ran.
		assertTrue(run().contains("[INFO] [ResidenceSigns] Successfully Enabled."));
		for (String name : new String[] { "signs.yml", "config.yml", "Language/Turkish.yml", "Language/Brazil.yml",
				"Language/French.yml", "Language/German.yml", "Language/Spanish.yml", "Language/Polish.yml" }) {
			assertTrue(name, new File(dataFolder, name).isFile());
		}
		run(HOME, RENT_SIGN);
		assertTrue(signs().contains("resName: home"));
		// The file is deleted before stop, so finding home in it again proves the plugin rewrites
		// the signs it holds in memory when disabled.
		new File(dataFolder, "signs.yml").delete();
		assertTrue(run("stop").contains("[INFO] [ResidenceSigns] Disabled."));
		assertTrue(signs().contains("resName: home"));
	}

	@Test
	public void clearedRentSignComesBackAsRentSignAfterReload() throws IOException {
		// clear turns the block to air without firing any event, so the plugin still holds the
		// sign and rebuilds it on reload.
		run(HOME, RENT_SIGN, "clear 1 1 1", "perm alice rs.admin", "cmd alice rs reload");
		assertEquals(RENT_SHOWN, look("1 1 1"));
	}

	@Test
	public void clearedSaleSignComesBackAsSignPostAfterReload() throws IOException {
		run(HOME, "place alice 1 1 1 [ForSale]|500||", "clear 1 1 1", "perm alice rs.admin", "cmd alice rs reload");
		assertEquals(SALE_SHOWN, look("1 1 1"));
	}

	@Test
	public void deletingResidenceDropsAllItsSigns() throws IOException {
		// The second sign names home on its third line and has empty terms; removing the residence
		// must clear both blocks.
		run(HOME, RENT_SIGN, "place alice 2 1 1 [Rent]||home|", "res remove home");
		assertEquals("AIR", look("1 1 1"));
		assertEquals("AIR", look("2 1 1"));
		// home must be gone from the file entirely, not just from one sign entry.
		assertFalse(signs().contains("home"));
	}

	@Test
	public void renamingRightAfterReloadRenamesSigns() throws IOException {
		// The rename comes straight after reload, so it must reach signs the plugin read back from
		// signs.yml.
		run(HOME, RENT_SIGN, "perm alice rs.admin", "cmd alice rs reload", "res rename home house");
		assertEquals("SIGN_POST §1[Rent]|§f100/7/false|house|§aAvailable", look("1 1 1"));
		assertTrue(signs().contains("resName: house"));
	}

	@Test
	public void rsShowsVersionAndAuthor() throws IOException {
		// Messages sent to a player are printed with the player's name in brackets, hence the
		// [alice] before each expected line.
		assertTrue(run("cmd alice rs").endsWith("[alice] " + SAY + " Version: 1.0\n[alice] " + SAY + " Created By: SampleAuthor\n"));
	}

	@Test
	public void reloadOnlyForPlayerWithAdminNode() throws IOException {
		// The console passes every permission check, yet it still gets only the usage line, so
		// reload needs a player.
		assertTrue(run("cmd console rs reload").endsWith("[console] /rs [reload]\n"));
		// Without rs.admin, alice's output is exactly the usage line and nothing more.
		assertEquals("[alice] /rs [reload]\n", run("cmd alice rs reload"));
		// With the node granted, reload disables and then re-enables the plugin within the same
		// call.
		String printed = run("perm alice rs.admin", "cmd alice rs reload");
		assertTrue(printed.contains("Disabled.") && printed.contains("Successfully Enabled."));
		assertTrue(printed.contains("[alice] " + SAY + " Successfully Reloaded."));
	}

	@Test
	public void rentSignListsOwnersResidence() throws IOException {
		run(HOME, RENT_SIGN);
		assertEquals(RENT_SHOWN, look("1 1 1"));
		assertEquals("home owner alice rent 100/7/false renter null not for sale", info());
	}

	@Test
	public void rentSignShowsCurrentTermsOrRenter() throws IOException {
		run(HOME, RENT_SIGN);
		// The second sign sits outside home at 20 1 1 but names home and offers 5/5/true; it is
		// refused as already for rent and shows the existing 100/7/false terms instead.
		assertTrue(run("place alice 20 1 1 [Rent]|5/5/true|home|").contains(SAY + " This residence is already for rent."));
		assertEquals(RENT_SHOWN, look("20 1 1"));
		// Bob has exactly the 100 rent, so the payment goes through and leaves him 0.
		run("money bob 100", "right bob 1 1 1");
		// A sign with blank terms on a residence that is already rented shows the renter, as
		// RENTED_SHOWN.
		assertTrue(run("place alice 2 1 1 [Rent]|||").contains(SAY + " This residence is already rented."));
		assertEquals(RENTED_SHOWN, look("2 1 1"));
		// shop spans 30 to 39 and is listed at 5/5/true by the sign at 31; the blank sign at 32
		// then takes over those terms.
		run("res create shop alice 30 0 0 39 9 9", "place alice 31 1 1 [Rent]|5/5/true||", "place alice 32 1 1 [Rent]|||");
		assertEquals("SIGN_POST §1[Rent]|§f5/5/true|shop|§aAvailable", look("32 1 1"));
	}

	@Test
	public void saleSignPutsResidenceForSale() throws IOException {
		run(HOME);
		assertTrue(run("place alice 1 1 1 [ForSale]|500||").contains(SAY + " Sign created."));
		assertEquals(SALE_SHOWN, look("1 1 1"));
		// A price-less sale sign on a residence already for sale reports it and copies the
		// existing price of 500.
		assertTrue(run("place alice 2 1 1 [ForSale]|||").contains(SAY + " This residence is already for sale."));
		assertEquals(SALE_SHOWN, look("2 1 1"));
		assertEquals("home owner alice not for rent sale 500", info());
	}

	@Test
	public void badLinesOrUnlistableResidenceDropTheSign() throws IOException {
		run(HOME);
		// Each case leaves the block empty: terms without the repeat part, a negative cost, no
		// terms on an unlisted residence, a price that is not a number, no price on a residence
		// not for sale.
		for (String lines : new String[] { "[Rent]|100/7||", "[Rent]|-1/7/true||", "[Rent]|||", "[ForSale]|abc||", "[ForSale]|||" }) {
			run("place alice 1 1 1 " + lines);
			assertEquals(lines, "AIR", look("1 1 1"));
		}
		// Once home is for sale, the rent sign is refused, the block is cleared and the sale at
		// 500 stays.
		run("place alice 2 1 1 [ForSale]|500||");
		assertTrue(run(RENT_SIGN).contains(SAY + " Unable to rent out this residence."));
		assertEquals("AIR", look("1 1 1"));
		assertEquals("home owner alice not for rent sale 500", info());
	}

	@Test
	public void nonOwnerCannotCreateOrBreakSigns() throws IOException {
		run(HOME, RENT_SIGN, "res create shop alice 20 0 0 29 9 9");
		// Bob placing a rent sign inside alice's home gets the no-permission message.
		assertTrue(run("place bob 2 1 1 [Rent]|5/5/true||").contains(SAY + " You do not have permission to create this sign."));
		// In shop (20 to 29) bob's sale sign is refused as not owner and the block is left empty.
		assertTrue(run("place bob 21 1 1 [ForSale]|5||").contains(SAY + " You are not the owner of this residence."));
		assertEquals("AIR", look("21 1 1"));
		// Bob's break is cancelled: the sign stays and the rent listing is unchanged.
		assertTrue(run("break bob 1 1 1").contains(SAY + " You are not the owner of this residence."));
		assertEquals(RENT_SHOWN, look("1 1 1"));
		assertEquals("home owner alice rent 100/7/false renter null not for sale", info());
	}

	@Test
	public void rightClickRentsToPlayerWhoPays() throws IOException {
		// Bob starts with 150 and pays the 100 rent to alice: 150 - 100 = 50 for him, 0 + 100 =
		// 100 for her.
		run(HOME, RENT_SIGN, "money bob 150", "right bob 1 1 1");
		assertEquals(RENTED_SHOWN, look("1 1 1"));
		assertEquals("bob has 50.0\nalice has 100.0\n", run("balance bob", "balance alice"));
	}

	@Test
	public void playerWhoCannotPayDoesNotRent() throws IOException {
		// 99 is less than the 100 rent, so no money moves and the sign stays Available.
		run(HOME, RENT_SIGN, "money bob 99", "right bob 1 1 1");
		assertEquals(RENT_SHOWN, look("1 1 1"));
		assertEquals("bob has 99.0\n", run("balance bob"));
	}

	@Test
	public void renterGivesBackRentedSign() throws IOException {
		run(HOME, RENT_SIGN, "money bob 100", "right bob 1 1 1");
		// Carol neither rents nor owns home, so her right-click is refused.
		assertTrue(run("right carol 1 1 1").contains("[carol] " + SAY + " You are not the renter of this residence."));
		// A second right-click by the renter gives the residence back: the renter is cleared while
		// the listing stays.
		run("right bob 1 1 1");
		assertEquals(RENT_SHOWN, look("1 1 1"));
		assertEquals("home owner alice rent 100/7/false renter null not for sale", info());
	}

	@Test
	public void rightClickBuysSaleSign() throws IOException {
		// Bob pays exactly the 500 price, becomes the owner, and the sign's last line turns to
		// Sold in §c.
		run(HOME, "place alice 1 1 1 [ForSale]|500||", "money bob 500", "right bob 1 1 1");
		assertEquals("SIGN_POST §1[ForSale]|§e500|home|§cSold", look("1 1 1"));
		assertEquals("home owner bob not for rent not for sale", info());
	}

	@Test
	public void leftClickShowsCurrentRentState() throws IOException {
		// The rent went through the sign at 1 1 1; the left click on the second sign at 2 1 1
		// brings it up to date with renter bob.
		run(HOME, RENT_SIGN, "place alice 2 1 1 [Rent]|||", "money bob 100", "right bob 1 1 1", "left bob 2 1 1");
		assertEquals(RENTED_SHOWN, look("2 1 1"));
	}

	@Test
	public void clickOnSignOfGoneResidenceDropsIt() throws Exception {
		// Calling start() again builds a new server over the same folder; home was never created
		// there, yet signs.yml still lists its sign.
		run(HOME, RENT_SIGN, "stop");
		start();
		assertTrue(run("right bob 1 1 1").contains("Residence no longer exists, removing Residence Sign."));
		assertEquals("AIR", look("1 1 1"));
		assertFalse(signs().contains("home"));
	}

	@Test
	public void ownerBreakingSignsEndsRentAndSale() throws IOException {
		run(HOME, RENT_SIGN, "money bob 100", "right bob 1 1 1");
		// On the eviction path the expected text has two spaces after home, unlike the single
		// space when nobody rents.
		assertTrue(run("break alice 1 1 1").contains(SAY + " bob has been evicted, home  is no longer for rent."));
		assertEquals("AIR", look("1 1 1"));
		// A fresh rent sign relists home, and breaking it while unrented gives the plain
		// no-longer-for-rent message.
		assertTrue(run(RENT_SIGN, "break alice 1 1 1").contains(SAY + " home is no longer for rent."));
		// Breaking a sale sign takes home off sale, so info shows neither rent nor sale.
		run("place alice 1 1 1 [ForSale]|500||", "break alice 1 1 1");
		assertEquals("AIR", look("1 1 1"));
		assertEquals("home owner alice not for rent not for sale", info());
		assertFalse(signs().contains("home"));
	}

	@Test
	public void rentWithoutRepeatExpires() throws IOException {
		// daysLeft starts at 7 and drops by one per day, reaching 0 on day 7; without repeat the
		// renter is then cleared and the sign is Available again.
		run(HOME, RENT_SIGN, "money bob 100", "right bob 1 1 1", "days 7");
		assertEquals(RENT_SHOWN, look("1 1 1"));
		assertEquals("home owner alice rent 100/7/false renter null not for sale", info());
	}

	@Test
	public void repeatingRentStaysWhileRenterCanPay() throws IOException {
		// Bob's 200 pays the first rent (100 left) and the renewal after 7 days (0 left), so he
		// stays; after 7 more days the renewal fails and the rent ends.
		run(HOME, "place alice 1 1 1 [Rent]|100/7/true||", "money bob 200", "right bob 1 1 1", "days 7");
		assertEquals("SIGN_POST §1[Rented]|§f100/7/true|home|§cbob", look("1 1 1"));
		run("days 7");
		assertEquals("SIGN_POST §1[Rent]|§f100/7/true|home|§aAvailable", look("1 1 1"));
	}

	@Test
	public void residenceTakenOffRentDropsItsSigns() throws IOException {
		// Ending the listing from the residence side must also remove its sign.
		run(HOME, RENT_SIGN, "res unlist home");
		assertEquals("AIR", look("1 1 1"));
	}

	@Test
	public void frenchTextsAfterReload() throws IOException {
		run(HOME, RENT_SIGN);
		// The config now holds only lang; the other two settings fall back to their defaults of
		// true.
		Files.write(new File(dataFolder, "config.yml").toPath(), "lang: French\n".getBytes(StandardCharsets.UTF_8));
		// The language is only read on reload; the right-click is by the owner, who cannot rent
		// her own residence.
		run("perm alice rs.admin", "cmd alice rs reload", "right alice 1 1 1");
		// The sign now shows the French labels from Language/French.yml, which the plugin wrote on
		// its first start.
		assertEquals("SIGN_POST §1[Louer]|§f100/7/false|home|§aDisponible", look("1 1 1"));
		// The French header alone is recognised as a rent sign, and a blank-terms sign again
		// copies the existing terms.
		assertTrue(run("place alice 2 1 1 [Louer]|||").contains(SAY + " Cette résidence est déjà à louer."));
		assertEquals("SIGN_POST §1[Louer]|§f100/7/false|home|§aDisponible", look("2 1 1"));
	}
}
