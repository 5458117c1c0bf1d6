// Stand-in for the MIDP layer on Android: record stores kept as files in the app's private files.
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import inlogic.android.app.InlogicMidletActivity;

/**
 * One file per store, "rms-NAME" in Context.getFilesDir(): int nextId, int count, then for each
 * record int id, int length, the bytes. Every change is written at once. Ids start at 1.
 * Each openRecordStore returns a handle of its own, holding the records read at opening; it
 * must be closed once (a second close throws RecordStoreNotOpenException). An open store can't
 * be deleted.
 */
public class RecordStore
{
	/** Open handles per store file. */
	private static final Map<String, Integer> openCounts = new HashMap<String, Integer>();

	private final String name;
	private final File file;
	private final TreeMap<Integer, byte[]> records = new TreeMap<Integer, byte[]>();
	private int nextId = 1;
	private boolean open = true;

	private RecordStore(String name, File file)
	{
		this.name = name;
		this.file = file;
	}

	private static File fileOf(String name) throws RecordStoreException
	{
		InlogicMidletActivity activity = InlogicMidletActivity.getInstance();
		if (activity == null)
			throw new RecordStoreException("no running activity");
		try
		{
			return new File(activity.getFilesDir(), "rms-" + URLEncoder.encode(name, "UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RecordStoreException(e.toString());
		}
	}

	public static synchronized RecordStore openRecordStore(String recordStoreName,
			boolean createIfNecessary) throws RecordStoreException
	{
		// Names are not checked for length, while MIDP requires 1 to 32 characters and throws
		// IllegalArgumentException otherwise.
		File file = fileOf(recordStoreName);
		// A fresh handle is always made, whereas MIDP returns the same object for a store already
		// open in the suite, so here one handle never sees another's writes and each save
		// overwrites the file with its own records.
		RecordStore rs = new RecordStore(recordStoreName, file);
		if (file.exists())
			rs.load();
		else if (createIfNecessary)
			rs.save();
		else
			throw new RecordStoreNotFoundException(recordStoreName);
		Integer n = openCounts.get(file.getPath());
		openCounts.put(file.getPath(), n == null ? 1 : n + 1);
		return rs;
	}

	public static synchronized void deleteRecordStore(String recordStoreName)
			throws RecordStoreException
	{
		File file = fileOf(recordStoreName);
		if (openCounts.containsKey(file.getPath()))
			throw new RecordStoreException(recordStoreName + " is open");
		if (!file.exists())
			throw new RecordStoreNotFoundException(recordStoreName);
		if (!file.delete())
			throw new RecordStoreException("cannot delete " + recordStoreName);
	}

	public void closeRecordStore() throws RecordStoreNotOpenException, RecordStoreException
	{
		synchronized (RecordStore.class)
		{
			checkOpen();
			open = false;
			Integer n = openCounts.get(file.getPath());
			if (n != null && n > 1)
				openCounts.put(file.getPath(), n - 1);
			else
				openCounts.remove(file.getPath());
		}
	}

	public synchronized int getNumRecords() throws RecordStoreNotOpenException
	{
		checkOpen();
		return records.size();
	}

	public synchronized int addRecord(byte[] data, int offset, int numBytes)
			throws RecordStoreException
	{
		checkOpen();
		int id = nextId++;
		records.put(id, copy(data, offset, numBytes));
		save();
		return id;
	}

	public synchronized byte[] getRecord(int recordId) throws RecordStoreException
	{
		checkOpen();
		byte[] r = records.get(recordId);
		if (r == null)
			throw new InvalidRecordIDException("record " + recordId);
		// A zero-length record comes back as an empty array, whereas MIDP returns null for a
		// record with no data.
		return r.clone();
	}

	public synchronized void setRecord(int recordId, byte[] newData, int offset, int numBytes)
			throws RecordStoreException
	{
		checkOpen();
		if (!records.containsKey(recordId))
			throw new InvalidRecordIDException("record " + recordId);
		records.put(recordId, copy(newData, offset, numBytes));
		save();
	}

	/** All ids in ascending order (the game passes no filter or comparator). */
	public synchronized RecordEnumeration enumerateRecords(RecordFilter filter,
			RecordComparator comparator, boolean keepUpdated) throws RecordStoreNotOpenException
	{
		// filter, comparator and keepUpdated are all ignored, unlike MIDP, so the ids never follow
		// later changes to the store.
		checkOpen();
		return new Enumeration(new ArrayList<Integer>(records.keySet()));
	}

	private static final class Enumeration implements RecordEnumeration
	{
		private final ArrayList<Integer> ids;
		private final Iterator<Integer> next;

		Enumeration(ArrayList<Integer> ids)
		{
			this.ids = ids;
			next = ids.iterator();
		}

		public int numRecords()
		{
			return ids.size();
		}

		public int nextRecordId() throws InvalidRecordIDException
		{
			if (!next.hasNext())
				throw new InvalidRecordIDException("no more records");
			return next.next();
		}
	}

	private void checkOpen() throws RecordStoreNotOpenException
	{
		if (!open)
			throw new RecordStoreNotOpenException(name);
	}

	private static byte[] copy(byte[] data, int offset, int numBytes)
	{
		byte[] r = new byte[numBytes];
		if (numBytes > 0)
			System.arraycopy(data, offset, r, 0, numBytes);
		return r;
	}

	private void load() throws RecordStoreException
	{
		try (DataInputStream in = new DataInputStream(new FileInputStream(file)))
		{
			nextId = in.readInt();
			int count = in.readInt();
			for (int i = 0; i < count; i++)
			{
				int id = in.readInt();
				byte[] r = new byte[in.readInt()];
				in.readFully(r);
				records.put(id, r);
			}
		}
		catch (IOException e)
		{
			throw new RecordStoreException("cannot read " + name + ": " + e);
		}
	}

	private void save() throws RecordStoreException
	{
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file)))
		{
			out.writeInt(nextId);
			out.writeInt(records.size());
			for (Map.Entry<Integer, byte[]> e : records.entrySet())
			{
				out.writeInt(e.getKey());
				out.writeInt(e.getValue().length);
				out.write(e.getValue());
			}
		}
		catch (IOException e)
		{
			throw new RecordStoreException("cannot write " + name + ": " + e);
		}
	}
}
