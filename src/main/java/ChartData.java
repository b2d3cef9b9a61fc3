import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The record store: record 1 holds the refresh delay and the ticker list, 2 the watchlist, 3 the login and
 * 4 the logo. The store is never closed.
 */
public class ChartData {
	private static final int QUOTES = 1;
	private static final int WATCH = 2;
	private static final int LOGIN = 3;
	private static final int IMAGE = 4;
	/** One handle for every instance: MicroEmulator's file RMS gives each open its own stale copy. */
	private static RecordStore opened;

	public static String imageUrl = "";
	/** Comma-joined names of the "<B>" / "<N>" watchlist entries, rebuilt on every watchlist read or write. */
	public static String bseList = "", nseList = "";
	/** Whether the watchlist has BSE / NSE entries. */
	public static boolean initialLoadingB, initialLoadingN;

	public RecordStore store;
	/** Ticker period in ms, stored by storeQuotes and loaded by getQuotes. */
	public long delay;
	/** Not stored: the screen keeps its own copy and saves it through delay. */
	public long refreshInterval;
	public String userId = "";
	public String password = "";
	public byte[] imageData = new byte[0];

	public ChartData() {
		openStore();
	}

	public void openStore() {
		if (opened == null) {
			try {
				opened = RecordStore.openRecordStore("MarketStore", true);
			} catch (RecordStoreException e) {
			}
		}
		store = opened;
	}

	public void createDefaults() {
		delay = 0L;
		storeQuotes(new Vector());
		storeWatchList(new Vector());
		saveLogin("", "");
		saveImage(null, 0, null);
	}

	/** String[2] {name, "BSE"/"NSE"} rows; also loads delay. */
	public Vector getQuotes() {
		return load(QUOTES);
	}

	public void storeQuotes(Vector quotes) {
		save(QUOTES, quotes);
	}

	/** String[2] {name, "<B>"/"<N>"} rows. */
	public Vector getWatchList() {
		Vector watch = load(WATCH);
		index(watch);
		return watch;
	}

	public void storeWatchList(Vector watch) {
		save(WATCH, watch);
		index(watch);
	}

	public void loadCredentials() {
		userId = "";
		password = "";
		load(LOGIN);
	}

	/** ("", "") clears the login. */
	public void saveLogin(String user, String pass) {
		userId = text(user);
		password = text(pass);
		save(LOGIN, null);
	}

	public void loadImage() {
		imageUrl = "";
		imageData = new byte[0];
		load(IMAGE);
	}

	/** Stores the URL and the first len bytes; no bytes clears both. */
	public void saveImage(String url, int len, byte[] data) {
		if (data == null || len <= 0) {
			url = "";
			data = new byte[0];
			len = 0;
		}
		imageUrl = text(url);
		imageData = new byte[len];
		System.arraycopy(data, 0, imageData, 0, len);
		save(IMAGE, null);
	}

	/** Reads a record into the fields and returns its rows; a missing or short record keeps the defaults. */
	private Vector load(int id) {
		Vector rows = new Vector();
		try {
			byte[] data = store == null ? null : store.getRecord(id);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data == null ? new byte[0] : data));
			if (id == LOGIN) {
				userId = in.readUTF();
				password = in.readUTF();
			} else if (id == IMAGE) {
				String url = in.readUTF();
				byte[] bytes = new byte[in.readInt()];
				in.readFully(bytes);
				imageUrl = url;
				imageData = bytes;
			} else {
				if (id == QUOTES) {
					delay = in.readLong();
				}
				for (int n = in.readInt(); n > 0; n--) {
					rows.addElement(new String[] { in.readUTF(), in.readUTF() });
				}
			}
		} catch (RecordStoreException e) {
		} catch (IOException e) {
		}
		return rows;
	}

	/** Writes a record from the fields or rows; empty records fill any lower ids so each keeps its id. */
	private void save(int id, Vector rows) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			if (id == LOGIN) {
				out.writeUTF(userId);
				out.writeUTF(password);
			} else if (id == IMAGE) {
				out.writeUTF(imageUrl);
				out.writeInt(imageData.length);
				out.write(imageData);
			} else {
				if (id == QUOTES) {
					out.writeLong(delay);
				}
				int n = rows == null ? 0 : rows.size();
				out.writeInt(n);
				for (int i = 0; i < n; i++) {
					String[] row = (String[]) rows.elementAt(i);
					out.writeUTF(text(row[0]));
					out.writeUTF(text(row[1]));
				}
			}
			if (store != null) {
				while (store.getNextRecordID() <= id) {
					store.addRecord(null, 0, 0);
				}
				store.setRecord(id, bytes.toByteArray(), 0, bytes.size());
			}
		} catch (RecordStoreException e) {
		} catch (IOException e) {
		}
	}

	private static void index(Vector watch) {
		bseList = names(watch, "<B>");
		nseList = names(watch, "<N>");
		initialLoadingB = bseList.length() > 0;
		initialLoadingN = nseList.length() > 0;
	}

	private static String names(Vector watch, String tag) {
		StringBuffer names = new StringBuffer();
		for (int i = 0; watch != null && i < watch.size(); i++) {
			String[] row = (String[]) watch.elementAt(i);
			if (tag.equals(text(row[1]).trim())) {
				names.append(names.length() > 0 ? "," : "").append(text(row[0]).trim());
			}
		}
		return names.toString();
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}
}
