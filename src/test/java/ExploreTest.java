import org.junit.Test;
import java.io.File;

public class ExploreTest {
	static void shot(String name) throws Exception {
		Emulator.sleep(300);
		java.awt.image.BufferedImage bi = (java.awt.image.BufferedImage) ((org.microemu.device.j2se.J2SEMutableImage) ((org.microemu.device.j2se.J2SEDeviceDisplay) org.microemu.device.DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage()).getImage();
		javax.imageio.ImageIO.write(bi, "png", new File("/tmp/shots", name + ".png"));
	}
	@Test
	public void explore() throws Exception {
		new File("/tmp/shots").mkdirs();
		Emulator.serveFeeds();
		for (String f : new File("stubs/feeds").list()) Emulator.feedFrom(f);
		if (System.getProperty("logo") != null) {
			Emulator.feed("indexnews_ad.csv", new String(java.nio.file.Files.readAllBytes(new File("stubs/feeds/indexnews_ad.csv").toPath())).replace("\nnull\n", "\nhttp://feeds.example/app/sponsor.png\n"));
			if (System.getProperty("logo").equals("1")) java.nio.file.Files.copy(new File("src/main/resources/logo.png").toPath(), new File(Emulator.feeds, "sponsor.png").toPath());
		}
		Emulator.feed("livewire_companylist.php?keyword=Company A", "List\nCompany A Industries\nCompany A Capital\n");
		Emulator.feed("companylist.php?keyword=Company A Industries", "Quote\nCompany A Industries|2450.50|12.30|123456789\nCompany A Industries|2451.00|-1.20|23456789\n12-Mar-08|Company A to raise funds|The company plans a bond issue.\n13-Mar-08|Company A wins order|A large order.\n");
		Emulator.feed("companylist.php?keyword=Company A Capital", "Quote\nCompany A Capital|0|0|0\nCompany A Capital|300.00|2.00|1000\n");
		Emulator.feed("livewire_listof_comp.php?scex=B&comp=Company A Industries", "Company A Industries|2450.50|12.30|1234567\n");
		Emulator.feed("livewire_listof_comp.php?scex=N&comp=Company A Industries,Company A Capital", "Company A Industries|2451.00|-1.20|1234567\nCompany A Capital|300.00|2.00|1000\n");
		Emulator.feed("livewire_listof_comp.php?scex=N&comp=Company A Industries", "Company A Industries|2451.00|-1.20|1234567\n");
		String pf = "mobile_portfolio_cons.php?userid=user&password=pass&type=";
		Emulator.feed(pf + "1", "Total|140000.00|1250.50|149500.00|150000.00\nStocks|95000.00|1000.00|99500.00|100000.00\nMutual Funds|38000.00|200.50|39500.00|40000.00\nULIP|7500.00|50.00|7900.00|8000.00\nBullion|1400.00|0.00|1480.00|1500.00\nOther Assets|500.00|0.00|500.00|500.00\nBorrowings|0.00|0.00|0.00|0.00\n");
		Emulator.feed(pf + "2", "Company A Industries|CAI|N|2.10|2450.50|246.00\nCompany B Tech|CBT|Y|-1.25|1600.00|-52.00\n");
		Emulator.feed(pf + "3", "Fund F1|FF1|N|0.85|180.25|45.00\nFund F2|FF2|Y|-0.50|95.00|-10.00\n");
		Emulator.feed(pf + "4", "Ulip U1|UU1|N|0.50|20.00|5.00\nUlip U2|UU2|Y|0.25|30.00|2.00\n");
		Emulator.feed(pf + "5", "Gold|10|1000.00|10000.00|01-Jan-08|1100.00|1090.00|0.92|1000.00|11000.00\nSilver|5|200.00|1000.00|01-Feb-08|210.00|205.00|2.44|50.00|1050.00\n");
		Emulator.feed(pf + "6", "Flat|1|2500000.00|3000000.00\nPlot|1|500000.00|700000.00\n");
		Emulator.feed(pf + "7", "Home Loan|1|1500000.00\nCar Loan|1|300000.00\n");
		String det = "Company A Industries|CAI|100|2300.00|230000.00|01-Jan-08|2450.50|5040000|2438.20|2460.00|2420.00|3200.00|1800.00|1230.00|0.50|15050.00|6.54|245050.00|x";
		Emulator.feed(pf + "8&sc_id=CAI", det + "\n");
		Emulator.feed(pf + "8&sc_id=CBT", det.replace("Company A Industries|CAI|100", "Company B Tech|CBT|10") + "\n" + det.replace("Company A Industries|CAI|100", "Company B Tech|CBT|20") + "\n");
		Emulator.feed("companylist.php?keyword=Company B Tech", "Quote\nCompany B Tech|1600.00|-5.20|345678\nCompany B Tech|1601.00|-5.00|245678\n");
		Emulator.startApp("memory");
		Emulator.waitFor("home loaded", () -> Emulator.flag("dataLoaded", 7));
		shot("home");
		String script = System.getProperty("script", "");
		int n = 0;
		for (String k : script.split(",")) {
			if (k.isEmpty()) continue;
			if (k.startsWith("w")) { Emulator.sleep(Integer.parseInt(k.substring(1))); }
			else if (k.startsWith("s")) shot(k.substring(1));
			else if (k.startsWith("b")) Emulator.button(k.substring(1));
			else if (k.startsWith("t")) Emulator.type(k.substring(1).split(";"));
			else Emulator.key(Integer.parseInt(k));
			System.out.println("STATE after " + k + ": mode2=" + MarketScreen.mode2 + " screenMode=" + MarketScreen.screenMode + " cursor=" + Emulator.get("cursorIndex") + " current=" + Emulator.current());
		}
	}
}
